/*
 * Process-wide singleton that owns one NoHttp request queue and wraps each request in an
 * HttpResponseListener, which handles the token and errors before calling the caller's
 * HttpListener.
 */
package com.lenovo.app.net;

import android.app.Activity;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

public class CallServerUtil {
    private static CallServerUtil instance;
    private RequestQueue requestQueue;

    private CallServerUtil() {
        // The queue runs at most three requests at a time.
        requestQueue = NoHttp.newRequestQueue(3);
    }

    public synchronized static CallServerUtil getInstance() {
        if (instance == null) {
            synchronized (CallServerUtil.class) {
                if (instance == null) {
                    instance = new CallServerUtil();
                }
            }
        }
        return instance;
    }

    public <T> void add(int what, Request<T> request, HttpListener callback) {
        // No activity is given, so no wait dialog is shown and failures produce no toast.
        requestQueue.add(what, request, new HttpResponseListener<T>(request, callback));
    }

    public <T> void add(int what, Activity activity, Request<T> request, HttpListener callback) {
        // Shows a cancellable wait dialog on the activity; cancelling the dialog cancels the
        // request.
        requestQueue.add(what, request, new HttpResponseListener<T>(activity, request, callback, true, true));
    }

    public void cancelBySign(Object sign) {
        requestQueue.cancelBySign(sign);
    }

    /**
     * Cancel all requests.
     */
    public void cancelAll() {
        requestQueue.cancelAll();
    }
}
