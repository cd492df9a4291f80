/*
 * Reports a failed backstage-food fetch by calling the string callback with null, so the receiver
 * must treat null as the error signal.
 */
package com.lorletia.zeaken.netutils;

import com.lorletia.zeaken.utils.CallbackInterface;

class FetchBackstageFoodErrorTask implements Runnable {
	final FetchBackstageFoodTask task;
	private final CallbackInterface.CallbackStringResult callback;
	FetchBackstageFoodErrorTask(FetchBackstageFoodTask task, CallbackInterface.CallbackStringResult callback) {
		this.task = task;
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.response(null);
		
	}

}
