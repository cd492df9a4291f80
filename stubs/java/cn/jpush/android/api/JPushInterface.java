package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for JPush's push SDK (its service and servers do not run here): it only remembers what it was told.
 */
public class JPushInterface {
	public static boolean debugMode;
	public static boolean initialized;
	public static int latestNotificationNumber;
	public static String alias;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context context) {
		initialized = true;
	}

	public static void setLatestNotificationNumber(Context context, int maxNum) {
		latestNotificationNumber = maxNum;
	}

	public static void setAlias(Context context, String aliasName, Object callback) {
		alias = aliasName;
	}
}
