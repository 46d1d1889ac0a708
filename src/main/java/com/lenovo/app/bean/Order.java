/*
 * Serializable order record in which every field is a String, even people_num, budget and the
 * start, end and create times, so no numeric or date checks apply here.
 */
package com.lenovo.app.bean;

import java.io.Serializable;

public class Order  implements Serializable{
    public String id;
    public String type;
    public String user_id;
    public String city_name;
    public String meeting_type;
    public String time_start;
    public String time_end;
    public String activity_name;
    public String people_num;
    public String budget;
    public String create_time;
    public String status;
    public String status_code;
    public String rfp_nu;
}
