// Stand-in for NoHttp 1.1's API (com.yanzhenjie.nohttp.cache), written for this project.
package com.yanzhenjie.nohttp.cache;

import android.content.Context;

/**
 * The response cache switch. The app turns caching off, and the stand-in caches nothing either way.
 */
public class DBCacheStore {
    public DBCacheStore(Context context) {
        // Nothing is cached, so no database is opened for the context.
    }

    public DBCacheStore setEnable(boolean enable) {
        return this;
    }
}
