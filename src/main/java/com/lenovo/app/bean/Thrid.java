/*
 * Leaf tree level holding name, address, city, metro line and station fields; not Serializable.
 */
package com.lenovo.app.bean;

public class Thrid {
    public String name;
    public String address;
    public String baidu_hash_id;
    public String city_id;
    public String city_name;
    public String id;
    public String metro_line_name;
    public String metro_station_name;
}
