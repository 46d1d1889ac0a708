/*
 * Top level of a three-level tree: a named, typed node holding Second children.
 */
package com.lenovo.app.bean;

import java.util.List;

public class First {
    public String name;
    public String type;
    public List<Second> secondList;
    public String id;
}
