/*
 * Serializable reduced place record with id, name, picture, detail URL, area and minimum room
 * price.
 */
package com.lenovo.app.bean;

import java.io.Serializable;

public class PlaceBean  implements Serializable{
    public String place_id;
    public String place_name;
    public String main_pic_url;
    public String detail_url;
    public String area;
    public String roomMinPrice;
}
