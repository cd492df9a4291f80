package stub.server;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-ins for the outside web services of the second half of the smart life tools: apis.baidu.com's lottery
 * service, its travel line service (lvyou) and its WeChat hot articles (txapi), a.apix.cn's music search,
 * p.apix.cn's utility recharge, and tngou.net's hospitals by location. Each answer is computed from the request with
 * the small tables in data/smartlife/ (filtered, sorted, paged); the recharge orders placed are kept by order id.
 * What the tables don't hold gets the service's error answer.
 */
public class SmartLife2Routes {
	static JSONObject lottery, travel, utility;
	static JSONArray wxhot, music, hospitals;
	/** order id to the recharge order placed */
	public static final Map<String, JSONObject> recharges = Collections.synchronizedMap(new HashMap<>());

	static void register() {
		try {
			lottery = new JSONObject(StubServer.data("smartlife/lottery.json"));
			travel = new JSONObject(StubServer.data("smartlife/travel.json"));
			utility = new JSONObject(StubServer.data("smartlife/utility.json"));
			wxhot = new JSONArray(StubServer.data("smartlife/wxhot.json"));
			music = new JSONArray(StubServer.data("smartlife/music.json"));
			hospitals = new JSONArray(StubServer.data("smartlife/hospitals.json"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		StubServer.route("/apistore/lottery/lotterylist", SmartLife2Routes::lotteryList);
		StubServer.route("/apistore/lottery/lotteryquery", SmartLife2Routes::lotteryQuery);
		StubServer.route("/apistore/travel/line", SmartLife2Routes::travelLine);
		StubServer.route("/txapi/weixin/wxhot", SmartLife2Routes::wxHot);
		StubServer.route("/geekery/music/query", SmartLife2Routes::musicQuery);
		StubServer.route("/apixlife/pay/utility/utility_recharge", SmartLife2Routes::utilityRecharge);
		StubServer.route("/api/hospital/location", SmartLife2Routes::hospitalLocation);
	}

	private static int number(StubServer.Call call, String name, int otherwise) {
		try {
			return Integer.parseInt(call.param(name));
		} catch (RuntimeException e) {
			return otherwise;
		}
	}

	/** The lottery kinds of a type: 1 welfare lotteries, 2 sports lotteries. */
	static String lotteryList(StubServer.Call call) throws Exception {
		int type = number(call, "lotterytype", 0);
		JSONArray kinds = lottery.getJSONArray("kinds"), found = new JSONArray();
		for (int i = 0; i < kinds.length(); i++) {
			if (kinds.getJSONObject(i).getInt("lotteryType") == type) {
				found.put(kinds.getJSONObject(i));
			}
		}
		if (found.length() == 0) {
			return new JSONObject().put("errNum", -1).put("retMsg", "彩票类型错误").toString();
		}
		return new JSONObject().put("errNum", 0).put("retMsg", "success").put("retData", found).toString();
	}

	/** A kind's latest draws, newest first, at most recordcnt of them. */
	static String lotteryQuery(StubServer.Call call) throws Exception {
		String code = call.param("lotterycode");
		JSONArray draws = code == null ? null : lottery.getJSONObject("draws").optJSONArray(code);
		if (draws == null) {
			return new JSONObject().put("errNum", -1).put("retMsg", "彩种不存在").toString();
		}
		List<JSONArray> list = new ArrayList<>();
		for (int i = 0; i < draws.length(); i++) {
			list.add(draws.getJSONArray(i));
		}
		list.sort(Comparator.comparing((JSONArray d) -> d.optString(1)).reversed());
		int count = Math.min(number(call, "recordcnt", 1), list.size());
		JSONArray data = new JSONArray();
		for (int i = 0; i < count; i++) {
			JSONArray d = list.get(i);
			data.put(new JSONObject().put("expect", d.getString(0)).put("openTime", d.getString(1)).put("openCode", d.getString(2)));
		}
		return new JSONObject().put("errNum", 0).put("retMsg", "success")
				.put("retData", new JSONObject().put("lotteryCode", code).put("data", data)).toString();
	}

	/** A line of the given number of days through the place: its first days; none when the place has fewer. */
	static String travelLine(StubServer.Call call) throws Exception {
		String place = String.valueOf(call.param("location")).trim();
		int days = number(call, "day", 0);
		JSONArray plan = travel.optJSONArray(place);
		if (plan == null) {
			return new JSONObject().put("error", -2).put("status", "没有该地点的旅游路线").toString();
		}
		if (days < 1) {
			return new JSONObject().put("error", -3).put("status", "天数错误").toString();
		}
		JSONArray lines = new JSONArray();
		if (days <= plan.length()) {
			JSONArray itinerary = new JSONArray();
			for (int i = 0; i < days; i++) {
				JSONObject day = new JSONObject(plan.getJSONObject(i).toString());
				JSONArray path = new JSONArray();
				JSONArray names = day.getJSONArray("path");
				for (int j = 0; j < names.length(); j++) {
					path.put(new JSONObject().put("name", names.getString(j)));
				}
				itinerary.put(day.put("path", path));
			}
			lines.put(new JSONObject().put("name", place + days + "日游").put("itineraries", itinerary));
		}
		return new JSONObject().put("error", 0).put("status", "Success")
				.put("result", new JSONObject().put("cityname", place).put("itineraries", lines)).toString();
	}

	/** Page `page` of the hot articles, `num` to a page, keyed "0", "1", ... in the page. */
	static String wxHot(StubServer.Call call) throws Exception {
		int num = number(call, "num", 10), page = number(call, "page", 1);
		if (num < 1 || page < 1) {
			return new JSONObject().put("code", 250).put("msg", "参数错误").toString();
		}
		JSONObject answer = new JSONObject();
		for (int i = 0; i < num && (page - 1) * num + i < wxhot.length(); i++) {
			answer.put(String.valueOf(i), wxhot.getJSONObject((page - 1) * num + i));
		}
		if (answer.length() == 0) {
			return answer.put("code", 250).put("msg", "数据返回为空").toString();
		}
		return answer.put("code", 200).put("msg", "success").toString();
	}

	/** The songs whose name, singer or album holds the keyword, ten to a page; a song marked "songUrl": false has none (null). */
	static String musicQuery(StubServer.Call call) throws Exception {
		String key = call.param("s");
		if (key == null || key.trim().isEmpty()) {
			return new JSONObject().put("status", "fail").put("msg", "关键字不能为空").toString();
		}
		key = key.trim().toLowerCase();
		List<JSONObject> found = new ArrayList<>();
		for (int i = 0; i < music.length(); i++) {
			JSONObject song = music.getJSONObject(i);
			String text = (song.getString("songName") + "\n" + song.getString("userName") + "\n" + song.getString("albumName")).toLowerCase();
			if (text.contains(key)) {
				found.add(song);
			}
		}
		int page = Math.max(number(call, "p", 1), 1);
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * 10; i < Math.min(page * 10, found.size()); i++) {
			JSONObject song = found.get(i);
			int id = song.getInt("id");
			list.put(new JSONObject().put("songName", song.getString("songName")).put("userName", song.getString("userName"))
					.put("albumName", song.getString("albumName")).put("albumPic", "http://cdn.example/music/album" + id + ".jpg")
					.put("songUrl", song.optBoolean("songUrl", true) ? "http://cdn.example/music/" + id + ".mp3" : JSONObject.NULL));
		}
		JSONObject data = new JSONObject().put("total", found.size()).put("list", list);
		return new JSONObject().put("status", "success").put("data", new JSONObject().put("data", data)).toString();
	}

	private static String md5(String text) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	private static String rechargeError(String message) throws Exception {
		return new JSONObject().put("Code", "1").put("Msg", message).toString();
	}

	/**
	 * Recharges an account of a utility company: the company is looked up by province, city, kind and company id,
	 * the sign is the MD5 of provid+cityid+type+corpid+cardid+account+orderid; an order id is taken once.
	 */
	static String utilityRecharge(StubServer.Call call) throws Exception {
		String[] keys = {"provid", "cityid", "type", "corpid", "cardid", "account", "orderid"};
		StringBuilder signed = new StringBuilder();
		for (String key : keys) {
			signed.append(call.param(key) == null ? "" : call.param(key));
		}
		if (!md5(signed.toString()).equals(call.param("sign"))) {
			return rechargeError("签名错误");
		}
		String corp = utility.optString(call.param("provid") + ":" + call.param("cityid") + ":" + call.param("type") + ":"
				+ call.param("corpid"), null);
		if (corp == null) {
			return rechargeError("缴费单位不存在");
		}
		String account = call.param("account");
		if (account == null || account.trim().isEmpty()) {
			return rechargeError("缴费户号不能为空");
		}
		BigDecimal fee;
		try {
			fee = new BigDecimal(call.param("fee"));
		} catch (RuntimeException e) {
			return rechargeError("金额错误");
		}
		if (fee.signum() <= 0) {
			return rechargeError("金额错误");
		}
		String orderId = String.valueOf(call.param("orderid"));
		JSONObject order = new JSONObject().put("OrderID", orderId).put("CorpName", corp).put("Account", account)
				.put("Fee", fee.toPlainString()).put("Status", "1");
		synchronized (recharges) {
			if (recharges.containsKey(orderId)) {
				return rechargeError("订单号重复");
			}
			recharges.put(orderId, order);
		}
		return new JSONObject().put("Code", "0").put("Msg", "success").put("Data", order).toString();
	}

	/** Great-circle distance in kilometres. */
	private static double km(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/**
	 * The hospitals of the city the point lies in (the city of the nearest hospital, within 50 km), nearest first,
	 * `rows` to a page.
	 */
	static String hospitalLocation(StubServer.Call call) throws Exception {
		double x, y;
		try {
			x = Double.parseDouble(call.param("x"));
			y = Double.parseDouble(call.param("y"));
		} catch (RuntimeException e) {
			return new JSONObject().put("status", false).put("msg", "经纬度错误").toString();
		}
		List<JSONArray> all = new ArrayList<>();
		for (int i = 1; i < hospitals.length(); i++) {
			all.add(new JSONArray(hospitals.getJSONArray(i).toString()).put(i));
		}
		all.sort(Comparator.comparingDouble((JSONArray h) -> km(y, x, h.optDouble(9), h.optDouble(8))));
		if (all.isEmpty() || km(y, x, all.get(0).getDouble(9), all.get(0).getDouble(8)) > 50) {
			return new JSONObject().put("status", false).put("msg", "附近没有医院").toString();
		}
		String city = all.get(0).getString(0);
		for (Iterator<JSONArray> it = all.iterator(); it.hasNext();) {
			if (!it.next().getString(0).equals(city)) {
				it.remove();
			}
		}
		int rows = Math.max(number(call, "rows", 20), 1), page = Math.max(number(call, "page", 1), 1);
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * rows; i < Math.min(page * rows, all.size()); i++) {
			JSONArray h = all.get(i);
			list.put(new JSONObject().put("name", h.getString(1)).put("address", city + h.getString(2)).put("level", h.getString(3))
					.put("mtype", h.getString(4)).put("nature", "公立医院").put("tel", h.getString(5)).put("url", h.getString(6))
					.put("mail", h.getString(7)).put("gobus", "").put("img", "/hospital/" + h.getInt(10) + ".jpg"));
		}
		return new JSONObject().put("status", true).put("total", all.size()).put("tngou", list).toString();
	}
}
