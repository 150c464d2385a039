/*
 * Provides a client for a remote subscription service, answering reads from memcached where
 * possible and falling back to HTTP POST calls. Each public method validates its arguments first.
 * Read methods then try a key built by MemCacheHelper in the shared memCachedClient, and on a miss
 * call execHTTPPost with an action name and parameters. The reply is parsed by parse into a
 * JsonResult, whose code is compared with Constants.RESPONSE_CODE_SUCCESS. Write calls (addSub,
 * cancelSub, clearNewFansCount, addChannel) only post to the server, and no method here writes to
 * the cache. The constructor must run first, because it sets serverURL and the cache adapter that
 * every call relies on.
 */
package com.eltevel.subscription.client;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;
import com.eltevel.subscription.common.Constants;
import com.eltevel.subscription.common.MemCacheHelper;
import com.eltevel.subscription.common.ResultCode;
import com.eltevel.subscription.model.SourceType;
import com.eltevel.subscription.model.Subscription;
import com.eltevel.subscription.model.SubscriptionSimple;
import com.eltevel.subscription.tool.Utility;
import com.eltevel.utils.client.BaseClient;
import com.eltevel.utils.client.HTTPLongClient;
import com.eltevel.utils.client.MemcachedClientAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * 订阅客户端
 */
public class SubscriptionClient extends BaseClient{
    private static final Logger logger = Logger
            .getLogger(SubscriptionClient.class);
    /**
     * Cache adapter obtained under the "subscription" name; the methods here only read from it,
     * through MemCacheHelper.
     */
    private MemcachedClientAdapter memCachedClient;
    /**
     * Base URL for every action; execHTTPPost appends the action name and ".html" to it.
     */
    private String serverURL;
    /**
     * Sent as the "app" parameter on every request; setApp can replace it, and a blank value makes
     * every later request throw.
     */
    private String app = "subscription";
    /** 默认编码 */
    private static final String DEFAULT_ENCODING = "utf8";
    
    /**
     * 构造函数
     * 
     * @param confURL 配置文件路径
     */
    public SubscriptionClient(
            String confURL) {
        super(confURL);
        // The configured "server" value is concatenated without a separator check, so a value that
        // does not end in a slash runs straight into "service/".
        this.serverURL = getPropValue("server")+"service/";
        memCachedClient=getMemCacheClientAdapter("subscription");
    }
    
    /**
     * 订阅
     * 
     * @param uid
     *            订阅者/自己
     * @param subId
     *            被订阅者
     * @param type
     *            订阅类型
     * @return 订阅成功以后的id
     * @throws IllegalArgumentException
     *             参数错误
     */
    public long addSub(int uid, int subId, SourceType type) {
        //参数检验
        if (!(uid > 0 && subId > 0 && type != null)) {
            throw new IllegalArgumentException("请检查参数是否正确:[ uid:" + uid + ", subId:" + subId
                    + ", type:" + type + "]");
        }
        // Subscribing to one's own channel is refused locally with code_2, and no request is sent.
        if (type == SourceType.CHANNEL && uid == subId) {
            return ResultCode.code_2.getCode();
        }
        String strResult = execHTTPPost("addSub", newPair("uid", uid), newPair("subId", subId),
                newPair("type", type.getValue()));
        // The Long type parameter makes parse convert the numeric data, so the id or error code
        // arrives as a Long even when fastjson read a small number as Integer.
        JsonResult<Long> result = parse2Object(strResult, Long.class);
        if (result.code == Constants.RESPONSE_CODE_SUCCESS) {
            return result.data;
        }
        // On an application error the data field holds a ResultCode code, which is mapped back to
        // its enum so the message can be logged; unknown codes and every other failure fall
        // through to code_0.
        if(result.code == Constants.RESPONSE_CODE_APPLICATION_ERROR){
            ResultCode rc = ResultCode.fromCode(result.data);
            if(rc != null){
                logger.error(rc.getMsg());
                return rc.getCode();
            }
        }
        return ResultCode.code_0.getCode();
    }
    
    /**
     * 获取新增粉丝数量
     *
     * @param uid
     * @return
     */
    public int getNewFansCount(int uid) {
        if (uid <= 0) {
            return 0;
        }
        // Only the CHANNEL-type counter key is consulted; a cache hit returns at once without
        // contacting the server.
        Integer count = MemCacheHelper.readCacheObject(MemCacheHelper.getNewFansCountKey(uid, SourceType.CHANNEL),
                Integer.class, memCachedClient);
        if (count != null) {
            return count;
        }
        String strResult = execHTTPPost("getNewFansCount", newPair("uid", uid));
        JsonResult<Integer> result = parse2Object(strResult, Integer.class);
        if (result.code == Constants.RESPONSE_CODE_SUCCESS) {
            return result.data;
        }
        return 0;
    }
    
    /**
     * 清空新增粉丝数量
     *
     * @param uid
     */
    public void clearNewFansCount(int uid) {
        // The response is not read, so the caller cannot tell whether the reset succeeded.
        execHTTPPost("clearNewFansCount", newPair("uid", uid));
    }
    
    /**
     * 根据id获取订阅
     *
     * @param id
     * @return
     * @throws IllegalArgumentException
     */
    public Subscription getSubById(long id) {
        if (id <= 0) {
            throw new IllegalArgumentException("请检查参数是否正确:[ id:" + id + "]");
        }
        String strResult = execHTTPPost("getSubById", newPair("id", id));
        JsonResult<Subscription> jsonResult = parse2Object(strResult, Subscription.class);
        // The data is returned whatever the code is, so a blank reply, a 404, an I/O error or a
        // parse failure all yield null here rather than an exception.
        return jsonResult.getData();
    }
    
    /**
     * 取消订阅
     * 
     * @param uid
     *            订阅者/自己
     * @param subId
     *            被订阅者
     * @param type
     *            订阅类型
     * @return 成功与否
     * @throws IllegalArgumentException
     *             参数错误
     */
    public boolean cancelSub(int uid, int subId,
            SourceType type) {
        //参数检验
        if (!(uid > 0 && subId > 0 && type != null)) {
            throw new IllegalArgumentException("请检查参数是否正确:[ uid:" + uid + ", subId:" + subId
                    + ", type:" + type + "]");
        }
        // As in addSub, a self-subscription to a channel is answered locally; here the answer is
        // false.
        if (type == SourceType.CHANNEL && uid == subId) {
            return false;
        }
        String strResult = execHTTPPost("cancelSub", newPair("uid", uid), newPair("subId", subId),
                newPair("type", type.getValue()));
        JsonResult<Boolean> jsonResult = parse2Object(strResult, Boolean.class);
        if (jsonResult.code == Constants.RESPONSE_CODE_SUCCESS) {
            return jsonResult.data;
        }
        return false;
    }
    
    /**
     * 检验是否已订阅
     * 
     * @param uid
     *            订阅者/自己
     * @param subId
     *            被订阅者
     * @param type
     *            订阅类型
     * @return 是否已订阅
     * @throws IllegalArgumentException
     *             参数错误
     */
    public boolean checkSub(int uid, int subId,
            SourceType type) {
        //参数检验
        if (!(uid > 0 && subId > 0 && type != null)) {
            throw new IllegalArgumentException("请检查参数是否正确:[ uid:" + uid + ", subId:" + subId
                    + ", type:" + type + "]");
        }
        if (type == SourceType.CHANNEL && uid == subId) {
            return false;
        }
        // Membership is checked against the cached subscription list of uid rather than a per-pair
        // key, so a cached list answers every subId for that uid and type without a request.
        String key = MemCacheHelper.getSubListKey(uid, type);
        List<Integer> caches = MemCacheHelper.readCacheArray(key, Integer.class, memCachedClient);
        if (caches != null) {
            return caches.contains(subId);
        }
        String strResult = execHTTPPost("checkSub", newPair("uid", uid), newPair("subId", subId),
                newPair("type", type.getValue()));
        JsonResult<Boolean> jsonResult = parse2Object(strResult, Boolean.class);
        if (jsonResult.code == Constants.RESPONSE_CODE_SUCCESS) {
            return jsonResult.data;
        }
        return false;
    }
    
    /**
     * 获取订阅总数
     * 
     * @param uid
     * @param type
     * @return
     * @throws IllegalArgumentException
     */
    public int subSize(int uid,
            SourceType type) {
        //参数检验
        if (!(uid > 0 && type != null)) {
            throw new IllegalArgumentException("请检查参数是否正确:[ uid:" + uid + ", type:" + type
                    + "]");
        }
        // A cached count wins; only a miss costs a request, and any failed request reports 0.
        Integer size = MemCacheHelper.readCacheObject(MemCacheHelper.getSubSizeKey(uid, type), Integer.class, memCachedClient);
        if (size != null) {
            return size;
        }
        String strResult = execHTTPPost("subSize", newPair("uid", uid), newPair("type", type.getValue()));
        JsonResult<Integer> jsonResult = parse2Object(strResult,Integer.class);
        if (jsonResult.code == Constants.RESPONSE_CODE_SUCCESS) {
            return jsonResult.data;
        }
        return 0;
    }
    
    /**
     * 获取订阅列表
     * 
     * @param uid
     * @param type
     * @return
     * @throws IllegalArgumentException
     */
    public List<Integer> subList(int uid,
            SourceType type) {
        //参数检验
        if (!(uid > 0 && type != null)) {
            throw new IllegalArgumentException("请检查参数是否正确:[ uid:" + uid + ", type:" + type
                    + "]");
        }
        // The cached list is returned directly to the caller as read from the cache.
        List<Integer> cache = MemCacheHelper.readCacheArray(MemCacheHelper.getSubListKey(uid, type), Integer.class, memCachedClient);
        if (cache != null) {
            return cache;
        }
        
        String strResult = execHTTPPost("subList", newPair("uid", uid), newPair("type", type.getValue()));
        JsonResult<List<Integer>> jsonResult = parse2Array(strResult,Integer.class);
        if (jsonResult.code == Constants.RESPONSE_CODE_SUCCESS) {
            return jsonResult.data;
        }
        // Failure yields null here, not an empty list, so callers must check for null.
        return null;
    }
    
    /**
     * 获取被订阅总数，参数不正确时返回0
     * 
     * @param subId
     * @param type
     * @return
     */
    public int subedSize(int subId, SourceType type) {
        // Unlike the other lookups, bad arguments return 0 instead of throwing.
        if (!(subId > 0 && type != null)) {
            return 0;
        }
        Integer size = MemCacheHelper.readCacheObject(MemCacheHelper.getSubedSizeKey(subId, type), Integer.class, memCachedClient);
        if (size != null) {
            return size;
        }
        
        String strResult = execHTTPPost("subedSize", newPair("subId", subId), newPair("type", type.getValue()));
        JsonResult<Integer> jsonResult = parse2Object(strResult,Integer.class);
        if (jsonResult.code == Constants.RESPONSE_CODE_SUCCESS) {
            return jsonResult.data;
        }
        return 0;
    }
    
    /**
     * 批量获取被订阅总数，如果传入的List为空会返回空的map
     * 
     * @param subIds
     * @param type
     * @return Map<subId,size>
     */
    public Map<Integer, Integer> subedSizes(List<Integer> subIds, SourceType type) {
        if (subIds == null || subIds.size() == 0 || type == null) {
            return Collections.emptyMap();
        }
        int size = subIds.size();
        // keys[i] is built for subIds.get(i), so the same index links a cache key back to its id
        // in the loop below.
        String[] keys = new String[size];
        for (int i = 0; i < size; i++) {
            keys[i] = MemCacheHelper.getSubedSizeKey(subIds.get(i), type);
        }

        Map<Integer, Integer> result = new HashMap<Integer, Integer>();
        // 从缓存中获取
        Map<String, Integer> cache = MemCacheHelper.readMutiObject(keys, Integer.class, memCachedClient);
        List<Integer> uncacheIds = new ArrayList<Integer>();
        for (int i = 0; i < size; i++) {
            String key = keys[i];
            Integer count = cache.get(key);
            int subId = subIds.get(i);
            // 如果缓存中没有，向接口中请求
            if (count == null) {
                // Ids missing from the cache are collected so that a single request covers all of
                // them.
                uncacheIds.add(subId);
            } else {
                result.put(subId, count);
            }
        }
        if (uncacheIds.size() > 0) {
            // Misses are sent as one comma-joined string, e.g. ids 3 and 7 become "3,7".
            String unCaches = StringUtils.join(uncacheIds, ',');
            String strResult = execHTTPPost("subedSizes", newPair("subIds", unCaches), newPair("type", type.getValue()));
            JsonResult<JSONObject> jsonResult = parse2Object(strResult,JSONObject.class);
            if (jsonResult.code == Constants.RESPONSE_CODE_SUCCESS && jsonResult.data != null) {
                for (Integer subId : uncacheIds) {
                    // The response object is keyed by the id as a string; an id that appears
                    // neither in the cache nor in the reply is left out of the result map, so
                    // callers must handle absent keys. If subIds contains an id twice, the map
                    // keeps a single entry for it.
                    Integer count = (Integer) jsonResult.data.get(String.valueOf(subId));
                    if(count != null){
                        result.put(subId, count);
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * 获取被订阅id列表
     * 
     * @param subId
     * @param type
     * @param start
     * @param end
     * @return
     * @throws IllegalArgumentException
     */
    public List<Integer> subedList(int subId,
            SourceType type, int start, int end) {
        //参数检验
        if (!(subId > 0 && type != null && start >= 0 && end > 0 && start < end)) {
            throw new IllegalArgumentException("请检查参数是否正确:[ subId:" + subId + ", type:" + type
                    + " , start:" + start + " , end:" + end + "]");
        }
        // The cache is consulted only when end is at most MAX_SUBID_LIST_SIZE; larger ranges
        // always go to the server.
        if (end <= Constants.MAX_SUBID_LIST_SIZE) {
            List<Integer> subedIds = MemCacheHelper.readCacheArray(MemCacheHelper.getSubedListKey(subId, type), Integer.class,
                    memCachedClient);
            if (subedIds != null) {
                // The cached full list is cut to [start, end) by Utility.safeSublist instead of
                // being returned whole.
                return Utility.safeSublist(subedIds, start, end);
            }
        }
        // On a cache miss the range itself is sent, so the server does the slicing.
        String strResult = execHTTPPost("subedList", newPair("subId", subId), newPair("type", type.getValue()), newPair("start", start), newPair("end", end));
        JsonResult<List<Integer>> jsonResult = parse2Array(strResult,Integer.class);
        if (jsonResult.code == Constants.RESPONSE_CODE_SUCCESS) {
            return jsonResult.data;
        }
        return null;
    }
    
    /**
     * 获取被订阅id列表
     * 
     * @param subId
     * @param type
     * @return
     * @throws IllegalArgumentException
     */
    public List<Integer> subedList(int subId,
            SourceType type) {
        //参数检验
        if (!(subId > 0 && type != null)) {
            throw new IllegalArgumentException("请检查参数是否正确:[ subId:" + subId + ", type:" + type
                    + "]");
        }
        // The whole cached follower list is returned unsliced; without a range, the request
        // likewise asks for the full list.
        List<Integer> cache = MemCacheHelper.readCacheArray(MemCacheHelper.getSubedListKey(subId, type), Integer.class, memCachedClient);
        if (cache != null) {
            return cache;
        }
        String strResult = execHTTPPost("subedList", newPair("subId", subId), newPair("type", type.getValue()));
        JsonResult<List<Integer>> jsonResult = parse2Array(strResult,Integer.class);
        if (jsonResult.code == Constants.RESPONSE_CODE_SUCCESS) {
            return jsonResult.data;
        }
        return null;
    }
    
    /**
     * 获取用户订阅列表，不指定订阅类型，直接通过http请求获取
     *
     * @param uid
     * @param start
     * @param end
     * @return
     */
    public List<SubscriptionSimple> getMultiSubList(int uid,int start, int end) {
        //参数检验
        if (!(uid > 0 && start >= 0 && end > 0 && start < end)) {
            throw new IllegalArgumentException("请检查参数是否正确:[ uid:" + uid + ", start:" + start + " , end:" + end  + "]");
        }
        // The null varargs array makes the other overload skip the cache and go straight to HTTP.
        return getMultiSubList(uid, start, end,null);
    }
    
    /**
     * 批量获取多种类型的获取用户订阅列表 uid：用户id start：列表开始index end：列表结束index types：订阅类型列表
     * 
     * @param uid
     * @param start
     * @param end
     * @param types
     * @return
     */
    public List<SubscriptionSimple> getMultiSubList(int uid, int start, int end, SourceType... types) {
        //参数检验
        if (!(uid > 0 && start >= 0 && end > 0 && start < end)) {
            throw new IllegalArgumentException("请检查参数是否正确:[ uid:" + uid + ", start:" + start + " , end:" + end + ", types:" + types + "]");
        }
        // The cache path is tried only when types were given; without types the request goes to
        // the server.
        if (types != null && types.length > 0) {
            //尝试从memecache中获取
            int startIndex = 0;
            boolean nocache = false;
            List<SubscriptionSimple> temp = new ArrayList<SubscriptionSimple>();
            for (SourceType type : types) {
                String key = MemCacheHelper.getSubListKey(uid, type);
                List<Integer> list = MemCacheHelper.readCacheArray(key, Integer.class, memCachedClient);
                // One missing cached list voids the whole cache attempt: anything gathered in temp
                // is discarded and the server is asked for all types.
                if (list == null) {
                    // list==null表示没有缓存，中断读取缓存。
                    nocache = true;
                    break;
                } else {
                    // start 0 with end Integer.MAX_VALUE means "everything", so no positions are
                    // counted.
                    if (start == 0 && end == Integer.MAX_VALUE) {
                        // 获取所有的订阅列表，则不用计算订阅列表的位置。
                        for (Integer subId : list) {
                            temp.add(new SubscriptionSimple(uid, subId, type));
                        }
                    } else {
                        for (Integer subId : list) {
                            startIndex += 1;
                            // Positions in (start, end] are kept. Example: start=2, end=5, type A
                            // cached [a,b,c], type B [d,e,f] gives positions 1..6 and keeps c,d,e.
                            if (startIndex > end) {
                                // break leaves only the inner loop, so the caches of later types
                                // are still read; a miss there still sends the call to HTTP.
                                break;
                            } else if (startIndex > start) {
                                temp.add(new SubscriptionSimple(uid, subId, type));
                            }
                        }
                    }
                }
            }
            // 在缓存中获取到了数据，直接返回。
            if (!nocache) {
                return temp;
            }
        }

        // 缓存中没有获取到，通过http请求获取。
        String strTypes = SourceType.array2String(types);
        String strResult = execHTTPPost("getMultiSubList", 
                newPair("uid", uid), newPair("start", start), newPair("end", end), newPair("types", strTypes));
        JsonResult<List<SubscriptionSimple>> jsonResult = parse2Array(strResult,SubscriptionSimple.class);
        if (jsonResult.code == Constants.RESPONSE_CODE_SUCCESS) {
            return jsonResult.data;
        }
        // Failure yields an empty list here, unlike subList and subedList, which return null.
        return Collections.emptyList();
    }
    
    /**
     * 订阅用户
     * 
     * @param uid
     * @param subid
     * @param createTime
     * 
     * @return boolean 订阅成功与否
     */
    public boolean addChannel(int uid, int subid, Date createTime) {
        // Only self-subscription is checked. A null createTime throws NullPointerException, and
        // the id parameter is sent as "subid", not "subId".
        if (uid == subid) {
            return false;
        }
        // The creation time goes over the wire as epoch milliseconds.
        String strResult = execHTTPPost("addChannel", newPair("uid", uid), newPair("subid", subid), newPair("createDate", createTime.getTime()));
        JsonResult<Boolean> jsonResult = parse2Object(strResult, Boolean.class);
        if (jsonResult.code == Constants.RESPONSE_CODE_SUCCESS) {
            return jsonResult.data;
        }
        return false;
    }
    
    /**
     * Always returns true and performs no check.
     */
    public boolean safeCheck() {
        return true;
    }
    
    /**
     * Posts to serverURL + actionName + ".html". It returns the body as a string, "" on HTTP 404
     * and null on I/O errors; parse turns both blank results into code -1. Any other status still
     * returns its body.
     */
    private String execHTTPPost(String actionName,NameValuePair... pair){
        if(StringUtils.isBlank(app)){
            throw new IllegalArgumentException("app参数不可为空");
        }
        // Two extra slots are reserved after the caller's pairs: "app" goes second to last and
        // "javaClient=true" last.
        NameValuePair[] nameValuePairs = new NameValuePair[pair.length+2];
        for(int i=0;i<pair.length;i++){
            nameValuePairs[i]=pair[i];
        }
        nameValuePairs[nameValuePairs.length-1] = new NameValuePair("javaClient","true");
        nameValuePairs[nameValuePairs.length-2] = new NameValuePair("app",app);
        
        // The cast holds because isGet is false, so createHttpMethod builds a PostMethod.
        PostMethod httpMethod = (PostMethod) createHttpMethod(serverURL + actionName
                + ".html", DEFAULT_ENCODING, false);
        httpMethod.addParameters(nameValuePairs);
        
        try {
            // One shared client from HTTPLongClient executes every request.
            HTTPLongClient.getHttpClient().executeMethod(httpMethod);
            if(httpMethod.getStatusCode() == 404){
                logger.error("####http error 404 actionName="+actionName);
                return "";
            }
            return httpMethod.getResponseBodyAsString();
        } catch (HttpException e) {
            logger.error("",e);
            return null;
        } catch (IOException e) {
            logger.error("",e);
            return null;
        }finally{
            // Runs on every path, including the early 404 return, so the connection is released
            // even when the body is never read.
            httpMethod.releaseConnection();
        }
    }
    
    /**
     * Only the POST branch is used in this class; both branches get the same charset, timeout and
     * headers.
     */
    private HttpMethod createHttpMethod(String url, String charset, boolean isGet) {
        HttpMethod method;
        if (isGet) {
            method = new GetMethod(url);
        } else {
            method = new PostMethod(url);
        }
        HttpMethodParams httpParams = new HttpMethodParams();
        httpParams.setContentCharset(charset);
        //读取数据超时时间,3000ms
        httpParams.setSoTimeout(3000);
        method.setParams(httpParams);
        // The keep-alive header asks the server to keep the connection open for later requests.
        method.setRequestHeader("Connection", "keep-alive");
        method
                .setRequestHeader(
                        "User-Agent",
                        "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.0.12) Gecko/2009070611 Firefox/3.0.12 (.NET CLR3.5.30729)");
        return method;
    }
    
    public void setApp(String app) {
        this.app = app;
    }
    
    /**
     * Behaves exactly like parse2Object at runtime; the two differ only in the generic type the
     * caller receives, so the caller must pick the one that matches the reply's shape.
     */
    private static <T> JsonResult<List<T>> parse2Array(String jsonValue, Class<T> dataClazz){
        return parse(jsonValue,dataClazz);
    }
    
    private static <T> JsonResult<T> parse2Object(String jsonValue, Class<T> dataClazz) {
        return parse(jsonValue,dataClazz);
    }
    
    @SuppressWarnings("unchecked")
    private static <T> JsonResult parse(String jsonValue, Class<T> dataClazz) {
        try {
            if (StringUtils.isBlank(jsonValue)) {
                JsonResult<T> result = new JsonResult<T>();
                result.setCode(-1);
                result.setMsg("返回值为空");
                return result;
            } 
            // The envelope is read untyped first, so data is still a generic fastjson value at
            // this point.
            JsonResult result = JSON.parseObject(jsonValue,JsonResult.class);
            Object data = result.getData();
            if (data == null) {
                return result;
            } 
            if (data instanceof JSONArray) {
                JSONArray array = (JSONArray) data;
                List<T> list = new ArrayList<T>();
                for (int i = 0; i < array.size(); ++i) {
                    list.add(array.getObject(i, dataClazz));
                }
                result.setData(list);
            } else if (data instanceof JSONObject || data.getClass() != dataClazz) {
                result.setData(TypeUtils.castToJavaBean(data, dataClazz));
            }
            return result;
        } catch (Throwable e) {
            logger.error("",e);
            JsonResult<T> result = new JsonResult<T>();
            result.setCode(-1);
            return result;
        }
    }
    
    
    /**
     * 定义一个返回的对象 小写，以保持跟http返回结果一致
     * 
     * @param <T>
     */
    public static class JsonResult<T>{
        private int code;
        private String msg;
        private T data;
        public int getCode() {
            return code;
        }
        public void setCode(int code) {
            this.code = code;
        }
        public String getMsg() {
            return msg;
        }
        public void setMsg(String msg) {
            this.msg = msg;
        }
        public T getData() {
            return data;
        }
        public void setData(T data) {
            this.data = data;
        }
        @Override
        public String toString() {
            return "JsonResult [code=" + code + ", msg=" + msg + ", data="
                    + data + "]";
        }
    }
    
    private NameValuePair newPair(String name,Object value){
        // A null value is sent as an empty string; any other value is sent as its toString form.
        return new NameValuePair(name, value == null? "":value.toString());
    }
    
    public static void main(String[] args) {
        // Runs the blank-reply path of parse with a null input, which yields code -1.
        SubscriptionClient.JsonResult<Boolean> jsonResult = parse2Object(null, Boolean.class);
        // Prints whether that synthetic -1 code equals the success constant.
        System.out.println(jsonResult.code == Constants.RESPONSE_CODE_SUCCESS);
    }
}
