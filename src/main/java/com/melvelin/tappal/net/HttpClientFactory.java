/*
 * Picks, once when the class loads, how HttpClient instances are created and released. If the
 * platform SDK level reads as 8 or higher, it uses an AndroidHttpClient factory; otherwise it uses
 * a DefaultHttpClient factory. Callers get that one shared factory from getInstance, and release
 * then closes or shuts down a client it is given.
 */
package com.melvelin.tappal.net;

import android.annotation.TargetApi;
import android.net.http.AndroidHttpClient;
import android.os.Build;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public abstract class HttpClientFactory {
    public abstract HttpClient create(String userAgent);

    public abstract void release(HttpClient client);

    private static HttpClientFactory instance;

    public static HttpClientFactory getInstance() {
        return instance;
    }

    static {
        // Starts at 8, so the Android factory is still chosen if reading SDK_INT by reflection
        // throws.
        int sdkVersion = 8;
        try {
            sdkVersion = ((Integer) Build.VERSION.class
                    .getDeclaredField("SDK_INT").get(null)).intValue();
        } catch (Throwable t) {
        }
        if (sdkVersion >= 8)
            instance = new AndroidClientFactory();
        else
            instance = new DefaultClientFactory();
    }

    @TargetApi(8)
    private static class AndroidClientFactory extends HttpClientFactory {
        public HttpClient create(String userAgent) {
            return AndroidHttpClient.newInstance(userAgent);
        }

        public void release(HttpClient client) {
            // Only AndroidHttpClient instances are closed; any other client, or null, is ignored.
            if ((client != null) && ((client instanceof AndroidHttpClient)))
                ((AndroidHttpClient) client).close();
        }
    }

    private static class DefaultClientFactory extends HttpClientFactory {
        public HttpClient create(String userAgent) {
            return new DefaultHttpClient();
        }

        public void release(HttpClient client) {
            // Skips null clients and clients without a connection manager; otherwise it shuts the
            // manager down.
            if ((client == null) || (client.getConnectionManager() == null))
                return;
            client.getConnectionManager().shutdown();
        }
    }
}
