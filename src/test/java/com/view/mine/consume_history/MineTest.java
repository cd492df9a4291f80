/*
 * Robolectric tests drive the user's own screens against a server started before the tests:
 * orders, group-buys, collections, coupons, messages and consumption. Each test reads a screen
 * through its views and through the Intents it fires. start builds a screen, and items and collect
 * flatten list rows into "|"-joined text. item, click and recycled pick, click or re-bind rows, so
 * the assertions compare plain strings. Most tests log in first and wait with
 * AppTestSupport.waitFor, because answers arrive asynchronously. StubServer.plainPaths and
 * downPaths are shared static sets: tests clear the first before the requests they check, and they
 * undo additions to the second in finally blocks.
 */
package com.view.mine.consume_history;

import static com.view.home.purchase.OrderTestSupport.next;
import static com.view.home.purchase.OrderTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lorletia.zeaken.AppTestSupport;
import com.lorletia.zeaken.MyApplication;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.ShopDetailActivity;
import com.lorletia.zeaken.bean.ShopBean;
import com.lorletia.zeaken.netutils.NetDataUtils;
import com.lorletia.zeaken.netutils.VolleyRequestQueueManager;
import com.view.home.purchase.GotoShopPayActivity;
import com.view.home.purchase.GotoShopPayOrderInfoActivity;
import com.view.home.purchase.OrderTestSupport;
import com.view.home.purchase.PayCheckActivity;
import com.view.message.MessageDetailActivity;
import com.view.mine.member.OfflineConsumptionActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MineTest {
	/**
	 * Runs once for the class, so every test talks to the same server, and data one test writes,
	 * such as a placed order, can be seen by tests that run after it.
	 */
	@BeforeClass
	public static void server() {
		AppTestSupport.startServer();
	}

	/**
	 * setup() takes the activity through create, start and resume and makes it visible. Its views
	 * therefore exist when this returns, and any loading it begins on start is already under way.
	 */
	private static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Each item of the list as its visible, non-empty text views show it, "|" between them. */
	private static List<String> items(ListView list) {
		List<String> items = new ArrayList<>();
		// The adapter is checked on every pass, so a list with no adapter yet gives an empty
		// result instead of throwing. Each row is built with a null convertView, so no text
		// carries over from one row to the next.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			StringBuilder sb = new StringBuilder();
			collect(list.getAdapter().getView(i, null, list), sb);
			items.add(sb.toString());
		}
		return items;
	}

	private static void collect(View view, StringBuilder sb) {
		// Only visible text views with at least one character are added, so blank or hidden fields
		// add no separator: a row showing a name, an empty field and a price reads "name|price".
		// Other view groups are walked depth-first in child order, which fixes the order of the
		// parts.
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).length() > 0) {
			sb.append(sb.length() == 0 ? "" : "|").append(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), sb);
			}
		}
	}

	private static ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	/** The item that starts with this text. */
	private static String item(ListView list, String start) {
		for (String item : items(list)) {
			if (item.startsWith(start)) {
				return item;
			}
		}
		// When nothing matches, the test fails with every row in the message, so the failure shows
		// what the list held.
		throw new AssertionError(items(list) + " holds no " + start);
	}

	/** What the row that showed the item "from" shows when it is bound again to the item "to". */
	private static String recycled(ListView list, String from, String to) {
		// The row first bound to "from" is handed back as convertView for "to". An adapter that
		// sets a field only when the new item has a value would leave the old text in place, and
		// the returned string shows it. Both items must be present in the list.
		View row = list.getAdapter().getView(items(list).indexOf(from), null, list);
		StringBuilder sb = new StringBuilder();
		collect(list.getAdapter().getView(items(list).indexOf(to), row, list), sb);
		return sb.toString();
	}

	/** Clicks the item that shows this text. */
	private static void click(ListView list, String item) {
		int at = items(list).indexOf(item);
		assertTrue(items(list) + " holds no " + item, at >= 0);
		// A freshly built row, the position, and the position again as the id are passed, so the
		// screen's listener sees the same number whichever argument it reads.
		list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
	}

	@Test
	public void anOrderPlacedAtTheShopIsUnpaidAndPayingItFromItsDetailEndsUnpaid() {
		OrderTestSupport.login();
		ShopBean shop = new ShopBean();
		shop.set_id("s1002");
		final GotoShopPayActivity place = start(GotoShopPayActivity.class, new Intent().putExtra("gotoShopPayShop", shop));
		// Clearing earlier dialogs lets the wait below succeed only on the dialog raised by this
		// click.
		ShadowDialog.reset();
		((EditText) place.findViewById(R.id.et_tableNum)).setText("7");
		((EditText) place.findViewById(R.id.et_consume)).setText("23.5");
		// The amount 23.5 is expected as 23.50 in the list, the detail and the pay Intent, so
		// every later screen must format it with two decimals.
		place.findViewById(R.id.btn_paynow).performClick();
		AppTestSupport.waitFor("order placed", () -> ShadowDialog.getLatestDialog() != null);
		// button1 is the dialog's positive button. Idling the main looper then runs the work it
		// posted before the next Intent is read.
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		GotoShopPayOrderInfoActivity info = start(GotoShopPayOrderInfoActivity.class, next(place, GotoShopPayOrderInfoActivity.class));
		info.findViewById(R.id.btn_payNow).performClick();
		// The id comes from the pay Intent of the order-info screen, so the detail and the final
		// state check can refer to this exact order.
		String orderId = next(info, PayCheckActivity.class).getStringExtra("orderId");

		// 我的订单：默认是未支付的，新下的单在里面，条条都是“立即支付”
		final MyOrderActivity orders = start(MyOrderActivity.class, new Intent());
		final ListView list = list(orders, R.id.ordershop_lv);
		AppTestSupport.waitFor("orders", () -> list.getAdapter() != null);
		assertEquals("我的订单", text(orders, R.id.title));
		// The tab shown by default must hold only unpaid rows: each row carries an order-time
		// label and ends with the pay-now label.
		for (String item : items(list)) {
			assertTrue(item, item.contains("|下单时间|") && item.endsWith("|立即支付"));
		}
		String placed = item(list, "川味小馆|下单时间|");
		assertTrue(placed, placed.endsWith("|23.50|立即支付"));
		click(list, placed);
		Intent detailIntent = next(orders, OrderDetailActivity.class);
		// The detail must be opened with the same order id, which proves the list row maps to the
		// order placed above.
		assertEquals(orderId, detailIntent.getStringExtra("_id"));
		OrderDetailActivity detail = start(OrderDetailActivity.class, detailIntent);
		assertEquals("确认订单", text(detail, R.id.title));
		assertEquals("消费店铺:  川味小馆", text(detail, R.id.goodscount_tv));
		assertEquals("消费金额:  23.50元", text(detail, R.id.goodsprice_tv));

		// 立即支付：支付宝的替身回答未支付，订单仍未支付
		detail.findViewById(R.id.orderpay_btn).performClick();
		Intent payIntent = next(detail, PayCheckActivity.class);
		assertEquals("23.50", payIntent.getStringExtra("price"));
		PayCheckActivity pay = start(PayCheckActivity.class, payIntent);
		// Earlier toasts are cleared, so the wait only passes on the payment answer.
		ShadowToast.reset();
		pay.findViewById(R.id.pay_by_ali).performClick();
		pay.findViewById(R.id.pay_check).performClick();
		AppTestSupport.waitFor("alipay answer", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		// The state is read back from the server: "0" after the failed payment means the order was
		// not marked paid.
		assertEquals("0", OrderTestSupport.order(orderId).get("state"));
	}

	@Test
	public void aPaidOrderShowsItsDishesAndIsEvaluated() {
		OrderTestSupport.login();
		final MyOrderActivity orders = start(MyOrderActivity.class, new Intent());
		final ListView list = list(orders, R.id.ordershop_lv);
		AppTestSupport.waitFor("orders", () -> list.getAdapter() != null);
		// Switching to the paid tab moves the underline indicator and reloads the rows with
		// payment-time labels.
		orders.findViewById(R.id.already_payment_ll).performClick();
		assertEquals(View.VISIBLE, orders.findViewById(R.id.bottomline2_tv).getVisibility());
		assertEquals(View.GONE, orders.findViewById(R.id.bottomline1_tv).getVisibility());
		for (String item : items(list)) {
			assertTrue(item, item.contains("|支付时间|") && item.endsWith("|评价"));
		}
		// 没有价格的订单不显示价格，复用的行也不留上一单的价格
		String noPrice = recycled(list, "川味小馆|支付时间|2016-05-06 10:00|64.00|评价", item(list, "谜城密室逃脱|"));
		assertTrue(noPrice, noPrice.matches("谜城密室逃脱\\|支付时间\\|[^|]+\\|评价"));
		click(list, "川味小馆|支付时间|2016-05-06 10:00|64.00|评价");

		final OrderDetailActivity detail = start(OrderDetailActivity.class, next(orders, OrderDetailActivity.class));
		final ListView dishes = list(detail, R.id.orderdetail_lv);
		// The dish list is filled after the screen opens, so its rows are awaited before they are
		// read.
		AppTestSupport.waitFor("dishes", () -> dishes.getAdapter().getCount() > 0);
		assertEquals("订单详情", text(detail, R.id.title));
		assertEquals("[宫保鸡丁|2份|64.00元]", items(dishes).toString());
		// One dish line ordered twice is expected as a count of 1, so the count shown is the
		// number of dish lines, not the number of portions.
		assertEquals("商品数量: 1份", text(detail, R.id.goodscount_tv));
		assertEquals("商品总价: 64.00元", text(detail, R.id.goodsprice_tv));
		assertEquals("评价订单", text(detail, R.id.orderpay_btn));

		detail.findViewById(R.id.orderpay_btn).performClick();
		OrderEvaluateActivity evaluate = start(OrderEvaluateActivity.class, next(detail, OrderEvaluateActivity.class));
		assertEquals("川味小馆", text(evaluate, R.id.shopname_tv));
		assertEquals("支付时间: 2016-05-06 10:00", text(evaluate, R.id.ordertime_tv));
		assertEquals("总价: 64.00", text(evaluate, R.id.orderprice_tv));
		// 点第四颗星亮四颗，再点第二颗只亮两颗
		evaluate.findViewById(R.id.star4).performClick();
		evaluate.findViewById(R.id.star2).performClick();
		int[] stars = { R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5 };
		for (int i = 0; i < 5; i++) {
			ImageView star = (ImageView) evaluate.findViewById(stars[i]);
			assertEquals(i < 2 ? R.drawable.totalstar : R.drawable.graystar, shadowOf(star.getDrawable()).getCreatedFromResId());
		}
		evaluate.findViewById(R.id.commit_btn).performClick();
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(evaluate.isFinishing());
	}

	@Test
	public void myGroupbuysOpenTheSetMealWithItsCode() throws Exception {
		OrderTestSupport.login();
		// Clearing the recorded paths first means the two checks at the end see only requests made
		// by this screen.
		StubServer.plainPaths.clear();
		final MyGroupbuyingActivity groupbuys = start(MyGroupbuyingActivity.class, new Intent());
		final ListView list = list(groupbuys, R.id.mygroupbuy_lv);
		AppTestSupport.waitFor("group-buys", () -> list.getAdapter().getCount() > 0);
		assertEquals("我的团购", text(groupbuys, R.id.title));
		// 没有价格的团购不显示价格，复用的行也不留上一单的价格
		String noPrice = recycled(list, "老北京炸酱面馆|2016-05-07 13:46|￥39.00", item(list, "谜城密室逃脱|"));
		// A row re-bound to an entry without a price must show no currency sign at all.
		assertFalse(noPrice, noPrice.contains("￥"));
		click(list, "老北京炸酱面馆|2016-05-07 13:46|￥39.00");

		SetmealDetailActivity setmeal = start(SetmealDetailActivity.class, next(groupbuys, SetmealDetailActivity.class));
		assertEquals("套餐详情", text(setmeal, R.id.title));
		assertEquals("识别码：31415926", text(setmeal, R.id.identificacode_tv));
		assertEquals("未消费", text(setmeal, R.id.consumption_state_tv));
		assertEquals("39.00", text(setmeal, R.id.setmealprice2_tv));
		// 画出的二维码读出来就是识别码
		final ImageView qrcode = (ImageView) setmeal.findViewById(R.id.setmeal_qrcode_img);
		// The code image is set after the screen opens, so the test waits until a BitmapDrawable
		// is present.
		AppTestSupport.waitFor("qrcode", () -> qrcode.getDrawable() instanceof BitmapDrawable);
		Bitmap picture = ((BitmapDrawable) qrcode.getDrawable()).getBitmap();
		// The bitmap's ARGB pixels go row by row into one array of width × height entries.
		// RGBLuminanceSource and HybridBinarizer turn them into the black-and-white matrix that
		// QRCodeReader decodes.
		int[] pixels = new int[picture.getWidth() * picture.getHeight()];
		picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
		assertEquals("31415926", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(picture.getWidth(), picture.getHeight(), pixels)))).getText());
		assertFalse(StubServer.plainPaths.contains("/api/foodorder/groupbuy"));
		assertFalse(StubServer.plainPaths.contains("/api/foodorder/qrcode"));
	}

	@Test
	public void aShopCollectedInItsDetailIsInMyCollectionAndMyFavourites() {
		OrderTestSupport.login();
		ShopBean shop = new ShopBean();
		// Only the id, name and type are set. The id is what the collection screens must send back
		// when a shop is opened.
		shop.set_id("s1003");
		shop.setName("星光KTV");
		shop.setType("1");
		ShopDetailActivity detail = start(ShopDetailActivity.class, new Intent().putExtra("shop", shop));
		ShadowToast.reset();
		detail.findViewById(R.id.btn_collect).performClick();
		AppTestSupport.waitFor("collected", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

		// 我的收藏：先是团购（还没有可收藏的团购），商家里有收藏的店，点开是它的详情
		MyCollectionActivity collection = start(MyCollectionActivity.class, new Intent());
		assertEquals("我的收藏", text(collection, R.id.title));
		StringBuilder shown = new StringBuilder();
		collect(collection.findViewById(R.id.containear_ll), shown);
		assertEquals("暂无收藏的团购", shown.toString());
		// Cleared just before the tab switch, so the check below covers only the shop list
		// request.
		StubServer.plainPaths.clear();
		collection.findViewById(R.id.business_ll).performClick();
		// Idling the main looper runs the work the tab click posted, before the indicator
		// visibilities are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, collection.findViewById(R.id.businessline_tv).getVisibility());
		assertEquals(View.INVISIBLE, collection.findViewById(R.id.buygroupline_tv).getVisibility());
		final ListView shops = (ListView) collection.findViewById(R.id.mycollect_lv);
		AppTestSupport.waitFor("collected shops", () -> shops.getAdapter().getCount() > 0);
		assertFalse(StubServer.plainPaths.contains("/api/collect"));
		click(shops, item(shops, "星光KTV"));
		Intent open = next(collection, ShopDetailActivity.class);
		// The shop is reopened by id through the shopId extra, not by passing the whole bean.
		assertEquals("s1003", open.getStringExtra("shopId"));

		final MyFavouriteActivity favourites = start(MyFavouriteActivity.class, new Intent());
		final ListView list = list(favourites, R.id.faourite_listview);
		AppTestSupport.waitFor("favourites", () -> list.getAdapter().getCount() > 0);
		click(list, item(list, "星光KTV|"));
		assertEquals("s1003", next(favourites, ShopDetailActivity.class).getStringExtra("shopId"));
	}

	@Test
	public void couponsUsableAndNotAndMessages() {
		OrderTestSupport.login();
		StubServer.plainPaths.clear();
		final MyCouponActivity coupons = start(MyCouponActivity.class, new Intent());
		// A GONE loading animation is the sign that the coupon request has been answered.
		AppTestSupport.waitFor("coupons", () -> coupons.findViewById(R.id.anim_layout).getVisibility() == View.GONE);
		assertFalse(StubServer.plainPaths.contains("/api/coupon"));
		ListView list = list(coupons, R.id.mycoupon_lv);
		String usable = item(list, "8|川味小馆专用|满20元可用|有效期至2099-12-31|还有");
		// The expired coupon's date must not appear anywhere in the usable tab.
		assertFalse(items(list).toString(), items(list).toString().contains("2020-12-31"));
		// 不限店铺的券没有店名，复用的行也不留上一张券的店名
		String general = recycled(list, usable, item(list, "15|"));
		assertTrue(general, general.startsWith("15|满200元可用|"));
		coupons.findViewById(R.id.invalidcoupon_ll).performClick();
		assertEquals(View.VISIBLE, coupons.findViewById(R.id.invalidline_tv).getVisibility());
		// The invalid tab must show the expired coupon and must not show the usable one, so the
		// two tabs split the coupons between them.
		assertTrue(items(list).toString(), items(list).contains("20|老北京炸酱面馆专用|满0元可用|有效期至2020-12-31|还有0天过期"));
		assertFalse(items(list).toString(), items(list).contains(usable));

		// 消息：每笔订单一条，来自下单的店
		final MessageDetailActivity messages = start(MessageDetailActivity.class, new Intent());
		AppTestSupport.waitFor("messages", () -> messages.findViewById(R.id.anim_layout).getVisibility() == View.GONE);
		assertEquals("消息", text(messages, R.id.title));
		List<String> shown = items(list(messages, R.id.messagelist_lv));
		assertTrue(shown.toString(), shown.contains("川味小馆|您已成功支付￥64.00，欢迎再次光临"));
		assertTrue(shown.toString(), shown.contains("老北京炸酱面馆|您已成功支付￥39.00，欢迎再次光临"));
	}

	@Test
	public void offlineCouponsAndMessagesStopLoadingAndSaySo() {
		OrderTestSupport.login();
		// Both paths are marked down so neither request gets an answer. finally removes them, so
		// later tests see a working server even if an assertion fails.
		StubServer.downPaths.add("/api/coupon");
		StubServer.downPaths.add("/api/message");
		try {
			for (Class<? extends Activity> screen : new Class[] { MyCouponActivity.class, MessageDetailActivity.class }) {
				// Reset for each screen, so the toast checked belongs to that screen's own
				// failure.
				ShadowToast.reset();
				final Activity a = start(screen, new Intent());
				AppTestSupport.waitFor("no answer", () -> a.findViewById(R.id.anim_layout).getVisibility() == View.GONE);
				assertEquals("网络异常,加载失败", ShadowToast.getTextOfLatestToast());
			}
		} finally {
			StubServer.downPaths.remove("/api/coupon");
			StubServer.downPaths.remove("/api/message");
		}
	}

	@Test
	public void offlineConsumptionCountsThePaidOrders() {
		OrderTestSupport.login();
		final OfflineConsumptionActivity consumption = start(OfflineConsumptionActivity.class, new Intent());
		AppTestSupport.waitFor("consumption", () -> consumption.findViewById(R.id.anim_layout).getVisibility() == View.GONE);
		assertEquals("我的消费", text(consumption, R.id.title));
		ListView list = list(consumption, R.id.offlineconsum_lv);
		List<String> paid = items(list);
		// The count line must equal the number of rows shown, so it is derived from the same paid
		// list.
		assertEquals("您当前共有" + paid.size() + "单消费", text(consumption, R.id.consumcount_tv));
		for (String item : paid) {
			assertTrue(item, item.contains("|支付时间|") && item.endsWith("|评价"));
		}
		click(list, "老北京炸酱面馆|支付时间|2016-05-07 13:46|39.00|评价");
		Intent detail = next(consumption, OrderDetailActivity.class);
		// The clicked row must send the paid flag 2, the order id and the type "3" that the detail
		// screen is opened with.
		assertEquals(2, detail.getIntExtra("Whether_Pay", 0));
		assertEquals("mo2", detail.getStringExtra("_id"));
		assertEquals("3", detail.getStringExtra("type"));
	}

	@Test
	public void anUnansweredOrderListIsAnsweredNull() {
		OrderTestSupport.login();
		// "none" is a value distinct from null, and the array lets the lambda write to it, so the
		// wait passes only once the callback has actually delivered null.
		final String[] answer = {"none"};
		StubServer.downPaths.add("/api/backstagefood/");
		try {
			NetDataUtils.getOrderList(result -> answer[0] = result);
			AppTestSupport.waitFor("order list", () -> answer[0] == null);
		} finally {
			StubServer.downPaths.remove("/api/backstagefood/");
		}
	}

	@Test
	public void loggedOutTheScreensShowNothingOfAUser() {
		((MyApplication) RuntimeEnvironment.getApplication()).loginOut();
		ShadowToast.reset();
		start(MyOrderActivity.class, new Intent());
		AppTestSupport.waitFor("orders", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("暂无订单", ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		MyGroupbuyingActivity groupbuys = start(MyGroupbuyingActivity.class, new Intent());
		AppTestSupport.waitFor("group-buys", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list(groupbuys, R.id.mygroupbuy_lv).getAdapter().getCount());

		// 收藏不去取；优惠券和消息的请求被拒：列表空着，加载动画停下
		final Set<Object> answered = new HashSet<>();
		// Records the tag of every request the queue finishes, whether it succeeded or failed.
		RequestQueue.RequestFinishedListener<Object> listener = request -> answered.add(request.getTag());
		VolleyRequestQueueManager.requestQueue.addRequestFinishedListener(listener);
		MyFavouriteActivity favourites = start(MyFavouriteActivity.class, new Intent());
		MyCouponActivity coupons = start(MyCouponActivity.class, new Intent());
		MessageDetailActivity messages = start(MessageDetailActivity.class, new Intent());
		// Waits until both the coupon and the message requests have finished. The favourites
		// screen is not awaited because it sends no request.
		AppTestSupport.waitFor("refused", () -> answered.contains("mycoupon") && answered.contains("message"));
		// Removed, so the listener stays on the shared queue only for this test.
		VolleyRequestQueueManager.requestQueue.removeRequestFinishedListener(listener);
		assertEquals(0, list(favourites, R.id.faourite_listview).getAdapter().getCount());
		assertEquals(0, list(coupons, R.id.mycoupon_lv).getAdapter().getCount());
		assertEquals(View.GONE, coupons.findViewById(R.id.anim_layout).getVisibility());
		assertEquals(0, list(messages, R.id.messagelist_lv).getAdapter().getCount());
		assertEquals(View.GONE, messages.findViewById(R.id.anim_layout).getVisibility());
	}
}
