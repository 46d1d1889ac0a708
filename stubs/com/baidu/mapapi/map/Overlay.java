// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.Overlay. A plain stand-in written for this
// project.
package com.baidu.mapapi.map;

/**
 * Something shown on a BaiduMap; higher z-indexes are drawn on top.
 */
public abstract class Overlay {
    final int zIndex;

    Overlay(int zIndex) {
        this.zIndex = zIndex;
    }
}
