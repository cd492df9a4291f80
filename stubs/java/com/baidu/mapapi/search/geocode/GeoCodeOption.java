package com.baidu.mapapi.search.geocode;

/**
 * Stand-in for Baidu's map SDK: what a geocoding search asks for, a place's name in a city.
 */
public class GeoCodeOption {
	String city;
	String address;

	public GeoCodeOption city(String city) {
		this.city = city;
		return this;
	}

	public GeoCodeOption address(String address) {
		this.address = address;
		return this;
	}
}
