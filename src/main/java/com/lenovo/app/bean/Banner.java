/*
 * Serializable banner holding an image URL and a link string.
 */
package com.lenovo.app.bean;

import java.io.Serializable;

public class Banner  implements Serializable {
    public String imgUrl;
    public String link;
}
