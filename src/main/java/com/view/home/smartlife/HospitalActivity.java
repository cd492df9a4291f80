/*
 * Shows a paged, pull-to-refresh list of nearby hospitals and opens a detail screen for a tapped
 * row. initViews starts the loading animation and wires the list. initialized triggers the first
 * load. loadTianGouNetData reads the stored coordinates and asks HospitalManager for 20 hospitals
 * on the current page. The success callback either replaces or extends hospitalList before
 * refreshing the adapter, and both callbacks end the refresh and hide the loading overlay.
 */
package com.view.home.smartlife;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.mapapi.model.LatLng;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorletia.zeaken.MyApplication;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.adapter.HospitalAdapter;
import com.lorletia.zeaken.base.CommonActivity;
import com.lorletia.zeaken.base.ParseJsonUtil;
import com.lorletia.zeaken.bean.HospitalBean;
import com.lorletia.zeaken.netutils.HospitalManager;
import com.lorletia.zeaken.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 医院
 */
public class HospitalActivity extends CommonActivity {

	private PullToRefreshListView pullToRefreshListView;

	/**
	 * The adapter and the click listener share this list. It is changed in place so the adapter's
	 * reference stays valid.
	 */
	private List<HospitalBean> hospitalList;

	private HospitalAdapter adapter;

	private LatLng locatoion;
	private ImageView LoadingAnim;
	private AnimationDrawable loading;
	private RelativeLayout loadingLayout;

	/**
	 * This is a 1-based page number sent with each request. Page 1 replaces the list and higher
	 * pages append to it.
	 */
	private int page = 1;

	@Override
	protected int getMainLayoutId() {
		return R.layout.home_smartlife_hospital_activity;
	}

	@Override
	protected String getActivityTitle() {
		return "医院";
	}

	@Override
	protected void initViews() {
		loadingLayout = (RelativeLayout) findViewById(R.id.anim_layout);
		LoadingAnim = (ImageView) findViewById(R.id.loadingIv);
		// The loading ImageView's background must be an AnimationDrawable, or this cast throws.
		loading = (AnimationDrawable) LoadingAnim.getBackground();
		this.loading.start();
		hospitalList = new ArrayList<>();
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.hospital_listview);
		// BOTH allows pulling down from the top to reload and pulling up from the bottom to load
		// more.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new HospitalAdapter(this, hospitalList, R.layout.item_hospital_listview);
		pullToRefreshListView.setAdapter(adapter);
		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle extras = new Bundle();
				// The pull-to-refresh list places a header row at position 0, so a tap on the
				// first hospital arrives as position 1 and maps to index 0.
				extras.putSerializable("item", hospitalList.get(position-1));
				startActivity(HospitalDetailActivity.class, extras);
			}
		});

		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(MyApplication.getMyApplication(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// 显示上次刷新的时间
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
						label);
				// 下拉从第一页重新加载，上拉加载下一页
				page = refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START ? 1 : page + 1;
				// page was set just above. For example, starting from page 2, pulling down gives 1
				// and the list is cleared on reply, while pulling up gives 3 and the results are
				// appended.
				loadTianGouNetData();
			}
		});
	}

	/**
	 * 调用网络数据。
	 */
	private void loadTianGouNetData() {
		// Coordinates come from the stored lat and lng strings, with fixed defaults when they are
		// absent. Double.valueOf throws on text that is not a number.
		locatoion = new LatLng(
				Double.valueOf((String) SharedPreferencesUtils.getParam(getApplicationContext(), "lat", "39.929983")),
				Double.valueOf((String) SharedPreferencesUtils.getParam(getApplicationContext(), "lng",
						"116.395636")));
		HospitalManager.getInstance().getTianGouHospitals(
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						List<HospitalBean> hospitals = ParseJsonUtil.getInstance().parseTianGouHospital(response);
						// page is read when the reply arrives, not when the request was sent.
						if (page == 1) {
							hospitalList.clear();
						}
						hospitalList.addAll(hospitals);
						adapter.notifyDataSetChanged();
						// onRefreshComplete runs on both success and error so the pull indicator
						// does not keep spinning.
						pullToRefreshListView.onRefreshComplete();
						// 停止动画
						if(loading.isRunning()){
							loading.stop();
						}
						loadingLayout.setVisibility(View.GONE);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(getApplicationContext(), "网络连接错误", Toast.LENGTH_SHORT).show();
						pullToRefreshListView.onRefreshComplete();
						if(loading.isRunning()){
							loading.stop();
						}
						loadingLayout.setVisibility(View.GONE);
					}
				}, locatoion.latitude, locatoion.longitude, 20, page
		);
	}

	@Override
	protected void initialized() {
		loadTianGouNetData();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the animation if it is still running when the screen is destroyed.
		if (loading != null && loading.isRunning()) {
			this.loading.stop();
		}
	}
}
