/*
 * Serializable version record with name, an int forced-update flag, update text, URL, version code
 * and version name.
 */
package com.lenovo.app.bean;

import java.io.Serializable;

public class AppVersion implements Serializable {
    public String app_name;
    public int is_forced_updating;
    public String update_text;
    public String http_url;
    public int version_code;
    public String version_name;
}
