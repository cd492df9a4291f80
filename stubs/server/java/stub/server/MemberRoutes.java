package stub.server;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The stand-in backend's membership and business paths. A member of a user is a user whom that user recommended
 * (users.json "recommender"): direct members, and indirect ones (members of the direct members). Their consumption
 * is their paid food orders (the orders OrderRoutes keeps, with some placed earlier from data/memberorders.json);
 * a rebate is 5% of a direct member's order and 2% of an indirect member's. A business is a user with a shop
 * (users.json "storeId"): its orders, gatherings and paid set meals are the orders placed at that shop, and it
 * verifies a set meal by the code its buyer shows (the set meal's QR code, a picture drawn with zxing).
 */
public class MemberRoutes {
	static final BigDecimal DIRECT_RATE = new BigDecimal("0.05");
	static final BigDecimal INDIRECT_RATE = new BigDecimal("0.02");
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
			.withZone(ZoneId.of("Asia/Shanghai"));

	static void register() throws Exception {
		JSONArray list = new JSONArray(StubServer.data("memberorders.json"));
		for (int i = 0; i < list.length(); i++) {
			OrderRoutes.orders.put(list.getJSONObject(i).getString("_id"), list.getJSONObject(i));
		}
		StubServer.route("/api/user/recommend", MemberRoutes::recommend);
		StubServer.route("/api/foodorder/list", MemberRoutes::businessOrders);
		StubServer.route("/api/foodorder/qrcode", MemberRoutes::qrcode);
		StubServer.route("/api/foodorder/qrcodeOperate", MemberRoutes::qrcodeOperate);
		StubServer.route("/upload/qrcode/", MemberRoutes::qrcodePicture);
	}

	/** The users whom one of the given users recommended, latest first. */
	static List<JSONObject> membersOf(List<String> recommenders) {
		List<JSONObject> members = new ArrayList<>();
		for (JSONObject user : UserRoutes.users.values()) {
			if (recommenders.contains(user.optString("recommender"))) {
				members.add(user);
			}
		}
		members.sort(Comparator.comparing((JSONObject u) -> u.optString("created_at")).reversed());
		return members;
	}

	static List<String> names(List<JSONObject> users) {
		List<String> names = new ArrayList<>();
		for (JSONObject user : users) {
			names.add(user.optString("username"));
		}
		return names;
	}

	/** The paid orders of these users, latest first. */
	static List<JSONObject> paidOrders(List<String> creators) {
		List<JSONObject> paid = new ArrayList<>();
		synchronized (OrderRoutes.orders) {
			for (JSONObject order : OrderRoutes.orders.values()) {
				if (order.optInt("state") == 1 && creators.contains(order.optString("creator"))) {
					paid.add(order);
				}
			}
		}
		paid.sort(Comparator.comparingLong((JSONObject o) -> o.optLong("created_at")).reversed());
		return paid;
	}

	static BigDecimal rebate(JSONObject order, BigDecimal rate) {
		return new BigDecimal(order.optString("price", "0")).multiply(rate).setScale(2, RoundingMode.HALF_UP);
	}

	/** What the user's direct and indirect members' paid orders brought the user. */
	static BigDecimal rebateOf(String username) {
		List<String> direct = names(membersOf(List.of(username)));
		BigDecimal total = BigDecimal.ZERO;
		for (JSONObject order : paidOrders(direct)) {
			total = total.add(rebate(order, DIRECT_RATE));
		}
		for (JSONObject order : paidOrders(names(membersOf(direct)))) {
			total = total.add(rebate(order, INDIRECT_RATE));
		}
		return total;
	}

	static String time(JSONObject order) {
		return TIME.format(Instant.ofEpochSecond(order.optLong("created_at")));
	}

	static JSONObject shownMember(JSONObject user) throws Exception {
		JSONObject shown = new JSONObject().put("username", user.getString("username"));
		if (user.has("avatar")) {
			shown.put("avatar", user.getString("avatar"));
		}
		return user.has("created_at") ? shown.put("created_at", user.getString("created_at")) : shown;
	}

	/**
	 * type 1: direct members, 2: indirect members, 3: direct members' consumption, 4: indirect members'
	 * consumption, 5: the user's rebate, 6: the user and its members ranked by their rebates.
	 */
	static String recommend(StubServer.Call call) throws Exception {
		JSONObject user = UserRoutes.sessionUser(call);
		if (user == null) {
			return StubServer.fail("未登录");
		}
		String username = user.getString("username");
		List<JSONObject> direct = membersOf(List.of(username));
		List<JSONObject> indirect = membersOf(names(direct));
		String type = String.valueOf(call.param("type"));
		JSONArray list = new JSONArray();
		switch (type) {
		case "1":
		case "2":
			for (JSONObject member : type.equals("1") ? direct : indirect) {
				list.put(shownMember(member));
			}
			return StubServer.ok(list);
		case "3":
		case "4":
			BigDecimal rate = type.equals("3") ? DIRECT_RATE : INDIRECT_RATE;
			for (JSONObject order : paidOrders(names(type.equals("3") ? direct : indirect))) {
				JSONObject member = UserRoutes.users.get(order.getString("creator"));
				JSONObject item = shownMember(member).put("created_at", time(order))
						.put("consumeprice", order.getString("price")).put("rebate", rebate(order, rate).doubleValue());
				list.put(item);
			}
			return StubServer.ok(list);
		case "5":
			return StubServer.ok(rebateOf(username).doubleValue());
		case "6":
			List<JSONObject> ranked = new ArrayList<>();
			ranked.add(user);
			ranked.addAll(direct);
			ranked.addAll(indirect);
			List<JSONObject> items = new ArrayList<>();
			for (JSONObject one : ranked) {
				items.add(shownMember(one).put("account", rebateOf(one.getString("username")).doubleValue()));
			}
			items.sort(Comparator.comparingDouble((JSONObject o) -> o.optDouble("account")).reversed());
			return StubServer.ok(new JSONArray(items));
		default:
			return StubServer.fail("参数错误");
		}
	}

	/** The set meal's code to show at the shop, made when first asked for. */
	static String randcode(JSONObject order) throws Exception {
		synchronized (order) {
			if (!order.has("randcode")) {
				order.put("randcode", String.valueOf(ThreadLocalRandom.current().nextInt(10000000, 100000000)));
			}
			return order.getString("randcode");
		}
	}

	/** "name xcount" of each dish or combo of the order, ';' between. */
	static String goodinfo(JSONObject order) throws Exception {
		JSONObject shop = OrderRoutes.shops.get(order.optString("categoryId"));
		StringBuilder info = new StringBuilder();
		for (String item : order.optString("count").split(";")) {
			String[] idNum = item.split(":");
			if (shop == null || idNum.length != 2) {
				continue;
			}
			String title = idNum[0];
			JSONArray sorts = shop.getJSONArray("sorts");
			for (int i = 0; i < sorts.length(); i++) {
				JSONArray goods = sorts.getJSONObject(i).getJSONArray("goods");
				for (int j = 0; j < goods.length(); j++) {
					if (goods.getJSONObject(j).getString("_id").equals(idNum[0])) {
						title = goods.getJSONObject(j).getString("title");
					}
				}
			}
			JSONArray favorables = shop.getJSONArray("favorables");
			for (int i = 0; i < favorables.length(); i++) {
				if (favorables.getJSONObject(i).getString("_id").equals(idNum[0])) {
					title = favorables.getJSONObject(i).getString("title");
				}
			}
			info.append(info.length() == 0 ? "" : ";").append(title).append(" x").append(idNum[1]);
		}
		return info.toString();
	}

	/**
	 * The business's orders at its shop, latest first: all of them (its gatherings), or those of a type (1 dishes,
	 * 3 set meals, these only when paid, their state then telling whether they were consumed); with the business's
	 * account (seller) and what its paid orders brought in (user_id).
	 */
	static String businessOrders(StubServer.Call call) throws Exception {
		JSONObject user = UserRoutes.sessionUser(call);
		if (user == null) {
			return StubServer.fail("未登录");
		}
		String storeId = user.optString("storeId");
		if (storeId.isEmpty()) {
			return StubServer.fail("您还不是商家");
		}
		String type = call.param("type");
		List<JSONObject> mine = new ArrayList<>();
		BigDecimal total = BigDecimal.ZERO;
		synchronized (OrderRoutes.orders) {
			for (JSONObject order : OrderRoutes.orders.values()) {
				if (!order.optString("categoryId").equals(storeId)) {
					continue;
				}
				if (order.optInt("state") == 1) {
					total = total.add(new BigDecimal(order.optString("price", "0")));
				}
				if (type == null || (type.equals(order.optString("type")) && !(type.equals("3") && order.optInt("state") != 1))) {
					mine.add(order);
				}
			}
		}
		mine.sort(Comparator.comparingLong((JSONObject o) -> o.optLong("created_at")).reversed());
		JSONArray list = new JSONArray();
		for (JSONObject order : mine) {
			boolean setMeal = "3".equals(type);
			list.put(new JSONObject().put("username", order.getString("creator")).put("price", order.getString("price"))
					.put("created_at", time(order)).put("goodinfo", goodinfo(order)).put("type", order.optString("type"))
					.put("desk", order.optString("desk"))
					.put("state", setMeal ? (order.optBoolean("consumed") ? "1" : "0") : String.valueOf(order.optInt("state"))));
		}
		return StubServer.ok(new JSONObject().put("seller", user.getString("username"))
				.put("user_id", total.doubleValue()).put("list", list));
	}

	/** The picture of the QR code of the user's paid set meal. */
	static String qrcode(StubServer.Call call) throws Exception {
		JSONObject user = UserRoutes.sessionUser(call);
		if (user == null) {
			return StubServer.fail("未登录");
		}
		JSONObject order = OrderRoutes.orders.get(String.valueOf(call.param("orderId")));
		if (order == null || !order.getString("creator").equals(user.getString("username"))
				|| !"3".equals(order.optString("type")) || order.optInt("state") != 1) {
			return StubServer.fail("套餐不存在");
		}
		return StubServer.ok("http://api.mealorder.example/upload/qrcode/" + randcode(order) + ".png");
	}

	/** The PNG that the qrcode path names: a QR code of the code of a paid set meal. */
	static String qrcodePicture(StubServer.Call call) throws Exception {
		String code = call.path.substring("/upload/qrcode/".length()).replace(".png", "");
		synchronized (OrderRoutes.orders) {
			for (JSONObject order : OrderRoutes.orders.values()) {
				if ("3".equals(order.optString("type")) && order.optInt("state") == 1 && code.equals(order.optString("randcode"))) {
					BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 200, 200);
					BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
					for (int x = 0; x < matrix.getWidth(); x++) {
						for (int y = 0; y < matrix.getHeight(); y++) {
							image.setRGB(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
						}
					}
					ByteArrayOutputStream png = new ByteArrayOutputStream();
					ImageIO.write(image, "png", png);
					call.png(png.toByteArray());
					return "";
				}
			}
		}
		call.status(404);
		return StubServer.fail("套餐不存在");
	}

	/** type 2: the business consumes the paid set meal at its shop whose code the buyer showed. */
	static String qrcodeOperate(StubServer.Call call) throws Exception {
		JSONObject user = UserRoutes.sessionUser(call);
		if (user == null) {
			return StubServer.fail("未登录");
		}
		if (!"2".equals(call.param("type"))) {
			return StubServer.fail("操作类型有误");
		}
		String storeId = user.optString("storeId");
		String code = String.valueOf(call.param("qrcode"));
		List<JSONObject> setMeals = new ArrayList<>();
		synchronized (OrderRoutes.orders) {
			for (JSONObject order : OrderRoutes.orders.values()) {
				if (!storeId.isEmpty() && order.optString("categoryId").equals(storeId) && "3".equals(order.optString("type"))
						&& order.optInt("state") == 1) {
					setMeals.add(order);
				}
			}
		}
		for (JSONObject order : setMeals) {
			if (randcode(order).equals(code)) {
				if (order.optBoolean("consumed")) {
					return StubServer.fail("该套餐已消费");
				}
				order.put("consumed", true);
				return StubServer.ok("验证成功");
			}
		}
		return StubServer.fail("识别码无效");
	}
}
