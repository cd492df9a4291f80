/*
 * Acts as the driving TrafficMode by sending a driving route query from start to end to the given
 * search object.
 */
package com.view.home.food_etc;

import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;

public class DrivingMode implements TrafficMode{

	@Override
	public void searchRoute(RoutePlanSearch mSearch, String city, PlanNode start, PlanNode end) {
		// The option sets only the two endpoints, so every other driving setting keeps the library
		// default.
		mSearch.drivingSearch((new DrivingRoutePlanOption())
			    .from(start)
			    .to(end));
	}


}
