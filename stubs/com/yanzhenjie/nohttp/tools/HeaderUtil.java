// Stand-in for NoHttp 1.1's API (com.yanzhenjie.nohttp.tools), written for this project.
package com.yanzhenjie.nohttp.tools;

/**
 * Header helpers.
 */
public class HeaderUtil {
    private static final long HUNDRED_YEARS_MILLIS = 100L * 365 * 24 * 60 * 60 * 1000;

    /**
     * The latest expiry time NoHttp uses: now plus 100 years, in epoch milliseconds.
     */
    public static long getMaxExpiryMillis() {
        return System.currentTimeMillis() + HUNDRED_YEARS_MILLIS;
    }
}
