package com.baidu.mapapi.search.route;

/**
 * Stand-in for Baidu's map SDK: what a driving search asks for, from one PlanNode to another.
 */
public class DrivingRoutePlanOption {
	PlanNode from;
	PlanNode to;

	public DrivingRoutePlanOption from(PlanNode from) {
		this.from = from;
		return this;
	}

	public DrivingRoutePlanOption to(PlanNode to) {
		this.to = to;
		return this;
	}
}
