/*
 * Formats times as text in the device's default time zone, for trip fields and list refresh
 * labels.
 */
package com.dradevik.dddc.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间的显示格式
 */
public class TimeRender {

	/** 出发、返程时间：yyyy-MM-dd HH:mm */
	public static String formart(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}

	/** 默认的返程时间：两小时后 */
	public static String formartLate2() {
		// 2 * 3600 * 1000L is 7,200,000 ms; the L keeps the arithmetic in long.
		return formart(System.currentTimeMillis() + 2 * 3600 * 1000L);
	}

	/** 列表的刷新时间 */
	public static String freshTime() {
		return new SimpleDateFormat("MM-dd HH:mm").format(new Date());
	}
}
