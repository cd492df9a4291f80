/*
 * Hosts two tabbed fragments in containear_ll, showing the group-buy list at start and switching
 * between it and the business list when a tab is tapped. Each tap resets both tab labels to black
 * and hides both underlines, then hides every existing fragment and shows or adds the chosen one
 * in one transaction, then highlights the tapped tab. The business fragment is created only on its
 * first selection, and the back icon finishes the activity.
 */
package com.view.mine.consume_history;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletia.zeaken.R;

/**
 * 我的收藏Activity，是我的收藏的父activity，包含两个子Fragment
 * */
public class MyCollectionActivity extends FragmentActivity implements
		View.OnClickListener {
	private FragmentManager fm;
	// 团购和商家
	private BuyGroupFragment buygroup;
	/**
	 * Stays null until the business tab is first selected.
	 */
	private BusinessFragment business;

	/**
	 * Each tab has a label and an underline view, which resetColor and onClick toggle together.
	 */
	private TextView title, businessline_tv, buygroupline_tv, business_tv,
			buygroup_tv;
	private ImageView left_side;
	private LinearLayout buygroup_ll, business_ll, containear_ll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_history_mycollection_activity);
		initVeiws();
		// Must follow initVeiws because it uses fm, title and buygroup set there.
		setDates();
	}

	private void initVeiws() {
		fm = getSupportFragmentManager();
		// Created eagerly, so selectFragment case 1 always finds it non-null and only shows it.
		buygroup = new BuyGroupFragment();

		title = (TextView) findViewById(R.id.title);
		left_side = (ImageView) findViewById(R.id.left_side);

		business_tv = (TextView) findViewById(R.id.business_tv);
		buygroup_tv = (TextView) findViewById(R.id.buygroup_tv);
		businessline_tv = (TextView) findViewById(R.id.businessline_tv);
		buygroupline_tv = (TextView) findViewById(R.id.buygroupline_tv);

		// 导航栏的标签界面
		buygroup_ll = (LinearLayout) findViewById(R.id.buygroup_ll);
		business_ll = (LinearLayout) findViewById(R.id.business_ll);
		containear_ll = (LinearLayout) findViewById(R.id.containear_ll);
		// 按钮的点击监听
		left_side.setOnClickListener(this);
	
		buygroup_ll.setOnClickListener(this);
		business_ll.setOnClickListener(this);
	}

	private void setDates() {
		title.setText("我的收藏");
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(R.id.containear_ll, buygroup);
		ft.commit();

	}

	/**
	 * The null checks matter because business is still null before its tab is first chosen.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (buygroup != null)
			transaction.hide(buygroup);
		if (business != null)
			transaction.hide(business);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buygroup_ll:
			// Resetting first leaves exactly the tapped tab highlighted.
			resetColor();
			selectFragment(1);
			buygroup_tv.setTextColor(getResources().getColor(R.color.orderline));
			buygroupline_tv.setVisibility(View.VISIBLE);
			break;
		case R.id.business_ll:
			resetColor();
			selectFragment(2);
			business_tv
					.setTextColor(getResources().getColor(R.color.orderline));
			businessline_tv.setVisibility(View.VISIBLE);
			break;
		case R.id.left_side:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Position 1 is group buy and 2 is business; any other value just hides both fragments and
	 * commits.
	 */
	private void selectFragment(int position) {
		FragmentTransaction transaction = fm.beginTransaction();
		// Hiding everything first in the same transaction keeps only one fragment visible in the
		// shared container.
		hideFragments(transaction);
		switch (position) {
		case 1:
			if (buygroup == null) {
				buygroup = new BuyGroupFragment();
				transaction.add(R.id.containear_ll, buygroup);
			} else
				transaction.show(buygroup);
			break;
		case 2:
			if (business == null) {
				business = new BusinessFragment();
				transaction.add(R.id.containear_ll, business);
			} else
				transaction.show(business);
			break;
		}
		transaction.commit();
	}

	private void resetColor() {
		business_tv.setTextColor(Color.BLACK);
		buygroup_tv.setTextColor(Color.BLACK);
		businessline_tv.setVisibility(View.INVISIBLE);
		buygroupline_tv.setVisibility(View.INVISIBLE);
	}

}
