/*
 * Serializable photo record with source, location, description and time; WorkingDetailBean lists
 * it as pics.
 */
package com.lenovo.app.bean;

import java.io.Serializable;

public class TakePhotoBean  implements Serializable {
    public String src;
    public String location;
    public String desc;
    public String time;
}
