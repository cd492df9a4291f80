package com.baidu.mapapi.map;

/**
 * Stand-in for Baidu's map SDK: options of a map; it keeps whether the zoom buttons show.
 */
public class BaiduMapOptions {
	boolean zoomControlsEnabled = true;

	public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
		return this;
	}
}
