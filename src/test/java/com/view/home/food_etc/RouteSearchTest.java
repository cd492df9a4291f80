/*
 * Checks route planning from the trip screen to the route map and on to the step list. search
 * fills the trip screen, clicks search and idles the main looper so that posted geocoding
 * callbacks run before it reads which activity was started. showRoute builds the route screen from
 * that intent and expects exactly one overlay of the given route type. It then opens the step list
 * and checks that the first step names the start and the last step the end. The @Before method
 * stores the current position, which an empty start field stands for.
 */
package com.view.home.food_etc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.utils.SharedPreferencesUtils;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RouteSearchTest {
	// 当前位置：天安门；王府井、颐和园在 places.json 里
	private static final String HERE = "39.908692,116.397477";

	@Before
	public void locate() {
		// The position is stored before each test so an empty start field resolves to it.
		SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "lat", "39.908692");
		SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "lng", "116.397477");
	}

	/** 在出行页选方式、填起点终点、点搜索，返回它启动的页面（没有启动时为 null） */
	private Intent search(int modeId, String start, String end) {
		RouteSearchActivity activity = Robolectric.buildActivity(RouteSearchActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), RouteSearchActivity.class)).setup().get();
		// An id of 0 clicks no mode and keeps the default, which the transit tests rely on.
		if (modeId != 0) {
			activity.findViewById(modeId).performClick();
		}
		((EditText) activity.findViewById(R.id.et_start)).setText(start);
		((EditText) activity.findViewById(R.id.et_end)).setText(end);
		activity.findViewById(R.id.btn_search).performClick();
		// Runs callbacks posted by the search so the started activity is known before it is read.
		ShadowLooper.idleMainLooper();
		return shadowOf(activity).getNextStartedActivity();
	}

	/** 路线页：规划出的路线画在地图上，点“路线详情”把步骤和终点交给路线详情页 */
	private Intent showRoute(Intent started, Class<?> plan, String from, String to) {
		assertEquals(RouteInfoActivity.class.getName(), started.getComponent().getClassName());
		RouteInfoActivity activity = Robolectric.buildActivity(RouteInfoActivity.class, started).setup().get();
		ShadowLooper.idleMainLooper();
		BaiduMap map = ((MapView) activity.findViewById(R.id.map)).getMap();
		// Exactly one overlay: the route that was planned.
		assertEquals(1, map.getOverlays().size());
		RouteLine<?> line = map.getOverlays().get(0).getRouteLine();
		assertTrue(plan.isInstance(line));

		activity.findViewById(R.id.info).performClick();
		Intent list = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.view.home.food_etc.RouteInfoListActivity", list.getComponent().getClassName());
		ArrayList<String> steps = list.getStringArrayListExtra("info");
		// One text per step of the planned route.
		assertEquals(line.getAllStep().size(), steps.size());
		// The first step must name the start coordinates and the last the end, in "lat,lng" form.
		assertTrue(steps.get(0), steps.get(0).contains(from));
		assertTrue(steps.get(steps.size() - 1).contains(to));
		return list;
	}

	@Test
	public void byCarFromHereToATypedPlace() {
		Intent started = search(R.id.iv_dring, "", "王府井");
		assertEquals("王府井", started.getStringExtra("end"));
		// The "tager" extra carries the mode: 1 transit, 2 driving, 3 walking in these tests.
		assertEquals(2, started.getIntExtra("tager", 0));
		Intent list = showRoute(started, DrivingRouteLine.class, HERE, "39.914112,116.410344");
		assertTrue(list.getStringArrayListExtra("info").get(0).contains("驾车"));
		// 周边推荐以终点为中心（经度,纬度）
		assertEquals("王府井", list.getStringExtra("city"));
		// The nearby search centre is written "lng,lat", the reverse of the step text.
		assertEquals("116.410344,39.914112", list.getStringExtra("nearByLatlng"));
	}

	@Test
	public void byTransitFromATypedStart() {
		// 默认公交；输入的起点先经地理编码
		Intent started = search(0, "北京西站", "颐和园");
		assertEquals(1, started.getIntExtra("tager", 0));
		assertEquals(39.894918, started.getDoubleExtra("start_lat", 0), 1e-9);
		assertEquals(116.321337, started.getDoubleExtra("end_lat", 0), 1e-9);
		Intent list = showRoute(started, TransitRouteLine.class, "39.894918,116.321337", "39.999982,116.275461");
		assertTrue(list.getStringArrayListExtra("info").get(0).contains("公交"));
		assertEquals("116.275461,39.999982", list.getStringExtra("nearByLatlng"));
	}

	@Test
	public void swappedTheStartFieldHoldsTheDestination() {
		RouteSearchActivity activity = Robolectric.buildActivity(RouteSearchActivity.class).setup().get();
		// Swapping makes the start field take the destination, as its hint shows; the start is
		// then the stored position.
		activity.findViewById(R.id.to_img).performClick();
		assertEquals("输入终点", ((EditText) activity.findViewById(R.id.et_start)).getHint().toString());
		((EditText) activity.findViewById(R.id.et_start)).setText("王府井");
		activity.findViewById(R.id.btn_search).performClick();
		ShadowLooper.idleMainLooper();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals("王府井", started.getStringExtra("end"));
		assertEquals(39.908692, started.getDoubleExtra("start_lat", 0), 1e-9);
	}

	@Test
	public void byTransitInTheKeptCity() {
		// With a kept city, transit is planned in that city and the first step names it.
		SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "locCity", "上海");
		SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "lat", "31.2304");
		SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "lng", "121.4737");
		Intent list = showRoute(search(0, "", "外滩"), TransitRouteLine.class, "31.2304,121.4737", "31.240018,121.490317");
		assertTrue(list.getStringArrayListExtra("info").get(0).contains("在上海乘公交"));
	}

	@Test
	public void onFootFromHere() {
		Intent started = search(R.id.iv_walk, "", "王府井");
		assertEquals(3, started.getIntExtra("tager", 0));
		Intent list = showRoute(started, WalkingRouteLine.class, HERE, "39.914112,116.410344");
		assertTrue(list.getStringArrayListExtra("info").get(0).contains("步行"));
	}

	@Test
	public void anUnknownPlaceIsNotFound() {
		// 没填终点、起点认不出：都留在出行页
		assertNull(search(0, "", ""));
		assertEquals("请输入终点", ShadowToast.getTextOfLatestToast());
		assertNull(search(0, "不存在的地方", "王府井"));
		assertEquals("请输入正确起点", ShadowToast.getTextOfLatestToast());

		// 认不出的终点：路线页提示未找到，地图上没有路线，也打不开路线详情
		Intent started = search(R.id.iv_dring, "", "不存在的地方");
		RouteInfoActivity activity = Robolectric.buildActivity(RouteInfoActivity.class, started).setup().get();
		ShadowLooper.idleMainLooper();
		assertEquals("抱歉，未找到结果", ShadowToast.getTextOfLatestToast());
		assertTrue(((MapView) activity.findViewById(R.id.map)).getMap().getOverlays().isEmpty());
		// Clearing toasts proves that the info click below shows the not-found toast again rather
		// than leaving the old one.
		ShadowToast.reset();
		activity.findViewById(R.id.info).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("抱歉，未找到结果", ShadowToast.getTextOfLatestToast());
	}
}
