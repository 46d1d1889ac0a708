/*
 * Holds app-wide static values: log settings, the local image folder, the database name,
 * permission request codes, and public mutable fields that any class can read and overwrite, such
 * as the switched city.
 */
package com.lenovo.app;

import android.Manifest;
import android.os.Environment;

public class AppConfig {
    public static final boolean LOG_CLOSED = false;
    public static final String LOG_TAG = "lenovo_project";
    public static int viewLayoutID = -100;
    public static int curOrderPosition = 0;
    /**
     * Computed once when the class first loads, so it reflects the storage path at that moment;
     * the trailing slash lets callers append file names directly.
     */
    public static String filePath = Environment.getExternalStorageDirectory().getPath() + "/lenovoproject/images/";
    public static String DEFAULT_DATABASE = "lenovoproject.db";//数据库名称
    public static int change_city_id;//记录切换的城市
    public static String change_city_name;//记录切换的城市
    public static String change_location;//记录切换的城市
    //需要加入权限及动态检测权限的值
    public final static int LOCATION_PERMISSION = 0x0100;
    public final static int CALLPHONE_PERMISSON = 0x0200;
    public final static int WRITE_EXTERNAL_STORAGE = 0x0300;
    public static final String ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    public static final String ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    public static final String READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
    
}
