package com.eltevel.utils.client;

import com.whalin.MemCached.MemCachedClient;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for MemcachedClientAdapter of the maker's utils-client library, which can't be had
 * here. It hands each call on to the Whalin memcached client of one pool.
 */
public class MemcachedClientAdapter {
    private final MemCachedClient client;

    public MemcachedClientAdapter(MemCachedClient client) {
        this.client = client;
    }

    public Object get(String key) {
        return client.get(key);
    }

    public Map<String, Object> getMulti(String[] keys) {
        return client.getMulti(keys);
    }

    public Map<String, Object> getMulti(List<String> keys) {
        return client.getMulti(keys.toArray(new String[keys.size()]));
    }

    public boolean set(String key, Object value, Date expiry) {
        return client.set(key, value, expiry);
    }

    public boolean delete(String key) {
        return client.delete(key);
    }
}
