package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.Arrays;

/**
 * Stand-in for Baidu's map SDK route planning (Baidu's servers plan along real roads and lines; they do not run
 * here). It plans the way between the two PlanNodes it is given: one route, its length the great-circle distance
 * (DistanceUtil), its steps naming the start and the end. A place off Baidu's map (outside China) has no route.
 * The SDK searches on its own threads and answers on the main thread; this one answers through the main looper,
 * after the call has returned, to the listener it was handed (none after destroy()).
 */
public class RoutePlanSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public void drivingSearch(DrivingRoutePlanOption option) {
		final DrivingRouteResult result = new DrivingRouteResult();
		String[] steps = plan(result, option.from, option.to, "驾车行驶");
		if (steps != null) {
			result.lines.add(new DrivingRouteLine(distance(option.from, option.to), Arrays.asList(
					new DrivingRouteLine.DrivingStep(steps[0]), new DrivingRouteLine.DrivingStep(steps[1]))));
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetDrivingRouteResult(result);
				}
			}
		});
	}

	public void transitSearch(TransitRoutePlanOption option) {
		final TransitRouteResult result = new TransitRouteResult();
		String[] steps = plan(result, option.from, option.to, "在" + option.city + "乘公交");
		if (steps != null) {
			result.lines.add(new TransitRouteLine(distance(option.from, option.to), Arrays.asList(
					new TransitRouteLine.TransitStep(steps[0]), new TransitRouteLine.TransitStep(steps[1]))));
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetTransitRouteResult(result);
				}
			}
		});
	}

	public void walkingSearch(WalkingRoutePlanOption option) {
		final WalkingRouteResult result = new WalkingRouteResult();
		String[] steps = plan(result, option.from, option.to, "步行");
		if (steps != null) {
			result.lines.add(new WalkingRouteLine(distance(option.from, option.to), Arrays.asList(
					new WalkingRouteLine.WalkingStep(steps[0]), new WalkingRouteLine.WalkingStep(steps[1]))));
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetWalkingRouteResult(result);
				}
			}
		});
	}

	public void destroy() {
		listener = null;
	}

	/** The two steps' words, or null (and RESULT_NOT_FOUND) when a place is off the map. */
	private static String[] plan(SearchResult result, PlanNode from, PlanNode to, String way) {
		if (!onMap(from.location) || !onMap(to.location)) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
			return null;
		}
		return new String[] {
				"从起点(" + from.location.latitude + "," + from.location.longitude + ")出发，" + way
						+ distance(from, to) + "米",
				"到达终点(" + to.location.latitude + "," + to.location.longitude + ")" };
	}

	private static int distance(PlanNode from, PlanNode to) {
		return (int) Math.round(DistanceUtil.getDistance(from.location, to.location));
	}

	/** Baidu's map covers China: latitude 3.86 to 53.56, longitude 73.5 to 135.1. */
	private static boolean onMap(LatLng p) {
		return p.latitude >= 3.86 && p.latitude <= 53.56 && p.longitude >= 73.5 && p.longitude <= 135.1;
	}
}
