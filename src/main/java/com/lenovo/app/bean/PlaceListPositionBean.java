/*
 * Serializable bundle of location lists: areas, positions, metro lines, train stations, business
 * districts and airports.
 */
package com.lenovo.app.bean;

import java.io.Serializable;
import java.util.List;

public class PlaceListPositionBean  implements Serializable {

    public List<Area> area;
    public List<Position> position;
    public List<MetroLine> metro_line;
    public List<Train> train;
    public List<Business> business;
    public List<Airport> airport;
}
