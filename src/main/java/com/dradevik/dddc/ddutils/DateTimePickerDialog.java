/*
 * Shows a dialog with three side-by-side number wheels: a day offset (today or tomorrow), hour
 * 0–23 and minute 0–59, with hour and minute preset from the date passed in. When the positive
 * button is pressed, the wheels are applied to the current clock, not to the initial date, to
 * build a millisecond timestamp. That timestamp goes to the registered listener together with the
 * raw wheel values.
 */
package com.dradevik.dddc.ddutils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * 出发时间选择框：日期（今天/明天）、小时、分钟
 */
public class DateTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

	/**
	 * Receives both the assembled timestamp and the separate wheel values, so a caller can display
	 * or store either one.
	 */
	public interface OnDateTimeSetListener {
		/**
		 * @param date 选中的时间（毫秒）
		 * @param dayIndex 0今天，1明天
		 */
		void OnDateTimeSet(AlertDialog dialog, long date, int hour, int minute, int dayIndex);
	}

	private NumberPicker dayPicker, hourPicker, minutePicker;
	private OnDateTimeSetListener listener;

	public DateTimePickerDialog(Context context, long date) {
		super(context);
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(date);
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER);
		// The day wheel always starts at today (0) whatever date is passed in; only hour and
		// minute are taken from that date.
		dayPicker = picker(context, layout, 0, 1, 0);
		dayPicker.setDisplayedValues(new String[] { "今天", "明天" });
		hourPicker = picker(context, layout, 0, 23, c.get(Calendar.HOUR_OF_DAY));
		minutePicker = picker(context, layout, 0, 59, c.get(Calendar.MINUTE));
		setView(layout);
		setButton(BUTTON_POSITIVE, "确定", this);
		// The negative button has no listener, so it only dismisses the dialog.
		setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
	}

	private static NumberPicker picker(Context context, LinearLayout layout, int min, int max, int value) {
		NumberPicker picker = new NumberPicker(context);
		picker.setMinValue(min);
		picker.setMaxValue(max);
		picker.setValue(value);
		layout.addView(picker);
		return picker;
	}

	public void setOnDateTimeSetListener(OnDateTimeSetListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Without a listener, a click does nothing beyond the dialog's normal dismiss.
		if (listener == null) {
			return;
		}
		Calendar c = Calendar.getInstance();
		// Adding the offset to now rolls over months and years correctly; for example, the last
		// day of a month plus 1 becomes the 1st of the next month.
		c.add(Calendar.DAY_OF_MONTH, dayPicker.getValue());
		c.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
		c.set(Calendar.MINUTE, minutePicker.getValue());
		// Seconds and milliseconds are cleared so that the same wheel choice always gives a
		// whole-minute timestamp.
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		listener.OnDateTimeSet(this, c.getTimeInMillis(), hourPicker.getValue(), minutePicker.getValue(),
				dayPicker.getValue());
	}
}
