/*
 * Carries the boolean outcome of an add-store request from AddStoreTask and, when run through
 * NetDataUtils.postHandler, passes it to the caller's callback.
 */
package com.lorletia.zeaken.netutils;

import com.lorletia.zeaken.utils.CallbackInterface;

class AddStoreResultTask implements Runnable {
	final AddStoreTask task;
	private final CallbackInterface.CallbackBooleanResult callback;
	private final boolean result;
	AddStoreResultTask(AddStoreTask task, CallbackInterface.CallbackBooleanResult callback,
			boolean result) {
		this.task = task;
		this.callback = callback;
		this.result = result;
	}

	@Override
	public void run() {
		callback.response(result);
	}
}
