/*
 * Serializable holder pairing a status string with a nested Info record of company, address,
 * location, activity and sign identifiers.
 */
package com.lenovo.app.bean;

import java.io.Serializable;

public class ActivityStatusBean implements Serializable {
    public String status;
    public Info info;

    public static class Info implements Serializable {
        public String location;
        public String son_company_id;
        public String son_company_name;
        public String address;
        public String activity_id;
        public String activity_time;
        public String signId;
    }
}
