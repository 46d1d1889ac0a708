/*
 * Wraps fastjson parsing and serialisation. parse reads the outer BaseBean envelope. parserBean
 * and parserBeanArray then convert its data back to a string and parse that again into the
 * requested class or a list of it. On failure they return an envelope that holds only the fields
 * copied before the failure.
 */
package com.lenovo.app.util;

import com.alibaba.fastjson.JSON;
import com.lenovo.app.base.BaseBean;

public class ParserUtils {


    public static <T> BaseBean<T> parse(String json) {
        // BaseBean.class carries no type argument, so data is not bound to T here, and the methods
        // below reparse it from its string form.
        return JSON.parseObject(json, BaseBean.class);
    }

    public static <T> T parser(String json, Class<T> tClass) {
        // Returns null when parsing fails, after logging the failure.
        T t = null;
        try {
            t = JSON.parseObject(json, tClass);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d("解析异常");
        }
        return t;
    }

    public static <T> BaseBean<T> parserBean(String json, Class<T> tClass) {
        // Starting from a fresh BaseBean means any failure, including a null envelope, still
        // returns a non-null object with default fields.
        BaseBean<T> tBaseBean = new BaseBean<>();
        try {
            BaseBean<T> baseBean = parse(json);
            tBaseBean.message = baseBean.message;
            tBaseBean.code = baseBean.code;
            // A null data field stays null and is not parsed.
            tBaseBean.data = baseBean.data == null ? null : parser(baseBean.data.toString(), tClass);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return tBaseBean;
    }

    public static <T> BaseBean<T> parserBeanArray(String json, Class<T> tClass) {
        BaseBean<T> tBaseBean = new BaseBean<>();
        try {
            BaseBean<T> baseBean = parse(json);
            tBaseBean.message = baseBean.message;
            tBaseBean.code = baseBean.code;
            // Here data holds a List of tClass elements even though its declared type is T, so
            // callers read it as a List.
            tBaseBean.data = baseBean.data == null ? null : parseArray(baseBean.data.toString(), tClass);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return tBaseBean;
    }

    public static <T> T parseArray(String json, Class<T> tClass) {
        // The cast is unchecked and any parse exception propagates to the caller.
        return (T) JSON.parseArray(json, tClass);
    }

    public static String parseObjectToJsonString(Object object) {
        return JSON.toJSONString(object);
    }

    public static String parseObjectToJsonString(Object object, boolean prettyFormat) {
        // When prettyFormat is true the output is indented; when false it matches the
        // single-argument overload.
        return JSON.toJSONString(object, prettyFormat);
    }

    public static Object paseObjectToJson(Object object) {
        return JSON.toJSON(object);
    }

    public static Object paseJsonToObject(String json) {
        // Parses into fastjson's generic JSONObject instead of into a bean class.
        return JSON.parseObject(json);
    }


}
