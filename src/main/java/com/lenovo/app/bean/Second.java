/*
 * Middle tree level: a named node with an id and a list of Thrid leaves; not Serializable.
 */
package com.lenovo.app.bean;

import java.util.List;

public class Second {
    public String name;
    public List<Thrid> thridList;
    public String id;
}
