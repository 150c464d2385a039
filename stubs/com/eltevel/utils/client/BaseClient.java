package com.eltevel.utils.client;

import com.whalin.MemCached.MemCachedClient;
import com.whalin.MemCached.SockIOPool;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/**
 * Stand-in for BaseClient of the maker's utils-client library, which can't be had here. It loads
 * the client's settings, a properties file, from a file: or http: URL, and hands out the memcached
 * client of a named pool, whose servers are the setting "memcached.NAME.servers" (comma separated).
 */
public class BaseClient {
    private final Properties props = new Properties();

    public BaseClient(String confURL) {
        try {
            InputStream in = new URL(confURL).openStream();
            try {
                props.load(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot load settings from " + confURL, e);
        }
    }

    public String getPropValue(String name) {
        return props.getProperty(name);
    }

    public MemcachedClientAdapter getMemCacheClientAdapter(String name) {
        // Whalin keeps one pool per name, so the first client to ask for a name sets its servers.
        SockIOPool pool = SockIOPool.getInstance(name);
        synchronized (pool) {
            if (!pool.isInitialized()) {
                pool.setServers(getPropValue("memcached." + name + ".servers").split(","));
                pool.initialize();
            }
        }
        return new MemcachedClientAdapter(new MemCachedClient(name));
    }
}
