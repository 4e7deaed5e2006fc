/*
 * A logout request carrying only the user ID, set once.
 */
package com.dradevik.dddc.ddbean;

/**
 * 退出登录请求（userLogout）
 */
public class UserLogout {

	private String userId;// 用户ID

	public UserLogout(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}
}
