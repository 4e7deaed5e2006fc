/*
 * One-field request body for reDriverAuth; the user id is fixed at construction.
 */
package com.dradevik.dddc.ddbean;

/**
 * 重新认证车主请求（reDriverAuth）
 */
public class RestartEntityBean {

	private String userId;// 用户ID

	public RestartEntityBean(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}
}
