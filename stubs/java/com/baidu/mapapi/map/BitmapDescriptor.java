package com.baidu.mapapi.map;

/**
 * Stand-in for Baidu's map SDK: an image for a marker, given by its resource.
 */
public class BitmapDescriptor {
	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
