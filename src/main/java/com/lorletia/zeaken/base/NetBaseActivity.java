/*
 * On creation, checks connectivity and shows a network dialog when offline, then runs initViews
 * and initialized. While resumed, it registers itself with mNetWorkCenter as the retry handler,
 * and it removes that on pause and destroy. These steps are skipped while mNetWorkCenter is null.
 */
package com.lorletia.zeaken.base;

import android.content.Context;
import android.os.Bundle;

import com.lorletia.zeaken.utils.DialogUtils;

public abstract class NetBaseActivity extends BaseActivity implements RetryNetwork {
	NetWorkCenter mNetWorkCenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The check does not stop setup, so initViews still runs when offline.
		checkConnetState(This());
		initViews();
		initialized();
	}
	public void checkConnetState(Context cnt) {
		if(!NetWorkCenter.isNetworkConnected(cnt)){
			DialogUtils.showNetDialog(cnt);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(mNetWorkCenter!=null){
			mNetWorkCenter.removeRetry();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(mNetWorkCenter!=null){
			mNetWorkCenter.setRetryNetwork(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mNetWorkCenter!=null){
			mNetWorkCenter.removeRetry();
		}
	}
	protected abstract void initViews();
	protected abstract void initialized();

}
