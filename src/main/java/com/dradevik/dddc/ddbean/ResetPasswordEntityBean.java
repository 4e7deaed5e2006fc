/*
 * Request body for resetPassword with the user id and the old and new passwords, both already
 * hashed by the caller and set once in the constructor.
 */
package com.dradevik.dddc.ddbean;

/**
 * 修改密码请求（resetPassword）
 */
public class ResetPasswordEntityBean {

	private String userId;// 用户ID
	private String oldPassword;// 原密码（MD5）
	private String newPassword;// 新密码（MD5）

	public ResetPasswordEntityBean(String userId, String oldPassword, String newPassword) {
		this.userId = userId;
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
	}

	public String getUserId() {
		return userId;
	}
	public String getOldPassword() {
		return oldPassword;
	}
	public String getNewPassword() {
		return newPassword;
	}
}
