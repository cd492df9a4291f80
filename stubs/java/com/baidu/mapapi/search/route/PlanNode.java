package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for Baidu's map SDK: the start or the end of a route search, a place given by its location.
 */
public class PlanNode {
	final LatLng location;

	private PlanNode(LatLng location) {
		this.location = location;
	}

	/**
	 * This stub makes a node only from a location; Baidu's PlanNode can also be made from a city
	 * and a place name.
	 */
	public static PlanNode withLocation(LatLng location) {
		return new PlanNode(location);
	}
}
