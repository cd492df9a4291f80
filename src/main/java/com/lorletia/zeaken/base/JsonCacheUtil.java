/*
 * Caches response JSON strings by key in the application's private "json_cache" preferences file,
 * so they survive restarts. One lazily created instance is shared.
 */
package com.lorletia.zeaken.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorletia.zeaken.MyApplication;

/**
 * 请求到的json按名称缓存在本地，下次直接读取
 */
public class JsonCacheUtil {
	private static final String FILE_NAME = "json_cache";
	private static JsonCacheUtil mInstance = null;

	public static JsonCacheUtil getInstance() {
		if (mInstance == null) {
			mInstance = new JsonCacheUtil();
		}
		return mInstance;
	}

	private SharedPreferences preferences() {
		return MyApplication.getMyApplication().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/** 读取缓存的json，没有时为空串 */
	public String getJson(String key) {
		return preferences().getString(key, "");
	}

	public void putJson(String key, String json) {
		// commit writes synchronously on the calling thread, and its success result is dropped.
		preferences().edit().putString(key, json).commit();
	}
}
