/*
 * Shows the rating screen for one order: the shop name, payment time, total price and shop logo
 * come from the launching Intent's extras, and the user picks one to five stars, types an opinion
 * and commits. onCreate reads the extras before initViews and setDates, because setDates writes
 * them straight into the views. Star taps reset all five images to gray, then fill from the first
 * star up to the tapped one, so the choice lives only in those images. Committing shows a success
 * toast and closes the screen; this class reads neither the stars nor the opinion text.
 */
package com.view.mine.consume_history;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.utils.ImageLoaderUtils;

public class OrderEvaluateActivity extends Activity implements View.OnClickListener{
	private ImageView left_side,shoplogo_img,star1,star2,star3,star4,star5;
	private GridView evaluatephoto_gv;
	private TextView title,shopname_tv,ordertime_tv,orderprice_tv,uploadingimg_tv;
	private Button commit_btn; 
	private EditText opinion_et;
	private LinearLayout parent_ll;

	
	private String totalPrice;//支付金额
	private String storename;//支付店铺
	private String storelog;//支付店铺logo
	private String created_at;//支付时间
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_history_orderevaluate_activity);
		
		Intent intent=getIntent();
		// The caller must put these four string extras under exactly these keys for the labels and
		// the logo to fill in.
		totalPrice=intent.getStringExtra("totalPrice");
		storename=intent.getStringExtra("storename");
		storelog=intent.getStringExtra("storelog");
		created_at=intent.getStringExtra("created_at");
		initViews();
		setDates();
	}
	private void initViews() {
		title = (TextView) findViewById(R.id.title);
		left_side = (ImageView) findViewById(R.id.left_side);
		left_side.setOnClickListener(this);
		star1 = (ImageView) findViewById(R.id.star1);// 五角星
		star2 = (ImageView) findViewById(R.id.star2);
		star3 = (ImageView) findViewById(R.id.star3);
		star4 = (ImageView) findViewById(R.id.star4);
		star5 = (ImageView) findViewById(R.id.star5);
		// All five stars share this activity's onClick, which tells them apart by view id.
		star1.setOnClickListener(OrderEvaluateActivity.this);
		star2.setOnClickListener(OrderEvaluateActivity.this);
		star3.setOnClickListener(OrderEvaluateActivity.this);
		star4.setOnClickListener(OrderEvaluateActivity.this);
		star5.setOnClickListener(OrderEvaluateActivity.this);
		opinion_et = (EditText) findViewById(R.id.opinion_et);//输入框
		parent_ll = (LinearLayout) findViewById(R.id.parent_ll);//父容器
		// Making the parent focusable in touch mode lets it hold focus instead of opinion_et, so
		// the keyboard does not open as soon as the screen appears.
		parent_ll.setFocusable(true);
		parent_ll.setFocusableInTouchMode(true);
		shoplogo_img = (ImageView) findViewById(R.id.shoplogo_img);//店铺logo
		shopname_tv = (TextView) findViewById(R.id.shopname_tv);
		ordertime_tv = (TextView) findViewById(R.id.ordertime_tv);
		orderprice_tv = (TextView) findViewById(R.id.orderprice_tv);
		uploadingimg_tv = (TextView) findViewById(R.id.uploadingimg_tv);//上传图片
		uploadingimg_tv.setOnClickListener(this);
		evaluatephoto_gv = (GridView) findViewById(R.id.evaluatephoto_gv);
		commit_btn = (Button) findViewById(R.id.commit_btn);//提交评论
		commit_btn.setOnClickListener(this);
	}
	
	private void setDates() {
		title.setText("评价");
		shopname_tv.setText(storename);
		ordertime_tv.setText("支付时间: "+created_at);
		orderprice_tv.setText("总价: "+totalPrice);
		// storelog is a path appended to the fixed host, so it must be relative to it; ImageLoader
		// fills shoplogo_img in the background using the shared display options.
		ImageLoader.getInstance().displayImage("http://api.shop.example"+storelog, shoplogo_img, ImageLoaderUtils.bulidOptions());
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.star1:
			// Resetting first lets a lower tap shrink the rating: after tapping star4 and then
			// star2, only stars 1 and 2 stay filled.
			resetStarBg();
			star1.setImageResource(R.drawable.totalstar);
			break;
		case R.id.star2:
			resetStarBg();
			star1.setImageResource(R.drawable.totalstar);
			star2.setImageResource(R.drawable.totalstar);
			break;
		case R.id.star3:
			resetStarBg();
			star1.setImageResource(R.drawable.totalstar);
			star2.setImageResource(R.drawable.totalstar);
			star3.setImageResource(R.drawable.totalstar);
			break;
		case R.id.star4:
			resetStarBg();
			star1.setImageResource(R.drawable.totalstar);
			star2.setImageResource(R.drawable.totalstar);
			star3.setImageResource(R.drawable.totalstar);
			star4.setImageResource(R.drawable.totalstar);
			break;
		case R.id.star5:
			resetStarBg();
			star1.setImageResource(R.drawable.totalstar);
			star2.setImageResource(R.drawable.totalstar);
			star3.setImageResource(R.drawable.totalstar);
			star4.setImageResource(R.drawable.totalstar);
			star5.setImageResource(R.drawable.totalstar);
			break;
		case R.id.uploadingimg_tv://上传图片
			Toast.makeText(getApplicationContext(), "暂未实现该功能", Toast.LENGTH_SHORT).show();
			break;
		case R.id.commit_btn://提交评论
			Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_SHORT).show();
			// finish returns to the launching screen without setting any result for it.
			finish();
			break;
		case R.id.left_side:
			finish();
			break;
			default:
				break;
		}
	}
	
	/**
	 * 重置五角星背景
	 */
	private void resetStarBg() {
		// Called at the start of every star case so each tap sets the whole five-star state rather
		// than adding to the previous one.
		star1.setImageResource(R.drawable.graystar);
		star2.setImageResource(R.drawable.graystar);
		star3.setImageResource(R.drawable.graystar);
		star4.setImageResource(R.drawable.graystar);
		star5.setImageResource(R.drawable.graystar);
	}

}
