// Stand-in for NoHttp 1.1's API (com.yanzhenjie.nohttp), written for this project.
package com.yanzhenjie.nohttp.error;

/**
 * Delivered in Response.getException() when only the cache was asked and it held no entry. The
 * stand-in has no cache, so it never raises this; it exists for the app's instanceof check.
 */
public class NotFoundCacheError extends Exception {
    public NotFoundCacheError(String message, Throwable cause) {
        super(message, cause);
    }
}
