/*
 * Answers the smart life tools' web service paths from fixed tables read once when they are
 * registered, so readings, rates and records stay the same from day to day, where a live service's
 * would change.
 */
package stub.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URI;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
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
 * Stand-ins for the outside web services of the smart life tools (apis.baidu.com's apistore weather, translation,
 * currency, IP lookup, ID card and mobile phone services, its net-safety lookup, and the parcel trace service;
 * registerOtherServices registers the rest).
 * Each answer is computed from the request with the small tables in data/smartlife/, in the shape the screens
 * parse; what the tables don't hold gets the service's error answer.
 */
public class SmartLifeRoutes {
	private static final String[] WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

	static JSONArray cities, words, ips;
	static JSONObject rates, idRegions, phones, sites;
	/** company code + ":" + bill number to the parcel's trace */
	static final Map<String, JSONArray> parcels = new HashMap<>();

	static void register() {
		try {
			cities = new JSONArray(StubServer.data("smartlife/weather.json"));
			words = new JSONArray(StubServer.data("smartlife/words.json"));
			ips = new JSONArray(StubServer.data("smartlife/ips.json"));
			rates = new JSONObject(StubServer.data("smartlife/rates.json")).getJSONObject("rates");
			idRegions = new JSONObject(StubServer.data("smartlife/idregions.json"));
			phones = new JSONObject(StubServer.data("smartlife/phones.json"));
			sites = new JSONObject(StubServer.data("smartlife/sites.json"));
			JSONObject traces = new JSONObject(StubServer.data("smartlife/parcels.json"));
			for (Iterator<String> it = traces.keys(); it.hasNext();) {
				String key = it.next();
				parcels.put(key, traces.getJSONArray(key));
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		StubServer.route("/apistore/weatherservice/cityinfo", SmartLifeRoutes::cityInfo);
		StubServer.route("/apistore/weatherservice/recentweathers", SmartLifeRoutes::recentWeathers);
		StubServer.route("/apistore/tranlateservice/translate", SmartLifeRoutes::translate);
		StubServer.route("/apistore/tranlateservice/dictionary", SmartLifeRoutes::dictionary);
		StubServer.route("/apistore/currencyservice/currency", SmartLifeRoutes::currency);
		StubServer.route("/ppsuda/waybillnoquery/waybillnotrace", SmartLifeRoutes::waybill);
		StubServer.route("/apistore/iplookupservice/iplookup", SmartLifeRoutes::ipLookup);
		StubServer.route("/apistore/idservice/id", SmartLifeRoutes::idCard);
		StubServer.route("/apistore/mobilephoneservice/mobilephone", SmartLifeRoutes::mobilePhone);
		StubServer.route("/bsb/bsb/lookup", SmartLifeRoutes::netSafe);
	}

	/** {"errNum":0,msgKey:"success","retData":data} */
	private static String success(String msgKey, Object data) throws Exception {
		return new JSONObject().put("errNum", 0).put(msgKey, "success").put("retData", data).toString();
	}

	/** {"errNum":-1,msgKey:message} */
	private static String error(String msgKey, String message) throws Exception {
		return new JSONObject().put("errNum", -1).put(msgKey, message).put("retData", new JSONObject()).toString();
	}

	private static JSONObject city(String name, String code) throws Exception {
		for (int i = 0; i < cities.length(); i++) {
			JSONObject city = cities.getJSONObject(i);
			if (code != null ? city.getString("cityCode").equals(code) : city.getString("city").equals(name)) {
				return city;
			}
		}
		return null;
	}

	static String cityInfo(StubServer.Call call) throws Exception {
		JSONObject city = city(call.param("cityname"), null);
		if (city == null) {
			return error("retMsg", "城市不存在");
		}
		return success("retMsg", new JSONObject().put("cityName", city.getString("city")).put("cityCode", city.getString("cityCode")));
	}

	/** Today's weather and the next days', dated from today. */
	static String recentWeathers(StubServer.Call call) throws Exception {
		JSONObject city = city(call.param("cityname"), call.param("cityid"));
		if (city == null) {
			return error("errMsg", "城市不存在");
		}
		// Only the date and weekday follow the server's clock; the readings and forecast come
		// unchanged from the city's row, so a city reports the same weather every day, unlike a
		// live weather service.
		LocalDate day = LocalDate.now();
		JSONObject today = new JSONObject().put("date", day.toString()).put("week", WEEK[day.getDayOfWeek().getValue() - 1]);
		for (String key : new String[] {"curTemp", "aqi", "fengxiang", "fengli", "hightemp", "lowtemp", "type"}) {
			today.put(key, city.getString(key));
		}
		today.put("index", city.getJSONArray("index"));
		JSONArray forecast = new JSONArray();
		JSONArray days = city.getJSONArray("forecast");
		for (int i = 0; i < days.length(); i++) {
			LocalDate d = day.plusDays(i + 1);
			forecast.put(new JSONObject(days.getJSONObject(i).toString()).put("date", d.toString())
					.put("week", WEEK[d.getDayOfWeek().getValue() - 1]));
		}
		return success("errMsg", new JSONObject().put("city", city.getString("city")).put("cityid", city.getString("cityCode"))
				.put("today", today).put("forecast", forecast));
	}

	private static JSONObject word(String lang, String text) throws Exception {
		for (int i = 0; i < words.length(); i++) {
			JSONObject word = words.getJSONObject(i);
			// A match must be a whole entry of the word table, trimmed and ignoring case, so a
			// phrase or word that is not in the table gets the error answer, where a translation
			// service translates free text.
			if (text != null && text.trim().equalsIgnoreCase(word.optString(lang))) {
				return word;
			}
		}
		return null;
	}

	static String translate(StubServer.Call call) throws Exception {
		String from = call.param("from"), to = call.param("to"), query = call.param("query");
		JSONObject word = word(from, query);
		if (word == null || !word.has(to)) {
			return error("errMsg", "没有找到翻译结果");
		}
		JSONObject result = new JSONObject().put("src", query).put("dst", word.getString(to));
		return success("errMsg", new JSONObject().put("from", from).put("to", to).put("trans_result", new JSONArray().put(result)));
	}

	/** English to Chinese: the word's parts of speech and meanings; Chinese to English: the English word. */
	static String dictionary(StubServer.Call call) throws Exception {
		String from = call.param("from"), to = call.param("to"), query = call.param("query");
		if (!("en".equals(from) && "zh".equals(to)) && !("zh".equals(from) && "en".equals(to))) {
			return error("errMsg", "不支持的语言");
		}
		JSONObject word = word(from, query);
		if (word == null) {
			return error("errMsg", "没有找到该词");
		}
		JSONArray parts = word.getJSONArray("parts");
		if (from.equals("zh")) {
			parts = new JSONArray().put(new JSONObject().put("part", parts.getJSONObject(0).getString("part"))
					.put("means", new JSONArray().put(word.getString("en"))));
		}
		JSONObject dict = new JSONObject().put("symbols", new JSONArray().put(new JSONObject().put("parts", parts)));
		return success("errMsg", new JSONObject().put("from", from).put("to", to).put("src", query).put("dict_result", dict));
	}

	/** The amount converted by the rate table (units per US dollar), to four places. */
	static String currency(StubServer.Call call) throws Exception {
		String from = call.param("fromCurrency"), to = call.param("toCurrency");
		if (from == null || to == null || !rates.has(from) || !rates.has(to)) {
			return error("errMsg", "不支持的币种");
		}
		BigDecimal amount;
		try {
			amount = new BigDecimal(call.param("amount"));
		} catch (RuntimeException e) {
			return error("errMsg", "金额格式错误");
		}
		// The rate comes from the fixed table, so the same pair always converts the same way
		// whatever the date given beside it, unlike a live currency service.
		BigDecimal rate = new BigDecimal(rates.getString(to)).divide(new BigDecimal(rates.getString(from)), 10, RoundingMode.HALF_UP);
		return success("errMsg", new JSONObject().put("date", LocalDate.now().toString()).put("fromCurrency", from)
				.put("toCurrency", to).put("amount", amount).put("currency", rate.setScale(4, RoundingMode.HALF_UP))
				.put("convertedamount", amount.multiply(rate).setScale(4, RoundingMode.HALF_UP).stripTrailingZeros()));
	}

	/** The trace kept for the company and bill number. */
	static String waybill(StubServer.Call call) throws Exception {
		JSONArray trace = parcels.get(call.param("expresscode") + ":" + call.param("billno"));
		JSONObject result = new JSONObject().put("success", trace != null);
		if (trace == null) {
			result.put("msg", "没有查到该运单的物流信息");
		} else {
			result.put("wayBills", trace);
		}
		return new JSONObject().put("data", new JSONArray().put(result)).toString();
	}

	/** A dotted IPv4 address as a number, or -1. */
	private static long ip(String text) {
		if (text == null || !text.matches("\\d{1,3}(\\.\\d{1,3}){3}")) {
			return -1;
		}
		long value = 0;
		for (String part : text.split("\\.")) {
			int n = Integer.parseInt(part);
			if (n > 255) {
				return -1;
			}
			value = value * 256 + n;
		}
		return value;
	}

	static String ipLookup(StubServer.Call call) throws Exception {
		long ip = ip(call.param("ip"));
		if (ip < 0) {
			return error("errMsg", "IP地址格式错误");
		}
		for (int i = 0; i < ips.length(); i++) {
			JSONObject range = ips.getJSONObject(i);
			if (ip >= ip(range.getString("from")) && ip <= ip(range.getString("to"))) {
				return success("errMsg", new JSONObject().put("ip", call.param("ip")).put("country", "中国")
						.put("province", range.getString("province")).put("city", range.getString("city"))
						.put("district", range.getString("district")).put("carrier", range.getString("carrier")));
			}
		}
		return error("errMsg", "没有查到该IP地址");
	}

	/** Birthday and sex from the number's digits, the place from the region table; 18-digit numbers checked. */
	static String idCard(StubServer.Call call) throws Exception {
		String id = String.valueOf(call.param("id")).toUpperCase();
		String birth;
		char sexDigit;
		if (id.matches("\\d{17}[\\dX]")) {
			int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (id.charAt(i) - '0') * weights[i];
			}
			if ("10X98765432".charAt(sum % 11) != id.charAt(17)) {
				return error("retMsg", "身份证号码校验位错误");
			}
			birth = id.substring(6, 14);
			sexDigit = id.charAt(16);
		} else if (id.matches("\\d{15}")) {
			birth = "19" + id.substring(6, 12);
			sexDigit = id.charAt(14);
		} else {
			return error("retMsg", "身份证号码格式错误");
		}
		LocalDate birthday;
		try {
			birthday = LocalDate.parse(birth.substring(0, 4) + "-" + birth.substring(4, 6) + "-" + birth.substring(6));
		} catch (DateTimeParseException e) {
			return error("retMsg", "出生日期错误");
		}
		if (birthday.isAfter(LocalDate.now())) {
			return error("retMsg", "出生日期错误");
		}
		String code = id.substring(0, 6);
		String address = idRegions.optString(code, idRegions.optString(code.substring(0, 4) + "00",
				idRegions.optString(code.substring(0, 2) + "0000", null)));
		if (address == null) {
			return error("retMsg", "地区码错误");
		}
		return success("retMsg", new JSONObject().put("address", address).put("sex", (sexDigit - '0') % 2 == 1 ? "M" : "F")
				.put("birthday", birthday.toString()));
	}

	/** The supplier from the first three digits, the place from the first seven. */
	static String mobilePhone(StubServer.Call call) throws Exception {
		String tel = call.param("tel");
		if (tel == null || !tel.matches("1\\d{10}")) {
			return error("retMsg", "手机号码格式错误");
		}
		String supplier = null;
		JSONObject suppliers = phones.getJSONObject("suppliers");
		for (Iterator<String> it = suppliers.keys(); it.hasNext();) {
			String name = it.next();
			if (suppliers.getJSONArray(name).toString().contains("\"" + tel.substring(0, 3) + "\"")) {
				supplier = name;
			}
		}
		JSONArray place = phones.getJSONObject("places").optJSONArray(tel.substring(0, 7));
		if (supplier == null || place == null) {
			return error("retMsg", "没有查到该号码的归属地");
		}
		return success("retMsg", new JSONObject().put("telString", tel).put("province", place.getString(0))
				.put("city", place.getString(1)).put("supplier", supplier));
	}

	/** main: 0 unknown, 1 and 2 safe, 3 and above a threat, by the site's host. */
	static String netSafe(StubServer.Call call) throws Exception {
		String url = String.valueOf(call.param("url")).trim();
		String host;
		try {
			host = new URI(url.contains("://") ? url : "http://" + url).getHost();
		} catch (Exception e) {
			host = null;
		}
		if (host == null) {
			return new JSONObject().put("error", "网址格式错误").toString();
		}
		int main = sites.optInt(host.toLowerCase(), 0);
		return new JSONObject().put("result", new JSONArray().put(new JSONObject().put("url", url).put("main", main))).toString();
	}

	static JSONObject lottery, travel, utility;
	static JSONArray wxhot, music, hospitals;
	/** order id to the recharge order placed */
	public static final Map<String, JSONObject> recharges = Collections.synchronizedMap(new HashMap<>());

	/**
	 * The other tools' services: apis.baidu.com's lottery service, its travel line service (lvyou) and its WeChat hot
	 * articles (txapi), a.apix.cn's music search, p.apix.cn's utility recharge, and tngou.net's hospitals by location.
	 * Each answer is computed from the request with the small tables in data/smartlife/ (filtered, sorted, paged); the
	 * recharge orders placed are kept by order id. What the tables don't hold gets the service's error answer.
	 */
	static void registerOtherServices() {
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
		StubServer.route("/apistore/lottery/lotterylist", SmartLifeRoutes::lotteryList);
		StubServer.route("/apistore/lottery/lotteryquery", SmartLifeRoutes::lotteryQuery);
		StubServer.route("/apistore/travel/line", SmartLifeRoutes::travelLine);
		StubServer.route("/txapi/weixin/wxhot", SmartLifeRoutes::wxHot);
		StubServer.route("/geekery/music/query", SmartLifeRoutes::musicQuery);
		StubServer.route("/apixlife/pay/utility/utility_recharge", SmartLifeRoutes::utilityRecharge);
		StubServer.route("/api/hospital/location", SmartLifeRoutes::hospitalLocation);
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
		// The order is only recorded in memory with a fixed status, and no company is contacted or
		// paid, unlike a real recharge service.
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
