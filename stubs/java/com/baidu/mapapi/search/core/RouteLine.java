package com.baidu.mapapi.search.core;

import java.util.List;

/**
 * Stand-in for Baidu's map SDK: a planned route, its length in metres and its steps.
 */
public class RouteLine<T extends RouteStep> {
	private final int distance;
	private final List<T> steps;

	protected RouteLine(int distance, List<T> steps) {
		this.distance = distance;
		this.steps = steps;
	}

	public int getDistance() {
		return distance;
	}

	public List<T> getAllStep() {
		return steps;
	}
}
