/*
 * Searches music for the keyword typed into an edit box, lists the matches in a pull-to-refresh
 * list, and hands a tapped song's URL to any app that plays audio. The query button and both pull
 * gestures set the shared page field and then call getQueryResult, which sends a GET with the
 * keyword and page and parses the reply's song list into maps. For page 1 the reply replaces
 * resultlist, and for later pages it is appended; the adapter reads that same list, so each change
 * is followed by notifyDataSetChanged. The loading overlay that the button shows is hidden again
 * on success, on a network error and on an empty keyword.
 */
package com.view.home.smartlife;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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
import com.lorletia.zeaken.MyApplication;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.adapter.SearchMusicAdapter;
import com.lorletia.zeaken.base.CommonActivity;
import com.lorletia.zeaken.netutils.VolleyRequestQueueManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 生活app+大数据：音乐搜索接口 根据关键字搜索音乐列表
 * @serachWAY=GET
 * @param p
 *            页码
 * @param s
 *            关键字，必填
 */
public class SearchMusicActivity extends CommonActivity {
	private PullToRefreshListView pullToRefreshListView;
	private EditText keyword_ed;
	private Button query_btn;
	private String key_word;
	/**
	 * Passed to the adapter in initViews and shared with it. Each map holds only the keys that
	 * were present and non-null in the reply, so any of the five may be missing.
	 */
	private List<Map<String, String>> resultlist = new ArrayList<Map<String, String>>();
	private SearchMusicAdapter adapter;
	/**
	 * The button and a pull-down reset it to 1, and a pull-up increments it; getQueryResult reads
	 * it when building the request and again in the reply to decide whether to clear the list.
	 */
	private int page = 1;// 默认从第一页開始加载

	private ImageView mImageView;
	private AnimationDrawable mAnimation;
	private RelativeLayout loadingLayout;

	@Override
	protected int getMainLayoutId() {
		return R.layout.home_smarterlife_searchmusic_activity;
	}

	@Override
	protected String getActivityTitle() {
		return "音乐搜索";
	}

	@Override
	protected void initViews() {
		loadingLayout = (RelativeLayout) findViewById(R.id.anim_layout);
		mImageView = (ImageView) findViewById(R.id.loadingIv);
		// Setting the animation resource as the background is what lets getBackground be cast to
		// AnimationDrawable on the next line.
		mImageView.setBackgroundResource(R.anim.loading_anim);
		mAnimation = (AnimationDrawable) mImageView.getBackground();
		keyword_ed = (EditText) findViewById(R.id.keyword_ed);
		query_btn = (Button) findViewById(R.id.query_btn);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.result_lv);
		adapter = new SearchMusicAdapter(SearchMusicActivity.this, resultlist);
		pullToRefreshListView.setAdapter(adapter);
		pullToRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The click position is one ahead of the resultlist index, so position 1
						// maps to entry 0; a song without songUrl only gets a toast.
						if (resultlist.get(position-1).get("songUrl") == null) {
							Toast.makeText(getApplicationContext(), "暂无该歌曲的播放地址", Toast.LENGTH_SHORT).show();
							return;
						}
						Intent intent = new Intent();
						Uri uri = Uri.parse(resultlist.get(position-1).get("songUrl"));
						intent.setDataAndType(uri, "audio/*");
						intent.setAction(Intent.ACTION_VIEW);
						startActivity(intent);
					}
				});

		// BOTH enables pull-down to reload and pull-up to fetch the next page.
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
						getQueryResult();
					}
				});

		query_btn.setOnClickListener(this);
	}

	@Override
	protected void initialized() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.query_btn:
			// 开始播放动画
			loadingLayout.setVisibility(View.VISIBLE);
			mAnimation.start();
			// Clears the old results at once, so the previous search is not shown while the new
			// one loads.
			if (resultlist.size() != 0) {
				resultlist.clear();
				adapter.notifyDataSetChanged();
			}
			page = 1;
			getQueryResult();
			break;
		}

	}

	private void getQueryResult() {
		String url = "https://a.apix.cn/geekery/music/query";
		Uri.Builder builder = Uri.parse(url).buildUpon();
		builder.appendQueryParameter("p", page + "");
		builder.appendQueryParameter("s", keyword_ed.getText().toString());
		// Only an exactly empty keyword is rejected; the spinner, overlay and pull indicator are
		// all reset so none stays active when no request is sent.
		if ("".equals(keyword_ed.getText().toString())) {
			Toast.makeText(getApplicationContext(), "请输入关键字", Toast.LENGTH_SHORT)
					.show();
			mAnimation.stop();
			loadingLayout.setVisibility(View.GONE);
			pullToRefreshListView.onRefreshComplete();
			return;
		}
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.GET, builder.build().toString(), (JSONObject) null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {
							Log.i("res", "" + response);
							String status = response.getString("status");
							if (status.equals("success")) {
								List<Map<String, String>> list = new ArrayList<Map<String, String>>();
								JSONObject data = response.getJSONObject("data");
								// The song list sits nested at data.data.list in the reply.
								JSONObject result = data.getJSONObject("data");
								JSONArray array_list = result
										.getJSONArray("list");
								for (int i = 0; i < array_list.length(); i++) {
									Map<String, String> map = new HashMap<String, String>();

									JSONObject object_list = array_list
											.getJSONObject(i);
									// isNull is true for a missing key as well as for a JSON null,
									// so both cases leave the key out of the map.
									if (!object_list.isNull("songName")) {
										map.put("songName", object_list
												.getString("songName"));
									}
									if (!object_list.isNull("userName")) {
										map.put("userName", object_list
												.getString("userName"));
									}
									if (!object_list.isNull("albumPic")) {
										map.put("albumPic", object_list
												.getString("albumPic"));
									}
									if (!object_list.isNull("albumName")) {
										map.put("albumName", object_list
												.getString("albumName"));
									}
									if (!object_list.isNull("songUrl")) {
										map.put("songUrl", object_list
												.getString("songUrl"));
									}
									list.add(map);
								}
								// Page 1 replaces the list, which covers a pull-down made after
								// results are already shown.
								if (page == 1) {
									resultlist.clear();
								}
								resultlist.addAll(list);
								adapter.notifyDataSetChanged();
								pullToRefreshListView.onRefreshComplete();
								// 停止动画
								if (mAnimation.isRunning()) {
									mAnimation.stop();
								}
								loadingLayout.setVisibility(View.GONE);
							}
						} catch (JSONException e) {
							// A malformed reply is only logged; the list keeps its current
							// contents.
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(getApplicationContext(), "网络连接错误", Toast.LENGTH_SHORT).show();
						pullToRefreshListView.onRefreshComplete();
						if (mAnimation.isRunning()) {
							mAnimation.stop();
						}
						loadingLayout.setVisibility(View.GONE);
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> header = new HashMap<String, String>();
				header.put("apix-key", "YOUR_APIX_MUSIC_KEY");
				return header;
			}
		};
		VolleyRequestQueueManager.addRequest(jsonObjectRequest, "searchmusic");
	}
}
