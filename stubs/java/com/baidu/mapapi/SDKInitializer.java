package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for Baidu's map SDK initialiser (its native libraries do not run here): it only notes that it was called.
 */
public class SDKInitializer {
	public static boolean initialized;

	public static void initialize(Context context) {
		initialized = true;
	}
}
