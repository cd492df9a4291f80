/*
 * Hex-encodes the MD5 digest of a string's UTF-8 bytes; md5 is an alias for getMD5.
 */
package com.lorletia.zeaken.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
	/** 字符串的MD5摘要，32位小写十六进制 */
	public static String getMD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("utf-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff turns the signed byte into 0 to 255, so -1 prints as ff rather than a
				// negative number, and %02x pads 10 to 0a.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// The Java platform requires MD5 and UTF-8 support, so these checked exceptions are
			// wrapped unchecked.
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 同getMD5：32位小写十六进制摘要 */
	public static String md5(String str) {
		return getMD5(str);
	}
}
