package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.core.RouteLine;

/**
 * Stand-in for the overlay utilities of Baidu's map SDK: a route drawn on a map. It keeps its route and, added
 * to the map, stays on it until the map is cleared; nothing is drawn.
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
	final BaiduMap mBaiduMap;
	RouteLine mRouteLine;

	public OverlayManager(BaiduMap baiduMap) {
		mBaiduMap = baiduMap;
	}

	public RouteLine getRouteLine() {
		return mRouteLine;
	}

	public final void addToMap() {
		mBaiduMap.getOverlays().add(this);
	}

	/** Nothing is drawn: there is no view to fit to the route. */
	public void zoomToSpan() {
	}
}
