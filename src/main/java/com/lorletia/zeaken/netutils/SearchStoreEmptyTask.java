/*
 * Signals a failed or unsuccessful store search by calling the list callback with null rather than
 * with an empty list.
 */
package com.lorletia.zeaken.netutils;

import com.lorletia.zeaken.utils.CallbackInterface;

class SearchStoreEmptyTask implements Runnable {
	final SearchStoreTask task;
	private final CallbackInterface.CallbackList callback;
	SearchStoreEmptyTask(SearchStoreTask task, CallbackInterface.CallbackList callback) {
		this.task = task;
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.response(null);
	}

}
