package com.lenovo.app;

/**
 * The application Robolectric runs in tests (its name is Test + the app's class name). Bugly ends the JVM on an
 * uncaught exception when no handler was set before it; this sets one that only reports, then starts the app as usual.
 */
public class TestLenovoApplication extends LenovoApplication {
    @Override
    public void onCreate() {
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable e) {
                    e.printStackTrace();
                }
            });
        }
        super.onCreate();
    }
}
