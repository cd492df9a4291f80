/*
 * Issues a walking route search on the given RoutePlanSearch from start to end.
 */
package com.view.home.food_etc;

import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;

/**
 * 计算步行交通路线规划
 */
public class WalkingMode implements TrafficMode {
	@Override
	public void searchRoute(RoutePlanSearch mSearch, String city,
			PlanNode start, PlanNode end) {
		// City is unused here; only the two nodes are passed.
		mSearch.walkingSearch((new WalkingRoutePlanOption()).from(start).to(
				end));

	}
}
