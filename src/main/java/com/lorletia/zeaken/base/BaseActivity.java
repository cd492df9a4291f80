/*
 * Gives each screen a shared context, a ToastHelper and registration with MyApplication, then runs
 * setup in the order: layout, initViews, initialized. It also offers helpers that start an
 * activity by class, with optional extras.
 */
package com.lorletia.zeaken.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.lorletia.zeaken.MyApplication;
import com.lorletia.zeaken.utils.ToastHelper;

/**
 * 所有Activity的基类：设置布局，初始化控件和数据，统一管理Activity
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
	protected Context mContext;
	protected ToastHelper toastHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		toastHelper = new ToastHelper(this);
		MyApplication.getMyApplication().addActivity(this);
		//子类给出布局时由这里设置，否则由带标题的子类自己设置
		if (getLayoutId() != 0) {
			setContentView(getLayoutId());
			initViews();
			// initialized runs after initViews, so data loading can rely on the views found there.
			initialized();
		}
	}

	/** 布局id，为0时由子类自己设置布局 */
	protected int getLayoutId() {
		return 0;
	}

	/** 初始化控件 */
	protected abstract void initViews();

	/** 初始化数据 */
	protected abstract void initialized();

	/**
	 * Lets anonymous listeners inside subclasses reach the activity without writing Outer.this.
	 */
	protected Activity This() {
		return this;
	}

	public void startActivity(Class<?> cls) {
		startActivity(cls, null);
	}

	public void startActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	public void defaultFinish() {
		// Calls Activity.finish directly, skipping any finish override that a subclass adds.
		super.finish();
	}
}
