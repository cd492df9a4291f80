package com.baidu.mapapi.search.route;

/**
 * Stand-in for Baidu's map SDK: what a walking search asks for, from one PlanNode to another.
 */
public class WalkingRoutePlanOption {
	PlanNode from;
	PlanNode to;

	public WalkingRoutePlanOption from(PlanNode from) {
		this.from = from;
		return this;
	}

	public WalkingRoutePlanOption to(PlanNode to) {
		this.to = to;
		return this;
	}
}
