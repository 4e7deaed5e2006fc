/*
 * A process-wide singleton holding the last location callback from RongIM, so the location screen
 * can hand its result back.
 */
package com.dradevik.dddc.application;

import io.rong.imkit.RongIM;

/**
 * 融云相关的全局数据：保存发送位置时的回调
 */
public class DemoContext {
	private static DemoContext instance = new DemoContext();
	/**
	 * Only the latest callback is kept: each set call replaces it, and it is null until the first
	 * set.
	 */
	private RongIM.LocationProvider.LocationCallback lastLocationCallback;

	public static DemoContext getInstance() {
		return instance;
	}

	public RongIM.LocationProvider.LocationCallback getLastLocationCallback() {
		return lastLocationCallback;
	}

	public void setLastLocationCallback(RongIM.LocationProvider.LocationCallback lastLocationCallback) {
		this.lastLocationCallback = lastLocationCallback;
	}
}
