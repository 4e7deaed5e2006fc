package com.dradevik.dddc.utils;

import com.dradevik.dddc.ddutils.Tool;

/**
 * 老一代界面显示的时间
 */
public class TimeRender {

	/** 列表最后刷新的时间 HH:mm */
	public static String freshTime() {
		return Tool.getDateHM();
	}
}
