/*
 * Turns server JSON into ShopBean lists, city maps and lists, image URL strings and HospitalBean
 * lists. Each parser is independent and works only on its argument. No parser throws
 * JSONException: each catches it and returns what it built before the failure. For the list
 * parsers that is a partial list. getImagesJson returns null instead. Shops read from a "shops"
 * array get type "0"; shops read from the other shop formats get type "1".
 */
package com.lorletia.zeaken.base;

import android.util.Log;

import com.google.gson.Gson;
import com.lorletia.zeaken.bean.CityBean;
import com.lorletia.zeaken.bean.HospitalBean;
import com.lorletia.zeaken.bean.ShopBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求到的json进行处理
 *
 */
public class ParseJsonUtil {
	private static ParseJsonUtil mInstance = null;

	/**
	 * Created lazily without locking; the class has no fields, so any instance behaves the same.
	 */
	public static ParseJsonUtil getInstance() {
		if (mInstance == null) {
			mInstance = new ParseJsonUtil();
		}
		return mInstance;
	}

	/**
	 * 解析json，得到商家店铺列表
	 * 
	 * @param response
	 * @return
	 */
	public List<ShopBean> parseShop(JSONObject response) {
		List<ShopBean> shopli = new ArrayList<ShopBean>();
		try {
			// A missing "shops" key throws here, and the method returns an empty list.
			JSONArray shops = response.getJSONArray("shops");

			for (int i = 0; i < shops.length(); i++) {
				JSONObject shopObj = (JSONObject) shops.get(i);
				// A shop without "deals" throws, stopping the loop; shops already added are kept.
				JSONArray deals = shopObj.getJSONArray("deals");
				ShopBean shop = new ShopBean();
				shop.setType("0");
				// The numeric id is stored as a string, e.g. 42 becomes "42".
				shop.set_id(shopObj.getInt("shop_id") + "");
				shop.setName(shopObj.getString("shop_name"));
				if (!shopObj.isNull("latitude"))
					shop.setLatitude(shopObj.getDouble("latitude"));
				if (!shopObj.isNull("longitude"))
					shop.setLongitude(shopObj.getDouble("longitude"));
				if (!shopObj.isNull("distance"))
					shop.setDistance(shopObj.getInt("distance") + "");
				else
					shop.setDistance("0.0");
				if (deals != null && deals.length() > 0) {
					// The logo comes from the first deal only.
					if (!((JSONObject) deals.get(0)).isNull("tiny_image"))
						shop.setLogo(((JSONObject) deals.get(0))
								.getString("tiny_image"));
					// One slot per deal; a deal without tiny_image leaves its slot null.
					String[] imgs = new String[deals.length()];
					for (int j = 0; j < deals.length(); j++) {
						JSONObject deal = (JSONObject) deals.get(j);
						if (!deal.isNull("tiny_image"))
							imgs[j] = deal.getString("tiny_image");
						// These fields are overwritten on every deal, so the last deal that has
						// each field wins. Price is divided by 100 in integer arithmetic, e.g.
						// 1999 becomes "19".
						if (!deal.isNull("promotion_price"))
							shop.setCost(deal.getInt("promotion_price") / 100 + "");
						if (!deal.isNull("sale_num"))
							shop.setSaleCount(deal.getInt("sale_num") + "");
						if (!deal.isNull("description"))
							shop.setDesc(deal.getString("description"));
						if (!deal.isNull("score"))
							shop.setRate(deal.getDouble("score"));
					}
					shop.setTopimgs(imgs);
				}
				shopli.add(shop);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return shopli;
	}

	/**
	 * 解析城市列表，返回的是map 其中key是城市的简称，value是城市对应的id
	 * 
	 * @param array
	 * @return
	 */
	public Map<String, String> parseCity(JSONArray array) {
		Map<String, String> citys = new HashMap<String, String>();
		try {
			Gson gson = new Gson();
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = (JSONObject) array.get(i);
				CityBean citybean = gson.fromJson(obj.toString(),
						CityBean.class);
				// A repeated short name overwrites the earlier id, so the last city wins.
				citys.put(citybean.getShort_name(), citybean.getCity_id());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return citys;
	}

	/**
	 * 解析是产品的json，得到商家店铺列表
	 * 
	 * @param response
	 * @return
	 */
	public List<ShopBean> parseCommendShop(JSONObject response) {
		List<ShopBean> shopList = new ArrayList<ShopBean>();
		try {
			JSONArray shopArray = response.getJSONArray("data");
			for (int i = 0; i < shopArray.length(); i++) {
				JSONObject shopObj = shopArray.getJSONObject(i);
				ShopBean shop = new ShopBean();
				// "_id" is required: a missing id throws and ends parsing, keeping earlier shops.
				shop.set_id(shopObj.getString("_id"));
				shop.setType("1");
				if (!shopObj.isNull("name"))
					shop.setName(shopObj.getString("name"));
				if (!shopObj.isNull("rebate_point"))
					shop.setRebate_point(shopObj.getDouble("rebate_point"));
				if (!shopObj.isNull("desc"))
					shop.setDesc(shopObj.getString("desc"));
				if (!shopObj.isNull("latitude"))
					shop.setLatitude(shopObj.getDouble("latitude"));
				if (!shopObj.isNull("longitude"))
					shop.setLongitude(shopObj.getDouble("longitude"));
				if (!shopObj.isNull("logo"))
					shop.setLogo(shopObj.getString("logo"));
				if (!shopObj.isNull("address"))
					shop.setAddress(shopObj.getString("address"));
				if (!shopObj.isNull("phone"))
					shop.setPhone(shopObj.getString("phone"));
				if (!shopObj.isNull("avgPrice"))
					shop.setCost(shopObj.getString("avgPrice"));
				if (!shopObj.isNull("topimgs")) {
					JSONArray imageArray = shopObj.getJSONArray("topimgs");
					String[] s = new String[imageArray.length()];
					for (int j = 0; j < imageArray.length(); j++) {
						s[j] = imageArray.getString(j);
					}
					shop.setTopimgs(s);
				}
				if (!shopObj.isNull("categoryId")) {
					JSONArray categoryIdArray = shopObj.getJSONArray("categoryId");
					// Only the first category id is kept; category fields are never left null.
					if (categoryIdArray.length() > 0) {
						shop.setCategoryId(categoryIdArray.getString(0));
					} else {
						shop.setCategoryId("");
					}
				} else {
					shop.setCategoryId("");
				}
				if (!shopObj.isNull("categoryname")) {
					shop.setCategoryName(shopObj.getString("categoryname"));
				} else {
					shop.setCategoryName("");
				}
				shopList.add(shop);
			}
		} catch (JSONException e) {
			Log.d("my", e.toString());
			e.printStackTrace();
		}
		return shopList;
	}

	/**
	 * 返回城市列表的json，得到城市列表
	 * 
	 * @param jsonstr
	 * @return
	 */
	public List<Map<String, String>> getCityListjson(JSONObject jsonstr) {
		List<Map<String, String>> resultList = new ArrayList<Map<String, String>>();
		try {
			JSONArray jsonArray = jsonstr.getJSONArray("result");
			String beginKey;
			for (int i = 0; i < jsonArray.length(); i++) {
				// Each element is one letter group holding its own city list.
				JSONArray cityArray = ((JSONObject) jsonArray.get(i))
						.getJSONArray("city_list");
				// 首字母分组，热门城市用"!"表示
				beginKey = ((JSONObject) jsonArray.get(i)).getString(
						"begin_key").toUpperCase();
				// The comparison follows upper-casing, so "hot" in any case becomes "!".
				if ("HOT".equals(beginKey)) {
					beginKey = "!";
				}
				for (int j = 0; j < cityArray.length(); j++) {
					// Every city becomes its own map with keys beginkey, name and id. The list
					// keeps input order, flattened across groups.
					Map<String, String> map = new HashMap<String, String>();
					JSONObject cityObj = cityArray.getJSONObject(j);
					map.put("beginkey", beginKey);
					map.put("name", cityObj.getString("city_name"));
					map.put("id", cityObj.getString("city_id"));
					resultList.add(map);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultList;
	}

	/**
	 * 解析轮播图片json
	 * 
	 * @param jsonstr
	 * @return
	 */
	public List<String> getImagesJson(JSONObject jsonstr) {
		List<String> imgs = new ArrayList<String>();
		try {
			imgs.add(jsonstr.getString("adImgf"));
			imgs.add(jsonstr.getString("adImgs"));
			imgs.add(jsonstr.getString("adImgt"));
		} catch (JSONException e) {
			e.printStackTrace();
			// Any missing key discards all three entries, so callers must handle null, not a
			// shorter list.
			imgs = null;
		}
		return imgs;
	}

	/**
	 * 解析主页图片json
	 * 
	 * @param jsonstr
	 * @return
	 */
	public String getMainActivityImagesJson(JSONObject jsonstr) {
		String img = null;
		try {
			// Returns null when "goodImg" is absent.
			img = jsonstr.getString("goodImg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return img;
	}

	/**
	 * 解析联盟商户列表
	 * 
	 * @param arr
	 * @return
	 */
	public List<ShopBean> parseAgentShopsJson(JSONArray arr) {
		List<ShopBean> list = new ArrayList<ShopBean>();
		try {
			for (int i = 0; i < arr.length(); i++) {
				// Logs the array length on each pass of the loop.
				Log.d("mys", String.valueOf(arr.length()));
				ShopBean shop = new ShopBean();
				JSONObject shopObj = arr.getJSONObject(i);
				shop.setType("1");
				if (!shopObj.isNull("_id"))
					shop.set_id(shopObj.getString("_id"));
				if (!shopObj.isNull("name"))
					shop.setName(shopObj.getString("name"));
				if (!shopObj.isNull("desc"))
					shop.setDesc(shopObj.getString("desc"));
				if (!shopObj.isNull("goodDesc"))
					shop.setGoodDesc(shopObj.getString("goodDesc"));
				if (!shopObj.isNull("rebate_point"))
					shop.setRebate_point(shopObj.getDouble("rebate_point"));
				if (!shopObj.isNull("address"))
					shop.setAddress(shopObj.getString("address"));
				if (!shopObj.isNull("phone"))
					shop.setPhone(shopObj.getString("phone"));
				if (!shopObj.isNull("avgPrice"))
					shop.setCost(shopObj.getString("avgPrice"));
				if (!shopObj.isNull("latitude"))
					shop.setLatitude(shopObj.getDouble("latitude"));
				if (!shopObj.isNull("longitude"))
					shop.setLongitude(shopObj.getDouble("longitude"));
				if (!shopObj.isNull("logo"))
					shop.setLogo(shopObj.getString("logo"));
				// An empty string skips the rate. A non-numeric value makes Double.valueOf throw
				// NumberFormatException, which this catch does not handle, so it reaches the
				// caller.
				if (!shopObj.isNull("rate") && !shopObj.getString("rate").isEmpty())
					shop.setRate(Double.valueOf(shopObj.getString("rate")));
				if (!shopObj.isNull("distance"))
					shop.setDistance(shopObj.getInt("distance") + "");
				// Agent shops carry no sales data, so the count is fixed at "0".
				shop.setSaleCount("0");
				if (!shopObj.isNull("topimgs")) {
					JSONArray jsonArray = shopObj.getJSONArray("topimgs");
					// An empty topimgs array leaves topimgs unset; parseCommendShop stores an
					// empty array instead.
					if (jsonArray.length() > 0) {
						String[] s = new String[jsonArray.length()];
						for (int j = 0; j < jsonArray.length(); j++) {
							s[j] = jsonArray.getString(j);
						}
						shop.setTopimgs(s);
					}
				}
				if (!shopObj.isNull("categoryId")) {
					JSONArray categoryIdArray = shopObj.getJSONArray("categoryId");
					if (categoryIdArray.length() > 0) {
						shop.setCategoryId(categoryIdArray.getString(0));
					} else {
						shop.setCategoryId("");
					}
				} else {
					shop.setCategoryId("");
				}
				if (!shopObj.isNull("categoryname")) {
					shop.setCategoryName(shopObj.getString("categoryname"));
				} else {
					shop.setCategoryName("");
				}
				list.add(shop);
			}
		} catch (JSONException e) {
			// Only logged; the returned list holds the shops parsed before the failing one.
			Log.d("mys", e.toString());
		}
		return list;
	}

	/**
	 * 解析商家详细信息
	 * 
	 * @param shopObj
	 * @return
	 */
	public ShopBean parseAgentShopInfo(JSONObject shopObj) {
		// The bean is returned even after a failure, with the fields set before the error.
		ShopBean shop = new ShopBean();
		try {
			shop.setType("1");
			if (!shopObj.isNull("_id"))
				shop.set_id(shopObj.getString("_id"));
			if (!shopObj.isNull("name"))
				shop.setName(shopObj.getString("name"));
			if (!shopObj.isNull("desc"))
				shop.setDesc(shopObj.getString("desc"));
			if (!shopObj.isNull("goodDesc"))
				shop.setGoodDesc(shopObj.getString("goodDesc"));
			if (!shopObj.isNull("address"))
				shop.setAddress(shopObj.getString("address"));
			if (!shopObj.isNull("phone"))
				shop.setPhone(shopObj.getString("phone"));
			if (!shopObj.isNull("avgPrice"))
				shop.setCost(shopObj.getString("avgPrice"));
			if (!shopObj.isNull("latitude"))
				shop.setLatitude(shopObj.getDouble("latitude"));
			if (!shopObj.isNull("longitude"))
				shop.setLongitude(shopObj.getDouble("longitude"));
			if (!shopObj.isNull("logo"))
				shop.setLogo(shopObj.getString("logo"));
			if (!shopObj.isNull("rebate_point"))
				shop.setRebate_point(shopObj.getDouble("rebate_point"));
			// The shop's "level" fills the rate field. A non-numeric value throws
			// NumberFormatException past this method.
			if (!shopObj.isNull("level") && !shopObj.getString("level").isEmpty())
				shop.setRate(Double.valueOf(shopObj.getString("level")));
			if (!shopObj.isNull("distance"))
				shop.setDistance(shopObj.getInt("distance") + "");
			shop.setSaleCount("0");
			if (!shopObj.isNull("topimgs")) {
				JSONArray jsonArray = shopObj.getJSONArray("topimgs");
				if (jsonArray.length() > 0) {
					String[] s = new String[jsonArray.length()];
					for (int j = 0; j < jsonArray.length(); j++) {
						s[j] = jsonArray.getString(j);
					}
					shop.setTopimgs(s);
				}
			}
			if (!shopObj.isNull("categoryId")) {
				JSONArray categoryIdArray = shopObj.getJSONArray("categoryId");
				if (categoryIdArray.length() > 0) {
					shop.setCategoryId(categoryIdArray.getString(0));
				} else {
					shop.setCategoryId("");
				}
			} else {
				shop.setCategoryId("");
			}
			if (!shopObj.isNull("categoryname")) {
				shop.setCategoryName(shopObj.getString("categoryname"));
			} else {
				shop.setCategoryName("");
			}
		} catch (JSONException e) {
			Log.d("my", e.toString());
		}
		return shop;
	}

	/**
	 * 解析天狗接口 列表对象
	 * 
	 * @param obj
	 * @return
	 */
	public List<HospitalBean> parseTianGouHospital(JSONObject obj) {
		List<HospitalBean> list = new ArrayList<HospitalBean>();
		try {
			// A missing array key yields an empty list.
			JSONArray arr = obj.getJSONArray("tngou");
			for (int i = 0; i < arr.length(); i++) {
				JSONObject hospital = arr.getJSONObject(i);
				HospitalBean hospitalBean = new HospitalBean();
				// Every getString field is required: one missing field stops the loop, keeping
				// earlier hospitals.
				hospitalBean.setName(hospital.getString("name"));
				hospitalBean.setAddress(hospital.getString("address"));
				// The relative image path is prefixed with a fixed image host.
				hospitalBean.setImg("http://tnfs.tngou.net/image"
						+ hospital.getString("img"));
				hospitalBean.setLevel(hospital.getString("level"));
				hospitalBean.setGobus(hospital.getString("gobus"));
				hospitalBean.setTel(hospital.getString("tel"));
				hospitalBean.setNature(hospital.getString("nature"));
				hospitalBean.setMtype(hospital.getString("mtype"));
				hospitalBean.setUrl(hospital.getString("url"));
				// optString gives "" for a missing mail, so mail is the only optional field.
				hospitalBean.setMail(hospital.optString("mail"));
				list.add(hospitalBean);
			}
		} catch (JSONException e) {
			Log.d("my", e.toString());
			e.printStackTrace();
		}
		return list;
	}

}
