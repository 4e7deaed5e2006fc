/*
 * Holds four push-setting values as Strings, with only getters and setters. No constructor is
 * declared, so a new instance has every field null until it is set, and nothing checks the values.
 */
package com.dradevik.dddc.ddbean;

/**
 * Not Serializable, unlike the JPush classes.
 */
public class PushSet {
	private String uopsId;// 推送主键
	private String orderReminder;// 重要性消息推送
	private String regularRouteConditions;
	private String weekendPush;

	public String getUopsId() {
		return uopsId;
	}

	public void setUopsId(String uopsId) {
		this.uopsId = uopsId;
	}

	public String getOrderReminder() {
		return orderReminder;
	}

	public void setOrderReminder(String orderReminder) {
		this.orderReminder = orderReminder;
	}

	public String getWeekendPush() {
		return weekendPush;
	}

	public void setWeekendPush(String weekendPush) {
		this.weekendPush = weekendPush;
	}

	public String getRegularRouteConditions() {
		return regularRouteConditions;
	}

	public void setRegularRouteConditions(String regularRouteConditions) {
		this.regularRouteConditions = regularRouteConditions;
	}

}
