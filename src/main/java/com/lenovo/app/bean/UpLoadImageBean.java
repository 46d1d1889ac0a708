/*
 * Serializable upload result: Info holds a list of ErrorInfo name and message pairs plus a success
 * map with untyped Object values.
 */
package com.lenovo.app.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class UpLoadImageBean implements Serializable {

    public Info info;

    public static class ErrorInfo  implements Serializable  {
        public String name;
        public String msg;
    }

    public static class Info  implements Serializable  {
        public List<ErrorInfo> error;
        public Map<String,Object> success;
    }
}
