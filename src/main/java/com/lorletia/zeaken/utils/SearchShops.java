/*
 * Runs a blocking HTTP GET keyword search against a shop API and turns the JSON reply into
 * ShopBean objects. searchByName passes the keyword through encodeKeyword to build the query
 * string. It reads the body only on status 200 and parses it only when the body is non-empty. It
 * returns null when the request or status fails, the body is empty, or "success" is false.
 */
package com.lorletia.zeaken.utils;

import android.text.TextUtils;

import com.lorletia.zeaken.bean.ShopBean;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchShops implements Base{
	/**
	 * 通过关键字查找店铺
	 * @param shopName
	 * @return
	 */
	public static List<ShopBean> searchByName(String shopName){
    	// Stays null unless the status is 200, so any other status or a caught exception leads to
    	// the null return below.
    	String result = null;
    	HttpClient client = new DefaultHttpClient();
    	HttpGet httpGet = new HttpGet("http://api.shops.example/api/store?keyword="+encodeKeyword(shopName));
    	try {
			HttpResponse httpResponse = client.execute(httpGet);
			if(httpResponse.getStatusLine().getStatusCode()==200){
				result = EntityUtils.toString(httpResponse.getEntity(),"utf-8");
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

    	// Stays null unless the reply parses and "success" is true, so callers must tell null
    	// apart from an empty list when "data.list" has no entries.
    	List<ShopBean> shopList = null;
    	if(!TextUtils.isEmpty(result)){
    		try {
            JSONObject obj = new JSONObject(result);
            if(obj.getBoolean("success")){
                // The list is created before the loop, so a JSONException on a later entry returns
                // the shops read so far instead of null.
                shopList = new ArrayList<ShopBean>();
                JSONArray shopArray = obj.getJSONObject("data").getJSONArray("list");
                for(int i=0; i < shopArray.length(); i++){
                    JSONObject shopObj = shopArray.getJSONObject(i);
                    ShopBean shop = new ShopBean();
                    // Each field uses a strict getter, so a missing key or wrong type throws and
                    // ends the loop at that shop.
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
                    shopList.add(shop);
                }
            }
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
    	}
		return shopList;
	}

	// 对关键字做URL编码，避免特殊字符破坏查询参数
	private static String encodeKeyword(String keyword){
		try {
			// String.valueOf turns a null keyword into the text "null" instead of throwing; for
			// example "a b&c" becomes "a+b%26c".
			return URLEncoder.encode(String.valueOf(keyword), "utf-8");
		} catch (UnsupportedEncodingException e) {
			// Falls back to the raw keyword, leaving any special characters unencoded in the
			// query.
			return String.valueOf(keyword);
		}
	}

}
