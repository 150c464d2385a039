/*
 * Tests SubscriptionClient against the service that BaseTest starts and its memcached, seeding or
 * deleting cache entries before each call so a test can tell whether an answer came from the cache
 * or from the service. Every test uses the one client and its "subscription" cache adapter, and
 * most clear the keys they read first, so entries left by earlier runs don't change the outcome. A
 * static parse helper and main turn a JSON result string into a typed JsonResult outside any test,
 * and the helpers clientFor and describe build a client for another server and render subscription
 * lists for comparison.
 */
package com.eltevel.subscription.client;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;
import com.eltevel.subscription.BaseTest;
import com.eltevel.subscription.common.MemCacheHelper;
import com.eltevel.subscription.common.ResultCode;
import com.eltevel.subscription.model.SourceType;
import com.eltevel.subscription.model.Subscription;
import com.eltevel.subscription.model.SubscriptionSimple;
import com.eltevel.utils.client.MemcachedClientAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class SubscriptionClientTest  extends BaseTest{

    /**
     * The tests run against a client built from this configuration: the service stand-in that
     * BaseTest starts and the memcached it names, whose entries they write or delete themselves.
     */
    SubscriptionClient client = new SubscriptionClient(
            SETTINGS_URL);
    /**
     * Keys built by MemCacheHelper and written or deleted through this adapter are what the client
     * reads next, so seeding one makes the client answer from it, and deleting one makes it ask
     * the service.
     */
    MemcachedClientAdapter cache = client.getMemCacheClientAdapter("subscription");
    /**
     * The object keys are bare numbers, which fastjson accepts. The ids match those used in the
     * subedSizes test.
     */
    static String str = "{\"code\":0,\"data\":{45:3,46:0,2048773:4,21451570:2},\"msg\":\"success\"}";
    
    public static void main(String[] args) {
        // The payload is a JSON object, so parse takes its castToJavaBean branch with Map.class,
        // and the printed result shows the converted map.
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
                JSONArray array = (JSONArray) data;
                List<T> list = new ArrayList<T>();
                for (int i = 0; i < array.size(); ++i) {
                    // Each element is converted on its own, so a [1,2] payload with Integer.class
                    // becomes a List of two Integers.
                    list.add(array.getObject(i, dataClazz));
                }
                // The list is cast to T unchecked, so a caller asking for an array payload gets a
                // List regardless of T.
                result.setData((T) list);
            } else if (data instanceof JSONObject || data.getClass() != dataClazz) {
                // Reached for any JSON object, or for a scalar of another class, such as an
                // Integer when Long.class is asked for. An Integer asked for as Integer.class
                // skips this and keeps the value as parsed.
                result.setData(TypeUtils.castToJavaBean(data, dataClazz));
            }
            return result;
        } catch (Throwable e) {
            throw new IllegalArgumentException("转换字符串"+jsonValue+"成json对象异常", e);
        }
    }
    
    @Test
    public void testGetMultiSubList(){
        int uid = 601;
        // These service-side subscriptions are what the three-argument call and the call after the
        // cache delete must return.
        client.addSub(uid, 7001, SourceType.ALBUM);
        client.addSub(uid, 7002, SourceType.INTEREST);
        String albums = MemCacheHelper.getSubListKey(uid, SourceType.ALBUM);
        String interests = MemCacheHelper.getSubListKey(uid, SourceType.INTEREST);
        // With both lists cached, the explicit-type call joins them in the order the types are
        // given, [1,2,3,4,5], so offsets 2 to 4 pick the third and fourth entries: ALBUM 3 and
        // INTEREST 4.
        MemCacheHelper.updateCache(albums, Arrays.asList(1, 2, 3), cache);
        MemCacheHelper.updateCache(interests, Arrays.asList(4, 5), cache);
        // From the cached lists, the third and fourth entries across both types.
        assertEquals("ALBUM 3,INTEREST 4,",
                describe(client.getMultiSubList(uid, 2, 4, SourceType.ALBUM, SourceType.INTEREST)));
        // The three-argument form always asks the service, for every type.
        List<SubscriptionSimple> subs = client.getMultiSubList(uid, 0, 20);
        // The service returns types in order, ALBUM before INTEREST, which the expected string
        // depends on.
        assertEquals("ALBUM 7001,INTEREST 7002,", describe(subs));
        // One type's list missing: the service answers for both.
        MemCacheHelper.deleteCache(interests, cache);
        assertEquals("ALBUM 7001,INTEREST 7002,",
                describe(client.getMultiSubList(uid, 0, 20, SourceType.ALBUM, SourceType.INTEREST)));
    }
    
    @Test
    public void subedSizes(){
        List<Integer> subIds  = new ArrayList<Integer>();
        subIds.add(45);
        subIds.add(46);
        subIds.add(21451570);
        subIds.add(2048773);
        // Clearing every count first leaves 45's reseeded value as the only cached one.
        for (Integer subId : subIds) {
            MemCacheHelper.deleteCache(MemCacheHelper.getSubedSizeKey(subId, SourceType.CHANNEL), cache);
        }
        // 45's count comes from the cache, the others' from the service, which knows 46's fan.
        MemCacheHelper.updateCache(MemCacheHelper.getSubedSizeKey(45, SourceType.CHANNEL), 3, cache);
        client.addSub(801, 46, SourceType.CHANNEL);
        Map<Integer, Integer> sizes = client.subedSizes(subIds, SourceType.CHANNEL);
        // Copying into a TreeMap sorts the keys, so the string does not depend on the returned
        // map's order. The two ids with no subscriber come back as 0, not absent.
        assertEquals("{45=3, 46=1, 2048773=0, 21451570=0}", new TreeMap<Integer, Integer>(sizes).toString());
    } 
    
    @Test
    public void testAddSub(){
        final int uid = 555;
        final int subId = 5000;
        // Each type is cancelled before it is added, so addSub starts from an unsubscribed pair.
        // The ids differ, so CHANNEL requests are sent.
        client.cancelSub(uid, subId, SourceType.ALBUM);
        assertTrue(client.addSub(uid, subId, SourceType.ALBUM) > 0);
        client.cancelSub(uid, subId, SourceType.CHANNEL);
        assertTrue(client.addSub(uid, subId, SourceType.CHANNEL) > 0);
        client.cancelSub(uid, subId, SourceType.INTEREST);
        assertTrue(client.addSub(uid, subId, SourceType.INTEREST) > 0);
        // A second add of the same pair returns code_3 instead of a new id.
        assertEquals(ResultCode.code_3.getCode(), client.addSub(uid, subId, SourceType.INTEREST));
        // Subscribing a uid to itself as a channel returns code_2.
        assertEquals(ResultCode.code_2.getCode(), client.addSub(uid, uid, SourceType.CHANNEL));
        // A zero uid makes addSub throw rather than return a code.
        assertThrows(IllegalArgumentException.class, () -> client.addSub(0, subId, SourceType.ALBUM));
        // cancelSub
        assertTrue(client.cancelSub(uid, subId, SourceType.INTEREST));
        // The pair was removed by the call above, so a second cancel reports false.
        assertFalse(client.cancelSub(uid, subId, SourceType.INTEREST));
    }
    
    @Test
    public void testCheckSub(){
        int uid = 556;
        int subId = 5000;
        // checkSub reads the cached list when one exists (see testSubSize), so this delete makes
        // it see the service's list containing 5000.
        MemCacheHelper.deleteCache(MemCacheHelper.getSubListKey(uid, SourceType.ALBUM), cache);
        client.cancelSub(uid, subId, SourceType.ALBUM);
        client.addSub(uid, subId, SourceType.ALBUM);
        assertTrue(client.checkSub(uid, subId, SourceType.ALBUM));
    }
    
    @Test
    public void testSubedSize(){
        int subId= 5100;
        // With the count deleted, the 1 comes from the service. Re-adding 901 on a later run
        // returns code_3 and leaves the count at 1.
        MemCacheHelper.deleteCache(MemCacheHelper.getSubedSizeKey(subId, SourceType.ALBUM), cache);
        client.addSub(901, subId, SourceType.ALBUM);
        assertEquals(1, client.subedSize(subId, SourceType.ALBUM));
    }
    
    @Test
    public void testSubSize(){
        int uid= 557;
        String sizeKey = MemCacheHelper.getSubSizeKey(uid, SourceType.ALBUM);
        String listKey = MemCacheHelper.getSubListKey(uid, SourceType.ALBUM);
        // Both keys are cleared so that the size 2 and the list come from the service, in the
        // order of the adds.
        MemCacheHelper.deleteCache(sizeKey, cache);
        MemCacheHelper.deleteCache(listKey, cache);
        client.addSub(uid, 5000, SourceType.ALBUM);
        client.addSub(uid, 5001, SourceType.ALBUM);
        assertEquals(2, client.subSize(uid, SourceType.ALBUM));
        assertEquals(Arrays.asList(5000, 5001), client.subList(uid, SourceType.ALBUM));
        // Cached entries win over the service.
        MemCacheHelper.updateCache(sizeKey, 9, cache);
        MemCacheHelper.updateCache(listKey, Arrays.asList(7), cache);
        assertEquals(9, client.subSize(uid, SourceType.ALBUM));
        assertEquals(Arrays.asList(7), client.subList(uid, SourceType.ALBUM));
        // The cached list [7] decides this, so 5000 reads as unsubscribed although the service
        // holds it.
        assertFalse(client.checkSub(uid, 5000, SourceType.ALBUM));
    }
    
    @Test
    public void testSubedList(){
        int subId = 5200;
        String key = MemCacheHelper.getSubedListKey(subId, SourceType.ALBUM);
        MemCacheHelper.deleteCache(key, cache);
        client.addSub(1201, subId, SourceType.ALBUM);
        client.addSub(1202, subId, SourceType.ALBUM);
        client.addSub(1203, subId, SourceType.ALBUM);
        assertEquals(Arrays.asList(1201, 1202, 1203), client.subedList(subId, SourceType.ALBUM));
        MemCacheHelper.updateCache(key, Arrays.asList(1, 2, 3, 4), cache);
        // Offsets are start-inclusive and end-exclusive over the cached [1,2,3,4], giving [2,3].
        assertEquals(Arrays.asList(2, 3), client.subedList(subId, SourceType.ALBUM, 1, 3));
        // Past 1000 the service answers.
        assertEquals(Arrays.asList(1202, 1203), client.subedList(subId, SourceType.ALBUM, 1, 1001));
    }
    
    @Test
    public void testAddChannel(){
        int subId = 2;
        // Clearing the count makes the later expectation of 1 reflect only this run's first
        // addChannel.
        MemCacheHelper.deleteCache(MemCacheHelper.getNewFansCountKey(subId, SourceType.CHANNEL), cache);
        // The ids differ, so the self-subscription check does not stop the request.
        assertTrue(client.addChannel(1,2, new Date()));
        // The pair already exists, so the repeat returns false and does not add to the count.
        assertFalse(client.addChannel(1, 2, new Date()));
        assertEquals(1, client.getNewFansCount(subId));
        client.clearNewFansCount(subId);
        assertEquals(0, client.getNewFansCount(subId));
    }
    
    @Test
    public void getNewFansCount(){
        MemCacheHelper.updateCache(MemCacheHelper.getNewFansCountKey(45, SourceType.CHANNEL), 6, cache);
        // The count comes straight from the seeded cache entry.
        int count = client.getNewFansCount(45);
        assertEquals(6, count);
    }
    
    @Test
    public void testGetSubById(){
        // A successful addSub returns the new row's id, which getSubById then looks up.
        long id = client.addSub(1301, 1302, SourceType.INTEREST);
        Subscription sub = client.getSubById(id);
        assertEquals(id, sub.getId());
        assertEquals(1301, sub.getUid());
        assertEquals(1302, sub.getSubId());
        assertEquals(SourceType.INTEREST, sub.getType());
        // An id the service doesn't know gives null rather than an exception.
        assertNull(client.getSubById(Long.MAX_VALUE));
    }
    
    @Test
    public void testSetApp(){
        // JUnit builds a fresh test instance per method, so this blank app name affects only this
        // test's client.
        client.setApp(" ");
        assertThrows(IllegalArgumentException.class, () -> client.clearNewFansCount(1401));
    }
    
    @Test
    public void testFailureDefaults() throws IOException {
        int uid = 1501;
        // Without cached entries the failing clients must reach their server, so the defaults
        // below come from the failed request.
        MemCacheHelper.deleteCache(MemCacheHelper.getSubListKey(uid, SourceType.ALBUM), cache);
        MemCacheHelper.deleteCache(MemCacheHelper.getSubSizeKey(uid, SourceType.ALBUM), cache);
        // The service's own host answers 404 outside its path; nothing listens on port 1.
        String[] servers = {client.getPropValue("server") + "missing/", "http://127.0.0.1:1/"};
        for (String server : servers) {
            SubscriptionClient failing = clientFor(server);
            // Each failure, whether an HTTP error or a refused connection, gives null for subList,
            // an empty list for getMultiSubList and 0 for subSize.
            assertNull(failing.subList(uid, SourceType.ALBUM));
            assertTrue(failing.getMultiSubList(uid, 0, 10).isEmpty());
            assertEquals(0, failing.subSize(uid, SourceType.ALBUM));
        }
    }
    
    /** A client of the test settings with another server. */
    private SubscriptionClient clientFor(String server) throws IOException {
        // Only the server and the memcached servers are set, so the new client shares this test's
        // cache and sees the deletes made above.
        Properties settings = new Properties();
        settings.setProperty("server", server);
        settings.setProperty("memcached.subscription.servers",
                client.getPropValue("memcached.subscription.servers"));
        // The client is built from the file's URI, in the same form as SETTINGS_URL, and the file
        // is removed when the JVM exits.
        File file = File.createTempFile("subscription", ".properties");
        file.deleteOnExit();
        OutputStream out = new FileOutputStream(file);
        settings.store(out, null);
        out.close();
        return new SubscriptionClient(file.toURI().toString());
    }
    
    private static String describe(List<SubscriptionSimple> subs) {
        // Each entry becomes "TYPE id," with a trailing comma, for example "ALBUM 3,INTEREST 4,".
        StringBuilder sb = new StringBuilder();
        for (SubscriptionSimple sub : subs) {
            sb.append(sub.getType()).append(' ').append(sub.getSubId()).append(',');
        }
        return sb.toString();
    }
    
}
