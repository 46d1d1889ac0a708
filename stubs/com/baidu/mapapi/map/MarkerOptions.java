// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.MarkerOptions. A plain stand-in written
// for this project.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {

    public enum MarkerAnimateType {
        drop
    }

    private LatLng position;
    private BitmapDescriptor icon;
    private int zIndex;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    /**
     * Ignored in this stub, unlike the SDK, which stores it.
     */
    public MarkerOptions draggable(boolean draggable) {
        return this;
    }

    /**
     * Also ignored; the SDK animates the marker.
     */
    public MarkerOptions animateType(MarkerAnimateType animateType) {
        return this;
    }

    /** The SDK refuses a marker without position or icon. */
    @Override
    Overlay createOverlay() {
        if (position == null) {
            throw new IllegalStateException("when you add marker, you must set the position");
        }
        if (icon == null) {
            throw new IllegalStateException("when you add marker, you must set the icon");
        }
        return new Marker(position, icon, zIndex);
    }
}
