/*
 * Request body for getPushUerInfo identifying the order and the asking user, both set once in the
 * constructor.
 */
package com.dradevik.dddc.ddbean;

/**
 * 取抢单车主信息的请求（getPushUerInfo）
 */
public class JPush_GetPushUerInfo_Request {

	private String userId;// 用户ID
	private String oid;// 订单号

	public JPush_GetPushUerInfo_Request(String userId, String oid) {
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
