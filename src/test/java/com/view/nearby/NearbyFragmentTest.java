/*
 * Robolectric tests of the main frame's nearby tab: the shop list (distance order, paging by
 * pull-down, category filter), network errors during a pull, an area with no shops, name search,
 * QR scan results, and the connectivity broadcast. Before each test the location is written to
 * shared preferences and the tab is opened, because the list loads for that stored location. Shops
 * are read back from the list adapter, and requests are watched through the shared Volley queue.
 * Every frame opened is kept in frames so leave can hand all of them to FrameMainTest.
 */
package com.view.nearby;

import static com.view.home.purchase.OrderTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorletia.zeaken.AppTestSupport;
import com.lorletia.zeaken.FrameMain;
import com.lorletia.zeaken.FrameMainTest;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.ShopDetailActivity;
import com.lorletia.zeaken.bean.ShopBean;
import com.lorletia.zeaken.netutils.VolleyRequestQueueManager;
import com.lorletia.zeaken.utils.SharedPreferencesUtils;
import com.mining.qr_codescan.MipcaActivityCapture;
import com.view.home.food_etc.SearchShopActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NearbyFragmentTest {
	/**
	 * frames can hold more than one controller, since at can be called again within a test; host
	 * is always the frame opened last.
	 */
	private final List<ActivityController<FrameMain>> frames = new ArrayList<>();
	private FrameMain host;

	@Before
	public void atTheBund() {
		// 用户在上海外滩
		at("上海市", "200010000", "31.2400", "121.4900");
	}

	/** The user in that city at that point, with the main frame's nearby tab. */
	private void at(String city, String cityId, String lat, String lng) {
		// City, city id and coordinates are all written before the tab is opened, so the first
		// load already uses them.
		Context app = RuntimeEnvironment.getApplication();
		SharedPreferencesUtils.setParam(app, "locCity", city);
		SharedPreferencesUtils.setParam(app, "CityId", cityId);
		SharedPreferencesUtils.setParam(app, "lat", lat);
		SharedPreferencesUtils.setParam(app, "lng", lng);
		host = FrameMainTest.tab(frames, R.id.tv_fujin);
	}

	@After
	public void leave() {
		FrameMainTest.leave(frames);
	}

	private List<ShopBean> shops() {
		// Only ShopBean items are collected; other adapter items are skipped.
		ListView lv = ((PullToRefreshListView) host.findViewById(R.id.pull_refresh_list_nearby)).getRefreshableView();
		List<ShopBean> shops = new ArrayList<ShopBean>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (lv.getAdapter().getItem(i) instanceof ShopBean) {
				shops.add((ShopBean) lv.getAdapter().getItem(i));
			}
		}
		return shops;
	}

	private static void assertNearestFirst(List<ShopBean> shops) {
		for (int i = 1; i < shops.size(); i++) {
			// Distances are strings parsed as doubles; equal neighbours pass, and a non-numeric
			// distance throws.
			assertTrue(Double.parseDouble(shops.get(i - 1).getDistance()) <= Double.parseDouble(shops.get(i).getDistance()));
		}
	}

	private static boolean named(List<ShopBean> shops, String name) {
		for (ShopBean shop : shops) {
			if (shop.getName().equals(name)) {
				return true;
			}
		}
		return false;
	}

	private static void touch(View v, int action, float y) {
		// Down time and event time are the same instant, and x is fixed at 5 so only the vertical
		// drag changes.
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, y, 0));
	}

	/** Pulls the list down until it refreshes. */
	private void pull() {
		View ptr = host.findViewById(R.id.pull_refresh_list_nearby);
		// Small moves come first, then a jump to 900, far down the screen; releasing there ends
		// the drag at full length.
		touch(ptr, MotionEvent.ACTION_DOWN, 10);
		touch(ptr, MotionEvent.ACTION_MOVE, 40);
		touch(ptr, MotionEvent.ACTION_MOVE, 50);
		touch(ptr, MotionEvent.ACTION_MOVE, 900);
		touch(ptr, MotionEvent.ACTION_UP, 900);
	}

	/** Picks an entry of the category filter and waits until both shop lists have answered. */
	private void filter(int entry) {
		// Finished requests are recorded by tag, because the filter reloads both lists and the
		// test must wait for both.
		final Set<Object> answered = new HashSet<>();
		RequestQueue.RequestFinishedListener<Object> listener = request -> answered.add(request.getTag());
		// The listener is registered before the click, so a fast answer cannot be missed.
		VolleyRequestQueueManager.requestQueue.addRequestFinishedListener(listener);
		host.findViewById(R.id.filtrate_ll).performClick();
		((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv))
				.performItemClick(null, entry, entry);
		// Only returns once requests tagged getNearbyAgentShop and getNearbyShop have both
		// finished.
		AppTestSupport.waitFor("filtered", () -> answered.contains("getNearbyAgentShop") && answered.contains("getNearbyShop"));
		// requestQueue is static and outlives the frame, so the listener is removed.
		VolleyRequestQueueManager.requestQueue.removeRequestFinishedListener(listener);
	}

	@Test
	public void shopsAroundNearestFirstThenPullLoadsTheNextPageAndAShopOpens() {
		// 糯米第一页是最近的10家，加上3公里内本平台的外滩本帮菜馆
		AppTestSupport.waitFor("shops", () -> shops().size() == 11);
		// The loading view is gone once the first page is shown.
		assertEquals(View.GONE, host.findViewById(R.id.anim_layout).getVisibility());
		List<ShopBean> shops = shops();
		assertNearestFirst(shops);
		assertEquals("和平饭店西餐厅", shops.get(0).getName());
		assertTrue(named(shops, "外滩本帮菜馆"));
		assertFalse(named(shops, "黄浦寿司"));

		View ptr = host.findViewById(R.id.pull_refresh_list_nearby);
		pull();
		// The pull adds two shops to the eleven, 13 in all, and the order by distance must still
		// hold.
		AppTestSupport.waitFor("next page", () -> shops().size() == 13);
		assertNearestFirst(shops());
		// The new shop is index 12, the last, so it is farther than every shop on the first page.
		assertEquals("黄浦寿司", shops().get(12).getName());

		((PullToRefreshListView) ptr).getRefreshableView().performItemClick(null, 1, 1);
		// List position 1 opens the first shop in distance order.
		assertEquals("和平饭店西餐厅", ((ShopBean) next(host, ShopDetailActivity.class).getSerializableExtra("shop")).getName());
	}

	@Test
	public void aCategoryShowsItsOwnShopsFromTheFirstPage() {
		AppTestSupport.waitFor("shops", () -> shops().size() == 11);
		// 美食：糯米美食的第一页（不是已翻到的第二页），外滩的12家，加上本平台的外滩本帮菜馆
		filter(3);
		// Thirteen shops after the category filter: the filter reloads from the first page rather
		// than appending to the current list.
		assertEquals(13, shops().size());
		assertEquals("和平饭店西餐厅", shops().get(0).getName());
		assertTrue(named(shops(), "外滩本帮菜馆"));
		// 休闲娱乐：外滩附近没有，本帮菜馆不在其中
		filter(1);
		// This category has no shops near this point, and the platform's own shop is not in it
		// either.
		assertTrue(shops().isEmpty());
	}

	@Test
	public void aPullWhileOfflineEndsAndSaysSo() {
		AppTestSupport.waitFor("shops", () -> shops().size() == 11);
		// Only the search request for the next page goes unanswered; the finally block below
		// restores it for later tests.
		StubServer.downPaths.add("/baidunuomi/openapi/searchshops");
		try {
			pull();
			AppTestSupport.waitFor("toast", () -> "网络异常,加载失败".equals(ShadowToast.getTextOfLatestToast()));
			// A failed pull must still stop refreshing and keep the eleven shops already shown.
			assertFalse(((PullToRefreshListView) host.findViewById(R.id.pull_refresh_list_nearby)).isRefreshing());
			assertEquals(11, shops().size());
		} finally {
			StubServer.downPaths.remove("/baidunuomi/openapi/searchshops");
		}
	}

	@Test
	public void aPullWhereThereAreNoShopsEnds() {
		// 杭州西湖：糯米和本平台都没有店铺
		at("杭州市", "300110000", "30.2500", "120.1500");
		// The pull starts only after the first load is done, so the first load cannot end the
		// refresh the test is waiting on.
		AppTestSupport.waitFor("loaded", () -> host.findViewById(R.id.anim_layout).getVisibility() == View.GONE);
		pull();
		AppTestSupport.waitFor("pull ends", () -> !((PullToRefreshListView) host.findViewById(R.id.pull_refresh_list_nearby)).isRefreshing());
		assertTrue(shops().isEmpty());
	}

	@Test
	public void searchByNameAndAnEmptyNameAsks() {
		EditText search = (EditText) host.findViewById(R.id.searchview);
		// The space inside the name is removed before searching, and the field is cleared after
		// the search starts.
		search.setText("炸 酱面");
		host.findViewById(R.id.iv_search).performClick();
		assertEquals("炸酱面", next(host, SearchShopActivity.class).getStringExtra("keyWord"));
		assertEquals("", search.getText().toString());

		// A name of only spaces counts as empty: a toast and no started activity.
		search.setText("  ");
		host.findViewById(R.id.iv_search).performClick();
		assertEquals("请输入店铺名称", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(host).getNextStartedActivity());
	}

	@Test
	public void aScannedShopCodeOpensTheShopAndAnUnknownCodeSaysSo() {
		host.findViewById(R.id.scan).performClick();
		Intent scan = next(host, MipcaActivityCapture.class);
		// The scan result goes back to the host by hand; a shop id leads to an asynchronous lookup
		// before ShopDetailActivity starts.
		shadowOf(host).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "s1004"));
		AppTestSupport.waitFor("shop", () -> shadowOf(host).peekNextStartedActivity() != null);
		ShopBean shop = (ShopBean) next(host, ShopDetailActivity.class).getSerializableExtra("shop");
		assertEquals("外滩本帮菜馆", shop.getName());
		// The opened shop carries the scanned id.
		assertEquals("s1004", shop.get_id());

		host.findViewById(R.id.scan).performClick();
		scan = next(host, MipcaActivityCapture.class);
		// A result that is not a shop id gives a toast and starts nothing.
		shadowOf(host).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "http://weixin.qq.com/x"));
		AppTestSupport.waitFor("no shop", () -> "没有此店铺".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(host).getNextStartedActivity());
	}

	@Test
	public void losingTheNetworkSaysSoWhileTheTabLives() {
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the broadcast below makes the live tab show a network warning.
		shadowOf(cm).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		AppTestSupport.waitFor("toast", () -> "请检查网络连接".equals(ShadowToast.getTextOfLatestToast()));

		// 主框架结束，附近页不再听
		FrameMainTest.answered(frames);
		// The earlier toast is cleared so the null check below can only pass if no new toast
		// appears.
		ShadowToast.reset();
		// Only the first frame, the one opened in setup, is destroyed, so its tab stops listening
		// to the broadcast.
		frames.get(0).pause().stop().destroy();
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Running the main looper's pending work lets any toast from the broadcast appear before
		// the null check.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
