// Stand-in for the Baidu Map SDK's com.baidu.mapapi.SDKInitializer. A plain stand-in written for
// this project: it only keeps the application context for the map classes.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context context) {
        SDKInitializer.context = context.getApplicationContext();
    }

    /** The context given to initialize(), or null before it (not in the SDK's API). */
    public static Context getContext() {
        return context;
    }
}
