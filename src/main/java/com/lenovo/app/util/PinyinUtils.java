/*
 * Maps a display name to a section label. A leading ASCII letter is uppercased, a leading "1"
 * gives "热门", and anything else, including null or empty, gives "定位".
 */
package com.lenovo.app.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class PinyinUtils {
    /**
     * 获取首字母
     */
    public static String getFirstLetter(String displayName) {
        if (TextUtils.isEmpty(displayName)) {
            return "定位";
        } else {
            // Only the first character is checked, for example "beijing" gives "B".
            String firstChar = displayName.substring(0, 1);
            Pattern pattern = Pattern.compile("^[A-Za-z]+$");
            if (pattern.matcher(firstChar).matches()) {
                return firstChar.toUpperCase();
            } else if("0".equals(firstChar)){
                return "定位";
            }else if("1".equals(firstChar)){
                return "热门";
            }else {
                return "定位";
            }
        }
    }
}
