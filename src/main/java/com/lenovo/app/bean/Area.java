/*
 * Serializable area record with an int type, string parent, order and area ids, a name and a hot
 * flag.
 */
package com.lenovo.app.bean;

import java.io.Serializable;

public class Area  implements Serializable {
    public int area_type;
    public String arrparentid;
    public String listorder;
    public String parentid;
    public String areaid;
    public String name;
    public boolean hot;
}
