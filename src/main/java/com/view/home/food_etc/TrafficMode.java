/*
 * Strategy for issuing one kind of route search between two plan nodes.
 */
package com.view.home.food_etc;

import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;

/**
 * 交通方案类型接口：计算路线
 */
public interface TrafficMode {
	/**
	 * Implementations may ignore city.
	 */
	void searchRoute(RoutePlanSearch mSearch, String city, PlanNode start,
			PlanNode end);
}
