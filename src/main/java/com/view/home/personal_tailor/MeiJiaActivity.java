/*
 * Shows a nail service screen with four selectable package options and a booking button. Tapping
 * an option highlights it, writes its price and description into the text views, and stores its
 * number in tag. Tapping the booking button starts TailorPayCheckActivity with a package name
 * chosen from tag and the price text currently shown. The back image closes the activity.
 * initVeiws must run before setDates and before any click, since both use the views it looks up.
 */
package com.view.home.personal_tailor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.zeaken.R;

/**
 * 美甲界面
 */
public class MeiJiaActivity extends Activity implements OnClickListener {
	private Button yuyue_img;
	private TextView title;
	private TextView basetaocan_tv, basejiaban_tv, basejiaquan_tv,
			basejiaguang_tv;
	private TextView neirong_tv;
	private TextView taocanjiage_tv;
	private ImageView left_side;
	/**
	 * Number of the selected package, from 1 to 4, in the order basetaocan_tv, basejiaban_tv,
	 * basejiaquan_tv, basejiaguang_tv. It starts at 1, so booking without tapping an option sends
	 * the first package, which setDates also highlights.
	 */
	private int tag = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.home_personal_tailor_meijia_activity);
		// Order matters: setDates uses title and basetaocan_tv, which are only non-null after
		// initVeiws has looked them up.
		initVeiws();
		setDates();
	}

	private void initVeiws() {
		title = (TextView) findViewById(R.id.title);
		neirong_tv = (TextView) findViewById(R.id.neirong_tv);
		taocanjiage_tv = (TextView) findViewById(R.id.taocanjiage_tv);
		basetaocan_tv = (TextView) findViewById(R.id.basetaocan_tv);
		basejiaban_tv = (TextView) findViewById(R.id.basejiaban_tv);
		basejiaquan_tv = (TextView) findViewById(R.id.basejiaquan_tv);
		basejiaguang_tv = (TextView) findViewById(R.id.basejiaguang_tv);
		yuyue_img = (Button) findViewById(R.id.yuyue_img);
		left_side = (ImageView) findViewById(R.id.left_side);

		basetaocan_tv.setOnClickListener(this);
		basejiaban_tv.setOnClickListener(this);
		basejiaquan_tv.setOnClickListener(this);
		basejiaguang_tv.setOnClickListener(this);
		yuyue_img.setOnClickListener(this);
		left_side.setOnClickListener(this);
	}

	private void setDates() {
		title.setText("上门美甲");
		// Marks the first option as selected at start, to match tag's initial 1. The price and
		// description views are not set here, so they keep the layout's content until an option is
		// tapped.
		basetaocan_tv.setTextColor(getResources().getColor(R.color.orderline));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yuyue_img:
			Intent intent = new Intent(this,TailorPayCheckActivity.class);
			// tag is only ever assigned 1 to 4, so exactly one case sets the "taocanName" extra.
			switch(tag){
			case 1:
				intent.putExtra("taocanName", "基础套餐");
				break;
			case 2:
				intent.putExtra("taocanName", "基础套餐+半贴延长");
				break;
			case 3:
				intent.putExtra("taocanName", "基础套餐+全贴片");
				break;
			case 4:
				intent.putExtra("taocanName", "基础套餐+光疗延长");
				break;
			}
			// The price is read back from the displayed text rather than kept in a field. For
			// example, after tapping basejiaquan_tv it sends the string "139".
			intent.putExtra("taocanJiage", taocanjiage_tv.getText().toString());
			startActivity(intent);
			break;
		case R.id.basetaocan_tv:
			// Clears all four highlights first, so that only the tapped option keeps the highlight
			// colour.
			resetColor();
			basetaocan_tv.setTextColor(getResources().getColor(
					R.color.orderline));
			taocanjiage_tv.setText("109");
			neirong_tv
					.setText("包含基础护手，卸甲油胶。不含卸光疗甲，延长甲，水晶甲，贴片甲，因拍摄差异，图片有色差，请以实际效果为准");
			tag=1;
			break;
		case R.id.basejiaban_tv:
			resetColor();
			basejiaban_tv.setTextColor(getResources().getColor(
					R.color.orderline));
			taocanjiage_tv.setText("129");
			neirong_tv
					.setText("包含基础护手，卸甲油胶。不含卸光疗甲，延长甲，贴片甲，因拍摄差异，图片有色差，请以实际效果为准");
			tag=2;
			break;
		case R.id.basejiaquan_tv:
			resetColor();
			basejiaquan_tv.setTextColor(getResources()
					.getColor(R.color.orderline));
			taocanjiage_tv.setText("139");
			neirong_tv
					.setText("包含基础护手，卸甲油胶。不含卸光疗甲，延长甲，因拍摄差异，图片有色差，请以实际效果为准");
			tag=3;
			break;
		case R.id.basejiaguang_tv:
			resetColor();
			basejiaguang_tv.setTextColor(getResources().getColor(
					R.color.orderline));
			taocanjiage_tv.setText("159");
			neirong_tv.setText("包含基础护手，卸甲油胶。因拍摄差异，图片有色差，请以实际效果为准");
			tag=4;
			break;
		case R.id.left_side:
			finish();
			break;
		}
	}

	/**
	 * Returns every option to black text and the shared round background. Each option handler
	 * calls it before highlighting its own view.
	 */
	private void resetColor() {
		basetaocan_tv.setTextColor(Color.BLACK);
		basejiaban_tv.setTextColor(Color.BLACK);
		basejiaquan_tv.setTextColor(Color.BLACK);
		basejiaguang_tv.setTextColor(Color.BLACK);
		basetaocan_tv.setBackgroundResource(R.drawable.feed_back_round_bg);
		basejiaban_tv.setBackgroundResource(R.drawable.feed_back_round_bg);
		basejiaquan_tv.setBackgroundResource(R.drawable.feed_back_round_bg);
		basejiaguang_tv.setBackgroundResource(R.drawable.feed_back_round_bg);
	}
}
