/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns 32 lowercase hex characters. A null
 * input or any other failure ends in the catch and returns null.
 */
package com.dradevik.dddc.ddutils;

import java.security.MessageDigest;

public class MD5 {

	/** 32位小写MD5 */
	public static String getMd5Value(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking to 0–255 and padding to two digits gives each byte exactly two
				// characters; for example, 10 becomes "0a".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
