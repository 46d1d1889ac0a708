// Stand-in for NoHttp 1.1's API (com.yanzhenjie.nohttp, okhttp module), written for this project.
package com.yanzhenjie.nohttp;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Keeps the name the app configures, but sends through the platform's HttpURLConnection (no OkHttp
 * dependency).
 */
public class OkHttpNetworkExecutor implements NetworkExecutor {
    @Override
    public HttpURLConnection open(URL url) throws IOException {
        return (HttpURLConnection) url.openConnection();
    }
}
