package com.baidu.mapapi.search.route;

/**
 * Stand-in for Baidu's map SDK: where RoutePlanSearch answers.
 */
public interface OnGetRoutePlanResultListener {
	void onGetWalkingRouteResult(WalkingRouteResult result);

	void onGetTransitRouteResult(TransitRouteResult result);

	void onGetDrivingRouteResult(DrivingRouteResult result);
}
