/*
 * Shows the user's coupons in one list with two tabs, usable and not usable, and plays a loading
 * animation until the first fetch ends. onCreate finds the views and binds the adapter to
 * resultlist, then setDates starts the animation and queues a single GET request carrying the
 * session cookie. The response is parsed into string maps kept in allcouponlist, and
 * getValidCoupon or getInvalidCoupon then refill resultlist from it by the status value. Switching
 * tabs therefore filters data already fetched instead of requesting again. The animation is
 * stopped on success, on a rejected or malformed response, on a network error and in onDestroy.
 */
package com.view.mine.consume_history;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lorletia.zeaken.MyApplication;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.adapter.MyCouponAdapter;
import com.lorletia.zeaken.netutils.VolleyRequestQueueManager;
import com.lorletia.zeaken.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的优惠券activity，加载数据时显示加载动画
 * */
public class MyCouponActivity extends Activity implements View.OnClickListener {
	/**
	 * Frame animation taken from the loading image's background; started in setDates and stopped
	 * once loading ends.
	 */
	private AnimationDrawable mAnimation;

	private LinearLayout invalidcoupon_ll, validcoupon_ll;
	private TextView title, validcoupon_tv, invalidcoupon_tv, invalidline_tv,
			validline_tv;
	private ImageView left_side, mImageView;
	private RelativeLayout anim;
	// 总数据
	private List<Map<String, String>> allcouponlist = new ArrayList<Map<String, String>>();
	// 具体到Adapter填充的数据
	private List<Map<String, String>> resultlist = new ArrayList<Map<String, String>>();
	private List<Map<String, String>> deletelist = new ArrayList<Map<String, String>>();

	private MyCouponAdapter adapter;

	private ListView mycoupon_lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_history_mycoupon_activity);

		initViews();
		setDates();
	}

	private void initViews() {
		// 将isCoupon标记重置为false
		SharedPreferencesUtils.setParam(this, "isCoupon", false);

		title = (TextView) findViewById(R.id.title);
		left_side = (ImageView) findViewById(R.id.left_side);
		left_side.setOnClickListener(this);

		adapter = new MyCouponAdapter(this, resultlist);

		anim = (RelativeLayout) findViewById(R.id.anim_layout);
		mImageView = (ImageView) findViewById(R.id.loadingIv);
		// The background must be set from the animation resource first so that getBackground can
		// be cast to AnimationDrawable on the next line.
		mImageView.setBackgroundResource(R.anim.loading_anim);
		mAnimation = (AnimationDrawable) mImageView.getBackground();

		mycoupon_lv = (ListView) findViewById(R.id.mycoupon_lv);
		// A zero divider height removes the visible lines between coupon rows.
		mycoupon_lv.setDividerHeight(0);
		mycoupon_lv.setAdapter(adapter);

		validcoupon_tv = (TextView) findViewById(R.id.validcoupon_tv);
		invalidcoupon_tv = (TextView) findViewById(R.id.invalidcoupon_tv);
		validline_tv = (TextView) findViewById(R.id.validline_tv);
		invalidline_tv = (TextView) findViewById(R.id.invalidline_tv);
		validcoupon_ll = (LinearLayout) findViewById(R.id.validcoupon_ll);
		invalidcoupon_ll = (LinearLayout) findViewById(R.id.invalidcoupon_ll);
		validcoupon_ll.setOnClickListener(this);
		invalidcoupon_ll.setOnClickListener(this);

		mycoupon_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});

	}

	private void setDates() {
		title.setText("我的优惠券");
		// Started before the request is queued so the animation shows during the whole wait.
		mAnimation.start();
		getCouponDates();
		// The usable tab is highlighted from the start, matching getValidCoupon, which fills the
		// list when the data arrives.
		validline_tv.setVisibility(View.VISIBLE);
		validcoupon_tv.setTextColor(getResources().getColor(R.color.orderline));
	}

	@Override
	public void onClick(View v) {
		// For either tab, resetColor first clears both highlights, then the chosen tab's coupons
		// are filtered in and only that tab gets its underline and colour.
		switch (v.getId()) {
		case R.id.validcoupon_ll:
			resetColor();
			getValidCoupon();
			validline_tv.setVisibility(View.VISIBLE);
			validcoupon_tv.setTextColor(getResources().getColor(
					R.color.orderline));
			break;
		case R.id.invalidcoupon_ll:
			resetColor();
			getInvalidCoupon();
			invalidline_tv.setVisibility(View.VISIBLE);
			invalidcoupon_tv.setTextColor(getResources().getColor(
					R.color.orderline));
			break;
		case R.id.left_side:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 从网络获取优惠券数据，解析后筛选出可使用的优惠券
	 * */
	private void getCouponDates() {
		JsonObjectRequest couponrequest = new JsonObjectRequest(
				Request.Method.GET, "https://api.shop-app.example/api/coupon", (JSONObject) null,
				new Response.Listener<JSONObject>() {
					// success用来判断请求数据是否成功
					@Override
					public void onResponse(JSONObject response) {
						try {
							if (response.getBoolean("success")) {
								// 定义优惠券的列表显示
								List<Map<String, String>> list = new ArrayList<Map<String, String>>();
								// data下的优惠券数据
								JSONArray array_dataArray = response
										.getJSONArray("data");
								for (int i = 0; i < array_dataArray.length(); i++) {
									Map<String, String> map = new HashMap<String, String>();
									JSONObject object_data = array_dataArray
											.getJSONObject(i);
									// Read with getInt and turned into a string, so 1 becomes "1",
									// the form both filters compare against; getInt also accepts a
									// numeric string such as "1", giving the same result.
									// created_at and over_due are stored the same way.
									if (!object_data.isNull("status"))
										map.put("status", object_data
												.getInt("status") + "");
									if (!object_data.isNull("storeId"))
										map.put("storeId", object_data
												.getString("storeId"));
									if (!object_data.isNull("couponId"))
										map.put("couponId", object_data
												.getString("couponId"));
									if (!object_data.isNull("created_at"))
										map.put("created_at", object_data
												.getInt("created_at") + "");
									if (!object_data.isNull("_id"))
										map.put("_id",
												object_data.getString("_id"));
									if (!object_data.isNull("storename"))
										map.put("storename", object_data
												.getString("storename"));
									// 商店logo
									if (!object_data.isNull("storelogo"))
										map.put("storelogo", object_data
												.getString("storelogo"));
									if (!object_data.isNull("over_due"))
										map.put("over_due", object_data
												.getInt("over_due") + "");
									// 优惠券具体信息
									if (!object_data.isNull("coupon_info")) {
										JSONObject object_coupon = object_data
												.getJSONObject("coupon_info");
										if (!object_coupon.isNull("price"))
											map.put("price", object_coupon
													.getString("price"));
										if (!object_coupon.isNull("total"))
											map.put("total", object_coupon
													.getString("total"));
										if (!object_coupon.isNull("starttime"))
											map.put("starttime", object_coupon
													.getString("starttime"));
										if (!object_coupon.isNull("endtime"))
											map.put("endtime", object_coupon
													.getString("endtime"));
									}
									list.add(map);
								}
								// Clearing before addAll replaces the previous coupons instead of
								// appending to them.
								if (allcouponlist.size() != 0)
									allcouponlist.clear();
								allcouponlist.addAll(list);
								// Fills the visible list with usable coupons and stops the
								// animation if it is still running.
								getValidCoupon();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// 请求被拒或数据有误时也停止加载动画
						mAnimation.stop();
						anim.setVisibility(View.GONE);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// The loading overlay is hidden on network failure too, so it never stays
						// on screen over an empty list.
						mAnimation.stop();
						anim.setVisibility(View.GONE);
						Toast.makeText(getApplicationContext(), "网络异常,加载失败", Toast.LENGTH_SHORT).show();
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> header = new HashMap<String, String>();
				header.put("Cookie", "PHPSESSID="
						+ MyApplication.PHPSESSID);
				return header;
			}
		};
		// Queued under the tag "mycoupon" through the app's shared request queue helper.
		VolleyRequestQueueManager.addRequest(couponrequest, "mycoupon");
	}

	/**
	 * Rebuilds resultlist, the list given to the adapter, from allcouponlist, keeping only maps
	 * whose status is "1". For statuses 1, 0 and 2, this tab shows the first coupon and
	 * getInvalidCoupon shows the other two, so the two tabs split the fetched coupons between
	 * them.
	 */
	private void getValidCoupon() {
		// 从得到的net数据筛选出来可使用的优惠券
		if (resultlist.size() != 0)
			resultlist.clear();
		for (int i = 0; i < allcouponlist.size(); i++) {
			if (allcouponlist.get(i).get("status")
					.equals("1")) {
				resultlist.add(allcouponlist.get(i));
			}
		}
		adapter.notifyDataSetChanged();

		// Stops the animation only while it runs, so a later tap on the usable tab leaves the
		// already hidden overlay alone.
		if (mAnimation.isRunning()) {
			mAnimation.stop();
			anim.setVisibility(View.GONE);
		}
	}

	/**
	 * Same rebuild as getValidCoupon but keeps every status other than "1".
	 */
	private void getInvalidCoupon() {
		if (resultlist.size() != 0)
			resultlist.clear();
		for (int i = 0; i < allcouponlist.size(); i++) {
			if (!allcouponlist.get(i).get("status")
					.equals("1")) {
				resultlist.add(allcouponlist.get(i));
			}
		}
		// Only this tab sets the list background colour.
		mycoupon_lv.setBackgroundColor(getResources().getColor(R.color.view));
		adapter.notifyDataSetChanged();
	}

	/**
	 * Puts both tabs back to black text with hidden underlines; each caller then highlights the
	 * one tab it selected.
	 */
	private void resetColor() {
		validcoupon_tv.setTextColor(Color.BLACK);
		invalidcoupon_tv.setTextColor(Color.BLACK);
		validline_tv.setVisibility(View.INVISIBLE);
		invalidline_tv.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 如果在移除的时候有动画正在进行，则停止动画。
		if (mAnimation != null && mAnimation.isRunning()) {
			mAnimation.stop();
		}
	}

}
