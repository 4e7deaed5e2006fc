/*
 * Two-field request body for confirmArrival, set in the constructor and exposed through getters
 * only; ConfirmArrival subclasses it.
 */
package com.dradevik.dddc.ddbean;

/**
 * 乘客确认到达请求（confirmArrival）
 */
public class ConfirmArriveEntityBean {

	private String userId;// 用户ID
	private String oid;// 订单号

	public ConfirmArriveEntityBean(String userId, String oid) {
		this.userId = userId;
		this.oid = oid;
	}

	public String getUserId() {
		return userId;
	}
	public String getOid() {
		return oid;
	}
}
