/*
 * Shows an order screen for a chosen package, filled from the launching intent's taocanName and
 * taocanJiage extras and from a service location and time saved through SharedPrefarence. Two rows
 * open picker screens for a result, and onActivityResult writes each returned value back into its
 * row, told apart by request code. The pay button forwards the displayed price to
 * PayCheckActivity. initViews must bind the views and the intent before setDates reads them.
 */
package com.view.home.personal_tailor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.view.home.food_etc.SelectedServerLocalActivity;
import com.view.home.food_etc.SelectedServerTimeActivity;
import com.view.home.purchase.PayCheckActivity;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.utils.SharedPrefarence;

public class TailorPayCheckActivity extends Activity implements OnClickListener{

	/**
	 * Request codes that let onActivityResult tell the location picker's result from the time
	 * picker's; they only need to differ from each other.
	 */
	private static final int REQUEST_SELECTED_SERVE_LOCAL = 100;
	private static final int REQUEST_SELECTED_SERVE_TIME = 101;
	private TextView title;
	private ImageView left_side;
	private TextView taocanName_tv;
	private TextView taocanJiage_tv;
	private Button ensurepay_img;
	private LinearLayout fuwuaddress_ll;
	private LinearLayout fuwutime_ll;
	private TextView tv_server_loc;
	private TextView tv_server_time;
	
	private String taocanName , taocanJiage;
	private Intent intent;
	/**
	 * Location parts and schedule, first loaded from saved preferences; the location parts are
	 * later replaced by the location picker's result.
	 */
	String city,county,info,date,time;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.home_personal_tailor_paycheck_activity);
		// Order matters: setDates dereferences intent and every view field that initViews assigns,
		// so running it first would throw a NullPointerException.
		initViews();
		setDates();
	}

	private void initViews() {
		intent = getIntent();
		title = (TextView) findViewById(R.id.title);
		left_side = (ImageView) findViewById(R.id.left_side);
		taocanName_tv = (TextView) findViewById(R.id.taocanName_tv);
		taocanJiage_tv = (TextView) findViewById(R.id.taocanJiage_tv);
		ensurepay_img = (Button) findViewById(R.id.ensurepay_img);
		fuwuaddress_ll = (LinearLayout) findViewById(R.id.fuwuaddress_ll);
		fuwutime_ll = (LinearLayout) findViewById(R.id.fuwutime_ll);
		tv_server_loc = (TextView) findViewById(R.id.tv_server_loc);
		tv_server_time = (TextView) findViewById(R.id.tv_server_time);
		left_side.setOnClickListener(this);
		ensurepay_img.setOnClickListener(this);
		fuwuaddress_ll.setOnClickListener(this);
		fuwutime_ll.setOnClickListener(this);
	}

	private void setDates() {
		city = SharedPrefarence.get("SelectedServerLocalActivity","KEY_CITY");
		county = SharedPrefarence.get("SelectedServerLocalActivity","KEY_COUNTY");
		info = SharedPrefarence.get("SelectedServerLocalActivity","KEY_LOCAL_INFO");
		date = SharedPrefarence.get("SelectedServerTimeActivity","KEY_DATE_INFO");
		time = SharedPrefarence.get("SelectedServerTimeActivity","KEY_TIME_INFO");
		title.setText("订单详情");
		// The location row is filled only when all three saved parts are non-null and non-empty;
		// otherwise it keeps the layout's text. For example, city "A", county "B" and info "C"
		// show as "ABC", with no separator.
		if(city!=null && !"".equals(city)&&
				county!=null && !"".equals(county)&&
				info!=null&&!"".equals(info)){
			tv_server_loc.setText(city+county+info);
		}
		// Same all-or-nothing rule for date and time, which are also joined without a separator.
		if(date!=null && !"".equals(date) && time!=null && !"".equals(time)){
			tv_server_time.setText(date+time);
		}
		
		taocanName = intent.getStringExtra("taocanName");
		taocanJiage = intent.getStringExtra("taocanJiage");
		// A missing extra leaves the layout's text in place.
		if(taocanName!=null){
			taocanName_tv.setText(taocanName+"");
		}	
		if(taocanJiage!=null){
			taocanJiage_tv.setText(taocanJiage+"");
		}
			
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fuwuaddress_ll:
			Intent selectedServeLocal = new Intent(this,
					SelectedServerLocalActivity.class);
			// The current city and county go to the picker as extras; info is not sent.
			selectedServeLocal.putExtra("KEY_CITY", city);
			selectedServeLocal.putExtra("KEY_COUNTY", county);
			startActivityForResult(selectedServeLocal,
					REQUEST_SELECTED_SERVE_LOCAL);
			break;
		case R.id.fuwutime_ll:
			Intent selectedServeTime = new Intent(this,
					SelectedServerTimeActivity.class);
			startActivityForResult(selectedServeTime,
					REQUEST_SELECTED_SERVE_TIME);
			break;
		case R.id.ensurepay_img:
			Intent intent = new Intent(this,PayCheckActivity.class);
			// Sends the price view's displayed text as a CharSequence, not the raw extra, so
			// PayCheckActivity receives the layout's default text when no taocanJiage extra
			// arrived.
			intent.putExtra("price", taocanJiage_tv.getText());
			startActivity(intent);
			break;
		case R.id.left_side:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that are not RESULT_OK are ignored, so the row stays unchanged.
		if (requestCode == REQUEST_SELECTED_SERVE_LOCAL
				&& resultCode == Activity.RESULT_OK) {
			city = data.getStringExtra("KEY_CITY");
			county = data.getStringExtra("KEY_COUNTY");
			info = data.getStringExtra("KEY_LOCAL_INFO");
			tv_server_loc.setText(city + county + info);
		}

		if (requestCode == REQUEST_SELECTED_SERVE_TIME
				&& resultCode == Activity.RESULT_OK) {

			String date = data.getStringExtra("KEY_DATE_INFO");
			String time = data.getStringExtra("KEY_TIME_INFO");

			tv_server_time.setText(date + time);

		}
	}
}
