/*
 * Serializable page of Place rows with an int total.
 */
package com.lenovo.app.bean;

import java.io.Serializable;
import java.util.List;

public class PlaceListBean implements Serializable {
    public int total;
    public List<Place> rows;
}
