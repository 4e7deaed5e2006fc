/*
 * Returns the Base64 text as ASCII bytes rather than a String.
 */
package com.dradevik.dddc.utils;

import android.util.Base64;

public class Base64Encoder {

	/** 图片等数据的 Base64 文本（不换行），放进请求的 XML */
	public static byte[] encode(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}
}
