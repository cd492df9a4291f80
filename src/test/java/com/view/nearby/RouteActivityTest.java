/*
 * Tests RouteActivity with a fixed own location in preferences and a shop's coordinates in the
 * intent, checking what its map ends up holding. The search stubs answer through the main looper
 * with one route. That route's length is the great-circle distance, and its first and last steps
 * name the start and end coordinates. assertShows checks one overlay, its route type, length and
 * endpoints, after an optional click.
 */
package com.view.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.utils.DistanceUtil;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RouteActivityTest {

	/**
	 * Saves the start point as preference strings, which assertShows expects, then setup() runs
	 * the activity through create, start and resume.
	 */
	private ActivityController<RouteActivity> route(double lat, double lng) {
		SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "lat", "39.908692");
		SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "lng", "116.397477");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RouteActivity.class)
				.putExtra("en_latitude", lat).putExtra("en_longitude", lng);
		return Robolectric.buildActivity(RouteActivity.class, intent).setup();
	}

	private RouteActivity routeToShop(double lat, double lng) {
		return route(lat, lng).get();
	}

	private void assertShows(RouteActivity activity, Class<?> plan, int clickedId) {
		// An id of 0 means no click, so this checks the route shown on opening.
		if (clickedId != 0) {
			activity.findViewById(clickedId).performClick();
			// The stub route search posts its answer to the main looper, so it runs this before
			// the map is read.
			ShadowLooper.idleMainLooper();
		}
		BaiduMap map = ((MapView) activity.findViewById(R.id.route_view)).getMap();
		assertEquals(1, map.getOverlays().size());
		RouteLine<?> line = map.getOverlays().get(0).getRouteLine();
		assertTrue(plan.isInstance(line));
		// Same rounded great-circle distance the stub gives as route length, from the stored start
		// to the shop used by every test here.
		assertEquals(Math.round(DistanceUtil.getDistance(new LatLng(39.908692, 116.397477),
				new LatLng(39.914112, 116.410344))), line.getDistance());
		RouteStep first = line.getAllStep().get(0);
		RouteStep last = line.getAllStep().get(line.getAllStep().size() - 1);
		assertTrue(first.getInstructions().contains("39.908692,116.397477"));
		assertTrue(last.getInstructions().contains("39.914112,116.410344"));
	}

	@Test
	public void showsTheShopRouteByTransitByCarAndOnFoot() {
		// Opening shows transit; then each button, ending back on transit, must leave exactly one
		// overlay.
		RouteActivity activity = routeToShop(39.914112, 116.410344);
		assertShows(activity, TransitRouteLine.class, 0);
		assertShows(activity, DrivingRouteLine.class, R.id.by_driving);
		assertShows(activity, WalkingRouteLine.class, R.id.by_walk);
		assertShows(activity, TransitRouteLine.class, R.id.by_transition);
	}

	@Test
	public void aRouteAnsweredAfterTheScreenEndsIsNotDrawn() {
		ActivityController<RouteActivity> route = route(39.914112, 116.410344);
		MapView map = (MapView) route.get().findViewById(R.id.route_view);
		route.get().findViewById(R.id.by_walk).performClick();
		// The walking answer is still queued, so it runs only after the screen is destroyed.
		route.destroy();
		ShadowLooper.idleMainLooper();
		assertTrue(map.getMap().getOverlays().isEmpty());
	}

	@Test
	public void aShopWithoutCoordinatesHasNoRoute() {
		// Latitude 0 is below the stub map's 3.86 bound, so the search answers RESULT_NOT_FOUND.
		RouteActivity activity = routeToShop(0, 0);
		assertEquals("抱歉，未找到结果", ShadowToast.getTextOfLatestToast());
		assertTrue(((MapView) activity.findViewById(R.id.route_view)).getMap().getOverlays().isEmpty());
	}
}
