/*
 * Serializable train station record with ids, name, address, location, city fields and a display
 * flag.
 */
package com.lenovo.app.bean;

import java.io.Serializable;

public class Train implements Serializable {
    public String id;
    public String train_station_name;
    public String address;
    public String location;
    public String baidu_hash_id;
    public String city_name;
    public String city_id;
    public boolean display;
}
