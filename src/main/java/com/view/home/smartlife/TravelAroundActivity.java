/*
 * Shows a grid of nearby-trip entries and opens a detail screen for the tapped one. onCreate runs
 * initVeiws, which sets context and the views, then setDates, which builds the list; only then is
 * the adapter created from both, and the listeners are attached last. The detail screen receives
 * only the tapped grid position as an int extra.
 */
package com.view.home.smartlife;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.zeaken.R;
import com.lorletia.zeaken.adapter.TravelAroundAdapter;
import com.lorletia.zeaken.bean.ShopBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：周边游
 */
public class TravelAroundActivity extends Activity implements OnClickListener,OnItemClickListener {
	
	private TextView title;
	private ImageView left_side;
	private GridView mGridView;
	private Context context;
	private List<ShopBean> travelAroundList;
	private TravelAroundAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_smartlife_travelaround_activity);
		initVeiws();
		setDates();
		// The adapter takes travelAroundList and context, so it must follow initVeiws and
		// setDates; if it were created earlier, both arguments would still be null.
		adapter = new TravelAroundAdapter(travelAroundList, context);
		mGridView.setAdapter(adapter);
		initListener();
	}
	
	/**
	 * 方法名称：initListener 
	 * 功能：设置监听器
	 * 返回值：void
	 */
	private void initListener(){
		left_side.setOnClickListener(this);
		mGridView.setOnItemClickListener(this);
	}
	
	/**
	 * 方法名称：initVeiws 
	 * 功能：初始化控件
	 * 返回值：void
	 */
	private void initVeiws(){
		// Kept as a field so that the adapter built in onCreate receives this activity as its
		// context.
		context = this;
		mGridView = (GridView) findViewById(R.id.gridView1);
		title = (TextView) findViewById(R.id.title);
		left_side = (ImageView) findViewById(R.id.left_side);
	}
	
	/**
	 * 方法名称：setDates 
	 * 功能：设置数据
	 * 返回值：void
	 */
	private void setDates(){
		title.setText("周边游");
		travelAroundList = new ArrayList<ShopBean>();
		// The loop runs once (i goes from 0 while below 1), so the grid holds a single ShopBean
		// with only its name set; raising the bound adds copies of that same entry.
		for (int i = 0; i < 1; i++) {
			ShopBean shop = new ShopBean();
			shop.setName("八达岭长城");
			travelAroundList.add(shop);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_side:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(TravelAroundActivity.this,TravelAroundItemActivity.class);
		// Only the index is passed, under the key "position"; tapping the first cell sends 0, and
		// the receiving screen must map it back to an entry.
		intent.putExtra("position", position);
		startActivity(intent);
	}
}
