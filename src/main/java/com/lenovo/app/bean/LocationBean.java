package com.lenovo.app.bean;

/**
 * One location fix: the cached last fix (SharePreUtil) and the track points of the location table
 * (LocationDB). Callers use both the public fields and the accessors, so each accessor reads and
 * writes its own field; note the capital L of Longitude.
 */
public class LocationBean {
    public String locationId;
    public String latitude;
    public String Longitude;
    public String city;
    public String province;
    public String district;
    public String address;
    public String describe;
    public String createTime;

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        this.Longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
