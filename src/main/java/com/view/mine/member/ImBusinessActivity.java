/*
 * Hosts a merchant screen with a total-amount label, a withdraw button and three tabs whose
 * content fragments all swap into the single business_fl container. A tab tap first clears every
 * tab's highlight through resetColors, then highlights the tapped tab and replaces the container
 * with that tab's fragment. The gathering tab's fragment is loaded on startup, and this activity
 * also serves as its BackMoneyAndAccount callback so the fragment can push the total into
 * totalmoney_tv. The withdraw button forwards whatever total is shown at that moment.
 */
package com.view.mine.member;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.zeaken.R;
import com.lorletia.zeaken.base.CommonActivity;

public class ImBusinessActivity extends CommonActivity implements BusinessGatheringFragment.BackMoneyAndAccount {

	private TextView totalmoney_tv,gathering_tv,orderdetail_tv,gathering_line,order_line,setmeal_tv,setmeal_line;
	private LinearLayout gathering_ll,orderdetail_ll,setmeal_ll;
	private RelativeLayout withdraw_rv ;
	private ListView gatheringdetail_lv ;

	@Override
	protected int getMainLayoutId() {
		return R.layout.mime_member_imbusiness_activity;
	}

	@Override
	protected String getActivityTitle() {
		return "我是商家";
	}

	@Override
	protected void initViews() {
		totalmoney_tv = (TextView) this.findViewById(R.id.totalmoney_tv);
		gathering_tv = (TextView) this.findViewById(R.id.gathering_tv);
		orderdetail_tv = (TextView) this.findViewById(R.id.orderdetail_tv);
		gathering_line = (TextView) this.findViewById(R.id.gathering_line);
		order_line = (TextView) this.findViewById(R.id.order_line);
		setmeal_tv = (TextView) this.findViewById(R.id.setmeal_tv);
		setmeal_line = (TextView) this.findViewById(R.id.setmeal_line);
		setmeal_ll = (LinearLayout) this.findViewById(R.id.setmeal_ll);
		setmeal_ll.setOnClickListener(this);
		gathering_ll = (LinearLayout) this.findViewById(R.id.gathering_ll);
		orderdetail_ll = (LinearLayout) this.findViewById(R.id.orderdetail_ll);
		withdraw_rv = (RelativeLayout) this.findViewById(R.id.withdraw_rv);
		gathering_ll.setOnClickListener(this);
		orderdetail_ll.setOnClickListener(this);
		withdraw_rv.setOnClickListener(this);
		gatheringdetail_lv = (ListView) this.findViewById(R.id.gatheringdetail_lv);
	}

	@Override
	protected void initialized() {
		getGatheringDetailList();
	}

	/**
	 * Only the total reaches the screen; cashAccount is received but not stored, so nothing here
	 * can pass it on to the withdraw screen.
	 */
	@Override
	public void sendMoney(String totalMoney, String cashAccount) {
		totalmoney_tv.setText(totalMoney);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The withdraw screen receives the label's current text, so a tap before sendMoney has run
		// passes the layout's initial text rather than a fetched amount.
		case R.id.withdraw_rv:			//提现
			Intent intent = new Intent();
			intent.setClass(this, WithDrawApplyActivity.class);
			intent.putExtra("rebatemoney", totalmoney_tv.getText());
			startActivity(intent);
			break;
		case R.id.gathering_ll:			//收款明细
			// Clearing all three tabs first keeps exactly one tab highlighted, whichever tab was
			// active before.
			resetColors();
			gathering_tv.setTextColor(getResources().getColor(R.color.orderline));
			gathering_line.setVisibility(View.VISIBLE);
			getGatheringDetailList();
			break;
		case R.id.orderdetail_ll:			//订单明细
			resetColors();
			orderdetail_tv.setTextColor(getResources().getColor(R.color.orderline));
			order_line.setVisibility(View.VISIBLE);
			// Using replace on the shared container drops the previous tab's fragment, so only one
			// tab's content is ever attached.
			getSupportFragmentManager().beginTransaction().replace(R.id.business_fl, new BusinessOrderFragment()).commit();
			break;
		case R.id.setmeal_ll:			//套餐明细
			resetColors();
			setmeal_tv.setTextColor(getResources().getColor(R.color.orderline));
			setmeal_line.setVisibility(View.VISIBLE);
			getSupportFragmentManager().beginTransaction().replace(R.id.business_fl, new BusinessSetMealFragment()).commit();
			break;
		default:
			break;
		}
	}
	
	/**
	 * A new fragment is built on every call, so tapping the already active gathering tab rebuilds
	 * its content and triggers sendMoney again through the callback.
	 */
	private void getGatheringDetailList() {
		getSupportFragmentManager().beginTransaction().replace(R.id.business_fl, new BusinessGatheringFragment()).commit();
	}

	/**
	 * Every tab must be listed here, because a tab left out would stay highlighted next to the
	 * newly selected one.
	 */
	private void resetColors() {
		gathering_tv.setTextColor(Color.BLACK);
		orderdetail_tv.setTextColor(Color.BLACK);
		gathering_line.setVisibility(View.INVISIBLE);
		order_line.setVisibility(View.INVISIBLE);
		setmeal_tv.setTextColor(Color.BLACK);
		setmeal_line.setVisibility(View.INVISIBLE);
	}

}
