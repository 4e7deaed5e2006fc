/*
 * Request body for verifyLoginPwd: user id, phone and password, fixed at construction and read
 * through getters only.
 */
package com.dradevik.dddc.ddbean;

/**
 * 首次提现前验证登录密码请求（verifyLoginPwd）
 */
public class FirstWithdrawEntityBean {

	private String userId;
	private String tellphone;
	private String password;

	public FirstWithdrawEntityBean(String userId, String tellphone, String password) {
		// An explicit call to Object's constructor; Java would insert it anyway.
		super();
		this.userId = userId;
		this.tellphone = tellphone;
		this.password = password;
	}

	public String getUserId() {
		return userId;
	}

	public String getTellphone() {
		return tellphone;
	}

	public String getPassword() {
		return password;
	}
}
