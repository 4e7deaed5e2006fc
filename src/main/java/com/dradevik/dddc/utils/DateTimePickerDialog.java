/*
 * Opens the ddutils date-time picker set to the current moment and writes the picked time into a
 * TextView.
 */
package com.dradevik.dddc.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

/**
 * 出发、返程时间的选择：用 ddutils 的时间选择框，选好的时间写进文本框
 */
public class DateTimePickerDialog {
	/**
	 * Kept for the picker's constructor, which needs an Activity.
	 */
	private final Activity activity;

	public DateTimePickerDialog(Activity activity) {
		this.activity = activity;
	}

	public void dateTimePicKDialog(final TextView text, int type, int flag) {
		com.dradevik.dddc.ddutils.DateTimePickerDialog dialog = new com.dradevik.dddc.ddutils.DateTimePickerDialog(activity,
				System.currentTimeMillis());
		dialog.setOnDateTimeSetListener(new com.dradevik.dddc.ddutils.DateTimePickerDialog.OnDateTimeSetListener() {
			@Override
			public void OnDateTimeSet(AlertDialog d, long date, int hour, int minute, int dayIndex) {
				// The text comes from the date millis alone, formatted by TimeRender.formart.
				text.setText(TimeRender.formart(date));
			}
		});
		dialog.show();
	}
}
