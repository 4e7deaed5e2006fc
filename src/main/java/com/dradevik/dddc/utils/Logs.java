/*
 * Wraps Android logging and System.out behind per-level switches, all on. The one-argument methods
 * log under the fixed tag yzt and use flags separate from the two-argument ones.
 */
package com.dradevik.dddc.utils;

import android.util.Log;

public class Logs {
	private static boolean isFlagInfo = true;
	private static boolean isFlagError = true;
	
	private static boolean isInfo = true;
	private static boolean isError = true;
	private static boolean isVerbos = true;
	private static boolean isPrintln = true;

	public static void logI(String info) {
		if (isFlagInfo) {
			Log.i("yzt", info);
		}
	}

	public static void logE(String info) {
		if (isFlagError) {
			Log.e("yzt", info);
		}
	}

	public static void logI(String tag,String info) {
		if (isInfo) {
			Log.i(tag, info);
		}
	}

	public static void logE(String tag,String info) {
		if (isError) {
			Log.e(tag, info);
		}
	}

	public static void logV(String tag,String info) {
		if (isVerbos) {
			Log.v(tag, info);
		}
	}
	
	public static void println(String info) {
		if (isPrintln) {
			System.out.println(info);
		}
	}
}
