/*
 * Builds memcache keys for subscription lists, list sizes and new-fan counts, and writes, reads
 * and deletes cached values through a MemcachedClientAdapter. updateCache stores values as
 * fastjson strings and the read methods parse them back, so reads expect the entry to be a JSON
 * string. Client calls are wrapped so exceptions are logged instead of thrown, except the getMulti
 * calls in readMutiObject. On a miss or a failure, callers get null or an empty result.
 */
package com.eltevel.subscription.common;

import com.alibaba.fastjson.JSON;
import com.eltevel.subscription.model.SourceType;
import com.eltevel.utils.client.MemcachedClientAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 使用utils-client提供的MemCached方式的辅助类.
 *
 */
public class MemCacheHelper {
    /**
     * logger.
     */
    private static final Logger logger = Logger.getLogger(MemCacheHelper.class
            .getName());

    /**
     * 获取订阅列表的cache key
     * "subscription_subids_" + uid + "_" + type
     */
    public static String getSubListKey(int uid, SourceType type) {
        // With uid 42 and CHANNEL (value 2) the key is "subscription_subids_42_2"; the type value
        // keeps the lists of different source types apart.
        StringBuilder sb = new StringBuilder(
                Constants.MEM_SUBIDS_LIST_PREFIX);
        sb.append(uid).append("_").append(type.getValue());
        return sb.toString();
    }

    /**
     * 获取被订阅列表的cache key
     * "subscription_subedids_" + subid + "_" + type
     */
    public static String getSubedListKey(long subid, SourceType type) {
        StringBuilder sb = new StringBuilder(
                Constants.MEM_SUBEDIDS_LIST_PREFIX);
        sb.append(subid).append("_").append(type.getValue());
        return sb.toString();
    }
    
    /**
     * Follows the same id_type pattern under the size prefix, e.g. "subscription_subsize_42_1" for
     * uid 42 and ALBUM.
     */
    public static String getSubSizeKey(int uid, SourceType type) {
        StringBuilder sb = new StringBuilder(Constants.MEM_SUB_SIZE_PREFIX);
        sb.append(uid).append("_").append(type.getValue());
        return sb.toString();
    }
    
    public static String getSubedSizeKey(long subid, SourceType type) {
        StringBuilder sb = new StringBuilder(Constants.MEM_SUBED_SIZE_PREFIX);
        sb.append(subid).append("_").append(type.getValue());
        return sb.toString();
    }

    /**
     * Gives "subscription_nfc_42_2" for uid 42 and CHANNEL.
     */
    public static String getNewFansCountKey(int uid, SourceType type) {
        StringBuilder sb = new StringBuilder(Constants.MEM_NEW_FANS_COUNT_PREFIX);
        sb.append(uid).append("_").append(type.getValue());
        return sb.toString();
    }
    
    
    /**
     * update data to cache 
     */
    public static void updateCache(String key, Object val, 
            MemcachedClientAdapter memCachedClient) {
        try {
            // A null value writes nothing, so whatever the key already holds is left in place.
            if (val == null) {
                return;
            }
            String value = JSON.toJSONString(val);
            // Stores with the seven-day CACHE_DATE_DAY lifetime; the overload below takes another
            // lifetime, such as CACHE_DATE_1_MONTH.
            memCachedClient.set(key, value, Constants.CACHE_DATE_DAY);
        } catch (Exception ex) {
            // Failures are only logged, so the caller cannot tell whether the write happened.
            logger.error("", ex);
        }
    }
    
    /**
     * update data to cache 
     */
    public static void updateCache(String key, Object val, 
            MemcachedClientAdapter memCachedClient, Date cacheTime) {
        try {
            if (val == null) {
                return;
            }
            String value = JSON.toJSONString(val);
            memCachedClient.set(key, value, cacheTime);
        } catch (Exception ex) {
            logger.error("", ex);
        }
    }
    
    public static void main(String[] args) {
        String str = JSON.toJSONString(1);
        System.out.println(str);
    }

    /**
     * delete cache data by key
     */
    public static void deleteCache(String key,
            MemcachedClientAdapter memCachedClient) {
        try {
            memCachedClient.delete(key);
        } catch (Exception ex) {
            logger.error("", ex);
        }
    }

    
    /**
     * get object by key
     */
    public static <T> T readCacheObject(String key, Class<T> clazz,
            MemcachedClientAdapter memCachedClient) {
        try {
            // The cast expects the String that updateCache stored; any other stored type raises
            // ClassCastException, which is caught and turns into a null result.
            String result = (String)memCachedClient.get(key);
            if (result == null) {
                return null;
            }
            return JSON.parseObject(result, clazz);
        } catch (Exception e) {
            logger.error("", e);
        }
        return null;
    }

    /**
     * get mutilObjects by keys
     */
    public static <T> Map<String, T> readMutiObject(
            String[] keys, Class<T> tClazz,
            MemcachedClientAdapter memCachedClient) {
        Map<String, Object> maps = null;
        // More than 50 keys are fetched in batches of 50. With 120 keys, two full batches of 50 go
        // out inside the loop and the remaining 20 go out after it.
        if (keys.length > 50) {
            maps = new HashMap<String, Object>();
            List<String> tmpKeys = new ArrayList<String>();
            for (String key : keys) {
                tmpKeys.add(key);
                if (tmpKeys.size() == 50) {
                    Map<String, Object> batchResultMap = memCachedClient
                            .getMulti(tmpKeys);
                    // A null or empty batch result is skipped, so maps stays non-null on this
                    // path.
                    if (batchResultMap != null && batchResultMap.size() > 0) {
                        maps.putAll(batchResultMap);
                    }
                    tmpKeys.clear();
                }
            }
            if (tmpKeys.size() > 0) {
                Map<String, Object> batchResultMap = memCachedClient
                        .getMulti(tmpKeys);
                if (batchResultMap != null && batchResultMap.size() > 0) {
                    maps.putAll(batchResultMap);
                }
            }
        } else {
            // Up to 50 keys go out in one call; a null result from it is handled just below.
            maps = memCachedClient.getMulti(keys);
        }

        if (maps == null) {
            return Collections.emptyMap();
        }
        Map<String, T> ret = new HashMap<String, T>();
        Iterator<Map.Entry<String, Object>> it = maps.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Object> e = it.next();
            String str = (String) e.getValue();
            if (str != null) {
                T o = null;
                try {
                    o = JSON.parseObject(str, tClazz);
                } catch (Exception ex) {
                    logger.error("", ex);
                }
                // Entries whose stored value is null are left out. A value that fails to parse is
                // still put, with a null object, so a key present in the result may map to null.
                ret.put(e.getKey(), o);
            }
        }
        return ret;
    }

    /**
     * get object array by key
     */
    public static <T> List<T> readCacheArray(String key, Class<T> clazz,
            MemcachedClientAdapter memCachedClient) {
        try {
            String result = (String)memCachedClient.get(key);
            // There is no null check before parsing. Any exception is logged and null is returned,
            // so null can mean a miss or a failure.
            return JSON.parseArray(result, clazz);
        } catch (Exception e) {
            logger.error("", e);
        }
        return null;
    }

    /**
     * clear cache by key
     */
    public static void clearCache(String key,
            MemcachedClientAdapter memCachedClient) {
        // Performs the same delete as deleteCache, with the same logging of failures.
        try {
            memCachedClient.delete(key);
        } catch (Exception e) {
            logger.error("", e);
        }
    }
    
}
