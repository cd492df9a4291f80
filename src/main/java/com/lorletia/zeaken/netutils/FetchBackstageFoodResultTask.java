/*
 * Delivers the raw response body fetched by FetchBackstageFoodTask to the string callback when run
 * through NetDataUtils.postHandler; the text is passed on unparsed.
 */
package com.lorletia.zeaken.netutils;

import com.lorletia.zeaken.utils.CallbackInterface;

class FetchBackstageFoodResultTask implements Runnable {
	final FetchBackstageFoodTask task;
	private final CallbackInterface.CallbackStringResult callback;
	private final String result;
	FetchBackstageFoodResultTask(FetchBackstageFoodTask task, CallbackInterface.CallbackStringResult callback, String result) {
		this.task = task;
		this.callback = callback;
		this.result = result;
	}

	@Override
	public void run() {
		callback.response(result);
	}

}
