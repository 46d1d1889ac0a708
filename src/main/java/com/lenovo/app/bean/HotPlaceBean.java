/*
 * Serializable page of places with an int total, a banner list and PlaceBean rows.
 */
package com.lenovo.app.bean;

import java.io.Serializable;
import java.util.List;

public class HotPlaceBean implements Serializable{
    public int total;
    public List<Banner> banner;
    public List<PlaceBean> rows;
}
