// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.OverlayOptions. A plain stand-in written
// for this project.
package com.baidu.mapapi.map;

/**
 * Describes an overlay; BaiduMap.addOverlay turns it into the overlay it shows.
 */
public abstract class OverlayOptions {

    abstract Overlay createOverlay();
}
