/*
 * Serializable business-district record with name, city, ids, location string and a hot flag.
 */
package com.lenovo.app.bean;

import java.io.Serializable;

public class Business  implements Serializable{
    public String business_district_name;
    public String city_name;
    public String city_id;
    public String baidu_hash_id;
    public String id;
    public String location;
    public boolean hot;
}
