/*
 * Wraps android.util.Log so that debug and info output is dropped entirely when Constants.DEBUG is
 * false. Tag and message pass through unchanged.
 */
package com.dradevik.dddc.ddutils;

import android.util.Log;

import com.dradevik.dddc.application.Constants;

/**
 * 日志工具，只在Constants.DEBUG为true时输出
 */
public class AppLog {

	public static void d(String tag, String msg) {
		if (Constants.DEBUG) {
			Log.d(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (Constants.DEBUG) {
			Log.i(tag, msg);
		}
	}
}
