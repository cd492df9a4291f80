/*
 * Works in two phases. The network phase fetches the store endpoint with the URL-encoded keyword
 * and keeps the body only on a 200 reply. The parse phase turns data.list into ShopBean objects
 * through NetDataUtils.parseJson. Network exceptions are caught before parsing, so result stays
 * null and the else branch reports failure. A reply whose success is false, or whose JSON is
 * malformed, reaches the SearchStoreEmptyTask post after the inner try.
 */
package com.lorletia.zeaken.netutils;

import android.net.Uri;
import android.text.TextUtils;

import com.lorletia.zeaken.bean.ShopBean;
import com.lorletia.zeaken.utils.CallbackInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家搜索线程任务，根据keyword搜索商铺，搜索成功时返回商家列表，
 *  网络请求失败或搜索失败时返回null
 *
 */
class SearchStoreTask implements Runnable{
	private final String keyWord;
	private final CallbackInterface.CallbackList callback;
	
	SearchStoreTask(String keyWord, CallbackInterface.CallbackList callback){
		this.keyWord = keyWord;
		this.callback = callback;
	}

	@Override
	public void run() {
		String result = null;
		HttpClient httpClient = NetDataUtils.getClient();
		// Uri.encode percent-escapes the keyword, so spaces and non-ASCII text stay inside the
		// query value; for example, the keyword a b becomes a%20b.
		HttpGet httpGet = new HttpGet("https://api.shopapp.example/api/store?keyword=" + Uri.encode(keyWord));
		HttpResponse httpResponse;
		try {
			httpResponse = httpClient.execute(httpGet);
			
			if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} 
		if(!TextUtils.isEmpty(result)){
			try {
				JSONObject resultObj = new JSONObject(result);
				boolean bResult = resultObj.getBoolean("success");
				if(bResult){
					JSONObject dataObj = resultObj.getJSONObject("data");
					JSONArray storeArray = dataObj.getJSONArray("list");
					List<ShopBean> shopList = new ArrayList<ShopBean>();
					// An empty list array yields an empty list that still goes to
					// SearchStoreResultTask, which callers can tell apart from the null sent on
					// failure.
					for(int i=0; i < storeArray.length(); i++){
						JSONObject storeObj = storeArray.getJSONObject(i);
						ShopBean shopBean = NetDataUtils.parseJson(storeObj);
						shopList.add(shopBean);
					}
					//回调显示数据的方法
					NetDataUtils.postHandler.post(new SearchStoreResultTask(this, callback, shopList));
					// Returning here skips the empty-result post that follows the catch.
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			NetDataUtils.postHandler.post(new SearchStoreEmptyTask(this, callback));
		} else { //网络连接请求失败
			NetDataUtils.postHandler.post(new SearchStoreEmptyTask(this, callback));
		}
	}
	
}
