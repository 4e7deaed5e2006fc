/*
 * Keeps a few app objects (last orders, grab-order pushes, banner data) under string keys, backed
 * by JSON text stored through SaveAndGetString. get reads storage only on the first access to a
 * key and caches the parsed result, even a null, so later reads never touch storage. set replaces
 * the cached value and writes the JSON back. Both are synchronized on the class, so calls from
 * different threads take turns on the map.
 */
package com.dradevik.dddc.ddutils;

import com.alibaba.fastjson.JSON;
import com.dradevik.dddc.application.Constants;
import com.dradevik.dddc.ddbean.BannerInfo;
import com.dradevik.dddc.ddbean.JPush_DriverCompetitiveOrder;
import com.dradevik.dddc.ddbean.LastOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单、抢单推送、广告等数据：内存中保存一份，并通过SaveAndGetString以JSON文件存到本地。
 * get返回的是内存里的同一个对象，没有数据时返回null
 */
public class SaveDataAndGetDataFileUtil {
	private static final String JPUSH_ORDER = "JPush_DriverCompetitiveOrder";
	private static final String JPUSH_ORDER_LONG = "JPush_DriverCompetitiveOrder_long";

	/**
	 * Maps storage keys to parsed objects. A key that is present with a null value means storage
	 * was empty, and it is not read again.
	 */
	private static Map<String, Object> cache = new HashMap<String, Object>();

	public static LastOrder getLastOrder() {
		return get(Constants.DING_DAN, LastOrder.class);
	}

	public static void setLastOrder(LastOrder lastOrder) {
		set(Constants.DING_DAN, lastOrder);
	}

	public static LastOrder getLongLastOrder() {
		return get(Constants.LONG_ORDER, LastOrder.class);
	}

	public static void setLongLastOrder(LastOrder lastOrder) {
		set(Constants.LONG_ORDER, lastOrder);
	}

	public static JPush_DriverCompetitiveOrder getJPush_DriverCompetitiveOrder() {
		return get(JPUSH_ORDER, JPush_DriverCompetitiveOrder.class);
	}

	public static void setJPush_DriverCompetitiveOrder(JPush_DriverCompetitiveOrder order) {
		set(JPUSH_ORDER, order);
	}

	public static JPush_DriverCompetitiveOrder getJPush_DriverCompetitiveOrder_long() {
		return get(JPUSH_ORDER_LONG, JPush_DriverCompetitiveOrder.class);
	}

	public static void setJPush_DriverCompetitiveOrder_long(JPush_DriverCompetitiveOrder order) {
		set(JPUSH_ORDER_LONG, order);
	}

	public static BannerInfo getBannerInfo() {
		return get(Constants.BANNER_INFO, BannerInfo.class);
	}

	public static void setBannerInfo(BannerInfo bannerInfo) {
		set(Constants.BANNER_INFO, bannerInfo);
	}

	private static synchronized <T> T get(String name, Class<T> clazz) {
		// containsKey, rather than a null check, keeps an empty or missing entry from being
		// reloaded on every call.
		if (!cache.containsKey(name)) {
			String json = SaveAndGetString.getJsonString(name);
			// Blank or missing JSON becomes null; for example, "  " trims to empty and is cached
			// as null.
			cache.put(name, json == null || json.trim().length() == 0 ? null : JSON.parseObject(json.trim(), clazz));
		}
		// The same cached instance is returned each time, so a caller that mutates it changes what
		// later get calls see, while storage changes only on set.
		return clazz.cast(cache.get(name));
	}

	private static synchronized void set(String name, Object obj) {
		cache.put(name, obj);
		// Setting null stores an empty string, which get turns back into null.
		SaveAndGetString.saveJsonString(obj == null ? "" : JSON.toJSONString(obj), name);
	}
}
