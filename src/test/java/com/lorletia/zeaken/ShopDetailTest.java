package com.lorletia.zeaken;

import static com.view.home.purchase.OrderTestSupport.next;
import static com.view.home.purchase.OrderTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.lorletia.zeaken.bean.FavorableBean;
import com.lorletia.zeaken.bean.ShopBean;
import com.view.home.food_etc.ShopFavorableDetailActivity;
import com.view.home.purchase.DishChooseActivity;
import com.view.home.purchase.GotoShopPayActivity;
import com.view.home.purchase.OrderTestSupport;
import com.view.nearby.RouteActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.ShopRoutes;

@RunWith(RobolectricTestRunner.class)
public class ShopDetailTest {
	@BeforeClass
	public static void server() {
		AppTestSupport.startServer();
	}

	@Test
	public void aShopFromTheFavouritesIsFetchedWithItsFavorablesAndOpensItsOwnScreens() {
		// Only a shopId is given, so the screen has to fetch the shop itself. The wait ends once
		// the shop's single favorable is listed.
		final ShopDetailActivity detail = Robolectric.buildActivity(ShopDetailActivity.class,
				new Intent().putExtra("shopId", "s1001")).setup().get();
		final ListView favorables = (ListView) detail.findViewById(R.id.lv_favorable);
		AppTestSupport.waitFor("shop", () -> favorables.getAdapter().getCount() == 1);
		assertEquals("商家详情", text(detail, R.id.title));
		assertEquals("老北京炸酱面馆", text(detail, R.id.tv_shop_name));
		assertEquals("北京市东城区王府井大街88号", text(detail, R.id.tv_shop_address));
		assertEquals("￥35/人", text(detail, R.id.tv_shop_cost));

		// Position 0 is the only favorable. The view argument is null because the listener is
		// expected to read the adapter, not the row.
		favorables.performItemClick(null, 0, 0);
		Intent favorable = next(detail, ShopFavorableDetailActivity.class);
		FavorableBean bean = (FavorableBean) favorable.getSerializableExtra("favorable");
		assertEquals("双人炸酱面套餐", bean.getTitle());
		assertEquals("s1001", bean.getStoreId());
		assertEquals("老北京炸酱面馆", favorable.getStringExtra("shopName"));

		detail.findViewById(R.id.btn_order).performClick();
		Intent order = next(detail, DishChooseActivity.class);
		assertEquals("s1001", order.getStringExtra("shopId"));
		assertEquals("老北京炸酱面馆", order.getStringExtra("shopName"));
		// The dish screen is built from the exact intent the detail started, so it runs with the
		// same shopId and shopName extras.
		final DishChooseActivity dish = Robolectric.buildActivity(DishChooseActivity.class, order).setup().get();
		AppTestSupport.waitFor("dishes", () -> dish.getFoodAdapter() != null);

		detail.findViewById(R.id.btn_gotoshop_pay).performClick();
		assertEquals("s1001", ((ShopBean) next(detail, GotoShopPayActivity.class).getSerializableExtra("gotoShopPayShop")).get_id());
		detail.findViewById(R.id.btn_route).performClick();
		Intent route = next(detail, RouteActivity.class);
		// A default of 0 with a delta of 1e-9 means a missing extra fails the check instead of
		// passing by accident.
		assertEquals(39.9141, route.getDoubleExtra("en_latitude", 0), 1e-9);
		assertEquals(116.4103, route.getDoubleExtra("en_longitude", 0), 1e-9);
	}

	@Test
	public void collectingNeedsALoggedInUserThenTheShopIsInTheCollection() {
		// A null session means no one is logged in, so the first collect must be refused and must
		// leave the server's collection without s1002.
		MyApplication.PHPSESSID = null;
		ShopBean shop = new ShopBean();
		shop.set_id("s1002");
		shop.setName("川味小馆");
		shop.setType("1");
		ShopDetailActivity detail = Robolectric.buildActivity(ShopDetailActivity.class, new Intent().putExtra("shop", shop))
				.setup().get();
		assertEquals("川味小馆", text(detail, R.id.tv_shop_name));
		// This shop has no address set, so the screen shows its placeholder text.
		assertEquals("暂无地址", text(detail, R.id.tv_shop_address));
		detail.findViewById(R.id.btn_collect).performClick();
		AppTestSupport.waitFor("refused", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("收藏失败", ShadowToast.getTextOfLatestToast());
		assertTrue(!ShopRoutes.collected("13800138000").contains("s1002"));

		OrderTestSupport.login();
		// Resetting makes the wait below see only the new toast, not the earlier "收藏失败".
		ShadowToast.reset();
		detail.findViewById(R.id.btn_collect).performClick();
		AppTestSupport.waitFor("collected", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertTrue(ShopRoutes.collected("13800138000").contains("s1002"));
	}

	@Test
	public void anUnknownShopSaysSoAndOpensNothing() {
		ShopDetailActivity detail = Robolectric.buildActivity(ShopDetailActivity.class,
				new Intent().putExtra("shopId", "s9999")).setup().get();
		AppTestSupport.waitFor("answer", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("未找到该商家", ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.btn_order).performClick();
		// With no shop loaded, the order button must start nothing.
		assertNull(shadowOf(detail).getNextStartedActivity());
	}
}
