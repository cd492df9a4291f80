/*
 * Matches the whole string against one precompiled pattern: eleven digits starting 13 to 19 pass,
 * while a leading 12 or any extra character fails.
 */
package com.lorletia.zeaken.utils;

import java.util.regex.Pattern;

public class PhoneNumberUtils {
	/** 11位手机号，1开头，第二位3到9 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/** 是否为手机号 */
	public static boolean isMobileNO(String mobiles) {
		return MOBILE.matcher(mobiles).matches();
	}
}
