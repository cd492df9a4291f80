/*
 * Shows the user's collected shops in a list and opens a shop's detail screen when a row is
 * tapped. onCreateView inflates the layout, queues a GET request for the collection, then builds
 * the backing list and adapter and binds them to the ListView. onResume queues the same request
 * again each time the fragment returns to view. The request sends the session cookie from
 * MyApplication.PHPSESSID, and its listener parses each JSON shop into a ShopBean and refills
 * mycollectList, the list the adapter was built over, before asking the adapter to redraw.
 */
package com.view.mine.consume_history;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lorletia.zeaken.MyApplication;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.ShopDetailActivity;
import com.lorletia.zeaken.adapter.SortedShopListAdapter;
import com.lorletia.zeaken.bean.ShopBean;
import com.lorletia.zeaken.netutils.VolleyRequestQueueManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//该Fragment是我的收藏中的商家
public class BusinessFragment extends Fragment {

	/**
	 * Kept so initViews can look up the ListView inside the inflated layout.
	 */
	private View view;
	// 显示数据的list
	private List<ShopBean> mycollectList;
	private ListView mycollect_lv;
	private SortedShopListAdapter adapter;
	private boolean isFood = false;
	// 传递参数的整理
	private String name, _id;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_business_mycollect, null);
		// Only queues the request; Volley delivers the response later on the main thread, by which
		// time initViews below has created the mycollectList and adapter that the listener writes
		// to.
		getMyCollectList();
		initViews();
		setDates();
		return view;
	}

	private void initViews() {
		mycollectList = new ArrayList<ShopBean>();
		adapter = new SortedShopListAdapter(getActivity(), mycollectList);
		mycollect_lv = (ListView) view.findViewById(R.id.mycollect_lv);
		mycollect_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// position indexes mycollectList directly, because the ListView shows that list
				// through the adapter with no header rows added.
				String shopId = mycollectList.get(position).get_id();
				String shopName = mycollectList.get(position).getName();
				Intent shopDetailIntent = new Intent(getActivity(),
						ShopDetailActivity.class);

				// The whole ShopBean goes along as "shop", with its id and name also sent
				// separately; sortId is always empty and isFood is always true here, whatever the
				// isFood field holds.
				shopDetailIntent.putExtra("shop", mycollectList
						.get(position));
				shopDetailIntent.putExtra("shopId", shopId);
				shopDetailIntent.putExtra("sortId", "");
				shopDetailIntent.putExtra("isFood", true);
				shopDetailIntent.putExtra("shopName", shopName);
				startActivity(shopDetailIntent);
			}

		});

	}

	private void setDates() {
		mycollect_lv.setAdapter(adapter);

	}

	@Override
	public void onResume() {
		super.onResume();
		getMyCollectList();// 界面重新显示时，重新获取我的收藏商家数据
	}

	private void getMyCollectList() {
		JsonObjectRequest collectRequest = new JsonObjectRequest(
				Request.Method.GET, "https://api.shop-app.example/api/collect", (JSONObject) null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// Stays null unless success is true. If a JSONException is thrown partway
						// through the loop, this list already holds the shops parsed before it,
						// and those still replace what is shown.
						List<ShopBean> shopList = null;
						try {
							if (response.getBoolean("success")) {
								shopList = new ArrayList<ShopBean>();
								JSONArray shopArray = response
										.getJSONObject("data")
										.getJSONArray("list");
								for (int i = 0; i < shopArray.length(); i++) {
									JSONObject shopObj = shopArray
											.getJSONObject(i);
									ShopBean shop = new ShopBean();
									// Every key is optional: isNull is true both for a missing key
									// and for JSON null, so either case leaves the bean's default
									// value for that field.
									if (!shopObj.isNull("_id"))
										shop.set_id(shopObj.getString("_id"));
									if (!shopObj.isNull("name"))
										shop.setName(shopObj.getString("name"));
									if (!shopObj.isNull("desc"))
										shop.setDesc(shopObj.getString("desc"));
									if (!shopObj.isNull("goodDesc"))
										shop.setGoodDesc(shopObj
												.getString("goodDesc"));
									if (!shopObj.isNull("latitude"))
										shop.setLatitude(shopObj
												.getDouble("latitude"));
									if (!shopObj.isNull("longitude"))
										shop.setLongitude(shopObj
												.getDouble("longitude"));
									if (!shopObj.isNull("logo"))
										shop.setLogo(shopObj.getString("logo"));
									if (!shopObj.isNull("address"))
										shop.setAddress(shopObj
												.getString("address"));
									if (!shopObj.isNull("phone"))
										shop.setPhone(shopObj.getString("phone"));
									// avgPrice is stored through setCost, and status through
									// setType, both as strings.
									if (!shopObj.isNull("avgPrice"))
										shop.setCost(shopObj
												.getString("avgPrice"));
									if (!shopObj.isNull("status"))
										shop.setType(shopObj
												.getString("status"));
									// optDouble gives NaN for a value that is not a number instead
									// of throwing, unlike the getDouble calls used for latitude
									// and longitude.
									if (!shopObj.isNull("score"))
										shop.setRate(shopObj.optDouble("score"));
									if (!shopObj.isNull("topimgs")) {
										JSONArray imageArray = shopObj
												.getJSONArray("topimgs");
										// Sized from the JSON array, so an empty topimgs array
										// yields a zero-length String array rather than null.
										String[] topimgs = new String[imageArray
												.length()];
										for (int j = 0; j < imageArray.length(); j++) {
											topimgs[j] = imageArray.getString(j);
										}
										shop.setTopimgs(topimgs);
									}
									shopList.add(shop);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// A null list, from success being false or an exception before the list
						// was made, leaves the current rows untouched. A successful but empty
						// response clears them.
						if (shopList != null) {
							if (mycollectList.size() != 0) {
								mycollectList.clear();
							}
							mycollectList.addAll(shopList);
							adapter.notifyDataSetChanged();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(getActivity(), "网络异常,加载失败", Toast.LENGTH_SHORT)
								.show();
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> header = new HashMap<String, String>();
				// The server identifies the user by this session cookie; without it the collection
				// request is not tied to the signed-in user.
				header.put("Cookie", "PHPSESSID="
						+ MyApplication.PHPSESSID);
				return header;
			}
		};
		// Queued under the tag "mycollectList" through the app's shared request queue helper.
		VolleyRequestQueueManager.addRequest(collectRequest, "mycollectList");
	}

}
