package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Baidu's map SDK: RoutePlanSearch's answer to a driving search, its routes (none when not found).
 */
public class DrivingRouteResult extends SearchResult {
	final List<DrivingRouteLine> lines = new ArrayList<DrivingRouteLine>();

	public List<DrivingRouteLine> getRouteLines() {
		return lines;
	}
}
