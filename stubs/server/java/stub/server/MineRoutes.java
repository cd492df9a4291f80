package stub.server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The stand-in backend's "mine" paths: the logged-in user's orders (those OrderRoutes keeps, with three paid ones
 * placed earlier in data/mineorders.json) with their times, an order's dishes by its id, the shops the user
 * collected (ShopRoutes keeps them), the set meals the user bought (group-buys) with their codes, and the user's
 * messages, one for each of the user's orders.
 */
public class MineRoutes {

	static void register() throws Exception {
		JSONArray list = new JSONArray(StubServer.data("mineorders.json"));
		for (int i = 0; i < list.length(); i++) {
			OrderRoutes.orders.put(list.getJSONObject(i).getString("_id"), list.getJSONObject(i));
		}
		// the order list of OrderRoutes, and below it an order's detail
		StubServer.route("/api/backstagefood/", call -> call.path.equals("/api/backstagefood/") ? orderList(call) : orderDetail(call));
		StubServer.route("/api/collect", MineRoutes::collect);
		StubServer.route("/api/foodorder/groupbuy", MineRoutes::groupbuy);
		StubServer.route("/api/message", MineRoutes::message);
	}

	/** The user's orders as OrderRoutes lists them, each with the time it was placed. */
	static String orderList(StubServer.Call call) throws Exception {
		JSONObject answer = new JSONObject(OrderRoutes.listOrders(call));
		JSONArray list = answer.optJSONArray("data");
		for (int i = 0; list != null && i < list.length(); i++) {
			list.getJSONObject(i).put("created_at", MemberRoutes.time(list.getJSONObject(i)));
		}
		return answer.toString();
	}

	/** The user's orders, latest first. */
	static List<JSONObject> ordersOf(String username) {
		List<JSONObject> mine = new ArrayList<>();
		synchronized (OrderRoutes.orders) {
			for (JSONObject order : OrderRoutes.orders.values()) {
				if (order.optString("creator").equals(username)) {
					mine.add(order);
				}
			}
		}
		mine.sort(Comparator.comparingLong((JSONObject o) -> o.optLong("created_at")).reversed());
		return mine;
	}

	/** The dish or combo of the shop with that id, or null. */
	static JSONObject good(JSONObject shop, String id) throws Exception {
		JSONArray sorts = shop.getJSONArray("sorts");
		for (int i = 0; i < sorts.length(); i++) {
			JSONArray goods = sorts.getJSONObject(i).getJSONArray("goods");
			for (int j = 0; j < goods.length(); j++) {
				if (goods.getJSONObject(j).getString("_id").equals(id)) {
					return goods.getJSONObject(j);
				}
			}
		}
		JSONArray favorables = shop.getJSONArray("favorables");
		for (int i = 0; i < favorables.length(); i++) {
			if (favorables.getJSONObject(i).getString("_id").equals(id)) {
				return favorables.getJSONObject(i);
			}
		}
		return null;
	}

	/** An order's dishes: name, count and what they cost (the app sends no session here: by the order's id). */
	static String orderDetail(StubServer.Call call) throws Exception {
		JSONObject order = OrderRoutes.orders.get(call.path.substring("/api/backstagefood/".length()));
		if (order == null) {
			return StubServer.fail("订单不存在");
		}
		JSONObject shop = OrderRoutes.shops.get(order.optString("categoryId"));
		JSONArray items = new JSONArray();
		for (String item : order.optString("count").split(";")) {
			String[] idNum = item.split(":");
			JSONObject good = shop == null || idNum.length != 2 ? null : good(shop, idNum[0]);
			if (good != null) {
				BigDecimal total = new BigDecimal(good.getString("price")).multiply(new BigDecimal(idNum[1]));
				items.put(new JSONObject().put("name", good.getString("title")).put("count", idNum[1])
						.put("totalprice", total.setScale(2).toPlainString()));
			}
		}
		return StubServer.ok(items);
	}

	/** The shops the user collected, in the order collected. */
	static String collect(StubServer.Call call) throws Exception {
		JSONObject user = UserRoutes.sessionUser(call);
		if (user == null) {
			return StubServer.fail("请先登录");
		}
		JSONArray list = new JSONArray();
		for (String id : ShopRoutes.collected(user.getString("username"))) {
			JSONObject shop = ShopRoutes.agentShops.get(id);
			list.put(new JSONObject().put("_id", id).put("name", shop.getString("name")).put("desc", shop.optString("desc"))
					.put("address", shop.optString("address")).put("phone", shop.optString("phone"))
					.put("avgPrice", shop.optString("avgPrice", "null")).put("logo", shop.optString("logo", "null"))
					.put("latitude", shop.getDouble("latitude")).put("longitude", shop.getDouble("longitude"))
					.put("status", "1").put("score", shop.optString("rate")));
		}
		return StubServer.ok(new JSONObject().put("list", list));
	}

	/** The set meals the user paid for, latest first; state 1 once the shop has consumed one. */
	static String groupbuy(StubServer.Call call) throws Exception {
		JSONObject user = UserRoutes.sessionUser(call);
		if (user == null) {
			return StubServer.fail("请先登录");
		}
		JSONArray list = new JSONArray();
		for (JSONObject order : ordersOf(user.getString("username"))) {
			if ("3".equals(order.optString("type")) && order.optInt("state") == 1) {
				list.put(new JSONObject().put("_id", order.getString("_id")).put("storename", order.optString("storename"))
						.put("price", order.opt("price")).put("created_at", MemberRoutes.time(order))
						.put("state", order.optBoolean("consumed") ? "1" : "0").put("randcode", MemberRoutes.randcode(order)));
			}
		}
		return StubServer.ok(list);
	}

	/** A message from the shop of each of the user's orders, latest first. */
	static String message(StubServer.Call call) throws Exception {
		JSONObject user = UserRoutes.sessionUser(call);
		if (user == null) {
			return StubServer.fail("请先登录");
		}
		JSONArray list = new JSONArray();
		for (JSONObject order : ordersOf(user.getString("username"))) {
			String info = order.optInt("state") == 1 ? "您已成功支付￥" + order.getString("price") + "，欢迎再次光临"
					: "您有一笔￥" + order.getString("price") + "的订单尚未支付";
			list.put(new JSONObject().put("storename", order.optString("storename")).put("storelogo", "").put("info", info));
		}
		return StubServer.ok(list);
	}
}
