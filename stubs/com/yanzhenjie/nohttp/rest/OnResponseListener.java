// Stand-in for NoHttp 1.1's API (com.yanzhenjie.nohttp.rest), written for this project.
package com.yanzhenjie.nohttp.rest;

/**
 * Results of a queued request, called on the main thread: onStart, then onSucceed (any HTTP status)
 * or onFailed (no response), then onFinish. A cancelled request gets no further calls.
 */
public interface OnResponseListener<T> {
    void onStart(int what);

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);

    void onFinish(int what);
}
