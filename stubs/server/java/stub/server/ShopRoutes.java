package stub.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the shop lists the app reads: Baidu Nuomi's open API on apis.baidu.com (its cities, and its shops
 * by city, category, sub-category and district, paged, measured and sorted from a given point, optionally within a
 * radius) and the app's own backend's shops (data/shops.json "agent": by city and category, around a point, by
 * keyword, by id with the shop's favorables from data/dishes.json), the cities grouped by first letter
 * (data/cities.json) and each user's collection of shops. For the home and nearby tabs also Nuomi's districts of a
 * city, the app's categories, its shops of a city, the shops recommended there and the shop a scanned code names.
 */
public class ShopRoutes {
	private static final double EARTH_RADIUS = 6378137.0;
	/** the app's own shops, by id */
	static final Map<String, JSONObject> agentShops = new LinkedHashMap<>();
	/** Nuomi's shops */
	static final List<JSONObject> nuomiShops = new ArrayList<>();
	static JSONObject cities;
	/** username to the ids of the shops the user collected */
	static final Map<String, Set<String>> collections = new ConcurrentHashMap<>();

	static void register() throws Exception {
		JSONObject data = new JSONObject(StubServer.data("shops.json"));
		JSONArray agent = data.getJSONArray("agent");
		for (int i = 0; i < agent.length(); i++) {
			agentShops.put(agent.getJSONObject(i).getString("_id"), agent.getJSONObject(i));
		}
		JSONArray nuomi = data.getJSONArray("nuomi");
		for (int i = 0; i < nuomi.length(); i++) {
			nuomiShops.add(nuomi.getJSONObject(i));
		}
		cities = new JSONObject(StubServer.data("cities.json"));
		StubServer.route("/baidunuomi/openapi/cities", call -> new JSONObject().put("errno", 0).put("msg", "success")
				.put("cities", cities.getJSONArray("nuomi")).toString());
		StubServer.route("/baidunuomi/openapi/searchshops", ShopRoutes::searchShops);
		StubServer.route("/api/site/citylist", call -> new JSONObject().put("result", cities.getJSONArray("all")).toString());
		StubServer.route("/api/store/category", ShopRoutes::byCategory);
		StubServer.route("/api/store/nearby", ShopRoutes::nearby);
		StubServer.route("/api/store", ShopRoutes::byKeyword);
		StubServer.route("/api/store/", ShopRoutes::byId);
		StubServer.route("/api/collect/addStore", ShopRoutes::addStore);
	}

	/** The ids of the shops the user collected, in the order collected. */
	public static List<String> collected(String username) {
		Set<String> ids = collections.get(username);
		return ids == null ? new ArrayList<>() : new ArrayList<>(ids);
	}

	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a));
	}

	private static String nuomiError(int errno, String msg) throws Exception {
		return new JSONObject().put("errno", errno).put("msg", msg).toString();
	}

	private static int intParam(StubServer.Call call, String name, int none) {
		String value = call.param(name);
		return value == null || value.isEmpty() ? none : Integer.parseInt(value);
	}

	/** Nuomi's shops of a city, filtered, measured from "location" (lng,lat), sorted by distance and paged. */
	static String searchShops(StubServer.Call call) throws Exception {
		String cityId = String.valueOf(call.param("city_id"));
		boolean known = false;
		JSONArray nuomiCities = cities.getJSONArray("nuomi");
		for (int i = 0; i < nuomiCities.length(); i++) {
			known |= nuomiCities.getJSONObject(i).getString("city_id").equals(cityId);
		}
		if (!known) {
			return nuomiError(1001, "city_id is invalid");
		}
		double[] point = null;
		if (call.param("location") != null) {
			String[] lngLat = call.param("location").split(",");
			try {
				point = new double[] { Double.parseDouble(lngLat[1]), Double.parseDouble(lngLat[0]) };
			} catch (RuntimeException e) {
				return nuomiError(1002, "location is invalid");
			}
		}
		int radius = intParam(call, "radius", 0);
		int page = intParam(call, "page", 1);
		int pageSize = intParam(call, "page_size", 10);
		if (page < 1 || pageSize < 1) {
			return nuomiError(1003, "page is invalid");
		}
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject shop : nuomiShops) {
			if (!String.valueOf(shop.getLong("city_id")).equals(cityId)
					|| call.param("cat_ids") != null && !call.param("cat_ids").equals(String.valueOf(shop.getInt("cat_id")))
					|| call.param("subcat_ids") != null && !call.param("subcat_ids").equals(String.valueOf(shop.getInt("subcat_id")))
					|| call.param("district_ids") != null && !call.param("district_ids").equals(String.valueOf(shop.getInt("district_id")))) {
				continue;
			}
			JSONObject shown = new JSONObject().put("shop_id", shop.getInt("shop_id")).put("shop_name", shop.getString("shop_name"))
					.put("latitude", shop.getDouble("latitude")).put("longitude", shop.getDouble("longitude"))
					.put("deals", shop.getJSONArray("deals"));
			if (point != null) {
				long d = Math.round(distance(point[0], point[1], shop.getDouble("latitude"), shop.getDouble("longitude")));
				if (radius > 0 && d > radius) {
					continue;
				}
				shown.put("distance", d);
			}
			found.add(shown);
		}
		if (point != null) {
			found.sort(Comparator.comparingLong(s -> s.optLong("distance")));
		}
		JSONArray shops = new JSONArray();
		for (int i = (page - 1) * pageSize; i < Math.min(found.size(), page * pageSize); i++) {
			shops.put(found.get(i));
		}
		return new JSONObject().put("errno", 0).put("msg", "success")
				.put("data", new JSONObject().put("total", found.size()).put("shops", shops)).toString();
	}

	/** A shop of the app's own as the app reads it, without what only the stand-in keeps. */
	private static JSONObject shown(JSONObject shop) throws Exception {
		JSONObject shown = new JSONObject(shop.toString());
		shown.remove("city");
		shown.remove("district");
		return shown;
	}

	/**
	 * The shops of a city ("北京市", or "北京-东城区" with a district) in a category: type 1 by the first category,
	 * type 2 by the second.
	 */
	static String byCategory(StubServer.Call call) throws Exception {
		String city = call.param("city");
		String categoryId = call.param("categoryId");
		String type = call.param("type");
		if (city == null || categoryId == null || !("1".equals(type) || "2".equals(type))) {
			return StubServer.fail("参数有误");
		}
		String district = city.contains("-") ? city.substring(city.indexOf('-') + 1) : null;
		String cityName = (district == null ? city : city.substring(0, city.indexOf('-'))).replace("市", "");
		JSONArray list = new JSONArray();
		for (JSONObject shop : agentShops.values()) {
			JSONArray ids = shop.getJSONArray("categoryId");
			String id = "1".equals(type) ? ids.getString(0) : ids.length() > 1 ? ids.getString(1) : "";
			if (shop.getString("city").replace("市", "").equals(cityName)
					&& (district == null || shop.getString("district").equals(district)) && id.equals(categoryId)) {
				list.put(shown(shop));
			}
		}
		return StubServer.ok(list);
	}

	/** The app's own shops within "radius" metres (3000 when not given) of lat/lng, nearest first. */
	static String nearby(StubServer.Call call) throws Exception {
		double lat;
		double lng;
		try {
			lat = Double.parseDouble(String.valueOf(call.param("lat")));
			lng = Double.parseDouble(String.valueOf(call.param("lng")));
		} catch (NumberFormatException e) {
			return StubServer.fail("位置有误");
		}
		int radius = intParam(call, "radius", 3000);
		String categoryId = call.param("categoryId");
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject shop : agentShops.values()) {
			long d = Math.round(distance(lat, lng, shop.getDouble("latitude"), shop.getDouble("longitude")));
			if (d <= radius && (categoryId == null || shop.getJSONArray("categoryId").getString(0).equals(categoryId))) {
				found.add(shown(shop).put("distance", d));
			}
		}
		found.sort(Comparator.comparingLong(s -> s.optLong("distance")));
		return StubServer.ok(new JSONObject().put("list", new JSONArray(found)));
	}

	/** The app's own shops whose name, description or category holds the keyword. */
	static String byKeyword(StubServer.Call call) throws Exception {
		String keyword = call.param("keyword");
		if (keyword == null || keyword.trim().isEmpty()) {
			return StubServer.fail("请输入关键字");
		}
		JSONArray list = new JSONArray();
		for (JSONObject shop : agentShops.values()) {
			if (shop.getString("name").contains(keyword) || shop.getString("desc").contains(keyword)
					|| shop.getString("categoryname").contains(keyword)) {
				list.put(shown(shop));
			}
		}
		return StubServer.ok(new JSONObject().put("list", list));
	}

	/** One of the app's own shops, with its favorables (from the ordering stand-in's data/dishes.json). */
	static String byId(StubServer.Call call) throws Exception {
		String id = call.path.substring("/api/store/".length());
		JSONObject shop = agentShops.get(id);
		if (shop == null) {
			return StubServer.fail("商家不存在");
		}
		JSONArray favorables = new JSONArray();
		JSONObject dishes = OrderRoutes.shops.get(id);
		if (dishes != null) {
			for (int i = 0; i < dishes.getJSONArray("favorables").length(); i++) {
				favorables.put(new JSONObject(dishes.getJSONArray("favorables").getJSONObject(i).toString()).put("storeId", id));
			}
		}
		return StubServer.ok(shown(shop).put("favorables", favorables));
	}

	/** Adds one of the app's own shops to the logged-in user's collection. */
	static String addStore(StubServer.Call call) throws Exception {
		JSONObject user = UserRoutes.sessionUser(call);
		if (user == null) {
			return StubServer.fail("请先登录");
		}
		String id = call.param("store");
		if (id == null || !agentShops.containsKey(id)) {
			return StubServer.fail("商家不存在");
		}
		collections.computeIfAbsent(user.getString("username"), k -> Collections.synchronizedSet(new LinkedHashSet<>())).add(id);
		return StubServer.ok("收藏成功");
	}

	/** the app's categories, each with its second categories ("t") */
	static JSONArray categories;
	/** short city name to the ids of the shops the home page recommends there, in order */
	static JSONObject recommended;

	/**
	 * The paths of the home and nearby tabs: Nuomi's districts of a city, the app's categories, its shops of a city,
	 * the shops its home page recommends in a city and the shop a scanned QR code names (a shop's code is its id).
	 */
	static void registerHomeTabs() throws Exception {
		JSONObject data = new JSONObject(StubServer.data("shops.json"));
		categories = data.getJSONArray("categories");
		recommended = data.getJSONObject("recommend");
		StubServer.route("/baidunuomi/openapi/districts", ShopRoutes::districts);
		StubServer.route("/api/category/all", call -> StubServer.ok(categories));
		StubServer.route("/api/store/city", ShopRoutes::byCity);
		StubServer.route("/api/store/recommend", ShopRoutes::recommend);
		StubServer.route("/api/store/code", ShopRoutes::byCode);
	}

	static String districts(StubServer.Call call) throws Exception {
		JSONObject all = cities.getJSONObject("districts");
		String cityId = String.valueOf(call.param("city_id"));
		if (!all.has(cityId)) {
			return nuomiError(1001, "city_id is invalid");
		}
		return new JSONObject().put("errno", 0).put("msg", "success").put("districts", all.getJSONArray(cityId)).toString();
	}

	/** Whether one of the app's own shops lies in a city ("北京市", or "北京-东城区" with a district). */
	private static boolean inCity(JSONObject shop, String city) throws Exception {
		String district = city.contains("-") ? city.substring(city.indexOf('-') + 1) : null;
		String cityName = (district == null ? city : city.substring(0, city.indexOf('-'))).replace("市", "");
		return shop.getString("city").replace("市", "").equals(cityName)
				&& (district == null || shop.getString("district").equals(district));
	}

	/** All of the app's own shops in a city. */
	static String byCity(StubServer.Call call) throws Exception {
		String city = call.param("city");
		if (city == null || city.isEmpty()) {
			return StubServer.fail("参数有误");
		}
		JSONArray list = new JSONArray();
		for (JSONObject shop : agentShops.values()) {
			if (inCity(shop, city)) {
				list.put(shown(shop));
			}
		}
		return StubServer.ok(list);
	}

	/** The shops recommended in a city (and district, when given), at most three, in their order. */
	static String recommend(StubServer.Call call) throws Exception {
		String city = call.param("city");
		if (city == null || city.isEmpty()) {
			return StubServer.fail("参数有误");
		}
		String shortName = city.split("-")[0].replace("市", "");
		JSONArray ids = recommended.optJSONArray(shortName);
		JSONArray list = new JSONArray();
		for (int i = 0; ids != null && i < ids.length() && list.length() < 3; i++) {
			JSONObject shop = agentShops.get(ids.getString(i));
			if (inCity(shop, city)) {
				list.put(shown(shop));
			}
		}
		return StubServer.ok(list);
	}

	/** The shop a scanned code names. */
	static String byCode(StubServer.Call call) throws Exception {
		JSONObject shop = agentShops.get(String.valueOf(call.param("code")).trim());
		return shop == null ? StubServer.fail("没有此店铺") : StubServer.ok(shown(shop));
	}
}
