/*
 * Serializable metro line record with id, city and line name.
 */
package com.lenovo.app.bean;

import java.io.Serializable;

public class MetroLine  implements Serializable {
    public String id;
    public String city_id;
    public String city_name;
    public String metro_line_name;
}
