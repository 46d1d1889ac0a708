// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.BaiduMap. A plain stand-in written for
// this project: it keeps the map status and the overlays that its TextureMapView draws.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BaiduMap {
    private final TextureMapView view;
    /** Sorted by z-index, so drawing in order puts higher ones on top. */
    final List<Overlay> overlays = new ArrayList<Overlay>();
    /** Null until the map is first moved. */
    MapStatus status;

    BaiduMap(TextureMapView view) {
        this.view = view;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlays.add(overlay);
        Collections.sort(overlays, new Comparator<Overlay>() {
            @Override
            public int compare(Overlay a, Overlay b) {
                return a.zIndex < b.zIndex ? -1 : (a.zIndex == b.zIndex ? 0 : 1);
            }
        });
        view.postInvalidate();
        return overlay;
    }

    /** Removes every overlay. */
    public void clear() {
        overlays.clear();
        view.postInvalidate();
    }

    public MapStatus getMapStatus() {
        return status;
    }

    /** Moves the map to the update's status; the stand-in moves at once, without animation. */
    public void animateMapStatus(MapStatusUpdate update) {
        status = update.status;
        view.postInvalidate();
    }
}
