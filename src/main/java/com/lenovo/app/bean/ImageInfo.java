/*
 * Serializable image record with source, location, description and time strings.
 */
package com.lenovo.app.bean;

import java.io.Serializable;

public class ImageInfo  implements Serializable{
    public String src;
    public String location;
    public String desc;
    public String time;
}
