package com.baidu.mapapi.map;

/**
 * Stand-in for Baidu's map SDK: makes marker images.
 */
public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
