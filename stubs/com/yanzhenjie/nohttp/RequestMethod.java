// Stand-in for NoHttp 1.1's API (com.yanzhenjie.nohttp), written for this project.
package com.yanzhenjie.nohttp;

/**
 * The HTTP methods the app uses. GET sends the parameters in the query string, POST in the body.
 */
public enum RequestMethod {
    GET,
    POST
}
