/*
 * Holds the success flag and message returned by CheckCodeTask and, when run via
 * NetDataUtils.postHandler, hands both to the caller's two-value callback in a single response
 * call.
 */
package com.lorletia.zeaken.netutils;

import com.lorletia.zeaken.utils.CallbackInterface;

class CheckCodeResultTask implements Runnable{
	final CheckCodeTask task;
	private final CallbackInterface.CallbackSBResult callback;
	private final boolean bResult;
	private final String sResult;
	CheckCodeResultTask(CheckCodeTask task,
			CallbackInterface.CallbackSBResult callback, boolean bResult,
			String sResult) {
		this.task = task;
		this.callback = callback;
		this.bResult = bResult;
		this.sResult = sResult;
	}

	@Override
	public void run() {
		callback.response(bResult, sResult);
	}

}
