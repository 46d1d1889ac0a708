/*
 * Contract for a clustered map element: supplies its marker bitmap and its geographic position.
 */
package com.lenovo.app.listener;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

/**
 * 聚合元素
 */
public interface ClusterItem {

	BitmapDescriptor getBitmapDescriptor();

	LatLng getPosition();


}
