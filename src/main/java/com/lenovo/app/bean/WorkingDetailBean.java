/*
 * Serializable holder whose nested Info carries report text, status, ids, creation time, sign
 * address and a list of TakePhotoBean pictures.
 */
package com.lenovo.app.bean;

import java.io.Serializable;
import java.util.List;

public class WorkingDetailBean implements Serializable {

    public Info info;

    public static class Info implements Serializable {
        public String work_report;
        public String status;
        public String supplier_user_id;
        public String create_time;
        public String sign_address;
        public String activity_id;
        public List<TakePhotoBean> pics;
    }
}
