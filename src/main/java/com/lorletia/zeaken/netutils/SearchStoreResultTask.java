/*
 * Delivers the ShopBean list built by SearchStoreTask to the list callback when run through
 * NetDataUtils.postHandler; SearchStoreTask passes a new list, which may be empty.
 */
package com.lorletia.zeaken.netutils;

import com.lorletia.zeaken.utils.CallbackInterface;

import java.util.List;

class SearchStoreResultTask implements Runnable {
	final SearchStoreTask task;
	private final CallbackInterface.CallbackList callback;
	private final List shopList;
	SearchStoreResultTask(SearchStoreTask task, CallbackInterface.CallbackList callback, List shopList) {
		this.task = task;
		this.callback = callback;
		this.shopList = shopList;
	}

	@Override
	public void run() {
		callback.response(shopList);
	}

}
