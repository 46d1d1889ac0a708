/*
 * Gathers the server addresses the app requests as string constants. Each value is fixed when the
 * class is first loaded, so the lenovo.base_url property must be set before any code touches
 * Constans; setting it afterwards changes nothing. Callers pass these strings straight to request
 * builders, as LenovoApplication does with CITY_LIST_URL.
 */
package com.lenovo.app;

/**
 * Every endpoint is built from BASE_URL, so changing BASE_URL moves all of them together.
 */
public class Constans {
    public static final String WAP_URL = "";
    /**
     * Read from the system property lenovo.base_url; this value is the default.
     */
    public static final String BASE_URL = System.getProperty("lenovo.base_url", "https://service.example/api");
    /**
     * Paths are appended without a separator, so BASE_URL must not end in a slash or every address
     * gets a double slash.
     */
    public static final String HOT_PLACE_URL = BASE_URL + "/place/index";
    public static final String SIGN_IN = BASE_URL + "/sign";//排班签到
    public static final String SIGN_OUT = BASE_URL + "/sign-out";//排班签退
    public static final String WORKING_DETAIL = BASE_URL + "/save-before-detail";//报备工作内容
    public static final String SAVE_USER_INFO = BASE_URL + "/save-user-info";//编辑信息
    public static final String UPLOAD_IMAGE = BASE_URL + "/asyn-upload-image";//上传用户头像
    public static final String UPDATA_APP = BASE_URL + "/place/appversion";//版本更新
    public static final String APP_LOGIN = BASE_URL + "/login";//登录
    public static final String SEARCH_COMPANY = BASE_URL + "/company-activity-search";//搜索公司
    public static final String JOIN_ACTIVITY = BASE_URL + "/join-activity";//加入排班
    public static final String GET_CODE = BASE_URL + "/send-code";//获取验证码
    public static final String COMMIT_DATA =BASE_URL + "/work-data-state";//提交报备状态
    public static final String LOCATION_RECORD =BASE_URL + "/run-record";//位置上报
    public static final String GET_USER_ORDER =BASE_URL + "/user/get_rfp_list";//用户订单
    public static final String COUNT_MONTH =BASE_URL + "/count-month";//排期列表
    public static final String GET_ORDER_DETAIL =BASE_URL + "/user/get_rfp_detail";//用户报备详情
    public static final String APP_LOGIN_OUT =BASE_URL + "/place/login_out";
    /**
     * Ends with an open query parameter, so callers append the sign id directly; appending 42
     * makes the address end in signId=42.
     */
    public static final String DETAIL =BASE_URL + "/html-detail?signId=";//查看报告
    public static final String GET_PLCASE_LIST =BASE_URL + "/place/get_place_list";//场地列表
    public static final String GET_METRO_STATIONS =BASE_URL + "/place/get_metro_stations";//地铁及交通
    public static final String GET_PLCASE_POSITION =BASE_URL + "/place/get_position";//获取场地经纬度
    public static final String CITY_LIST_URL = BASE_URL + "/place/get_city_list";
    /**
     * Like DETAIL, expects a hotel id appended after the equals sign.
     */
    public static final String WAP_PLACE_DETAIL = BASE_URL + "/place/view?hotelid=";
    public static final String WAP_RULE_URL = BASE_URL + "/place/tool";
    public static final String WAP_POST_DOMAND_URL = BASE_URL + "/place/inquiry";
    /**
     * Expects a place id appended after the equals sign.
     */
    public static final String WAP_EDREQUIRE_URL = BASE_URL + "/place/xdrequire?placeid=";
}
