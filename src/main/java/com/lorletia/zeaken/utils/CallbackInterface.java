/*
 * Groups the callback shapes used to hand results back: one object, a list, a Boolean, a string,
 * or a Boolean together with a string.
 */
package com.lorletia.zeaken.utils;

import java.util.List;

/**
 * 网络请求结果的回调接口
 */
public interface CallbackInterface {

	interface CallbackBean<T> {
		void response(T t);
	}

	interface CallbackList<T> {
		void response(List<T> list);
	}

	interface CallbackBooleanResult {
		void response(Boolean result);
	}

	interface CallbackStringResult {
		void response(String result);
	}

	interface CallbackSBResult {
		void response(Boolean bResult, String sResult);
	}
}
