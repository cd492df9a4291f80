/*
 * Shows the member's consumption orders. onCreate binds the views, requests the order list over
 * the network and starts a loading animation. The network callback appends the parsed orders to
 * consumlist. It then copies those whose "state" is "1" into alreadyconsumlist, which backs the
 * adapter, and hides the loading layout. Tapping a row opens OrderDetailActivity with that row's
 * id, price and type, and the left-side control closes the screen.
 */
package com.view.mine.member;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.view.mine.consume_history.OrderDetailActivity;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.adapter.MyOrderAdapter;
import com.lorletia.zeaken.netutils.NetDataUtils;
import com.lorletia.zeaken.utils.CallbackInterface;
import com.lorletia.zeaken.utils.ParseJsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OfflineConsumptionActivity extends Activity implements View.OnClickListener{

	private TextView title,consumcount_tv,orderprice_tv,ordertime_tv;
	private ListView offlineconsum_lv;
	private AnimationDrawable mAnimation;
	private ImageView mImageView,left_side;
	private RelativeLayout anim;
	private MyOrderAdapter adapter;
	/**
	 * The adapter shows only this filtered list, and row clicks index into it. getAlreadyConsum
	 * rebuilds it from consumlist each time.
	 */
	private List<Map<String, String>> alreadyconsumlist = new ArrayList<Map<String, String>>();
	/**
	 * Every parsed order is appended here and the list is never cleared, so each response adds to
	 * what is already held.
	 */
	private List<Map<String, String>> consumlist = new ArrayList<Map<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_member_myconsumption_activity);
		initViews();
		getConsumDates();
		setDates();
	}
	
	private void initViews(){
		title = (TextView) findViewById(R.id.title);
		left_side = (ImageView) findViewById(R.id.left_side);
		consumcount_tv = (TextView) findViewById(R.id.consumcount_tv);
		offlineconsum_lv = (ListView) findViewById(R.id.offlineconsum_lv);
		anim = (RelativeLayout) findViewById(R.id.anim_layout);
		mImageView = (ImageView) findViewById(R.id.loadingIv);
		mImageView.setBackgroundResource(R.anim.loading_anim);
		// The drawable is read back after setting the background, so mAnimation drives the frames
		// that mImageView shows.
		mAnimation = (AnimationDrawable) mImageView.getBackground();
		offlineconsum_lv.setDividerHeight(0);
		// The adapter keeps this list reference, so later changes appear once notifyDataSetChanged
		// is called.
		adapter = new MyOrderAdapter(this, alreadyconsumlist, 2);
		offlineconsum_lv.setAdapter(adapter);
		offlineconsum_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent intent = new Intent();
				intent.setClass(OfflineConsumptionActivity.this, OrderDetailActivity.class);
				intent.putExtra("Whether_Pay", 2);
				// The position is an index into alreadyconsumlist, the same list the adapter
				// renders.
				intent.putExtra("_id", alreadyconsumlist.get(position).get("_id"));
				intent.putExtra("price", alreadyconsumlist.get(position).get("price"));
				intent.putExtra("type", alreadyconsumlist.get(position).get("type"));
				OfflineConsumptionActivity.this.startActivity(intent);
			}
		});
		left_side.setOnClickListener(this);
	}

	private void setDates(){
		title.setText("我的消费");
		mAnimation.start();
	}
	private void getConsumDates() {
		NetDataUtils.getOrderList(new CallbackInterface.CallbackStringResult() {

			@Override
			public void response(String result) {
				// On a null result nothing is parsed, the list stays empty and the loading layout
				// remains visible.
				if (result != null) {
					List<Map<String, String>> list = ParseJsonUtils
							.getOrderListjson(result);
					consumlist.addAll(list);
					getAlreadyConsum();
					// The loading layout is hidden only when the animation is running at the time
					// the response is handled.
					if (mAnimation.isRunning()) {
						mAnimation.stop();
						anim.setVisibility(View.GONE);
					}
				}
			}
		});
	}
	
	private void getAlreadyConsum(){
		if(alreadyconsumlist.size() != 0){
			alreadyconsumlist.clear();
		}
		for(int i = 0; i < consumlist.size(); i++){
			// Each order map needs a "state" entry, and only "1" is kept. For example, states 1,
			// 0, 1 give two rows and the text reports 2.
			if((consumlist.get(i).get("state")).equals("1")){
				alreadyconsumlist.add(consumlist.get(i));
			}
		}
		adapter.notifyDataSetChanged();
		consumcount_tv.setText("您当前共有"+alreadyconsumlist.size()+"单消费");
	}

	public void onClick(View v) {
		// left_side is the only view that registers this listener.
		switch (v.getId()){
		case R.id.left_side:
			finish();
			break;
		}
	}

}
