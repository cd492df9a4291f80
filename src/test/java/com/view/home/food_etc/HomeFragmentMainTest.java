/*
 * Runs the home tab of the main frame against the stub server and checks what it shows for the
 * city and district kept in shared preferences. Each call to home stores a city, starts another
 * frame and waits until both the shop list and the recommendations have loaded. Host always points
 * to the newest frame, and every frame started is recorded so that the @After method can close
 * them all. The title view stands for the current tab instance: assertSame and assertNotSame on it
 * tell whether the frame rebuilt the tab after a district or city choice.
 */
package com.view.home.food_etc;

import static com.view.home.purchase.OrderTestSupport.next;
import static com.view.home.purchase.OrderTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lorletia.zeaken.AppTestSupport;
import com.lorletia.zeaken.FrameMain;
import com.lorletia.zeaken.FrameMainTest;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.ShopDetailActivity;
import com.lorletia.zeaken.bean.Categories;
import com.lorletia.zeaken.bean.ShopBean;
import com.lorletia.zeaken.utils.SerializableMap;
import com.lorletia.zeaken.utils.SharedPreferencesUtils;
import com.mining.qr_codescan.MipcaActivityCapture;
import com.view.home.personal_tailor.MeiJiaActivity;
import com.view.home.personal_tailor.TuinaActivity;
import com.view.home.smartlife.SmarterLifeActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentMainTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Every frame a test starts, so leave can close them all after the test.
	 */
	private final List<ActivityController<FrameMain>> frames = new ArrayList<>();
	/**
	 * The newest frame; all helpers look up views and started activities on it.
	 */
	private FrameMain host;

	@After
	public void leave() {
		FrameMainTest.leave(frames);
	}

	/** The main frame started in the kept city: its home tab, once shown. */
	private View home(String city) {
		// The city is written before the frame starts so the new home tab reads it.
		SharedPreferencesUtils.setParam(app, "locCity", city);
		host = FrameMainTest.frame(frames, new Intent());
		return shown();
	}

	/** The home tab the main frame shows (a new one when it makes it again), once its shops and recommendations are. */
	private View shown() {
		// Runs the pending fragment transactions so the tab's views are attached before they are
		// searched.
		host.getSupportFragmentManager().executePendingTransactions();
		// Both asynchronous loads must be done: the loading text is gone and the recommendation
		// block is shown.
		AppTestSupport.waitFor("home", () -> host.findViewById(R.id.tv_loading).getVisibility() == View.GONE
				&& host.findViewById(R.id.recommend_layout).getVisibility() == View.VISIBLE);
		// The title view belongs to the current tab instance, so tests compare it to see whether
		// the tab was rebuilt.
		return host.findViewById(R.id.title_tv);
	}

	/**
	 * Shop names go into a set, so list order does not matter and duplicates collapse.
	 */
	private Set<String> shops() {
		ListView lv = (ListView) host.findViewById(R.id.home_listview);
		Set<String> names = new HashSet<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			names.add(((ShopBean) lv.getAdapter().getItem(i)).getName());
		}
		return names;
	}

	/**
	 * Clicks a view and returns the name of the shop handed to ShopDetailActivity.
	 */
	private String opened(int view) {
		host.findViewById(view).performClick();
		return ((ShopBean) next(host, ShopDetailActivity.class).getSerializableExtra("shop")).getName();
	}

	/**
	 * The location label opens the district popup, which is looked up as the latest popup window
	 * of the application.
	 */
	private View popup() {
		host.findViewById(R.id.location_tv).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		return pop.getContentView();
	}

	@Test
	public void theKeptCitysShopsAndItsRecommendedShops() {
		home("上海市");
		// The label drops the trailing "市"; the title is built from the short name.
		assertEquals("上海", text(host, R.id.location_tv));
		assertEquals("智慧上海", text(host, R.id.title_tv));
		// 本平台在上海的商家，加上糯米上海的本帮菜
		assertEquals(new HashSet<String>(Arrays.asList("外滩本帮菜馆", "老正兴菜馆", "上海老饭店", "德兴馆")), shops());
		((ListView) host.findViewById(R.id.home_listview)).performItemClick(null, 0, 0);
		// Clicking a row of the shop list opens ShopDetailActivity.
		next(host, ShopDetailActivity.class);
		// 上海只推荐一家，其余两格是默认的推荐
		assertEquals("外滩本帮菜馆", opened(R.id.recommend_img_big));
		assertEquals("俏江南", opened(R.id.recommend_img_small_top));
		assertEquals("全聚德", opened(R.id.recommend_img_small_bottom));

		// A second frame in another city must load its own recommendations.
		home("北京市");
		assertEquals("星光KTV", opened(R.id.recommend_img_big));
		assertEquals("老北京炸酱面馆", opened(R.id.recommend_img_small_top));
		assertEquals("川味小馆", opened(R.id.recommend_img_small_bottom));
	}

	@Test
	public void offlineOwnShopsTheTabStillShowsNuomisShops() {
		// downPaths is static and makes the stub server fail this path, so the finally block must
		// remove it or later tests would see it down too.
		StubServer.downPaths.add("/api/store/city");
		try {
			home("上海市");
			// Only the platform's own shop is missing; the other shops still load.
			assertEquals(new HashSet<String>(Arrays.asList("老正兴菜馆", "上海老饭店", "德兴馆")), shops());
		} finally {
			StubServer.downPaths.remove("/api/store/city");
		}
	}

	@Test
	public void aCityWithoutShopsOfItsOwnShowsTheDefaultRecommendationsAndNoShops() {
		home("杭州市");
		assertEquals(0, shops().size());
		assertEquals("麻辣诱惑", opened(R.id.recommend_img_big));
		// The recommendation loading text is hidden even when the city has no shops.
		assertEquals(View.GONE, host.findViewById(R.id.tv_rec_loading).getVisibility());
	}

	@Test
	public void categoryEntriesOpenTheirShopsWithTheStandInsCategories() {
		home("北京市");
		int[] entries = { R.id.food_layout, R.id.hotil_layout, R.id.yule_layout };
		String[] names = { "美食", "酒店旅游", "休闲娱乐" };
		// Category ids pair by index with the entries and names above.
		int[] catIds = { 326, 377, 320 };
		// 分类到了才能点开
		AppTestSupport.waitFor("categories", () -> {
			// Clicking the food entry starts nothing until the categories arrive; the started
			// intent is consumed so the loop below sees only its own.
			host.findViewById(R.id.food_layout).performClick();
			return shadowOf(host).getNextStartedActivity() != null;
		});
		for (int i = 0; i < entries.length; i++) {
			host.findViewById(entries[i]).performClick();
			Intent shops = next(host, CotegoryShopActivity.class);
			assertEquals(names[i], ((Categories) shops.getSerializableExtra("category")).getName());
			assertEquals(catIds[i], shops.getIntExtra("cat_id", 0));
			// The city id goes as a long and the city name under "netCityName".
			assertEquals(100010000L, shops.getLongExtra("cityId", 0));
			assertEquals("北京市", shops.getStringExtra("netCityName"));
		}
		host.findViewById(R.id.food_layout).performClick();
		Intent food = next(host, CotegoryShopActivity.class);
		// The food category carries its six second-level categories.
		assertEquals(6, ((Categories) food.getSerializableExtra("category")).getmSecondCategoryList().size());
	}

	@Test
	public void theDistrictPopUpNarrowsTheTabToADistrictAndBack() {
		View tab = home("北京市");
		View pop = popup();
		assertEquals("北京", text(host, R.id.location_tv));
		final GridView grid = (GridView) pop.findViewById(R.id.gv_district_name);
		// Districts load asynchronously; the grid appears once they have arrived.
		AppTestSupport.waitFor("districts", () -> grid.getVisibility() == View.VISIBLE);
		assertEquals(3, grid.getAdapter().getCount());
		// Position 2 is the third district; choosing it writes both its id and name to shared
		// preferences.
		grid.performItemClick(null, 2, 2);
		assertEquals("396", SharedPreferencesUtils.getParam(app, "DistrictId", ""));
		assertEquals("海淀区", SharedPreferencesUtils.getParam(app, "locDistrict", ""));

		// 主框架新开的首页只看海淀区：本平台在海淀区没有商家，推荐也是默认的
		assertNotSame(tab, tab = shown());
		assertEquals("海淀区", text(host, R.id.location_tv));
		assertEquals("智慧海淀", text(host, R.id.title_tv));
		assertEquals(0, shops().size());
		assertEquals("麻辣诱惑", opened(R.id.recommend_img_big));
		popup().findViewById(R.id.tv_all).performClick();
		// "All" resets the district id to "0" and makes the frame rebuild the tab again.
		assertEquals("0", SharedPreferencesUtils.getParam(app, "DistrictId", ""));
		assertNotSame(tab, shown());
	}

	@Test
	public void choosingACityAndACityWithoutDataSaysSo() {
		View tab = home("北京市");
		popup().findViewById(R.id.tv_selectCity).performClick();
		Intent choose = next(host, CityChoiceActivity.class);
		// The city map is keyed by short city name and holds the id as a string.
		assertEquals("100010000", ((SerializableMap) choose.getSerializableExtra("city")).getMap().get("北京"));

		// Row 5 is a city without data and row 2 one with data; each gets a fresh choice screen
		// built from the same intent.
		for (int row : new int[] { 5, 2 }) {
			final CityChoiceActivity city = Robolectric.buildActivity(CityChoiceActivity.class, choose).setup().get();
			final ListView lv = (ListView) city.findViewById(R.id.lv_city);
			// The city list loads asynchronously; eight entries means it is complete.
			AppTestSupport.waitFor("cities", () -> lv.getAdapter().getCount() == 8);
			lv.performItemClick(null, row, row);
			// The choice screen's result is passed back to the host as if it had returned.
			shadowOf(host).receiveResult(choose, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
			if (row == 5) {
				// 拉萨没有商家数据
				assertEquals("暂无此城市数据", ShadowToast.getTextOfLatestToast());
				// A city without data only shows a toast; the tab is not rebuilt.
				assertSame(tab, shown());
			}
		}
		// The city with data is stored as locCity by its short name, and the tab is rebuilt.
		assertEquals("上海", SharedPreferencesUtils.getParam(app, "locCity", ""));
		assertNotSame(tab, shown());
	}

	@Test
	public void aScannedShopCodeOpensTheShopAndAnUnknownCodeTheErrorScreen() {
		home("北京市");
		// 取消扫描：不查询，也不打开错误页
		host.findViewById(R.id.scan_img).performClick();
		// A cancelled scan gives no result; the next click must again open the scanner.
		shadowOf(host).receiveResult(next(host, MipcaActivityCapture.class), Activity.RESULT_CANCELED, null);
		host.findViewById(R.id.scan_img).performClick();
		shadowOf(host).receiveResult(next(host, MipcaActivityCapture.class), Activity.RESULT_OK,
				new Intent().putExtra("result", "s1001"));
		// peekNextStartedActivity does not consume the intent, so next can still check it once the
		// asynchronous shop lookup has started it.
		AppTestSupport.waitFor("shop", () -> shadowOf(host).peekNextStartedActivity() != null);
		assertEquals("老北京炸酱面馆", ((ShopBean) next(host, ShopDetailActivity.class).getSerializableExtra("shop")).getName());

		host.findViewById(R.id.scan_img).performClick();
		shadowOf(host).receiveResult(next(host, MipcaActivityCapture.class), Activity.RESULT_OK,
				new Intent().putExtra("result", "NOSHOP-0042"));
		AppTestSupport.waitFor("error", () -> shadowOf(host).peekNextStartedActivity() != null);
		// An unknown code opens the error screen with the raw scanned text.
		assertEquals("NOSHOP-0042", next(host, ErrorCodeActivity.class).getStringExtra("info"));
	}

	@Test
	public void personalTailorAndSmartLifeEntriesOpenWithTheCity() {
		home("北京市");
		Class<?>[] screens = { TuinaActivity.class, MeiJiaActivity.class, SmarterLifeActivity.class };
		int[] entries = { R.id.tuina_img, R.id.meijia_img, R.id.life_layout };
		for (int i = 0; i < entries.length; i++) {
			host.findViewById(entries[i]).performClick();
			Intent screen = next(host, screens[i]);
			// These screens take the city under "cityName", unlike the category screen's
			// "netCityName".
			assertEquals(100010000L, screen.getLongExtra("cityId", 0));
			assertEquals("北京市", screen.getStringExtra("cityName"));
		}
		host.findViewById(R.id.iv_jingdong).performClick();
		assertEquals("http://www.jd.com/", next(host, WebActivity.class).getStringExtra("url"));
	}
}
