/*
 * Issues a public-transit route search on the given RoutePlanSearch from start to end.
 */
package com.view.home.food_etc;

import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;

/**
 * 
 * 计算公交交通路线规划
 */
public class TransitMode implements TrafficMode {

	@Override
	public void searchRoute(RoutePlanSearch mSearch, String city,
			PlanNode start, PlanNode end) {
		// Unlike walking mode, transit search also passes the city.
		mSearch.transitSearch((new TransitRoutePlanOption()).from(start)
				.city(city).to(end));

	}

}
