/*
 * Shows a list of route detail strings handed over by the launching Intent and offers a way on to
 * a nearby recommendation screen. initViews binds the list and the clickable recommendation row;
 * initialized then reads the Intent extras and attaches the adapter, so lv must already be bound.
 * The nearByLatlng read there is the value the click handler later forwards.
 */
package com.view.home.food_etc;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorletia.zeaken.R;
import com.lorletia.zeaken.adapter.RoutLineDetailAdapter;
import com.lorletia.zeaken.base.CommonActivity;

import java.util.List;

public class RouteInfoListActivity extends CommonActivity implements View.OnClickListener {

	private ListView lv; // 路线详情
	private RoutLineDetailAdapter adapter; // 路线详情适配器
	private List<String> list;
	private LinearLayout ambitusrecommend_ll; // 周边推荐
	private String endCity; // 终点城市
	private String nearByLatlng;

	@Override
	protected int getMainLayoutId() {
		return R.layout.home_food_etc_routeinfolist_activity;
	}

	@Override
	protected String getActivityTitle() {
		return "路线详情";
	}

	@Override
	protected void initViews() {
		lv = (ListView) findViewById(R.id.lv);
		ambitusrecommend_ll = (LinearLayout) findViewById(R.id.ambitusrecommend_ll);
		ambitusrecommend_ll.setOnClickListener(this);
	}

	@Override
	protected void initialized() {
		// getExtras() is dereferenced directly, so the launching Intent must carry extras; a
		// missing key leaves the field null.
		list = getIntent().getExtras().getStringArrayList("info");
		endCity = getIntent().getExtras().getString("city");
		nearByLatlng=getIntent().getExtras().getString("nearByLatlng");
		adapter = new RoutLineDetailAdapter(this, list);
		lv.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ambitusrecommend_ll:
			Intent intent = new Intent();
			intent.setClass(this, AmbitusRecommendActivity.class);
			// Passed on unchanged, so it is null here if the launching Intent lacked it.
			intent.putExtra("nearByLatlng", nearByLatlng);
			startActivity(intent);
			break;
		default:
			break;
		}

	}
}
