/*
 * Serializable id and name pair, both kept as strings.
 */
package com.lenovo.app.bean;

import java.io.Serializable;

public class Position  implements Serializable {
    public String id;
    public String name;
}
