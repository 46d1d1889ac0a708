/*
 * Serializable monthly summary with total, date and today strings, a nested Count of leave-early,
 * normal and attendance figures, and a list of SignInStatusBean entries.
 */
package com.lenovo.app.bean;

import java.io.Serializable;
import java.util.List;

public class CountMonth implements Serializable {
    public String total;
    public String date;
    public String today;
    public Count count;
    public static class Count implements Serializable {
        public String leaveEarly;
        public String normal;
        public String attendance;
    }
    public List<SignInStatusBean> list;
}
