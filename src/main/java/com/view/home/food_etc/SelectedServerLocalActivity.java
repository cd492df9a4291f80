/*
 * Lets the user pick a city and a county from popup grids and type a detailed address, then hands
 * all three back to the calling screen as result extras and stores them in preferences. onCreate
 * wires the views, then the click listeners, then pre-fills the labels and text box from the
 * launching intent's extras. Clicking the city or county row opens a popup grid backed by the
 * matching adapter, and an item click writes the choice into both the field and its label. The
 * send button validates the fields, returns the result and finishes.
 */
package com.view.home.food_etc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lorletia.zeaken.R;
import com.lorletia.zeaken.adapter.GridViewAdapter;
import com.lorletia.zeaken.utils.SharedPrefarence;

import java.util.ArrayList;

public class SelectedServerLocalActivity extends Activity implements
		View.OnClickListener {
	private TextView tv_city, tv_county;
	private LinearLayout ll_city, ll_county;
	private EditText et_local_info;
	private PopupWindow pop;
	private View popupView, lineView;
	private GridView gv;
	/**
	 * Set to true once localInfo passes all three checks; nothing in this class sets it back to
	 * false.
	 */
	private boolean isLocalInfo = false;
	private ImageView left_side;
	private Button send_tv;
	/**
	 * Name of the preference file; the three KEY_ constants double as intent extra names (both
	 * incoming and outgoing) and as preference keys.
	 */
	public static final String SHARED_LOCAL = "SelectedServerLocalActivity";
	public static final String KEY_CITY = "KEY_CITY";
	public static final String KEY_COUNTY = "KEY_COUNTY";
	public static final String KEY_LOCAL_INFO = "KEY_LOCAL_INFO";
	private GridViewAdapter cityAdapter;
	private GridViewAdapter countyAdapter;
	/**
	 * Current selections: filled from intent extras in initData, overwritten by popup item clicks,
	 * and read by localInfo, which also refreshes info from the text box.
	 */
	String city;
	String county;
	String info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_personal_tailor_tuina_serverlocal_layout);
		initView();
		initListener();
		initData();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void initView() {
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_county = (TextView) findViewById(R.id.tv_county);
		ll_city = (LinearLayout) findViewById(R.id.ll_city);
		ll_county = (LinearLayout) findViewById(R.id.ll_county);
		et_local_info = (EditText) findViewById(R.id.et_local_info);
		// Each adapter gets its own freshly built list, while item clicks read names from another
		// fresh list; they match by position because both lists are built in the same order.
		cityAdapter = new GridViewAdapter(this, getCityList());
		countyAdapter = new GridViewAdapter(this, getCountyList());
		lineView = findViewById(R.id.lineView);
		left_side = (ImageView) findViewById(R.id.left_side);
		send_tv = (Button) findViewById(R.id.send_tv);
	}

	private void initData() {
		city = getIntent().getStringExtra(KEY_CITY);
		county = getIntent().getStringExtra(KEY_COUNTY);
		info = getIntent().getStringExtra(KEY_LOCAL_INFO);
		// An empty-string extra shows the first list entry instead, but only the label changes, so
		// city stays empty and localInfo still asks for a choice.
		tv_city.setText("".equals(city) ? getCityList().get(0) : city);
		tv_county.setText("".equals(county) ? getCountyList().get(0) : county);
		et_local_info.setText("".equals(info) ? "" : info);
	}

	private void initListener() {
		ll_city.setOnClickListener(this);
		ll_county.setOnClickListener(this);
		left_side.setOnClickListener(this);
		send_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On send, validation toasts about the first missing piece; when all pass, the
				// shown labels and typed text go back to the caller as extras and the fields go to
				// preferences.
				localInfo();
				if (isLocalInfo) {
					Intent intent = new Intent();
					intent.putExtra(KEY_CITY, tv_city.getText().toString());
					intent.putExtra(KEY_COUNTY, tv_county.getText().toString());
					intent.putExtra(KEY_LOCAL_INFO, et_local_info.getText()
							.toString());
					SharedPrefarence.save(SHARED_LOCAL, KEY_CITY, city);
					SharedPrefarence.save(SHARED_LOCAL, KEY_COUNTY, county);
					SharedPrefarence.save(SHARED_LOCAL, KEY_LOCAL_INFO, info);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	/**
	 * Sixteen district names, rebuilt on every call; the list order is the grid position used by
	 * the county item click.
	 */
	public ArrayList<String> getCountyList() {
		ArrayList<String> list = new ArrayList<String>();
		list.add("海淀区");
		list.add("朝阳区");
		list.add("昌平区");
		list.add("东城区");
		list.add("西城区");
		list.add("丰台区");
		list.add("石景山区");
		list.add("房山区");
		list.add("大兴区");
		list.add("通州区");
		list.add("顺义区");
		list.add("门头沟区");
		list.add("怀柔区");
		list.add("平谷区");
		list.add("延庆县");
		list.add("密云县");
		return list;
	}

	public ArrayList<String> getCityList() {
		ArrayList<String> list = new ArrayList<String>();
		list.add("北京市");
		return list;
	}

	/**
	 * Checks city, then county, then address, and toasts only the first one that is null or empty;
	 * for example, with a city picked and county empty it shows the county toast even if the
	 * address is blank.
	 */
	private boolean localInfo() {
		info = et_local_info.getText().toString();
		if (city == null || "".equals(city)) {
			Toast.makeText(this, "请选择城市", Toast.LENGTH_SHORT).show();
		} else if (county == null || "".equals(county)) {
			Toast.makeText(this, "请选择区县", Toast.LENGTH_SHORT).show();
		} else if (info == null || "".equals(info)) {
			Toast.makeText(this, "请输入详细地址", Toast.LENGTH_SHORT).show();
		} else {
			isLocalInfo = true;
		}
		return isLocalInfo;
	}

	@Override
	public void onClick(View v) {
		// A new popup is inflated and shown under the address box on every click, before the
		// switch decides what fills its grid.
		popupView = getLayoutInflater().inflate(
				R.layout.home_personal_tailor_tuina_serverlocal_popwindow,
				null);
		pop = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		pop.setFocusable(true);
		pop.showAsDropDown(et_local_info);
		gv = (GridView) popupView.findViewById(R.id.gv);
		switch (v.getId()) {
		case R.id.ll_city:
			gv.setAdapter(cityAdapter);
			gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					city = getCityList().get(position);
					tv_city.setText(city);
					if (clickPsition != position)
						clickPsition = position;
					pop.dismiss();
				}
			});
			break;
		case R.id.ll_county:
			gv.setAdapter(countyAdapter);
			gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					county = getCountyList().get(position);
					tv_county.setText(county);
					if (clickPsition != position)
						clickPsition = position;
					pop.dismiss();
				}
			});
			break;
		// The back icon also comes through this handler, so the popup just shown is dismissed
		// before the screen finishes.
		case R.id.left_side:
			pop.dismiss();
			finish();
			break;
		}
	}

	/**
	 * Last grid position picked, shared by the city and county popups; -1 before any pick.
	 */
	int clickPsition = -1;
}
