/*
 * Serializable place record used as the rows of PlaceListBean; star_rate is an int, while price,
 * distance, room count and capacity are strings.
 */
package com.lenovo.app.bean;

import java.io.Serializable;

public class Place  implements Serializable {
    public String place_id;
    public String place_name;
    public String main_pic_url;
    public String detail_url;
    public String place_type;
    public String area;
    public int star_rate;
    public String location;
    public String distance;
    public String roomMinPrice;

    public String meetingRoomCount;
    public String maxCapacity;
}
