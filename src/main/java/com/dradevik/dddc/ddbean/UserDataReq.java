/*
 * A user-profile lookup request holding a user ID and a user type, both Strings fixed by the
 * constructor.
 */
package com.dradevik.dddc.ddbean;

/**
 * 查看用户资料请求（scanUserInfo）
 */
public class UserDataReq {

	private String userId;// 用户ID
	private String userType;// 用户类型

	public UserDataReq(String userId, String userType) {
		this.userId = userId;
		this.userType = userType;
	}

	public String getUserId() {
		return userId;
	}
	public String getUserType() {
		return userType;
	}
}
