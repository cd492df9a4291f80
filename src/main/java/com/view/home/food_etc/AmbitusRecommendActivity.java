/*
 * Shows a pull-to-refresh list of nearby shops built from two remote sources, the agent-shop
 * request and the paged nearby-shop request, whose results are appended to the shared shopList.
 * Both Volley success callbacks add to that list and notify the one adapter. The nearby-shop
 * callback also re-sorts the whole list with the comparator chosen by click_id. Two drop-down
 * popups share typeslist: the filter popup clears the list and re-queries both sources with a
 * category, and the rank popup only re-sorts what is already loaded. Each response restores the
 * scroll position saved when its request was sent.
 */
package com.view.home.food_etc;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.mapapi.model.LatLng;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorletia.zeaken.MyApplication;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.ShopDetailActivity;
import com.lorletia.zeaken.adapter.SortedShopListAdapter;
import com.lorletia.zeaken.adapter.StringListAdapter;
import com.lorletia.zeaken.base.CommonActivity;
import com.lorletia.zeaken.base.ParseJsonUtil;
import com.lorletia.zeaken.bean.ShopBean;
import com.lorletia.zeaken.netutils.ShopManager;
import com.lorletia.zeaken.utils.CompareList;
import com.lorletia.zeaken.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *周边推荐列表
 *
 */
public class AmbitusRecommendActivity extends CommonActivity {

	private PopupWindow pop;
	private ListView lv;
	private View popView;
	/**
	 * Shared by the filter and rank popups; each popup clears it and refills it before use, so it
	 * holds only the labels of the popup last opened.
	 */
	private List<String> typeslist;
	private PullToRefreshListView mPullToRefreshListView;
	private SortedShopListAdapter mSortedShopListAdapter;
	private MyApplication app;
	/**
	 * Backing list for mSortedShopListAdapter; results from both sources are appended here, and a
	 * filter choice clears it.
	 */
	private List<ShopBean> shopList = new ArrayList<ShopBean>();
	/**
	 * Last rank choice (0, 1 or 2); the nearby-shop response reads it so that newly added shops
	 * are sorted the same way as the user's choice.
	 */
	private int click_id = 0;
	/**
	 * Next page to request from the nearby-shop source; a filter choice resets it to 1.
	 */
	private int page = 1;
	private LinearLayout filtrate_ll;
	private LinearLayout rank_ll;
	private long cityId;
	private String nearByLatlng;
	private LatLng locatoion;
	private TextView rank_tv;
	private TextView filtrate_tv;
	/**
	 * First visible row saved when a request is sent, so the response can scroll back there after
	 * the list changes.
	 */
	private int currentPosition;
	private RelativeLayout anim;
	private ImageView mImageView;
	private AnimationDrawable mAnimation;

	@Override
	protected int getMainLayoutId() {
		return R.layout.home_food_ect_ambitusrecommend_activity;
	}

	@Override
	protected String getActivityTitle() {
		return "周边推荐";
	}

	@Override
	protected void initViews() {
		rank_tv = (TextView) findViewById(R.id.rank_tv);
		filtrate_tv = (TextView) findViewById(R.id.filtrate_tv);
		anim = (RelativeLayout) findViewById(R.id.anim_layout);
		mImageView = (ImageView) findViewById(R.id.loadingIv);
		// The loading animation is read back from the background, so the resource must be an
		// animation-list for the cast to AnimationDrawable to work.
		mImageView.setBackgroundResource(R.anim.loading_anim);
		mAnimation = (AnimationDrawable) mImageView.getBackground();
		filtrate_ll = (LinearLayout) findViewById(R.id.filtrate_ll);
		rank_ll = (LinearLayout) findViewById(R.id.rank_ll);
		typeslist = new ArrayList<String>();
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_nearby);
		// BOTH lets the user pull at either end, and either pull runs the same next-page fetch.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent shopDetailIntent = new Intent(AmbitusRecommendActivity.this,ShopDetailActivity.class);
				// The position is shifted down by one before indexing shopList, so clicked row 1
				// opens the first shop.
				ShopBean shop = shopList.get(position-1);
				shopDetailIntent.putExtra("shop", shop);
				shopDetailIntent.putExtra("position", position);
				startActivity(shopDetailIntent);
			}
		});
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            	// Timestamp shown in the pull header as the last update time.
            	String label = DateUtils.formatDateTime(app, System.currentTimeMillis(), 
                        DateUtils.FORMAT_SHOW_TIME|DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_ABBREV_ALL);
            	refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            	getNuomiShopListDataTask();
            }
		});
		mSortedShopListAdapter = new SortedShopListAdapter(this, shopList);
		mPullToRefreshListView.setAdapter(mSortedShopListAdapter);
		filtrate_ll.setOnClickListener(this);
		rank_ll.setOnClickListener(this);
	}

	/**
	 * Falls back to the default city id and coordinates when nothing is stored; a stored city id
	 * that is not numeric makes parseLong throw.
	 */
	private void initData() {
		app = MyApplication.getMyApplication();
		String cityid = (String) SharedPreferencesUtils.getParam(MyApplication.getMyApplication(), "CityId", "100010000");
		cityId = Long.parseLong(cityid);
		locatoion = new LatLng(Double.valueOf((String) SharedPreferencesUtils.getParam(app, "lat", "39.929983")), Double.valueOf((String) SharedPreferencesUtils.getParam(app, "lng", "116.395636")));
		// Formatted as "longitude,latitude", the order passed to the nearby-shop request.
		nearByLatlng = locatoion.longitude + "," + locatoion.latitude;
	}

	@Override
	protected void initialized() {
		initData();
		// The intent extra replaces the value built from stored coordinates, so the caller's
		// location string is the one sent.
		nearByLatlng = getIntent().getStringExtra("nearByLatlng");
		getShopListData();
	}

	/**
	 * Starts both sources at once; their responses can arrive in either order and each appends to
	 * shopList.
	 */
	private void getShopListData() {
		getAgentShopListDataTask(String.valueOf(locatoion.latitude), String.valueOf(locatoion.longitude), "");
		getNuomiShopListDataTask();
	}

	private void getNuomiShopListDataTask() {
		// Post-increment sends the current page and then advances it: the first call asks for page
		// 1 with 10 items, the next pull asks for page 2.
		ShopManager.getInstance().getNeatbyShops(createMyReqSuccessListener(), createMyReqErrorListener(), "", cityId, 10, page++, nearByLatlng);
		currentPosition = mPullToRefreshListView.getRefreshableView().getFirstVisiblePosition();
	}

	private void getAgentShopListDataTask(String lat, String lng, final String category) {
		// Started here and stopped by whichever response handler runs first while it is still
		// running.
		mAnimation.start();
		ShopManager.getInstance().getNearbyAgentShops(new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					// Expects the shops under data.list; a missing key throws JSONException, which
					// is only logged.
					JSONArray arr = response.getJSONObject("data").getJSONArray("list");
					List<ShopBean> list = ParseJsonUtil.getInstance().parseAgentShopsJson(arr);
					// Agent shops are appended unsorted, since this handler applies no comparator.
					if(null != list ){
						shopList.addAll(list);
						mSortedShopListAdapter.notifyDataSetChanged();
						if (mAnimation.isRunning()) {
							mAnimation.stop();
							anim.setVisibility(View.GONE);
						}
						mPullToRefreshListView.getRefreshableView().setSelection(currentPosition);
						mPullToRefreshListView.onRefreshComplete();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {

			}
		}, lng, lat, category);
		// Saves the scroll position at send time, overwriting any position saved by a request sent
		// earlier.
		currentPosition = mPullToRefreshListView.getRefreshableView().getFirstVisiblePosition();
	}

	/**
	 * Ignores any response whose msg is not "success", leaving the list and the refresh indicator
	 * unchanged.
	 */
	private Response.Listener<JSONObject> createMyReqSuccessListener() {
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					String msg = response.getString("msg");
					if ("success".equals(msg)) {
						JSONObject data = response.getJSONObject("data");
						List<ShopBean> temlist = ParseJsonUtil.getInstance().parseShop(data);
						shopList.addAll(temlist);
						CompareList compareList;
						// click_id 0 maps to CompareList(3), 1 to CompareList(1) and any other
						// value to CompareList(2), the same mapping the rank popup uses.
						if (click_id == 0) {
							compareList = new CompareList(3);
						} else if (click_id == 1) {
							compareList = new CompareList(1);
						} else {
							compareList = new CompareList(2);
						}
						// Sorts the whole list, not just the new page, so agent shops added
						// earlier are mixed in by the same order.
						Collections.sort(shopList, compareList);
						if (null != shopList && shopList.size() > 0) {
							// The adapter is set again before notifying, which resets the list
							// view; setSelection below then brings back the saved position.
							mPullToRefreshListView.setAdapter(mSortedShopListAdapter);
							mSortedShopListAdapter.notifyDataSetChanged();
							if (mAnimation.isRunning()) {
								mAnimation.stop();
								anim.setVisibility(View.GONE);
							}
							mPullToRefreshListView.getRefreshableView().setSelection(currentPosition);
							mPullToRefreshListView.onRefreshComplete();
						} else { //没有店铺时也结束加载
							mAnimation.stop();
							anim.setVisibility(View.GONE);
							mPullToRefreshListView.onRefreshComplete();
						}

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	}

	/**
	 * A failed nearby-shop request hides the loading view, ends the pull gesture and shows a
	 * network error toast.
	 */
	private Response.ErrorListener createMyReqErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (mAnimation.isRunning()) {
					mAnimation.stop();
					anim.setVisibility(View.GONE);
				}
				mPullToRefreshListView.onRefreshComplete();
				toastHelper.showTextToast("网络异常,加载失败");
			}
		};
	}
	
	/**
	 * Stops the frame animation if it is still running when the screen is destroyed.
	 */
	@Override
	public void onDestroy(){
		super.onDestroy();
		if(mAnimation!=null){
		if (mAnimation.isRunning()) {
			mAnimation.stop();
		}
		}
	}

	/**
	 * Label order must match the position checks in the filter item handler: index 5 is the "all"
	 * choice.
	 */
	private void getFilterListDate() {

		typeslist.add("生活服务");
		typeslist.add("休闲娱乐");
		typeslist.add("酒店旅游");
		typeslist.add("美食");
		typeslist.add("其他");
		typeslist.add("全部");
	}

	/**
	 * Index 0, 1 and 2 map to click_id 0, 1 and 2 in the rank item handler.
	 */
	private void getRankListDate() {

		typeslist.add("距离最近");
		typeslist.add("销量最佳");
		typeslist.add("好评如潮");

	}

	@Override
	public void onClick(View v) {
		// A new popup and list view are built on every click, so each handler below is bound to
		// the popup created for that click.
		popView = LayoutInflater.from(this).inflate(R.layout.pop_translation, null);
		pop = new PopupWindow(popView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pop.setFocusable(true);
		// 设置透明背景
		pop.setBackgroundDrawable(new BitmapDrawable());
		// 让阴影部分可以点击，与上面一起使用
		pop.setOutsideTouchable(true);
		lv = (ListView) popView.findViewById(R.id.lv);
		switch (v.getId()) {
		case R.id.filtrate_ll:
			resetColor();
			filtrate_tv.setTextColor(getResources().getColor(R.color.orderline));
			pop.showAsDropDown(filtrate_ll, 30, 20);
			// Cleared first so that switching between the two popups does not stack both label
			// sets.
			if (typeslist.size() != 0) {
				typeslist.clear();
			}
			getFilterListDate();
			lv.setAdapter(new StringListAdapter(this, typeslist, R.layout.pop_rank));
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Drops the loaded shops and restarts paging, so the chosen category shows
					// only fresh results.
					if (shopList.size() != 0) {
						shopList.clear();
					}
					page = 1;
					// Each position sends both requests with its own pair of category values and a
					// page size of 20; position 5 sends empty categories, matching the unfiltered
					// first load.
					if (position == 0) {
						getAgentShopListDataTask(String.valueOf(locatoion.latitude), String.valueOf(locatoion.longitude), "55ac51f7131d557c518b458c");
						ShopManager.getInstance().getNeatbyShops(createMyReqSuccessListener(), createMyReqErrorListener(), "316", cityId, 20, page, nearByLatlng);
					}else if(position == 1){
						getAgentShopListDataTask(String.valueOf(locatoion.latitude), String.valueOf(locatoion.longitude), "55ac520d131d55dd558b4587");
						ShopManager.getInstance().getNeatbyShops(createMyReqSuccessListener(), createMyReqErrorListener(), "320", cityId, 20, page, nearByLatlng);
					}else if(position == 2){
						getAgentShopListDataTask(String.valueOf(locatoion.latitude), String.valueOf(locatoion.longitude), "55877fe36ec6b68c05000033");
						ShopManager.getInstance().getNeatbyShops(createMyReqSuccessListener(), createMyReqErrorListener(), "377", cityId, 20, page, nearByLatlng);
					}else if(position == 3){
						getAgentShopListDataTask(String.valueOf(locatoion.latitude), String.valueOf(locatoion.longitude), "55877fcd6ec6b68c05000031");
						ShopManager.getInstance().getNeatbyShops(createMyReqSuccessListener(), createMyReqErrorListener(), "326", cityId, 20, page, nearByLatlng);
					}else if(position == 4){
						getAgentShopListDataTask(String.valueOf(locatoion.latitude), String.valueOf(locatoion.longitude), "55ac5208131d557c518b458d");
						ShopManager.getInstance().getNeatbyShops(createMyReqSuccessListener(), createMyReqErrorListener(), "323", cityId, 20, page, nearByLatlng);
					}else if(position == 5){
						getAgentShopListDataTask(String.valueOf(locatoion.latitude), String.valueOf(locatoion.longitude), "");
						ShopManager.getInstance().getNeatbyShops(createMyReqSuccessListener(), createMyReqErrorListener(), "", cityId, 20, page, nearByLatlng);
					}
					// Notifying right after the clear empties the visible list until the responses
					// arrive.
					mSortedShopListAdapter.notifyDataSetChanged();
					// Shows the chosen label in place of the filter title.
					filtrate_tv.setText(typeslist.get(position));
					pop.dismiss();
					resetColor();
				}
			});
			break;

		case R.id.rank_ll:
			resetColor();
			rank_tv.setTextColor(getResources().getColor(R.color.orderline));
			pop.showAsDropDown(rank_ll, 0, 20);
			if (typeslist.size() != 0) {
				typeslist.clear();
			}
			getRankListDate();
			lv.setAdapter(new StringListAdapter(this, typeslist, R.layout.pop_rank));
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					resetColor();
					CompareList compareList;
					// Sets click_id along with the comparator, so later pages arrive sorted the
					// same way.
					if (position == 0) {
						click_id = 0;
						compareList = new CompareList(3);
					} else if (position == 1) {
						click_id = 1;
						compareList = new CompareList(1);
					} else {
						click_id = 2;
						compareList = new CompareList(2);
					}
					// Sorts only what is already loaded and sends no request.
					Collections.sort(shopList, compareList);
					mSortedShopListAdapter.notifyDataSetChanged();
					pop.dismiss();
				}
			});
			break;
		}

	}

	/**
	 * Returns both header labels to the default color before one is highlighted, or after a popup
	 * choice.
	 */
	private void resetColor() {
		rank_tv.setTextColor(getResources().getColor(R.color.black_font));
		filtrate_tv.setTextColor(getResources().getColor(R.color.black_font));
	}

}
