package com.baidu.mapapi.search.core;

/**
 * Stand-in for Baidu's map SDK: one step of a planned route, told in words.
 */
public class RouteStep {
	private final String instructions;

	protected RouteStep(String instructions) {
		this.instructions = instructions;
	}

	public String getInstructions() {
		return instructions;
	}
}
