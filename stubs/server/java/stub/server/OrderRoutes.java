package stub.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The stand-in backend's shops' dishes and combos (data/dishes.json), the users' coupons (data/coupons.json) and
 * the food orders they place: an order's price is computed from the dishes it names and the coupon it uses, or,
 * paid at the shop (any of the app's own shops, data/shops.json "agent"), is the amount the user entered; the pay
 * state marks an order paid.
 */
public class OrderRoutes {
	/** shop id to shop, with its sorts of dishes and its combos */
	static final Map<String, JSONObject> shops = new LinkedHashMap<>();
	/** coupon id to coupon, with its owner and whether it is used */
	static final Map<String, JSONObject> coupons = Collections.synchronizedMap(new LinkedHashMap<>());
	/** order id to order */
	static final Map<String, JSONObject> orders = Collections.synchronizedMap(new LinkedHashMap<>());
	private static final AtomicInteger nextId = new AtomicInteger(1);

	static void register() throws Exception {
		JSONArray list = new JSONArray(StubServer.data("dishes.json"));
		for (int i = 0; i < list.length(); i++) {
			shops.put(list.getJSONObject(i).getString("_id"), list.getJSONObject(i));
		}
		list = new JSONArray(StubServer.data("coupons.json"));
		for (int i = 0; i < list.length(); i++) {
			coupons.put(list.getJSONObject(i).getString("_id"), list.getJSONObject(i));
		}
		StubServer.route("/api/good/goodCategory", OrderRoutes::goodCategory);
		StubServer.route("/api/foodorder", OrderRoutes::placeOrder);
		StubServer.route("/api/backstagefood/", OrderRoutes::listOrders);
		StubServer.route("/api/coupon", OrderRoutes::listCoupons);
		StubServer.route("/api/payback/payState", OrderRoutes::payState);
	}

	/** The shop's sorts, each with its dishes. */
	static String goodCategory(StubServer.Call call) throws Exception {
		JSONObject shop = shops.get(String.valueOf(call.param("storeId")));
		if (shop == null || shop.getJSONArray("sorts").length() == 0) {
			return StubServer.fail("该店铺暂时没有商品信息");
		}
		return StubServer.ok(shop.getJSONArray("sorts"));
	}

	/** The price of a dish or combo of the shop, or null. */
	private static BigDecimal priceOf(JSONObject shop, String id) throws Exception {
		JSONArray sorts = shop.getJSONArray("sorts");
		for (int i = 0; i < sorts.length(); i++) {
			JSONArray goods = sorts.getJSONObject(i).getJSONArray("goods");
			for (int j = 0; j < goods.length(); j++) {
				if (goods.getJSONObject(j).getString("_id").equals(id)) {
					return new BigDecimal(goods.getJSONObject(j).getString("price"));
				}
			}
		}
		JSONArray favorables = shop.getJSONArray("favorables");
		for (int i = 0; i < favorables.length(); i++) {
			if (favorables.getJSONObject(i).getString("_id").equals(id)) {
				return new BigDecimal(favorables.getJSONObject(i).getString("price"));
			}
		}
		return null;
	}

	/** 1: usable, 0: out of date, 2: used. */
	private static int status(JSONObject coupon) {
		if (coupon.optBoolean("used")) {
			return 2;
		}
		return LocalDate.parse(coupon.optString("endtime")).isBefore(LocalDate.now()) ? 0 : 1;
	}

	private static String money(BigDecimal value) {
		return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/**
	 * Places an order, or, given the user's unpaid orderId, changes it. Type 2 (paid at the shop) costs the price
	 * sent; the others cost their dishes ("id:count;..."), less the coupon when one is used.
	 */
	static String placeOrder(StubServer.Call call) throws Exception {
		JSONObject user = UserRoutes.sessionUser(call);
		if (user == null) {
			return StubServer.fail("请先登录");
		}
		String username = user.getString("username");
		String type = call.param("type") == null ? "1" : call.param("type");
		// paid at the shop: any of the app's own shops, with dishes or not
		String shopId = String.valueOf(call.param("categoryId"));
		JSONObject shop = type.equals("2") && !shops.containsKey(shopId) ? ShopRoutes.agentShops.get(shopId) : shops.get(shopId);
		if (shop == null) {
			return StubServer.fail("店铺不存在");
		}
		JSONObject order;
		if (call.param("orderId") != null) {
			order = orders.get(call.param("orderId"));
			if (order == null || !order.getString("creator").equals(username) || order.getInt("state") != 0) {
				return StubServer.fail("订单不存在");
			}
		} else {
			order = new JSONObject().put("_id", "o" + nextId.getAndIncrement()).put("creator", username)
					.put("state", 0).put("created_at", System.currentTimeMillis() / 1000);
		}
		BigDecimal price = BigDecimal.ZERO;
		if (type.equals("2")) {
			try {
				price = new BigDecimal(String.valueOf(call.param("price")));
			} catch (NumberFormatException e) {
				price = BigDecimal.ZERO;
			}
			if (price.signum() <= 0) {
				return StubServer.fail("消费金额有误");
			}
		} else {
			String count = String.valueOf(call.param("count"));
			for (String item : count.split(";")) {
				String[] idNum = item.split(":");
				BigDecimal each = idNum.length == 2 ? priceOf(shop, idNum[0]) : null;
				int num = idNum.length == 2 && idNum[1].matches("[0-9]+") ? Integer.parseInt(idNum[1]) : 0;
				if (each == null || num <= 0) {
					return StubServer.fail("商品信息有误");
				}
				price = price.add(each.multiply(BigDecimal.valueOf(num)));
			}
			if (call.param("couponId") != null) {
				JSONObject coupon = coupons.get(call.param("couponId"));
				if (coupon == null || !coupon.getString("username").equals(username) || status(coupon) != 1
						|| !(coupon.optString("storeId").isEmpty() || coupon.getString("storeId").equals(shop.getString("_id")))
						|| new BigDecimal(coupon.getString("total")).compareTo(price) > 0) {
					return StubServer.fail("优惠券不可用");
				}
				coupon.put("used", true);
				order.put("couponId", coupon.getString("_id"));
				price = price.subtract(new BigDecimal(coupon.getString("price"))).max(BigDecimal.ZERO);
			}
			order.put("count", count);
		}
		order.put("categoryId", shop.getString("_id")).put("storename", shop.getString("name")).put("type", type)
				.put("desk", call.param("desk") == null ? "" : call.param("desk")).put("price", money(price));
		orders.put(order.getString("_id"), order);
		return StubServer.ok(order);
	}

	/** The logged-in user's orders. */
	static String listOrders(StubServer.Call call) throws Exception {
		JSONObject user = UserRoutes.sessionUser(call);
		if (user == null) {
			return StubServer.fail("未登录");
		}
		JSONArray list = new JSONArray();
		synchronized (orders) {
			for (JSONObject order : orders.values()) {
				if (order.getString("creator").equals(user.getString("username"))) {
					list.put(order);
				}
			}
		}
		return StubServer.ok(list);
	}

	/** The logged-in user's coupons, with their status and the days left. */
	static String listCoupons(StubServer.Call call) throws Exception {
		JSONObject user = UserRoutes.sessionUser(call);
		if (user == null) {
			return StubServer.fail("未登录");
		}
		List<JSONObject> mine = new ArrayList<>();
		synchronized (coupons) {
			for (JSONObject coupon : coupons.values()) {
				if (coupon.getString("username").equals(user.getString("username"))) {
					mine.add(coupon);
				}
			}
		}
		JSONArray list = new JSONArray();
		for (JSONObject coupon : mine) {
			JSONObject shop = shops.get(coupon.optString("storeId"));
			long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(coupon.getString("endtime")));
			list.put(new JSONObject().put("_id", coupon.getString("_id")).put("status", status(coupon))
					.put("storeId", coupon.optString("storeId")).put("storename", shop == null ? "" : shop.getString("name"))
					.put("over_due", Math.max(days, 0))
					.put("coupon_info", new JSONObject().put("price", coupon.getString("price"))
							.put("total", coupon.getString("total")).put("starttime", coupon.getString("starttime"))
							.put("endtime", coupon.getString("endtime"))));
		}
		return StubServer.ok(list);
	}

	/** Marks the payer's order paid when the amount paid is the order's price. */
	static String payState(StubServer.Call call) throws Exception {
		JSONObject order = orders.get(String.valueOf(call.param("orderId")));
		if (order == null || !order.getString("creator").equals(call.param("payuser"))) {
			return StubServer.fail("订单不存在");
		}
		BigDecimal paid;
		try {
			paid = new BigDecimal(String.valueOf(call.param("price")));
		} catch (NumberFormatException e) {
			return StubServer.fail("支付金额有误");
		}
		if (paid.compareTo(new BigDecimal(order.getString("price"))) != 0 || !"1".equals(call.param("trade_status"))) {
			return StubServer.fail("支付金额与订单不符");
		}
		order.put("state", 1).put("payType", call.param("payType"));
		return StubServer.ok(order);
	}
}
