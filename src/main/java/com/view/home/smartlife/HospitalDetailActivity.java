/*
 * Shows one hospital's details, passed in the starting intent under the key item, and opens its
 * website when the link is tapped. initialized reads the serialized bean and fills each TextView
 * only when its field has text, so empty fields keep the layout's own text. onClick handles the
 * website row. It launches a view intent aimed at the built-in browser first, and if that browser
 * is absent it retries with any app that can view the link.
 */
package com.view.home.smartlife;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorletia.zeaken.R;
import com.lorletia.zeaken.base.CommonActivity;
import com.lorletia.zeaken.bean.HospitalBean;

public class HospitalDetailActivity extends CommonActivity {

	private HospitalBean hospitalBean;

	private TextView tv_name;

	private TextView tv_local;

	private TextView tv_level;

	private TextView tv_nature;

	private TextView tv_mtype;

	private TextView tv_url;

	private TextView tv_email;

	private TextView tv_tel;

	@Override
	protected int getMainLayoutId() {
		return R.layout.home_smartlife_hospital_detail_activity;
	}

	@Override
	protected String getActivityTitle() {
		return "医院详情";
	}

	@Override
	protected void initViews() {
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_local = (TextView) findViewById(R.id.tv_local);
		tv_local.setOnClickListener(this);
		tv_level = (TextView) findViewById(R.id.tv_level);
		tv_nature = (TextView) findViewById(R.id.tv_nature);
		tv_mtype = (TextView) findViewById(R.id.tv_mtype);
		tv_url = (TextView) findViewById(R.id.tv_url);
		tv_url.setOnClickListener(this);
		tv_email = (TextView) findViewById(R.id.tv_email);
		tv_tel = (TextView) findViewById(R.id.tv_tel);
	}

	@Override
	protected void initialized() {
		// The intent extras and the item entry must both be present; HospitalActivity supplies
		// them when it opens this screen.
		hospitalBean = (HospitalBean) getIntent().getExtras().getSerializable("item");

		// The first five fields use String.isEmpty, which requires non-null values. url, mail and
		// tel use TextUtils.isEmpty, which also treats null as empty.
		if(!hospitalBean.getName().isEmpty()){
			tv_name.setText(hospitalBean.getName());
		}

		if(!hospitalBean.getAddress().isEmpty()){
			tv_local.setText(hospitalBean.getAddress());
		}
		if(!hospitalBean.getLevel().isEmpty()){
			tv_level.setText(hospitalBean.getLevel());
		}
		if(!hospitalBean.getMtype().isEmpty()){
			tv_mtype.setText(hospitalBean.getMtype());
		}
		if(!hospitalBean.getNature().isEmpty()){
			tv_nature.setText(hospitalBean.getNature());
		}
		if(!TextUtils.isEmpty(hospitalBean.getUrl())){
			tv_url.setText(hospitalBean.getUrl());
		}
		if(!TextUtils.isEmpty(hospitalBean.getMail())){
			tv_email.setText(hospitalBean.getMail());
		}
		if(!TextUtils.isEmpty(hospitalBean.getTel())){
			tv_tel.setText(hospitalBean.getTel());
		}


	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.tv_url:
				// With an empty or null URL nothing is launched.
				if (TextUtils.isEmpty(hospitalBean.getUrl())) {
					break;
				}
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri uri = Uri.parse(hospitalBean.getUrl());
				intent.setData(uri);
				// The first attempt targets the stock browser component by its package and class
				// name.
				intent.setClassName("com.android.browser","com.android.browser.BrowserActivity");
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) { //没有自带浏览器时用其他浏览器打开
					// Clearing the component makes the intent implicit, so the system picks any
					// app that can view the URI. If no such app exists, this second startActivity
					// throws.
					intent.setComponent(null);
					startActivity(intent);
				}
				break;
		}
	}
}
