/*
 * Maps each subscription source kind to a numeric value, a table name, a maximum of 1000 and a
 * topic path. It also converts between types and comma-separated value strings.
 */
package com.eltevel.subscription.model;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public enum SourceType {
	ALBUM(1, "td_sub_album", 1000, "service/albumsub"), 
	CHANNEL(2, "td_sub_channel", 1000, "service/usersub"), 
	INTEREST(3, "td_sub_interest", 1000, "service/interestsub");

	private String tableName;

	private int max;

	private String topic;

	private int value;

	private SourceType(int value, String tableName, int max, String topic) {
		this.value = value;
		this.tableName = tableName;
		this.max = max;
		this.topic = topic;
	}

	public String getTableName() {
		return tableName;
	}

	public int getMaxSize() {
		return max;
	}

	public String getTopic() {
		return topic;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Linear scan; an unmatched value gives null.
	 */
	public static SourceType fromValue(int value) {
		for (SourceType type : SourceType.values()) {
			if (type.getValue() == value) {
				return type;
			}
		}
		return null;
	}

	/**
	 * Null entries are skipped, so (ALBUM, null, INTEREST) gives "1,3"; null or empty input gives
	 * an empty string.
	 */
	public static String array2String(SourceType... types) {
		if (types == null || types.length == 0) {
			return "";
		}
		List<Integer> temp = new ArrayList<Integer>(types.length);
		for (SourceType type : types) {
			if (type == null) {
				continue;
			}
			temp.add(type.getValue());
		}
		return StringUtils.join(temp, ",");
	}

	/**
	 * Parts that are not plain integers, including ones with spaces such as " 2", are skipped
	 * through the caught exception, and unknown values are dropped. For example, "1,x,9,2" gives
	 * [ALBUM, CHANNEL]. str must not be null.
	 */
	public static List<SourceType> str2Array(String str) {
		String[] temp = str.split(",");
		List<SourceType> result = new ArrayList<SourceType>();

		for (int i = 0; i < temp.length; i++) {
			try {
				Integer value = Integer.valueOf(temp[i]);
				SourceType type = fromValue(value);
				if (type != null) {
					result.add(type);
				}
			} catch (Exception e) {
				continue;
			}
		}
		return result;
	}

}
