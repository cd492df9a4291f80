/*
 * Hosts the discover screen: onCreateView inflates the layout, binds the views and sets the title.
 * Each of the four category labels gets its own clickListen instance, which starts
 * DiscoverDetailActivity with a "tag" extra of 1 to 4. The rebate image goes through the
 * fragment's own onClick instead and opens RebateIntroduceActivity.
 */
package com.view.discover;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.zeaken.R;

/**
 * 发现界面
 */
public class DiscoverFragment extends Fragment implements View.OnClickListener {

	private View view;
	private TextView title;// 标题
	private TextView hotspot_tv;// 热点
	private TextView life_tv;// 生活
	private TextView recreation_tv;// 娱乐
	private TextView others_tv;// 其他
	private ImageView rebate_img;// 返利

	/**
	 * These values must match the Tag checks in DiscoverDetailActivity, which treats 1 to 3 as
	 * fixed categories and anything else as the last one.
	 */
	private int HOTSPOT = 1;
	private int LIFE = 2;
	private int RECREATION = 3;
	private int OTHERS = 4;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_layout_discover, null);
		// initViews must run before setDates, which writes to title.
		initViews();
		setDates();
		return view;
	}

	private void initViews() {
		title = (TextView) view.findViewById(R.id.title);
		hotspot_tv = (TextView) view.findViewById(R.id.hotspot_tv);
		life_tv = (TextView) view.findViewById(R.id.life_tv);
		recreation_tv = (TextView) view.findViewById(R.id.recreation_tv);
		others_tv = (TextView) view.findViewById(R.id.others_tv);
		rebate_img = (ImageView) view.findViewById(R.id.rebate_img);

		rebate_img.setOnClickListener(this);
		hotspot_tv.setOnClickListener(new clickListen());
		life_tv.setOnClickListener(new clickListen());
		recreation_tv.setOnClickListener(new clickListen());
		others_tv.setOnClickListener(new clickListen());
	}

	private void setDates() {
		title.setText("发现");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rebate_img:
			Intent intent = new Intent();
			intent.setClass(getActivity(), RebateIntroduceActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 监听
	 * @ClassName: clickListen 
	 */
	class clickListen implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// An unmatched id leaves the intent without a tag, and the detail screen then falls
			// back to its default of 1.
			switch (v.getId()) {
			case R.id.hotspot_tv:
				intent.putExtra("tag", HOTSPOT);// 热点
				break;
			case R.id.life_tv:
				intent.putExtra("tag", LIFE);// 生活
				break;
			case R.id.recreation_tv:
				intent.putExtra("tag", RECREATION);// 娱乐
				break;
			case R.id.others_tv:
				intent.putExtra("tag", OTHERS);// 其他
				break;
			}
			intent.setClass(getActivity(), DiscoverDetailActivity.class);
			startActivity(intent);
		}
	}
}
