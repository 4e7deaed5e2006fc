/*
 * One-field request body for getUserRouteList; the user id is set once and cannot change.
 */
package com.dradevik.dddc.ddbean;

/**
 * 常用路线列表请求（getUserRouteList）
 */
public class GetUserRouteListEnitiyBean {

	private String userId;// 用户ID

	public GetUserRouteListEnitiyBean(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}
}
