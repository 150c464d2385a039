/*
 * Writes keys through MemCacheHelper into the "subscription" memcached pool, reads them back
 * singly, as arrays and in one batch read, and checks that deletes leave null. It only takes
 * BaseTest's settings URL and does not extend it, so no service is started.
 */
package com.eltevel.subscription.common;

import com.eltevel.subscription.BaseTest;
import com.eltevel.utils.client.BaseClient;
import com.eltevel.utils.client.MemcachedClientAdapter;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * MemCacheHelper against the memcached that the test settings name.
 */
public class MemCacheHelperTest {
    /**
     * The adapter is built from the shared settings file; BaseClient sets up the pool's servers
     * only the first time the pool name is asked for.
     */
    private final MemcachedClientAdapter cache = new BaseClient(BaseTest.SETTINGS_URL)
            .getMemCacheClientAdapter("subscription");

    @Test
    public void testReadMutiObjectInBatches() {
        // 120 keys are read in batches of 50, 50 and 20.
        String[] keys = new String[120];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = "memcachehelpertest_" + i;
            // Key i holds the Integer i, so each read value can be checked against its index, for
            // example memcachehelpertest_42 against 42.
            MemCacheHelper.updateCache(keys[i], i, cache);
        }
        Map<String, Integer> values = MemCacheHelper.readMutiObject(keys, Integer.class, cache);
        assertEquals(keys.length, values.size());
        for (int i = 0; i < keys.length; i++) {
            assertEquals(Integer.valueOf(i), values.get(keys[i]));
        }
    }

    @Test
    public void testRoundTrip() {
        String objectKey = "memcachehelpertest_object";
        String arrayKey = "memcachehelpertest_array";
        MemCacheHelper.updateCache(objectKey, 7, cache);
        MemCacheHelper.updateCache(arrayKey, Arrays.asList(3, 1, 2), cache);
        assertEquals(Integer.valueOf(7), MemCacheHelper.readCacheObject(objectKey, Integer.class, cache));
        assertEquals(Arrays.asList(3, 1, 2), MemCacheHelper.readCacheArray(arrayKey, Integer.class, cache));
        MemCacheHelper.deleteCache(objectKey, cache);
        MemCacheHelper.deleteCache(arrayKey, cache);
        // After deleteCache both readers are expected to give null, not an empty value.
        assertNull(MemCacheHelper.readCacheObject(objectKey, Integer.class, cache));
        assertNull(MemCacheHelper.readCacheArray(arrayKey, Integer.class, cache));
    }
}
