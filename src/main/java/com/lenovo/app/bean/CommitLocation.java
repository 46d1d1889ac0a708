/*
 * Latitude, longitude and creation time held as strings; not Serializable.
 */
package com.lenovo.app.bean;

public class CommitLocation {
    public String lat;
    public String lon;
    public String createTime;
}
