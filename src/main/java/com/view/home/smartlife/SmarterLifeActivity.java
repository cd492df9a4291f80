/*
 * Shows a menu screen of service entries, where each entry is a clickable layout that either opens
 * another activity or, for three recharge entries, shows a short "in development" toast. onCreate
 * inflates the layout, then initViews looks up and wires every view before setDates fills the
 * title, so the view fields must be set before setDates runs. The activity itself is the shared
 * click listener, and onClick maps the clicked view's id to a target activity class.
 */
package com.view.home.smartlife;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorletia.zeaken.R;

/**
 * 功能：智慧生活
 */
public class SmarterLifeActivity extends Activity implements OnClickListener{
	
	private TextView title;
	private ImageView left_side;
	/**
	 * Entry rows found in initViews; all of them send taps to onClick except the three recharge
	 * rows, whose listeners are replaced at the end of initViews.
	 */
	private LinearLayout education_ll,hospital_ll,phone_ll,life_recharge_ll,government_ll,
	phone_recharge_ll,cableTV_recharge_ll,net_recharge_ll,weather_ll,translation_ll,airquality_ll,
	net_safety_center_ll,phonelocation_ll,lottery_ll,exchange_rate_ll,idcard_ll,iplocation_ll,
	expresscheck_ll,travelline_ll,idtoolkit_ll;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must come before initViews because findViewById searches the inflated
		// layout; called earlier, the lookups would return null and the setOnClickListener calls
		// would throw.
		setContentView(R.layout.home_smarterlife_main_activity);
		initViews();
		setDates();
	}
	
	
	/**
	 * 方法名称:initViews
	 * 功能：初始化控件
	 * 返回值：void
	 */
	private void initViews(){
		title = (TextView) findViewById(R.id.title);
		left_side = (ImageView) findViewById(R.id.left_side);
		
		education_ll = (LinearLayout) findViewById(R.id.education_ll);
		hospital_ll = (LinearLayout) findViewById(R.id.hospital_ll);
		phone_ll = (LinearLayout) findViewById(R.id.phone_ll);
		government_ll = (LinearLayout) findViewById(R.id.government_ll);
		phone_recharge_ll = (LinearLayout) findViewById(R.id.phone_recharge_ll);
		life_recharge_ll = (LinearLayout) findViewById(R.id.life_recharge_ll);
		cableTV_recharge_ll = (LinearLayout) findViewById(R.id.cableTV_recharge_ll);
		net_recharge_ll = (LinearLayout) findViewById(R.id.net_recharge_ll);
		weather_ll = (LinearLayout) findViewById(R.id.weather_ll);
		translation_ll = (LinearLayout) findViewById(R.id.translation_ll);
		airquality_ll = (LinearLayout) findViewById(R.id.airquality_ll);
		net_safety_center_ll = (LinearLayout) findViewById(R.id.net_safety_center_ll);
		phonelocation_ll = (LinearLayout) findViewById(R.id.phonelocation_ll);
		lottery_ll = (LinearLayout) findViewById(R.id.lottery_ll);
		exchange_rate_ll = (LinearLayout) findViewById(R.id.exchange_rate_ll);
		idcard_ll = (LinearLayout) findViewById(R.id.idcard_ll);
		iplocation_ll = (LinearLayout) findViewById(R.id.iplocation_ll);
		expresscheck_ll = (LinearLayout) findViewById(R.id.expresscheck_ll);
		travelline_ll = (LinearLayout) findViewById(R.id.travelline_ll);
		idtoolkit_ll = (LinearLayout) findViewById(R.id.idtoolkit_ll);
		
		// Registering this activity as the listener sends these taps to onClick, which chooses the
		// target by view id.
		education_ll.setOnClickListener(this);
		hospital_ll.setOnClickListener(this);
		phone_ll.setOnClickListener(this);
		government_ll.setOnClickListener(this);
		phone_recharge_ll.setOnClickListener(this);
		life_recharge_ll.setOnClickListener(this);
		cableTV_recharge_ll.setOnClickListener(this);
		net_recharge_ll.setOnClickListener(this);
		weather_ll.setOnClickListener(this);
		translation_ll.setOnClickListener(this);
		airquality_ll.setOnClickListener(this);
		net_safety_center_ll.setOnClickListener(this);
		phonelocation_ll.setOnClickListener(this);
		lottery_ll.setOnClickListener(this);
		exchange_rate_ll.setOnClickListener(this);
		idcard_ll.setOnClickListener(this);
		iplocation_ll.setOnClickListener(this);
		expresscheck_ll.setOnClickListener(this);
		travelline_ll.setOnClickListener(this);
		idtoolkit_ll.setOnClickListener(this);
		
		// The back control closes this screen and returns to the previous activity on the back
		// stack.
		left_side.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//设置某几项的Click监听
		phone_recharge_ll.setOnClickListener(new Toastclicklistener());
		// A view holds only one click listener, so these three calls replace the
		// setOnClickListener(this) made above for the recharge rows; their taps never reach
		// onClick, which is why onClick has no case for them. Moving these calls above that block
		// would let the activity listener win again.
		cableTV_recharge_ll.setOnClickListener(new Toastclicklistener());
		net_recharge_ll.setOnClickListener(new Toastclicklistener());
	}
	
	/**
	 * 方法名称:setDates
	 * 功能：设置数据
	 * 返回值：void
	 */
	private void setDates(){
		title.setText("智慧生活");
	}
	
	/**
	 * 功能：提示功能开发中
	 */
	class Toastclicklistener implements OnClickListener{
		/**
		 * Each tap shows the same short toast, whichever of the three rows was clicked, and no
		 * activity is started.
		 */
		@Override
		public void onClick(View v) {
			//提示组件开发中！！！
			Toast.makeText(getApplicationContext(), "开发中!!!", Toast.LENGTH_SHORT).show();
		}
	}



	/**
	 * Builds one Intent per tap and sets its target class from the view id; only views registered
	 * with this activity arrive here. For example, tapping weather_ll sets WeatherActivity, and
	 * startActivity below opens it.
	 */
	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.education_ll:
			intent.setClass(this, EducationalTrainingActivity.class);
			break;
		case R.id.hospital_ll:
			intent.setClass(this, HospitalActivity.class);
			break;
		case R.id.phone_ll:
			intent.setClass(this, PhoneNumberActivity.class);
			break;
		case R.id.government_ll:
			intent.setClass(this, ZhengWuActivity.class);
			break;
		case R.id.life_recharge_ll:
			intent.setClass(this, LifeRechargeActivity.class);
			break;
		case R.id.weather_ll:
			intent.setClass(this, WeatherActivity.class);
			break;
		case R.id.translation_ll:
			intent.setClass(this, TranslationOnlineActivity.class);
			break;
		case R.id.airquality_ll:
			intent.setClass(this, AirQualityActivity.class);
			break;
		case R.id.net_safety_center_ll:
			intent.setClass(this, NetSafeActivity.class);
			break;
		case R.id.phonelocation_ll:
			intent.setClass(this, PhoneLocationActivity.class);
			break;
		case R.id.lottery_ll:
			intent.setClass(this, LotteryCheckActivity.class);
			break;
		case R.id.exchange_rate_ll:
			intent.setClass(this, ExchangeRateActivity.class);
			break;
		case R.id.idcard_ll:
			intent.setClass(this, IdCardActivity.class);
			break;
		case R.id.iplocation_ll:
			intent.setClass(this, IPQueryActivity.class);
			break;
		case R.id.expresscheck_ll:
			intent.setClass(this, ExpressCheckActivity.class);
			break;
		case R.id.travelline_ll:
			intent.setClass(this, TravelLineActivtiy.class);
			break;
		// idtoolkit_ll opens the same IdCardActivity as idcard_ll.
		case R.id.idtoolkit_ll:
			intent.setClass(this, IdCardActivity.class);
			break;
		default:
			break;
		}
		// Reached once per tap, after the switch has chosen the target class.
		startActivity(intent);
	}
}
