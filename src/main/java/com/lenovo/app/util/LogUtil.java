package com.lenovo.app.util;

import android.util.Log;

import com.lenovo.app.AppConfig;

/**
 * Debug logging, switched off as a whole by AppConfig.LOG_CLOSED.
 */
public class LogUtil {

    /**
     * Logs under AppConfig.LOG_TAG.
     */
    public static void d(String msg) {
        debug(AppConfig.LOG_TAG, msg);
    }

    public static void debug(String tag, String msg) {
        if (!AppConfig.LOG_CLOSED) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
