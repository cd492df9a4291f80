/*
 * End-to-end ordering tests from dish choice through confirm and payment, run against the local
 * server. Dish rows are changed through their view holders and the cart badge and total are read
 * back. Child screens such as food info and coupon selection are built from the started intents,
 * and their results are fed back by hand. Orders are checked on the server through
 * OrderTestSupport.order. StubServer.plainPaths is cleared before placing an order, and the final
 * asserts require that no order or coupon path shows up in it.
 */
package com.view.home.purchase;

import static com.view.home.purchase.OrderTestSupport.next;
import static com.view.home.purchase.OrderTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorletia.zeaken.AppTestSupport;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.base.ShoppingCart;
import com.lorletia.zeaken.adapter.FoodItemAdapter;
import com.lorletia.zeaken.bean.FavorableBean;
import com.view.home.food_etc.FoodInfoActivity;
import com.view.home.food_etc.ShopFavorableDetailActivity;

import java.time.Duration;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OrderingTest {
	@BeforeClass
	public static void server() {
		AppTestSupport.startServer();
	}

	private static void idle(int millis) {
		// Advances the paused main looper by the given time and runs the tasks that fall due;
		// idle(0) runs only those already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void chooseDishesConfirmWithCouponThenPayingEndsUnpaid() {
		OrderTestSupport.login();
		Intent start = new Intent().putExtra("shopId", "s1001").putExtra("shopName", "老北京炸酱面馆");
		final DishChooseActivity dish = Robolectric.buildActivity(DishChooseActivity.class, start).setup().get();
		// The adapter exists only after the menu answer is parsed, so nothing below may touch the
		// lists before this wait.
		AppTestSupport.waitFor("dishes", () -> dish.getFoodAdapter() != null);
		ListView food = (ListView) dish.findViewById(R.id.lv_food);
		ListView sorts = (ListView) dish.findViewById(R.id.lv_foodsort);
		assertEquals(2, sorts.getAdapter().getCount());
		assertEquals(6, food.getAdapter().getCount());

		// 两份炸酱面、一份打卤面，再减掉打卤面：角标和合计跟着变
		FoodItemAdapter.ItemViewHolder noodles = (FoodItemAdapter.ItemViewHolder) food.getChildAt(1).getTag();
		FoodItemAdapter.ItemViewHolder other = (FoodItemAdapter.ItemViewHolder) food.getChildAt(2).getTag();
		noodles.iv_add.performClick();
		noodles.iv_add.performClick();
		other.iv_add.performClick();
		// Lets tasks posted with delays of up to two seconds run before the badge is read.
		idle(2000);
		// The badge is the second child of the shopping icon's parent, not a view with its own id.
		TextView badge = (TextView) ((ViewGroup) dish.findViewById(R.id.iv_shopping).getParent()).getChildAt(1);
		assertEquals("3", badge.getText().toString());
		assertEquals(View.VISIBLE, badge.getVisibility());
		other.iv_decrease.performClick();
		assertEquals("2", badge.getText().toString());
		// Two portions of the first dish give ￥36.00, so each costs 18.00.
		assertEquals("￥36.00", text(dish, R.id.tv_total));
		View row = food.getAdapter().getView(1, null, food);
		// A freshly built row view reads the amount from the same cart state, showing 2.
		assertEquals("2", ((TextView) row.findViewById(R.id.tv_amount)).getText().toString());

		// 点“小菜”分类，菜品列表选到小菜
		sorts.performItemClick(null, 1, 1);
		idle(0);
		// Choosing the second sort moves the dish list selection to position 3, where that sort
		// starts.
		assertEquals(3, food.getSelectedItemPosition());

		// 菜品详情页加一份拍黄瓜，返回后合计更新
		food.performItemClick(null, 4, 4);
		Intent info = next(dish, FoodInfoActivity.class);
		FoodInfoActivity page = Robolectric.buildActivity(FoodInfoActivity.class, info).setup().get();
		assertEquals("拍黄瓜", text(page, R.id.tv_foodName));
		assertEquals("蒜泥拍黄瓜", text(page, R.id.tv_foodDesc));
		page.findViewById(R.id.iv_add).performClick();
		assertEquals("1", text(page, R.id.tv_update_amount));
		page.onBackPressed();
		// The info screen's result is fed back by hand, as Robolectric does not deliver it.
		shadowOf(dish).receiveResult(info, Activity.RESULT_OK, shadowOf(page).getResultIntent());
		// One cucumber dish at 8.50 is added: 36.00 + 8.50 = 44.50.
		assertEquals("￥44.50", text(dish, R.id.tv_total));

		// 下单，确认订单时用满30减10的券（满100的、过期的和别家的券不可选）
		StubServer.plainPaths.clear();
		// The tracked paths were just emptied, so the last two asserts only see requests from
		// placing the order on.
		dish.findViewById(R.id.iv_place_order).performClick();
		AppTestSupport.waitFor("order placed", () -> ShadowDialog.getLatestDialog() != null);
		// button1 is the positive button; idle(0) then runs the posted task that starts the
		// confirm screen.
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
		idle(0);
		Intent confirmIntent = next(dish, ConfirmOrderActivity.class);
		final ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, confirmIntent).setup().get();
		// The label changes only when the coupon answer is in, and exactly one of the coupons
		// qualifies.
		AppTestSupport.waitFor("coupons", () -> text(confirm, R.id.tv_coupon).equals("1张可用"));
		// Two order lines, one for each kind of dish left in the cart.
		assertEquals(2, ((ListView) confirm.findViewById(R.id.lv_orderInfo)).getAdapter().getCount());
		confirm.findViewById(R.id.ll_coupon).performClick();
		Intent couponIntent = next(confirm, SelectCouponActivity.class);
		SelectCouponActivity select = Robolectric.buildActivity(SelectCouponActivity.class, couponIntent).setup().get();
		((ListView) select.findViewById(R.id.lv_select_coupon)).performItemClick(null, 0, 0);
		shadowOf(confirm).receiveResult(couponIntent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
		// The ten-off coupon applies to the 44.50 total: 44.50 − 10 = 34.5.
		assertEquals("实付款：￥34.5", text(confirm, R.id.tv_payPrice));
		confirm.findViewById(R.id.btn_confirm).performClick();
		// Order creation is asynchronous. peek waits without taking the intent, so next() can
		// still take and check it.
		AppTestSupport.waitFor("pay check", () -> shadowOf(confirm).peekNextStartedActivity() != null);
		Intent payIntent = next(confirm, PayCheckActivity.class);
		String orderId = payIntent.getStringExtra("orderId");
		Map<String, String> order = OrderTestSupport.order(orderId);
		// The server stores the discounted price with two decimals and state "0" for the new
		// order.
		assertEquals("34.50", order.get("price"));
		assertEquals("0", order.get("state"));

		// 支付：支付宝和微信都未支付（取消），界面提示支付失败，订单仍未支付
		final PayCheckActivity pay = Robolectric.buildActivity(PayCheckActivity.class, payIntent).setup().get();
		assertEquals("34.50", text(pay, R.id.price_input));
		assertEquals("老北京炸酱面馆", text(pay, R.id.shop_name_input));
		// Paying before a method is chosen already ends in the failure toast.
		pay.findViewById(R.id.pay_check).performClick();
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		pay.findViewById(R.id.pay_by_ali).performClick();
		pay.findViewById(R.id.pay_check).performClick();
		// Waits for the toast because the payment answer arrives asynchronously.
		AppTestSupport.waitFor("alipay answer", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		// A failed payment leaves the order's state at "0" on the server.
		assertEquals("0", OrderTestSupport.order(orderId).get("state"));
		assertFalse(StubServer.plainPaths.contains("/api/foodorder"));
		assertFalse(StubServer.plainPaths.contains("/api/coupon"));
	}

	@Test
	public void orderAFavorableWithoutCoupon() {
		OrderTestSupport.login();
		// A favorable deal parsed from JSON with its price and original price, as a shop detail
		// screen would receive it.
		FavorableBean favorable = new Gson().fromJson("{\"_id\":\"f1001\",\"storeId\":\"s1001\",\"title\":\"双人炸酱面套餐\","
				+ "\"price\":\"39\",\"originalPrice\":\"52\"}", FavorableBean.class);
		Intent start = new Intent().putExtra("favorable", favorable).putExtra("shopName", "老北京炸酱面馆");
		ShopFavorableDetailActivity detail = Robolectric.buildActivity(ShopFavorableDetailActivity.class, start).setup().get();
		assertEquals("双人炸酱面套餐", text(detail, R.id.combo_name));
		assertEquals("39", text(detail, R.id.tv_money));
		// Only the original price gets the currency sign.
		assertEquals("￥52", text(detail, R.id.tv_money_before));
		detail.findViewById(R.id.btn_online_pay).performClick();
		final ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class,
				next(detail, ConfirmOrderActivity.class)).setup().get();
		// Waits until the loading label is replaced, whatever the coupon result is.
		AppTestSupport.waitFor("coupons", () -> !text(confirm, R.id.tv_coupon).equals("正在加载优惠券"));
		// With no coupon used, the pay price is the favorable price formatted as a double, 39.0.
		assertEquals("实付款：￥39.0", text(confirm, R.id.tv_payPrice));
		confirm.findViewById(R.id.btn_confirm).performClick();
		AppTestSupport.waitFor("pay check", () -> shadowOf(confirm).peekNextStartedActivity() != null);
		Intent pay = next(confirm, PayCheckActivity.class);
		// The pay check receives the price with two decimals, "39.00", while the confirm screen
		// showed "39.0".
		assertEquals("39.00", pay.getStringExtra("price"));
		// The order created from a favorable is stored with type "3".
		assertEquals("3", OrderTestSupport.order(pay.getStringExtra("orderId")).get("type"));
	}

	@Test
	public void aFavorableWithoutAPriceGoesOnAtTheZeroItShows() {
		// No price or originalPrice fields are present in the JSON.
		FavorableBean favorable = new Gson().fromJson("{\"_id\":\"f1001\",\"storeId\":\"s1001\",\"title\":\"双人炸酱面套餐\"}",
				FavorableBean.class);
		ShopFavorableDetailActivity detail = Robolectric.buildActivity(ShopFavorableDetailActivity.class,
				new Intent().putExtra("favorable", favorable)).setup().get();
		// The missing price shows as "0", and the same value is carried into the cart's total.
		assertEquals("0", text(detail, R.id.tv_money));
		detail.findViewById(R.id.btn_online_pay).performClick();
		assertEquals("0", ((ShoppingCart) next(detail, ConfirmOrderActivity.class).getSerializableExtra("map")).getTotalPrice());
	}

	@Test
	public void placingWithAnEmptyCartIsRefused() {
		OrderTestSupport.login();
		Intent start = new Intent().putExtra("shopId", "s1002").putExtra("shopName", "川味小馆");
		final DishChooseActivity dish = Robolectric.buildActivity(DishChooseActivity.class, start).setup().get();
		AppTestSupport.waitFor("dishes", () -> dish.getFoodAdapter() != null);
		// Placing an order with nothing selected opens a dialog and starts no screen.
		dish.findViewById(R.id.iv_place_order).performClick();
		assertEquals("请选择商品后再次提交订单",
				((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.title)).getText().toString());
		assertEquals(null, shadowOf(dish).getNextStartedActivity());
	}
}
