/*
 * Sets the subclass's layout as the whole content view with no title frame, then calls initViews
 * and initialized in that order.
 */
package com.lorletia.zeaken.base;

import android.os.Bundle;

public abstract class NoTitleActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getMainLayoutId());
		initViews();
		initialized();
	}

	protected abstract void initViews();

	protected abstract void initialized();

	protected abstract int getMainLayoutId();

}
