/*
 * Serializable order detail record; like Order, it keeps times, budget, contact and mobile as
 * plain strings with no validation.
 */
package com.lenovo.app.bean;

import java.io.Serializable;

public class OrderDetail  implements Serializable{
    public String city_name;
    public String activity_name;
    public String place_type;
    public String place_name;
    public String meeting_type;
    public String time_start;
    public String time_end;
    public String budget;
    public String contacts;
    public String mobile;
    public String rfp_nu;
    public String note;
}
