package com.lenovo.app.util;

import android.os.SystemClock;

/**
 * UI helpers.
 */
public class UIUtil {

    private static final long MIN_CLICK_INTERVAL = 500;
    private static long lastClickTime;

    /**
     * True for a click that comes less than MIN_CLICK_INTERVAL ms after the last accepted one (any
     * button), so callers ignore it.
     */
    public static boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime > 0 && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
