/*
 * Shows toasts for a chosen time: every overload ends in startShowToast, which creates a short
 * toast and posts a runnable on a shared Handler that cancels it after showTime milliseconds.
 */
package com.lenovo.app.util;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public class ToastUtils {

    private static Toast mToast;
    /**
     * Created when the class loads, so it binds to that thread's looper; the first use must come
     * from a thread that has one, such as the main thread.
     */
    private static Handler mHandler = new Handler();
    private static Runnable hideToastRunnable = new Runnable() {
        @Override
        public void run() {
            mToast.cancel();
        }
    };

    public static void startShowToast(Context context, String msg, int showTime) {
        if (context != null) {
            try {
                // Dropping the pending cancel keeps an earlier timer from cutting the new toast
                // short.
                mHandler.removeCallbacks(hideToastRunnable);
                mToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                mHandler.postDelayed(hideToastRunnable, showTime);
                mToast.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 指定Toast的显示时间。
     */
    public static void showToast(Context context, int resId, int showTime) {
        startShowToast(context, context.getResources().getString(resId), showTime);
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
            startShowToast(context, context.getResources().getString(resId), 1500);
        }
    }


    /**
     * 指定Toast的显示时间。
     */
    public static void showToast(Context context, String msg, int showTime) {
        startShowToast(context, msg, showTime);
    }


    /**
     * 默认显示时间2秒的Toast。
     */
    public static void showToast(Context context, String msg) {
        startShowToast(context, msg, 2000);
    }

}
