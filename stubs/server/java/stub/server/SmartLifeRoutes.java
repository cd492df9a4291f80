package stub.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URI;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-ins for the outside web services of the smart life tools (apis.baidu.com's apistore weather, translation,
 * currency, IP lookup, ID card and mobile phone services, its net-safety lookup, and the parcel trace service).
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
}
