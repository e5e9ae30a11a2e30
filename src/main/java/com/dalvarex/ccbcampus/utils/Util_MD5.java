/*
 * Computes MD5 hex digests of strings, encoded with the platform default charset. getMD5Str builds
 * 32 lowercase chars from a lookup table and returns null on error. toMD5 returns uppercase hex,
 * or an empty string for empty or null input.
 */
package com.dalvarex.ccbcampus.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Util_MD5 {
	public static String getMD5Str(String str) {
		MessageDigest messageDigest = null;
		// A null str throws NullPointerException here, before the try.
		byte[] srcBytes = str.getBytes();
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		try {
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(srcBytes);
			byte[] digest = messageDigest.digest();
			char[] tmp = new char[32];
			int k = 0;
			for (int i = 0; i < 16; i++) {

				byte digestByte = digest[i];
				// The byte is sign-extended to int, and & 0xF keeps only the high nibble, so 0xAB
				// gives 'a' and then 'b'.
				tmp[(k++)] = hexDigits[(digestByte >>> 4 & 0xF)];

				tmp[(k++)] = hexDigits[(digestByte & 0xF)];
			}
			return new String(tmp);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static final String toMD5(String content) {
		if (TextUtils.isEmpty(content)) {
			return "";
		}
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(content.getBytes());
			StringBuilder hexString = new StringBuilder();
			for (byte b : bytes) {
				// 0xFF & b maps the byte to 0–255. Single-digit values are zero-padded, so 0x0F
				// becomes "0f" and then "0F" after uppercasing.
				String hex = Integer.toHexString(0xFF & b);
				if (hex.length() == 1) {
					hexString.append('0');
				}
				hexString.append(hex);
			}
			return hexString.toString().toUpperCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return "";
		}
	}
}
