// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.MapStatusUpdateFactory. A plain stand-in
// written for this project.
package com.baidu.mapapi.map;

public final class MapStatusUpdateFactory {

    private MapStatusUpdateFactory() {
    }

    /** Null for a null status, as in the SDK. */
    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return status == null ? null : new MapStatusUpdate(status);
    }
}
