// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.Marker. A plain stand-in written for this
// project.
package com.baidu.mapapi.map;

import android.os.SystemClock;

import com.baidu.mapapi.model.LatLng;

/**
 * An icon at a point, drawn with its bottom centre on the point.
 */
public final class Marker extends Overlay {
    final LatLng position;
    final BitmapDescriptor icon;
    /** Falls in from the top of the map when shown. */
    final boolean drop;
    final long addedAt = SystemClock.uptimeMillis();

    Marker(LatLng position, BitmapDescriptor icon, int zIndex, boolean drop) {
        super(zIndex);
        this.position = position;
        this.icon = icon;
        this.drop = drop;
    }
}
