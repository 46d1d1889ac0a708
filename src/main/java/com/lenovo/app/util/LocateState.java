/*
 * Integer codes for the location state: in progress, succeeded, failed.
 */
package com.lenovo.app.util;

public class LocateState {
    // 正在定位
    public static final int LOCATING = 111;

    // 定位成功
    public static final int SUCCESS = 888;

    // 定位失败
    public static final int FAILED = 666;
}
