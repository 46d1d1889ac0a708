// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.Marker. A plain stand-in written for this
// project.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * An icon at a point, drawn with its bottom centre on the point.
 */
public final class Marker extends Overlay {
    final LatLng position;
    final BitmapDescriptor icon;

    Marker(LatLng position, BitmapDescriptor icon, int zIndex) {
        super(zIndex);
        this.position = position;
        this.icon = icon;
    }
}
