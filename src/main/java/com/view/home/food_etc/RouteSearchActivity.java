/*
 * Route entry screen: the user picks a travel mode, types a start and a destination, and is sent
 * to RouteInfoActivity with the destination text, start coordinates and mode. An empty start box
 * means the current location, read from saved "lat"/"lng" preferences. Otherwise GeoCoder resolves
 * the start text asynchronously, and onGetGeoCodeResult does the launch. The flag field records
 * whether the two boxes are in swapped order, and the swap button and search both depend on it.
 */
package com.view.home.food_etc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.lorletia.zeaken.MyApplication;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.base.CommonActivity;
import com.lorletia.zeaken.utils.SharedPreferencesUtils;

/**
 * 类说明：路线搜索页面
 */
public class RouteSearchActivity extends CommonActivity implements
		OnGetGeoCoderResultListener {
	/**
	 * Set to 1, 2 or 3 by the three mode buttons and sent as the "tager" extra.
	 */
	private int routeMode = 1; // 路线规划标记
	private Button btn_search; // 搜索按钮
	private ImageView img_transit, img_driving, img_walk;// 公交,驾车,步行
	private ImageView to_img; // 切换起始点
	private EditText et_end, et_start; // 起点,终点编辑框
	private LatLng start; // 起点经纬度
	private GeoCoder mGeoCoder = null; // 地理位置编码
	// true：设置默认起点 false:设置默认终点
	private boolean flag = true;
	/**
	 * Shared with onGetGeoCodeResult, so endStr must already hold the destination when a geocode
	 * request is made.
	 */
	private String startStr;
	private String endStr;

	@Override
	protected int getMainLayoutId() {
		return R.layout.home_food_etc_route_search_activity;
	}

	@Override
	protected String getActivityTitle() {
		return "出行";
	}

	@Override
	protected void initViews() {
		// Results of geocode requests arrive in onGetGeoCodeResult on this same activity.
		mGeoCoder = GeoCoder.newInstance();
		mGeoCoder.setOnGetGeoCodeResultListener(this);
		btn_search = (Button) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
		img_transit = (ImageView) findViewById(R.id.iv_tran);
		img_driving = (ImageView) findViewById(R.id.iv_dring);
		img_walk = (ImageView) findViewById(R.id.iv_walk);
		img_transit.setOnClickListener(this);
		img_driving.setOnClickListener(this);
		img_walk.setOnClickListener(this);
		to_img = (ImageView) findViewById(R.id.to_img);
		to_img.setOnClickListener(this);
		et_end = (EditText) findViewById(R.id.et_end);
		et_start = (EditText) findViewById(R.id.et_start);

	}

	@Override
	protected void initialized() {

		startStr = et_start.getText().toString();
		endStr = et_end.getText().toString();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_tran:
			routeMode = 1;
			resetImg();
			img_transit.setImageResource(R.drawable.tran1);
			break;
		case R.id.iv_dring:
			routeMode = 2;
			resetImg();
			img_driving.setImageResource(R.drawable.driving1);
			break;
		case R.id.iv_walk:
			routeMode = 3;
			resetImg();
			img_walk.setImageResource(R.drawable.walk1);
			break;
		case R.id.btn_search:
			// Read the boxes again, because the user may have edited them since the last swap.
			startStr = et_start.getText().toString();
			endStr = et_end.getText().toString();
			if (flag) {
				if (endStr.isEmpty()) {
					toastHelper.showTextToast("请输入终点");
					return;
				}
			} else {
				if (startStr.isEmpty()) {
					toastHelper.showTextToast("请输入终点");
					return;
				}
				// With flag false the boxes are reversed, so swap back. For example, start "A" and
				// end "B" become "B"/"A" after one swap, and here they return to start "A", end
				// "B".
				String temp = startStr;// 交换后起点框填的是终点
				startStr = endStr;
				endStr = temp;
			}
			// Saved coordinates are strings, and Double.valueOf throws if a stored value is not
			// numeric. The literal defaults apply only when nothing is saved.
			if (startStr.isEmpty()) {
				start = new LatLng(Double.valueOf((String) SharedPreferencesUtils
						.getParam(MyApplication.getMyApplication(), "lat",
								"39.929983")),
						Double.valueOf((String) SharedPreferencesUtils
								.getParam(MyApplication.getMyApplication(),
										"lng", "116.395636")));
				Intent mIntent = new Intent(this, RouteInfoActivity.class);
				mIntent.putExtra("end", endStr);
				if (start != null) {
					mIntent.putExtra("start_lat", start.latitude);
					// The second extra carries the longitude despite its key.
					mIntent.putExtra("end_lat", start.longitude);
				}
				mIntent.putExtra("tager", routeMode);

				startActivity(mIntent);
			
			} else {
				// The geocode runs asynchronously within the saved "locCity", and navigation waits
				// for the callback.
				mGeoCoder.geocode(new GeoCodeOption().city(
						(String) SharedPreferencesUtils.getParam(
								MyApplication.getMyApplication(), "locCity",
								"北京")).address(startStr));
			}

			break;
		case R.id.to_img:// 点击切换起始点
			startStr = et_start.getText().toString();
			endStr = et_end.getText().toString();

			// With both boxes empty only the hints swap places, and the flag still flips so search
			// knows the order.
			if (startStr.isEmpty() && endStr.isEmpty()) {
				if (flag) {
					et_start.setText("");
					et_start.setHint("输入终点");
					et_end.setText("");
					et_end.setHint("当前位置");
				} else {
					et_start.setText("");
					et_start.setHint("当前位置");
					et_end.setText("");
					et_end.setHint("输入终点");
				}
				flag = !flag;
				return;
			}
			flag = !flag;
			// The destination moves into the start box, and the end box is cleared to show the
			// current-location hint.
			if (startStr.isEmpty()) {// 当前位置为起始点
				startStr = endStr;
				et_start.setText(startStr);
				et_end.setText("");
				endStr = MyApplication.getMyApplication().Addr;
				et_end.setHint("当前位置");
			} else if (endStr.isEmpty()) {// 原来的起始点作为终点,起点留空显示当前位置
				String temp = startStr;
				startStr = endStr;
				endStr = temp;
				et_start.setText(startStr);
				et_start.setHint("当前位置");
				et_end.setText(endStr);
			} else {// 非零状态下的交换效果
				String temp = startStr;
				startStr = endStr;
				et_start.setText(startStr);
				endStr = temp;
				et_end.setText(endStr);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Puts all three mode icons in the unselected state before the caller highlights one.
	 */
	private void resetImg() {
		img_transit.setImageResource(R.drawable.tran2);
		img_driving.setImageResource(R.drawable.driving2);
		img_walk.setImageResource(R.drawable.walk2);
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// A null or failed result shows a toast and stays on this screen.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			toastHelper.showTextToast("请输入正确起点");
			return;
		} else {
			start = new LatLng(result.getLocation().latitude, result
					.getLocation().longitude);
			Bundle mBundle = new Bundle();
			// Uses the same keys as the direct launch in onClick, so RouteInfoActivity sees one
			// format from both paths.
			mBundle.putString("end", endStr);
			mBundle.putDouble("start_lat", start.latitude);
			mBundle.putDouble("end_lat", start.longitude);
			mBundle.putInt("tager", routeMode);
			startActivity(RouteInfoActivity.class, mBundle);
		}

	}

	/**
	 * Only forward geocoding is requested, so reverse results are ignored.
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

	}
}
