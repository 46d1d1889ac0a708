package com.lenovo.app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * App version and the date and time texts used by the screens and the location table. Times are
 * "yyyy-MM-dd HH:mm:ss", a form SQLite's datetime() reads (LocationDB compares with it).
 */
public class AppUtil {

    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * {versionName, versionCode as text}; {"", "-1"} if the package cannot be read, like
     * LenovoApplication.getVersionCode.
     */
    public static String[] getAppVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return new String[]{info.versionName, String.valueOf(info.versionCode)};
        } catch (PackageManager.NameNotFoundException e) {
            return new String[]{"", "-1"};
        }
    }

    /**
     * A mainland China mobile number: 11 digits, starting with 13 to 19.
     */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    public static String getNowTime() {
        return format(TIME_FORMAT);
    }

    public static String getCurrentYearMonthDay() {
        return format("yyyy-MM-dd");
    }

    public static String getNowTimeYearMonth() {
        return format("yyyy-MM");
    }

    /**
     * "HH:mm" of a "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd HH:mm") time; any other text is returned
     * as it is.
     */
    public static String getTimeHourMin(String time) {
        if (time == null) {
            return "";
        }
        String[] patterns = {TIME_FORMAT, "yyyy-MM-dd HH:mm"};
        for (String pattern : patterns) {
            try {
                Date date = new SimpleDateFormat(pattern, Locale.CHINA).parse(time.trim());
                return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return time;
    }

    private static String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }
}
