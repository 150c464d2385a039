package com.eltevel.subscription.client;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;
import com.eltevel.subscription.BaseTest;
import com.eltevel.subscription.model.SourceType;
import com.eltevel.subscription.model.SubscriptionSimple;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.junit.Test;

public class SubscriptionClientTest  extends BaseTest{

    /**
     * The tests run against a client built from this configuration and only print results, with no
     * assertions.
     */
    SubscriptionClient client = new SubscriptionClient(
            SETTINGS_URL);
    /**
     * The object keys are bare numbers, which fastjson accepts. The ids match those used in the
     * subedSizes test.
     */
    static String str = "{\"code\":0,\"data\":{45:3,46:0,2048773:4,21451570:2},\"msg\":\"success\"}";
    
    public static void main(String[] args) {
        SubscriptionClient.JsonResult<Map> result = parse2Object(str,Map.class);
        System.out.println(result);
    }
    
    private static <T> SubscriptionClient.JsonResult<T> parse2Object(String jsonValue, Class<T> dataClazz) {
        return parse(jsonValue,dataClazz);
    }
    
    @SuppressWarnings("unchecked")
    private static <T> SubscriptionClient.JsonResult<T> parse(String jsonValue, Class<T> dataClazz) {
        try {
            if (StringUtils.isBlank(jsonValue)) {
                return null;
            } 
            SubscriptionClient.JsonResult<T> result = JSON.parseObject(jsonValue,SubscriptionClient.JsonResult.class);
            Object data = result.getData();
            if (data == null) {
                return result;
            } 
            if (data instanceof JSONArray) {
                JSONArray jobj = (JSONArray) data;
                List<T> list = new ArrayList<T>();
                for (int i = 0; i < jobj.size(); ++i) {
                    T temp = jobj.getObject(i, dataClazz);
                    list.add(temp);
                }
                // The list is cast to T unchecked, so a caller asking for an array payload gets a
                // List regardless of T.
                result.setData((T) list);
            } else if (data instanceof JSONObject || data.getClass() != dataClazz) {
                result.setData(TypeUtils.castToJavaBean(data, dataClazz));
            }
            return result;
        } catch (Throwable e) {
            throw new IllegalArgumentException("转换字符串"+jsonValue+"成json对象异常", e);
        }
    }
    
    @Test
    public void testGetMultiSubList(){
        int uid = 555;
        List<SubscriptionSimple> subs = client.getMultiSubList(uid, 0, 20);
        System.out.println(JSON.toJSONString(subs));
    }
    
    @Test
    public void subedSizes(){
        List<Integer> subIds  = new ArrayList<Integer>();
        subIds.add(45);
        subIds.add(46);
        subIds.add(21451570);
        subIds.add(2048773);
        client.subedSizes(subIds, SourceType.CHANNEL);
    } 
    
    @Test
    public void testAddSub(){
        int uid = 555;
        int subId = 5000;
        // Each type is cancelled before it is added, so addSub starts from an unsubscribed pair.
        // The ids differ, so CHANNEL requests are sent.
        System.out.println(client.cancelSub(uid, subId, SourceType.ALBUM));
        System.out.println(client.addSub(uid, subId, SourceType.ALBUM));
        System.out.println(client.cancelSub(uid, subId, SourceType.CHANNEL));
        System.out.println(client.addSub(uid, subId, SourceType.CHANNEL));
        System.out.println(client.cancelSub(uid, subId, SourceType.INTEREST));
        System.out.println(client.addSub(uid, subId, SourceType.INTEREST));
    }
    
    @Test
    public void testCheckSub(){
        int uid = 555;
        int subId = 5000;
        System.out.println(client.cancelSub(uid, subId, SourceType.ALBUM));
        System.out.println(client.addSub(uid, subId, SourceType.ALBUM));
        System.out.println(client.checkSub(uid, subId, SourceType.ALBUM));
    }
    
    @Test
    public void testSubedSize(){
        int subId= 5000;
        System.out.println(client.subedSize(subId, SourceType.ALBUM));
    }
    
    @Test
    public void testSubSize(){
        int uid= 555;
        System.out.println(client.subSize(uid, SourceType.ALBUM));
    }
    
    @Test
    public void testAddChannel(){
        // The ids differ, so the self-subscription check does not stop the request.
        System.out.println(client.addChannel(1,2, new Date()));
    }
    
    @Test
    public void getNewFansCount(){
        int count = client.getNewFansCount(45);
        System.out.println(count);
    }
    
}
