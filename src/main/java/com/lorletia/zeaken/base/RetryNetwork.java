/*
 * Callbacks named retry and netError, which NetBaseActivity registers through setRetryNetwork.
 */
package com.lorletia.zeaken.base;

public interface RetryNetwork {

	public void retry();
	public void netError();
}
