/*
 * Holds the shared constants of the subscription code. These are the id range width that separates
 * source types, the cache lifetimes, the memcache key prefixes, the cap on relation lists and the
 * response codes of the network interface.
 */
package com.eltevel.subscription.common;

import java.util.Date;

/**
 * 系统常用数字常量
 *
 */
public class Constants {

    /**
     * 不同类型资源映射id的范围差
     */
    public static final long SOURCE_ID_RANGE_BASE = 10000000000l;

    /**
     * memcache缓存时间
     */
    public static final Date CACHE_DATE_DAY = new Date(7 * 24 * 60 * 60 * 1000l);
    /**
     * Like CACHE_DATE_DAY, this is a Date built from a millisecond count. 30*24*60*60 is 2,592,000
     * in int, and the last multiply by the long 1000l gives 2,592,000,000 ms, so int range is
     * never exceeded. The day constant works out to 604,800,000 ms, which is seven days.
     */
    public static final Date CACHE_DATE_1_MONTH = new Date(30 * 24 * 60 * 60 * 1000l);

    /**
     * 关系列表memcache缓存的key前缀
     */
    public static final String MEM_SUBIDS_LIST_PREFIX = "subscription_subids_";
    /**
     * MemCacheHelper builds keys from these prefixes by appending an id, an underscore and the
     * SourceType value.
     */
    public static final String MEM_SUBEDIDS_LIST_PREFIX = "subscription_subedids_";
    public static final String MEM_SUB_SIZE_PREFIX = "subscription_subsize_";
    public static final String MEM_SUBED_SIZE_PREFIX = "subscription_subedsize_";
    /**
     * 频道新增粉丝数
     */
    public static final String MEM_NEW_FANS_COUNT_PREFIX = "subscription_nfc_"; 

    /**
     * 最大关系数
     */
    public static final int MAX_SUBID_LIST_SIZE = 1000;

    /**
     * 网络接口异常码-成功
     */
    public static final int RESPONSE_CODE_SUCCESS = 0;

    /**
     * 网络接口异常码-参数错误
     */
    public static final int RESPONSE_CODE_PARAMETER_ERROR = 1000;

    /**
     * 网络接口异常码-应用错误
     */
    public static final int RESPONSE_CODE_APPLICATION_ERROR = 2000;

    /**
     * 网络接口异常码-服务错误
     */
    public static final int RESPONSE_CODE_SERVICE_ERROR = 3000;

}
