/*
 * Shows short or long toasts. showToast also keeps its last toast in a static field so the next
 * showToast call can cancel it first.
 */
package com.dradevik.dddc.ddutils;

import android.content.Context;
import android.widget.Toast;

/**
 * 吐司工具
 */
public class ToastUtil {
	/**
	 * Only showToast reads or writes this field, so toasts from the other two methods are never
	 * cancelled by it.
	 */
	private static Toast toast;

	public static void shortToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void longToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	/** 连续调用时只显示最后一条，不排队 */
	public static void showToast(Context context, String msg) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.show();
	}
}
