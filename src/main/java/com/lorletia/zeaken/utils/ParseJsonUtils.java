/*
 * Turns JSON response texts from the server into UserBean and ShopBean objects or into lists of
 * string maps for cities, orders, coupons and merchant records. Most methods first require a
 * top-level boolean "success" and then read a "data" value shaped as an object, an array, or an
 * object holding a "list" array; getCityListjson and getCouponList skip that check. Every method
 * catches JSONException, prints it and returns what it had built so far. Callers may therefore get
 * null, an empty list, a partly filled bean or a list cut short at the first bad element. The
 * methods share no state and can be called in any order.
 */
package com.lorletia.zeaken.utils;

import android.util.Log;

import com.lorletia.zeaken.bean.ShopBean;
import com.lorletia.zeaken.bean.UserBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseJsonUtils {
  
    /**
     * 解析用户信息的json数据 
     */
    public static UserBean parseUserObj(String json) {
  
        // Stays null when "success" is false or the text fails to parse, so callers must
        // null-check it; an exception after the bean is created returns a partly filled user.
        UserBean user = null;
        try {
                JSONObject obj = new JSONObject(json);
                if(obj.getBoolean("success")){
					
					user = new UserBean();
					JSONObject userObj = obj.getJSONObject("data");
					// _id and username are required: if either is missing getString throws, the
					// catch runs, and the user returned has only the fields set before it.
					user.set_id(userObj.getString("_id"));
					user.setUsername(userObj.getString("username"));
					// Optional fields are guarded with isNull, which is true both for a missing
					// key and for a JSON null, so either case leaves the bean's field untouched.
					if(!userObj.isNull("nickname")){
						user.setNickname(userObj.getString("nickname"));
					}
					if(!userObj.isNull("avatar")){
						user.setAvatar(userObj.getString("avatar"));
					}
					if(!userObj.isNull("age")){
						// Age is read as text and then parsed, so 25 or "25" both give 25; a value
						// like "25.5" throws NumberFormatException, which the JSONException catch
						// does not handle, so it reaches the caller.
						user.setAge(Integer.parseInt(userObj.getString("age")));
					}
					if(!userObj.isNull("sex")){
						user.setSex(userObj.getString("sex"));
					}
					if(!userObj.isNull("address")){
						user.setAddress(userObj.getString("address"));
					}
					if(!userObj.isNull("summary")){
						user.setSummary(userObj.getString("summary"));
					}
				           
                }
 
        } catch (JSONException e) {
                e.printStackTrace();
        }
               
        return user;
    }
   
    public static List<ShopBean> parseShopList(String json){
        // Null, not an empty list, when "success" is false or the outer object fails to parse;
        // once the list exists, a bad element ends the loop and the shops parsed before it are
        // returned.
        List<ShopBean> shopList = null;
        try {
                JSONObject obj = new JSONObject(json);
               
                if(obj.getBoolean("success")){
                    shopList = new ArrayList<ShopBean>();
 
                    // Shops sit in data.list here, unlike parseShopArray where data itself is the
                    // array.
                    JSONArray shopArray = obj.getJSONObject("data").getJSONArray("list");
                    for(int i=0; i < shopArray.length(); i++){
                               
                            JSONObject shopObj = shopArray.getJSONObject(i);
                            ShopBean shop = new ShopBean();
							// _id, name, latitude and longitude have no isNull guard, so a shop
							// lacking any of them stops the whole loop through the catch.
							shop.set_id(shopObj.getString("_id"));
							shop.setName(shopObj.getString("name"));
							if(!shopObj.isNull("desc")){
								shop.setDesc(shopObj.getString("desc"));
							}
							if(!shopObj.isNull("goodDesc")){
								shop.setGoodDesc(shopObj.getString("goodDesc"));
							}
							shop.setLatitude(shopObj.getDouble("latitude"));
							shop.setLongitude(shopObj.getDouble("longitude"));
							if(!shopObj.isNull("logo")){
								shop.setLogo(shopObj.getString("logo"));
							}
							if(!shopObj.isNull("address")){
								shop.setAddress(shopObj.getString("address"));
							}
							if(!shopObj.isNull("phone")){
								shop.setPhone(shopObj.getString("phone"));
							}
							if(!shopObj.isNull("avgPrice")){
								// The price arrives as avgPrice but is stored through setCost.
								shop.setCost(shopObj.getString("avgPrice"));
							}
                                                              
                            shopList.add(shop);
                    }
                }
        } catch (JSONException e) {
                e.printStackTrace();
        }
       
        return shopList;
    }
	/**
     * 解析商户列表的json数据 数组
     */
    public static List<ShopBean> parseShopArray(String json){
        // Created up front, so a false "success" or an early parse failure yields an empty list
        // rather than null.
        List<ShopBean> shopList = new ArrayList<ShopBean>();
        try {
                JSONObject obj = new JSONObject(json);
                if(obj.getBoolean("success")){
                        JSONArray shopArray = obj.getJSONArray("data");
                        for(int i=0; i < shopArray.length(); i++){
                               
                                JSONObject shopObj = shopArray.getJSONObject(i);
                                ShopBean shop = new ShopBean();
                                // Every field here, including cost and topimgs, is read without an
                                // isNull guard; one shop missing any key ends parsing, and the
                                // list holds only the shops before it.
                                shop.set_id(shopObj.getString("_id"));
                                shop.setName(shopObj.getString("name"));
                                shop.setDesc(shopObj.getString("desc"));
                                shop.setGoodDesc(shopObj.getString("goodDesc"));
                                shop.setLatitude(shopObj.getDouble("latitude"));
                                shop.setLongitude(shopObj.getDouble("longitude"));
                                shop.setLogo(shopObj.getString("logo"));
                                shop.setAddress(shopObj.getString("address"));
                                shop.setPhone(shopObj.getString("phone"));
                                shop.setCost(shopObj.getString("cost"));
                               
                                //获取图片url
                                JSONArray imageArray = shopObj.getJSONArray("topimgs");
                                // The image URLs are copied into an array sized from the JSON
                                // array, so an empty topimgs gives a zero-length array rather than
                                // null.
                                String[] s = new String[imageArray.length()];
                                for(int j=0; j < imageArray.length(); j++){
                                        s[j] = imageArray.getString(j);
                                }
                                shop.setTopimgs(s);
                                                              
                                shopList.add(shop);
                                Log.d("my",shopList.toString());              
                        }
                }
        } catch (JSONException e) {
                e.printStackTrace();
        }
       
        return shopList;
    }
   
    /**
     * 解析商户的json数据 对象
     */
    public static ShopBean ParseShopObj(String json){
        // Null when "success" is false; if a later field is missing, the shop returned keeps only
        // the fields set before the throw.
        ShopBean shop = null;
        try {
                JSONObject obj = new JSONObject(json);
                if(obj.getBoolean("success")){
                        shop = new ShopBean();
                        JSONObject shopObj = obj.getJSONObject("data");
                       
                        shop.set_id(shopObj.getString("_id"));
                        shop.setName(shopObj.getString("name"));
                        shop.setDesc(shopObj.getString("desc"));
                        shop.setGoodDesc(shopObj.getString("goodDesc"));
                        shop.setLatitude(shopObj.getDouble("latitude"));
                        shop.setLongitude(shopObj.getDouble("longitude"));
                        shop.setLogo(shopObj.getString("logo"));
                        shop.setAddress(shopObj.getString("address"));
                        shop.setPhone(shopObj.getString("phone"));
                        shop.setCost(shopObj.getString("cost"));
                       
                        //获取图片url
                        JSONArray jsonArray = shopObj.getJSONArray("topimgs");
                        // Only a non-empty topimgs array is copied, so an empty one leaves
                        // setTopimgs uncalled and the bean's image field at whatever it already
                        // held.
                        if(jsonArray.length() >0){
                                String[] s = new String[jsonArray.length()];
                                for(int i=0; i < jsonArray.length(); i++){
                                        s[i] = jsonArray.getString(i);
                                }
                                shop.setTopimgs(s);
                        }
                }
        } catch (JSONException e) {
                e.printStackTrace();
        }
       
        return shop;
    }
	/**集成json解析城市数据
	 * 
	 * @param jsonstr
	 * @return
	 */
	public static List<Map<String, String>> getCityListjson(String jsonstr) {
		// No "success" check here: the text must hold a "result" array of groups, each with a
		// begin_key and a city_list array, and the groups are flattened into one map per city.
		List<Map<String, String>> resultList = new ArrayList<Map<String, String>>();
		Map<String, String> map = null;
		try {
			JSONObject object = new JSONObject(jsonstr);
			JSONArray array = object.getJSONArray("result");
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = (JSONObject) array.get(i);
				JSONArray arr = obj.getJSONArray("city_list");
				String beginkey = ((JSONObject) array.get(i))
						.getString("begin_key");
				// The group key is upper-cased and stored on every city of its group. A key of
				// "hot" in any letter case becomes "!", which comes before all uppercase letters
				// in character order. For example, begin_key "b" with two cities yields two maps
				// whose beginkey is "B".
				String upperkey = beginkey.toUpperCase();
				if ("HOT".equals(upperkey)) {
					upperkey = "!";
				}
				for (int j = 0; j < arr.length(); j++) {
					// A new map is needed per city because the reference itself is added to the
					// list; reusing one map would make every entry show the last city.
					map = new HashMap<String, String>();
					JSONObject cityObj = arr.getJSONObject(j);
					map.put("beginkey", upperkey);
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
	/**订单列表JSON解析
	 * 
	 * @param jsonstr
	 * @return
	 */
	public static List<Map<String, String>> getOrderListjson(String jsonstr) {
		// Empty when "success" is false; after a bad element, the list holds the orders parsed
		// before it.
		List<Map<String, String>> resultList = new ArrayList<Map<String, String>>();
		Map<String, String> map = null;
		JSONObject obj;
		JSONArray arr;
		
		String categoryId = null, price = null, creator = null, created_at = null, _id = null, state = null, type = null, storename = null, storelog = null;
		try {
			obj = new JSONObject(jsonstr);
			boolean whethersuccess = obj.getBoolean("success");
			if (whethersuccess) {
				arr = obj.getJSONArray("data");
				JSONObject obj_list = null;
				for (int i = 0; i < arr.length(); i++) {
					obj_list = arr.getJSONObject(i);
					map = new HashMap<String, String>();
					//每个订单重新取值，缺少的字段不沿用上一个订单的
					categoryId = price = creator = created_at = _id = state = type = storename = storelog = null;
					if (!obj_list.isNull("categoryId")) {
						categoryId = obj_list.getString("categoryId");
					}
					if (!obj_list.isNull("price"))
						price = obj_list.getString("price");
					if (!obj_list.isNull("creator")) {
						creator = obj_list.getString("creator");
					}
					if (!obj_list.isNull("created_at")) {
						created_at = obj_list.getString("created_at");
					}
					if (!obj_list.isNull("_id")) {
						_id = obj_list.getString("_id");
					}
					if (!obj_list.isNull("state")) {
						// state is fetched with get and String.valueOf, so a number, boolean or
						// string value all become text, e.g. 3 becomes "3".
						state = String.valueOf(obj_list.get("state"));
					}
					if (!obj_list.isNull("storename")) {
						storename = obj_list.getString("storename");
					}
					if (!obj_list.isNull("storelog")) {
						storelog = obj_list.getString("storelog");
					}
					if (!obj_list.isNull("type")) {
						type = obj_list.getString("type");
					}
					// Each key is put even when its value stayed null, so consumers see
					// containsKey true with a null value for fields absent from the order.
					map.put("categoryId", categoryId);
					map.put("_id", _id);
					map.put("state", state);
					map.put("price", price);
					map.put("type", type);
					map.put("storename", storename);
					map.put("created_at", created_at);
					map.put("storelog", storelog);

					resultList.add(map);
				}
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}

		return resultList;
	}
	/**卡券JSON解析方法
	 * 
	 * @param jsonstr
	 * @return
	 */
	public static List<Map<String,String>> getCouponList(String jsonstr){
		// Unlike the other list parsers, the text is a single coupon object with no "success"
		// check, and the list gets at most one map.
		List<Map<String,String>> resultList = new ArrayList<Map<String,String>>();
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(jsonstr);
			Map<String,String> map = new HashMap<String,String>();
			Log.i("jsonstr", jsonstr);
			// Absent or null fields are simply left out of the map, so map.get returns null for
			// them.
			if(!jsonObject.isNull("storelogo")){
				map.put("storelogo", jsonObject.getString("storelogo"));
			}
			if(!jsonObject.isNull("storename")){
				map.put("storename", jsonObject.getString("storename"));
			}
			if(!jsonObject.isNull("tag")){
				map.put("tag", jsonObject.getString("tag"));
			}
			if(!jsonObject.isNull("couponid")){
				JSONObject object_coupon = jsonObject.getJSONObject("couponid");
				if(!object_coupon.isNull("total")){
					map.put("total", object_coupon.getString("total"));
				}
				if(!object_coupon.isNull("price")){
					map.put("price", object_coupon.getString("price"));
				}
				if(!object_coupon.isNull("endtime")){
					map.put("endtime", object_coupon.getString("endtime"));
				}
				if(!object_coupon.isNull("starttime")){
					map.put("starttime", object_coupon.getString("starttime"));
				}
				if(!object_coupon.isNull("storeid")){
					map.put("storeid", object_coupon.getString("storeid"));
				}
				// The coupon id is nested as couponid._id.$id and stored under coupon_id; if _id
				// is not an object, getJSONObject throws and the map is never added, giving an
				// empty list.
				if(!object_coupon.isNull("_id")){
					JSONObject object_id = object_coupon.getJSONObject("_id");
					if(!object_id.isNull("$id")){
						map.put("coupon_id", object_id.getString("$id"));
					}
				}
			}
			// Reached only when every read succeeds; an empty object still adds one empty map.
			resultList.add(map);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultList;
	}

	/**
	 * 解析商家的订单、收款和套餐列表（data 中的 list），每项包含
	 * username price created_at goodinfo state type desk storelog
	 */
	public static List<Map<String, String>> getSetMealList(JSONObject response) {
		// Takes an already parsed response, so only a missing success, data or list, or a
		// non-object element, reaches the catch.
		List<Map<String, String>> resultList = new ArrayList<Map<String, String>>();
		// Only these keys are copied. Each present, non-null value becomes text through
		// String.valueOf, e.g. price 12.5 becomes "12.5", and absent keys are left out of the map.
		String[] keys = { "username", "price", "created_at", "goodinfo", "state", "type", "desk", "storelog" };
		try {
			if (response.getBoolean("success")) {
				JSONArray arr = response.getJSONObject("data").getJSONArray("list");
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj_list = arr.getJSONObject(i);
					Map<String, String> map = new HashMap<String, String>();
					for (String key : keys) {
						if (!obj_list.isNull(key)) {
							map.put(key, String.valueOf(obj_list.get(key)));
						}
					}
					resultList.add(map);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultList;
	}
}
