package com.baidu.mapapi.model;

import java.io.Serializable;

/**
 * Stand-in for Baidu's map SDK: a point given by latitude and longitude in degrees.
 */
public class LatLng implements Serializable {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
