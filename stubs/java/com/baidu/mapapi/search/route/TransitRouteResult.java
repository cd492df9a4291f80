package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Baidu's map SDK: RoutePlanSearch's answer to a transit search, its routes (none when not found).
 */
public class TransitRouteResult extends SearchResult {
	final List<TransitRouteLine> lines = new ArrayList<TransitRouteLine>();

	public List<TransitRouteLine> getRouteLines() {
		return lines;
	}
}
