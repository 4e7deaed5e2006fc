/*
 * Request body for deleteUserRoute; the constructor takes the route id before the user id.
 */
package com.dradevik.dddc.ddbean;

/**
 * 删除常用路线请求（deleteUserRoute）
 */
public class DeleteRoute {

	private String urId;// 路线编号
	private String userId;// 用户ID

	public DeleteRoute(String urId, String userId) {
		this.urId = urId;
		this.userId = userId;
	}

	public String getUrId() {
		return urId;
	}
	public String getUserId() {
		return userId;
	}
}
