// Stand-in for NoHttp 1.1's API (com.yanzhenjie.nohttp), written for this project.
package com.yanzhenjie.nohttp;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens the connection a request is sent over.
 */
public interface NetworkExecutor {
    HttpURLConnection open(URL url) throws IOException;
}
