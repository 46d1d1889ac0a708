// Stand-in for NoHttp 1.1's API (com.yanzhenjie.nohttp), written for this project.
package com.yanzhenjie.nohttp;

import android.util.Log;

/**
 * NoHttp's log switch: messages reach logcat under the tag only in debug mode.
 */
public class Logger {
    private static volatile String sTag = "NoHttp";
    private static volatile boolean sDebug;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void setTag(String tag) {
        sTag = tag;
    }

    public static void e(String message) {
        if (sDebug) {
            Log.e(sTag, String.valueOf(message));
        }
    }
}
