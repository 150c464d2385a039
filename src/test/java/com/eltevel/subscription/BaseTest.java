package com.eltevel.subscription;

import com.eltevel.subscription.stub.SubscriptionServiceStub;
import com.eltevel.utils.client.BaseClient;

import java.io.IOException;
import java.net.URL;

import org.junit.BeforeClass;

/**
 * Base of the client tests: starts the subscription service stand-in once, in-process, on the
 * port that the test settings name. memcached must be running as those settings say.
 */
public class BaseTest {
    /** The settings that the tests' clients are built from. */
    public static final String SETTINGS_URL = "file:stubs/subscription.properties";
    private static boolean started;

    @BeforeClass
    public static synchronized void startService() throws IOException {
        if (!started) {
            URL server = new URL(new BaseClient(SETTINGS_URL).getPropValue("server"));
            SubscriptionServiceStub.start(server.getPort());
            started = true;
        }
    }
}
