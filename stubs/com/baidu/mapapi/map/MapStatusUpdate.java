// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.MapStatusUpdate. A plain stand-in written
// for this project: it carries the status to move the map to.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
