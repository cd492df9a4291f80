/*
 * Loads a paged list of trending WeChat articles into a pull-to-refresh list and opens a tapped
 * article in WebActivity with its URL and description. initViews starts the loading animation and
 * requests page 1 right away; after that, a pull-down reloads page 1 and a pull-up asks for the
 * next page, both through getWeiXinHotList. Each reply is read as objects keyed "0" to "9", and
 * each one becomes a map added to resultlist, which is cleared first for page 1 and shared with
 * the adapter.
 */
package com.view.home.smartlife;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.view.home.food_etc.WebActivity;
import com.lorletia.zeaken.MyApplication;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.adapter.WeiXinHotAdapter;
import com.lorletia.zeaken.base.CommonActivity;
import com.lorletia.zeaken.netutils.VolleyRequestQueueManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 生活app+大数据微信热门接口
 * @serachWAY=GET
 * @param num
 *            返回数量
 * @param page
 *            页码
 */
public class WeiXinHotActivity extends CommonActivity {
	private PullToRefreshListView pullToRefreshListView;
	/**
	 * Shared with the adapter. Every map that is added holds all five keys (hottime, title,
	 * picUrl, url, description), because an item missing any of them is dropped.
	 */
	private List<Map<String, String>> resultlist = new ArrayList<Map<String, String>>();
	private WeiXinHotAdapter adapter;
	/**
	 * Read both when the request is built and when its reply arrives, where page 1 clears the list
	 * first.
	 */
	private int page = 1;// 默认从第一页開始加载

	private RelativeLayout loadingLayout;
	private ImageView LoadingAnim;
	private AnimationDrawable loading;

	@Override
	protected int getMainLayoutId() {
		return R.layout.home_smartlife_weixinhot_activity;
	}

	@Override
	protected String getActivityTitle() {
		return "微信热门";
	}

	@Override
	protected void initViews() {
		loadingLayout = (RelativeLayout) findViewById(R.id.anim_layout);
		LoadingAnim = (ImageView) findViewById(R.id.loadingIv);
		// Unlike the search screen, no background is set here, so the cast depends on the layout
		// giving loadingIv an animation background.
		loading = (AnimationDrawable) LoadingAnim.getBackground();
		loading.start();
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.weixinhoe_lv);
		adapter = new WeiXinHotAdapter(WeiXinHotActivity.this, resultlist);
		pullToRefreshListView.setAdapter(adapter);
		// The first request goes out before the listeners are attached; its reply arrives
		// asynchronously, after initViews has finished.
		getWeiXinHotList();
		pullToRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent();
						intent.setClass(WeiXinHotActivity.this,
								WebActivity.class);
						// Position 1 maps to resultlist entry 0; the article's description is
						// passed as the page title.
						intent.putExtra("url", resultlist.get(position - 1)
								.get("url"));
						intent.putExtra("title", resultlist.get(position - 1)
								.get("description"));
						startActivity(intent);
					}
				});
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								MyApplication.getMyApplication(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);
						// 下拉从第一页重新加载，上拉加载下一页
						page = refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START ? 1 : page + 1;
						getWeiXinHotList();
					}
				});
	}

	@Override
	protected void initialized() {

	}

	/**
	 * This activity is not registered as a click listener on any view, so the method does nothing.
	 */
	@Override
	public void onClick(View v) {

	}

	private void getWeiXinHotList() {
		String url = "https://apis.baidu.com/txapi/weixin/wxhot";
		Uri.Builder builder = Uri.parse(url).buildUpon();
		// The count is fixed at 10, matching the ten numbered keys the reply parser reads.
		builder.appendQueryParameter("num", "10");
		builder.appendQueryParameter("page", page + "");
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.GET, builder.toString(), (JSONObject) null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						List<Map<String, String>> list = new ArrayList<Map<String, String>>();
						// Each index is tried separately, so a missing key or field skips only
						// that item. For example, a reply holding keys "0" to "6" adds 7 maps, and
						// the lookups for "7" to "9" throw and are logged.
						for (int i = 0; i < 10; i++) {

							try {

								JSONObject jsonObject = response
										.getJSONObject(i + "");
								Map<String, String> map = new HashMap<String, String>();
								map.put("hottime",
										jsonObject.getString("hottime"));
								map.put("title", jsonObject.getString("title"));
								map.put("picUrl",
										jsonObject.getString("picUrl"));
								map.put("url", jsonObject.getString("url"));
								map.put("description",
										jsonObject.getString("description"));
								list.add(map);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// Page 1 replaces the list instead of appending, so a pull-down does not
						// duplicate items.
						if (page == 1) {
							resultlist.clear();
						}
						resultlist.addAll(list);
						adapter.notifyDataSetChanged();
						pullToRefreshListView.onRefreshComplete();
						// 停止动画
						if (loading.isRunning()) {
							loading.stop();
						}
						loadingLayout.setVisibility(View.GONE);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(getApplicationContext(), "网络连接错误", Toast.LENGTH_SHORT).show();
						pullToRefreshListView.onRefreshComplete();
						if (loading.isRunning()) {
							loading.stop();
						}
						loadingLayout.setVisibility(View.GONE);
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> header = new HashMap<String, String>();
				// Volley calls this for each request, so every page request carries the API key
				// header.
				header.put("apikey", "YOUR_BAIDU_API_KEY");
				return header;
			}
		};

		VolleyRequestQueueManager.addRequest(jsonObjectRequest, "weixinhot");
	}
}
