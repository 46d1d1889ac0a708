// Stand-in for NoHttp 1.1's API (com.yanzhenjie.nohttp), written for this project.
package com.yanzhenjie.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.cache.DBCacheStore;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.net.CookieStore;

/**
 * Entry point: keeps the configuration and creates requests and queues.
 */
public class NoHttp {
    private static volatile Config sConfig;

    public static void initialize(Context context, Config config) {
        sConfig = config;
    }

    /**
     * The configuration given to initialize, or the defaults before that.
     */
    public static Config getConfig() {
        Config config = sConfig;
        return config != null ? config : new Config();
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new StringRequest(url, method);
    }

    public static RequestQueue newRequestQueue(int threadPoolSize) {
        return new RequestQueue(threadPoolSize);
    }

    public static class Config {
        private int connectTimeout = 10 * 1000;
        private int readTimeout = 10 * 1000;
        private CookieStore cookieStore;
        private NetworkExecutor networkExecutor = new OkHttpNetworkExecutor();

        public Config setConnectTimeout(int timeoutMillis) {
            connectTimeout = timeoutMillis;
            return this;
        }

        public Config setReadTimeout(int timeoutMillis) {
            readTimeout = timeoutMillis;
            return this;
        }

        /**
         * Kept only; the stand-in caches nothing (the app switches the cache off).
         */
        public Config setCacheStore(DBCacheStore store) {
            return this;
        }

        public Config setCookieStore(CookieStore store) {
            cookieStore = store;
            return this;
        }

        public Config setNetworkExecutor(NetworkExecutor executor) {
            networkExecutor = executor;
            return this;
        }

        public int getConnectTimeout() {
            return connectTimeout;
        }

        public int getReadTimeout() {
            return readTimeout;
        }

        /**
         * Null when no cookie store was set: then no cookies are sent or kept.
         */
        public CookieStore getCookieStore() {
            return cookieStore;
        }

        public NetworkExecutor getNetworkExecutor() {
            return networkExecutor;
        }
    }
}
