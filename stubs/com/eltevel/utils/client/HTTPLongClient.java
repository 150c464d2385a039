package com.eltevel.utils.client;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;

/**
 * Stand-in for HTTPLongClient of the maker's utils-client library, which can't be had here: one
 * shared commons-httpclient HttpClient on a multi-threaded connection manager.
 */
public class HTTPLongClient {
    private static final HttpClient httpClient = new HttpClient(
            new MultiThreadedHttpConnectionManager());

    public static HttpClient getHttpClient() {
        return httpClient;
    }
}
