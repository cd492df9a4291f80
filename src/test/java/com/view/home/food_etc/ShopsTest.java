/*
 * Robolectric tests that drive the shop-list screens against the local server, which is started
 * once for the class. The helpers build a category with numbered second categories and launch the
 * category list with it. They wait until the loading view is hidden, then read shop names from the
 * adapter of a pull-to-refresh list. Dropdown items are picked through the activity's private "lv"
 * field. The tests cover sorting, second-category filtering, the next page, empty and offline
 * results, route steps, nearby recommendations, keyword search, city choice with the side bar and
 * the scanned-code screen. Nearby screens read the user's position from shared preferences, so
 * those tests set lat and lng before building them.
 */
package com.view.home.food_etc;

import static com.view.home.purchase.OrderTestSupport.next;
import static com.view.home.purchase.OrderTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorletia.zeaken.AppTestSupport;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.ShopDetailActivity;
import com.lorletia.zeaken.bean.Categories;
import com.lorletia.zeaken.bean.SecondCategory;
import com.lorletia.zeaken.bean.ShopBean;
import com.lorletia.zeaken.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ShopsTest {
	@BeforeClass
	public static void server() {
		// Runs once before any test in the class, so every screen built below talks to the same
		// running server.
		AppTestSupport.startServer();
	}

	/** 首页传来的分类，带替身的二级分类（id依次以1、2…结尾） */
	private static Categories category(String id, String name, String secondIds, String... seconds) {
		Categories c = new Categories();
		c.setId(id);
		c.setName(name);
		List<SecondCategory> list = new ArrayList<SecondCategory>();
		for (int i = 0; i < seconds.length; i++) {
			// The index i is 0-based but the suffix is i + 1: with six names the ids end in 1
			// through 6, in argument order. Dropdown positions in the tests follow the same order,
			// so position 2 is the third name given.
			list.add(new SecondCategory(secondIds + (i + 1), seconds[i]));
		}
		c.setmSecondCategoryList(list);
		return c;
	}

	private static Categories food() {
		// Position 2 of the filter dropdown is the third name here (小吃快餐), and position 6 is the
		// "all" entry that follows the six names.
		return category("55877fcd6ec6b68c05000031", "美食", "5590a0016ec6b6a00500000", "火锅", "自助餐", "小吃快餐", "西餐", "日韩料理", "川湘菜");
	}

	private static CotegoryShopActivity category(Categories c, int catId, long cityId, String cityName) {
		// The district is fixed at 0L, and the city is passed both as an id and as a display name.
		Intent intent = new Intent().putExtra("category", c).putExtra("cat_id", catId).putExtra("cityId", cityId)
				.putExtra("netCityName", cityName).putExtra("districtId", 0L);
		final CotegoryShopActivity a = Robolectric.buildActivity(CotegoryShopActivity.class, intent).setup().get();
		// Waits only until the loading view is GONE. The offline and empty-city tests show that
		// this happens on failure and on an empty answer as well, so the helper returns in those
		// cases too.
		AppTestSupport.waitFor("shops", () -> a.findViewById(R.id.anim_layout).getVisibility() == View.GONE);
		return a;
	}

	private static List<ShopBean> shops(Activity a, int listId) {
		// Reads through the inner ListView of the pull-to-refresh wrapper, because its adapter is
		// what holds the rows.
		ListView lv = ((PullToRefreshListView) a.findViewById(listId)).getRefreshableView();
		List<ShopBean> shops = new ArrayList<ShopBean>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Only ShopBean items are kept, so any other row the adapter returns is skipped. An
			// empty adapter gives an empty list.
			if (lv.getAdapter().getItem(i) instanceof ShopBean) {
				shops.add((ShopBean) lv.getAdapter().getItem(i));
			}
		}
		return shops;
	}

	private static List<String> names(Activity a, int listId) {
		List<String> names = new ArrayList<String>();
		// Keeps the adapter's order, which is why tests can assert on get(0) or compare whole
		// lists.
		for (ShopBean shop : shops(a, listId)) {
			names.add(shop.getName());
		}
		return names;
	}

	/** 点开排序或筛选的下拉菜单，选其中一项 */
	private static void choose(Activity a, int button, int position) throws Exception {
		a.findViewById(button).performClick();
		// getDeclaredField looks only at fields declared on the activity's own class. The dropdown
		// list must therefore sit in a field named exactly "lv" there, or this throws
		// NoSuchFieldException.
		java.lang.reflect.Field lv = a.getClass().getDeclaredField("lv");
		lv.setAccessible(true);
		((ListView) lv.get(a)).performItemClick(null, position, position);
	}

	private static void touch(View v, int action, float y) {
		long now = SystemClock.uptimeMillis();
		// A single-pointer event at x = 5 with equal down and event times, dispatched straight to
		// the view so that no layout hit-testing is involved. Only y matters to the callers.
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, y, 0));
	}

	@Test
	public void categoryShopsSortFilterNextPageAndOpenDetail() throws Exception {
		final CotegoryShopActivity a = category(food(), 326, 100010000L, "北京市");
		assertEquals("美食", text(a, R.id.title));
		List<ShopBean> shops = shops(a, R.id.ptrlistview_sorted);
		// 糯米第一页10家按距离排，本平台的两家没有距离排在最后
		assertEquals(12, shops.size());
		assertEquals("小肥羊火锅", shops.get(0).getName());
		// The two trailing shops are compared as a set, since the test does not fix their order
		// relative to each other.
		assertEquals(new HashSet<String>(Arrays.asList("老北京炸酱面馆", "川味小馆")),
				new HashSet<String>(Arrays.asList(shops.get(10).getName(), shops.get(11).getName())));
		// Only pairs from 0 to 9 are checked, because the last two rows carry no distance to
		// parse. Each pair must be non-decreasing, e.g. 0.8 then 1.2.
		for (int i = 1; i < 10; i++) {
			assertTrue(Double.parseDouble(shops.get(i - 1).getDistance()) <= Double.parseDouble(shops.get(i).getDistance()));
		}

		// Rank position 1 changes both the label and the order, and the new first row must come
		// from the re-sorted answer.
		choose(a, R.id.rank_ll, 1);
		assertEquals("销量最佳", text(a, R.id.rank_tv));
		assertEquals("湘村人家", names(a, R.id.ptrlistview_sorted).get(0));
		choose(a, R.id.rank_ll, 2);
		assertEquals("庆丰包子铺", names(a, R.id.ptrlistview_sorted).get(0));

		// 下拉：加载下一页
		View ptr = a.findViewById(R.id.ptrlistview_sorted);
		// The gesture presses at y = 10, moves through 40 and 50, then drags to 900 and releases
		// there. The moves are sent one by one so that the list sees a continuous pull.
		touch(ptr, MotionEvent.ACTION_DOWN, 10);
		touch(ptr, MotionEvent.ACTION_MOVE, 40);
		touch(ptr, MotionEvent.ACTION_MOVE, 50);
		touch(ptr, MotionEvent.ACTION_MOVE, 900);
		touch(ptr, MotionEvent.ACTION_UP, 900);
		// The page grows from 12 to 14 names, so the next page appends two shops to the current
		// ones.
		AppTestSupport.waitFor("next page", () -> names(a, R.id.ptrlistview_sorted).size() == 14);

		// 筛选二级分类“小吃快餐”，再选“全部”回到第一页
		choose(a, R.id.filtrate_ll, 2);
		// 答复到来之前用户滚动列表
		((PullToRefreshListView) a.findViewById(R.id.ptrlistview_sorted)).getRefreshableView().scrollListBy(300);
		// The label is checked right after the choice, before the filtered answer arrives, so it
		// is set locally and not from the response.
		assertEquals("小吃快餐", text(a, R.id.filtrate_tv));
		// A set comparison, because the order of the filtered shops is not fixed.
		AppTestSupport.waitFor("snacks", () -> new HashSet<String>(names(a, R.id.ptrlistview_sorted)).equals(
				new HashSet<String>(Arrays.asList("庆丰包子铺", "护国寺小吃", "北宫门小吃", "老北京炸酱面馆"))));
		// Position 6 is the "all" entry, and the list has to return to the same 12 shops as the
		// first load.
		choose(a, R.id.filtrate_ll, 6);
		AppTestSupport.waitFor("all again", () -> names(a, R.id.ptrlistview_sorted).size() == 12);

		// List position 1 holds the first shop in names(). The next asserts check that the detail
		// screen gets that shop and a position extra of 1.
		String first = names(a, R.id.ptrlistview_sorted).get(0);
		((PullToRefreshListView) a.findViewById(R.id.ptrlistview_sorted)).getRefreshableView().performItemClick(null, 1, 1);
		Intent detail = next(a, ShopDetailActivity.class);
		assertEquals(first, ((ShopBean) detail.getSerializableExtra("shop")).getName());
		assertEquals(1, detail.getIntExtra("position", 0));
		// The search button on the category screen opens SearchActivity.
		a.findViewById(R.id.search_btn).performClick();
		next(a, SearchActivity.class);
	}

	@Test
	public void leisureShopsOfASecondCategoryThenAll() throws Exception {
		final CotegoryShopActivity a = category(category("55ac520d131d55dd558b4587", "休闲娱乐", "5590a0026ec6b6a00500000",
				"KTV", "温泉洗浴", "足疗按摩", "电影", "运动健身", "桌游密室"), 320, 100010000L, "北京市");
		final HashSet<String> all = new HashSet<String>(Arrays.asList("星光KTV", "谜城密室逃脱", "香山温泉", "良子健身足疗", "首都电影院", "什刹海健身中心"));
		// The unfiltered load must contain exactly these six shops, in any order.
		assertEquals(all, new HashSet<String>(names(a, R.id.ptrlistview_sorted)));
		// Position 1 is the second name given to category(), 温泉洗浴.
		choose(a, R.id.filtrate_ll, 1);
		assertEquals("温泉洗浴", text(a, R.id.filtrate_tv));
		// An exact list, so the filter must leave only that single shop.
		AppTestSupport.waitFor("hot springs", () -> names(a, R.id.ptrlistview_sorted).equals(Arrays.asList("香山温泉")));
		// “全部”在六个二级分类之后
		choose(a, R.id.filtrate_ll, 6);
		assertEquals("全部", text(a, R.id.filtrate_tv));
		AppTestSupport.waitFor("all leisure", () -> new HashSet<String>(names(a, R.id.ptrlistview_sorted)).equals(all));
	}

	@Test
	public void aCityWithoutShopDataEndsLoadingWithAnEmptyList() {
		// With this city the loading view still ends hidden and the adapter holds no shop rows.
		CotegoryShopActivity a = category(food(), 326, 540100L, "拉萨市");
		assertEquals(0, shops(a, R.id.ptrlistview_sorted).size());
	}

	@Test
	public void routeStepsListThenRecommendationsAroundTheDestinationNearestFirst() {
		// 用户就在颐和园，附近没有本平台的商家
		SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "lat", "39.999982");
		SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "lng", "116.275461");
		ArrayList<String> steps = new ArrayList<String>(Arrays.asList("从天安门出发", "乘地铁4号线到北宫门站", "步行到颐和园"));
		// nearByLatlng is written longitude first, then latitude, matching the lng and lat
		// preferences set above.
		Intent intent = new Intent().putStringArrayListExtra("info", steps).putExtra("city", "颐和园")
				.putExtra("nearByLatlng", "116.275461,39.999982");
		RouteInfoListActivity list = Robolectric.buildActivity(RouteInfoListActivity.class, intent).setup().get();
		assertEquals("路线详情", text(list, R.id.title));
		ListView lv = (ListView) list.findViewById(R.id.lv);
		// One row per step string passed in the "info" extra.
		assertEquals(3, lv.getAdapter().getCount());
		View step = lv.getAdapter().getView(1, null, lv);
		// The step number shown is 1-based: the row at position 1 reads "2".
		assertEquals("2", ((TextView) step.findViewById(R.id.tv_step_num)).getText().toString());
		assertEquals("乘地铁4号线到北宫门站", ((TextView) step.findViewById(R.id.tv_step)).getText().toString());

		list.findViewById(R.id.ambitusrecommend_ll).performClick();
		// The recommendation screen gets the same nearByLatlng it was opened with, and it is then
		// built from that captured intent.
		Intent around = next(list, AmbitusRecommendActivity.class);
		assertEquals("116.275461,39.999982", around.getStringExtra("nearByLatlng"));
		final AmbitusRecommendActivity a = Robolectric.buildActivity(AmbitusRecommendActivity.class, around).setup().get();
		assertEquals("周边推荐", text(a, R.id.title));
		// Waits for any row, so the asserted order below comes from a finished load.
		AppTestSupport.waitFor("around", () -> names(a, R.id.pull_refresh_list_nearby).size() > 0);
		// 3公里内的三家，近的在前；5公里外的香山温泉不在其中
		assertEquals(Arrays.asList("颐和园涮肉", "北宫门小吃", "西苑西餐厅"), names(a, R.id.pull_refresh_list_nearby));
	}

	@Test
	public void aroundRecommendationsFilteredToHotelsFromTheFirstPage() throws Exception {
		// 用户在王府井，附近本平台的商家有美食也有酒店
		SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "lat", "39.9141");
		SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "lng", "116.4103");
		final AmbitusRecommendActivity a = Robolectric.buildActivity(AmbitusRecommendActivity.class,
				new Intent().putExtra("nearByLatlng", "116.4103,39.9141")).setup().get();
		// The first load has to include the hotel before the filter is changed.
		AppTestSupport.waitFor("around", () -> names(a, R.id.pull_refresh_list_nearby).contains("北京饭店"));
		choose(a, R.id.filtrate_ll, 2);
		assertEquals("酒店旅游", text(a, R.id.filtrate_tv));
		AppTestSupport.waitFor("hotels", () -> names(a, R.id.pull_refresh_list_nearby).containsAll(
				Arrays.asList("如家快捷酒店(王府井店)", "北京饭店")));
		// After the hotel filter, a food shop from the first load must be gone.
		assertFalse(names(a, R.id.pull_refresh_list_nearby).contains("老北京炸酱面馆"));
	}

	@Test
	public void offlineTheShopListsStopLoading() {
		List<String> paths = Arrays.asList("/api/store/category", "/api/store/nearby", "/baidunuomi/openapi/searchshops");
		// downPaths is static and shared by every test in this JVM, so the paths are removed in
		// finally even when an assert fails.
		StubServer.downPaths.addAll(paths);
		try {
			// Builds the category screen with those paths down and requires an empty list once
			// loading ends.
			assertEquals(0, shops(category(food(), 326, 100010000L, "北京市"), R.id.ptrlistview_sorted).size());
			final AmbitusRecommendActivity a = Robolectric.buildActivity(AmbitusRecommendActivity.class,
					new Intent().putExtra("nearByLatlng", "116.4103,39.9141")).setup().get();
			// The nearby screen reports the failure with a toast and then hides its loading view.
			AppTestSupport.waitFor("failed", () -> "网络异常,加载失败".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(View.GONE, a.findViewById(R.id.anim_layout).getVisibility());
		} finally {
			StubServer.downPaths.removeAll(paths);
		}
	}

	@Test
	public void searchShopsByKeywordAndAKeywordWithoutMatch() {
		final SearchShopActivity found = Robolectric.buildActivity(SearchShopActivity.class,
				new Intent().putExtra("keyWord", "炸酱面")).setup().get();
		// Waits for any toast first, because the result count is reported only as a toast.
		AppTestSupport.waitFor("result", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("找到1条结果", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("老北京炸酱面馆"), names(found, R.id.ptrlistview_sorted));
		assertEquals(View.GONE, found.findViewById(R.id.anim_layout).getVisibility());
		((PullToRefreshListView) found.findViewById(R.id.ptrlistview_sorted)).getRefreshableView().performItemClick(null, 1, 1);
		assertEquals("s1001", ((ShopBean) next(found, ShopDetailActivity.class).getSerializableExtra("shop")).get_id());

		// Clears the last toast so the next wait does not return on the earlier "found" message.
		ShadowToast.reset();
		final SearchShopActivity none = Robolectric.buildActivity(SearchShopActivity.class,
				new Intent().putExtra("keyWord", "火星餐厅")).setup().get();
		AppTestSupport.waitFor("no result", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("未找到结果", ShadowToast.getTextOfLatestToast());
		// A keyword with no match leaves the list empty besides the "not found" toast.
		assertEquals(0, names(none, R.id.ptrlistview_sorted).size());

		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		search.findViewById(R.id.search_btn).performClick();
		// The search button on SearchActivity only shows this toast in the shown flow.
		assertEquals("后台正在努力开发中!!!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void chooseACityWithTheSideBarKeptAndACityWithoutDataAnswers1003() {
		final CityChoiceActivity city = Robolectric.buildActivity(CityChoiceActivity.class).setup().get();
		final ListView lv = (ListView) city.findViewById(R.id.lv_city);
		// Waits for both the eight adapter rows and a non-empty cached "citymap" JSON, since the
		// second launch below relies on that cache.
		AppTestSupport.waitFor("cities", () -> lv.getAdapter().getCount() == 8
				&& !com.lorletia.zeaken.base.JsonCacheUtil.getInstance().getJson("citymap").isEmpty());
		assertEquals("城市", text(city, R.id.title));
		// The current location is read with lv.findViewById, so that view sits inside the list,
		// above the city rows.
		assertEquals("北京", ((TextView) lv.findViewById(R.id.locationname_tv)).getText().toString());
		View first = lv.getAdapter().getView(1, null, lv);
		assertEquals("热门城市", ((TextView) first.findViewById(R.id.catalog)).getText().toString());

		// 侧边栏按到S，列表跳到S组（表头之后第6项）
		View bar = city.findViewById(R.id.sidebarView);
		// Touches at 18.5/26 of the bar height; for a 520-pixel bar that is y = 370. The dialog
		// must then show S and the list must select position 6.
		touch(bar, MotionEvent.ACTION_DOWN, bar.getHeight() * 18.5f / 26);
		assertEquals("S", text(city, R.id.textView_dialog));
		assertEquals(6, lv.getSelectedItemPosition());
		// Lifting the finger ends the side-bar touch before the list is clicked.
		touch(bar, MotionEvent.ACTION_UP, 0);

		// Clicking position 6 picks the city, returns RESULT_OK, finishes the screen and stores
		// the choice under "locCity".
		lv.performItemClick(null, 6, 6);
		assertEquals(Activity.RESULT_OK, shadowOf(city).getResultCode());
		assertTrue(city.isFinishing());
		assertEquals("上海", SharedPreferencesUtils.getParam(city, "locCity", ""));

		// 再次打开：记住了上海，城市表来自缓存；拉萨没有商家数据，回1003
		CityChoiceActivity again = Robolectric.buildActivity(CityChoiceActivity.class).setup().get();
		ListView lv2 = (ListView) again.findViewById(R.id.lv_city);
		assertEquals("上海", ((TextView) lv2.findViewById(R.id.locationname_tv)).getText().toString());
		// Position 5 is a city with no shop data, which the screen answers with the ERROR_CITY
		// result code instead of RESULT_OK.
		lv2.performItemClick(null, 5, 5);
		assertEquals(CityChoiceActivity.ERROR_CITY, shadowOf(again).getResultCode());
	}

	@Test
	public void theErrorCodeScreenShowsTheScannedCode() {
		ErrorCodeActivity a = Robolectric.buildActivity(ErrorCodeActivity.class,
				new Intent().putExtra("info", "NOSHOP-0042")).setup().get();
		assertEquals("扫描结果", text(a, R.id.title));
		// The "info" extra is shown as it is.
		assertEquals("NOSHOP-0042", text(a, R.id.tv_info));
	}
}
