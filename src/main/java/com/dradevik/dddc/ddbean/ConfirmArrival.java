/*
 * Adds nothing to ConfirmArriveEntityBean; the constructor passes userId and oid straight up to
 * it.
 */
package com.dradevik.dddc.ddbean;

/**
 * 乘客确认到达请求（confirmArrival，付款页）：与 ConfirmArriveEntityBean 同一请求
 */
public class ConfirmArrival extends ConfirmArriveEntityBean {

	public ConfirmArrival(String userId, String oid) {
		super(userId, oid);
	}
}
