package com.eltevel.subscription.tool;

import com.eltevel.subscription.common.Constants;
import com.eltevel.subscription.model.SourceType;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class Utility {
    
    public static SourceType getTypeBySourceId(long id) {
        // Ids are split in blocks of 10,000,000,000: ALBUM up to 9,999,999,999, CHANNEL below
        // 20,000,000,000, INTEREST below 30,000,000,000. Each test relies on the earlier ones
        // failing; zero and negative ids are out of range.
        if (id > 0 && id < Constants.SOURCE_ID_RANGE_BASE) {
            return SourceType.ALBUM;
        }
        if (id > 0 && id < Constants.SOURCE_ID_RANGE_BASE * 2) {
            return SourceType.CHANNEL;
        }
        if (id > 0 && id < Constants.SOURCE_ID_RANGE_BASE * 3) {
            return SourceType.INTEREST;
        }
        throw new IllegalArgumentException("id超出范围");
    }
    
    /**
     * 截取子列表
     */
    public static <T> List<T> safeSublist(List<T> list, int start, int end) {
    	if (CollectionUtils.isEmpty(list)) {
    		return new ArrayList<T>();
    	}
    	int size = list.size();
    	// Out-of-range arguments give a new empty list. For size 5, (3, 10) gives elements 3 and
    	// 4. A non-empty result is a view backed by the input.
    	if (start < 0 || start >= size || end <= 0 || start >= end) {
    		return new ArrayList<T>();
    	}
    	if (end >= size) {
    		end = size;
    	}
    	return list.subList(start, end);
    }
    
    
}
