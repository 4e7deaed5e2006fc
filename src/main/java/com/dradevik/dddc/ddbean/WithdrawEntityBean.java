/*
 * Holds user ID, phone number and withdrawal password as Strings for password verification. The
 * explicit super() call only runs Object's constructor, and there are no setters.
 */
package com.dradevik.dddc.ddbean;

/**
 * 验证提现密码请求（verifyDepositPwd）
 */
public class WithdrawEntityBean {

	private String userId;
	private String tellphone;
	private String depositPwd;

	public WithdrawEntityBean(String userId, String tellphone, String depositPwd) {
		super();
		this.userId = userId;
		this.tellphone = tellphone;
		this.depositPwd = depositPwd;
	}

	public String getUserId() {
		return userId;
	}

	public String getTellphone() {
		return tellphone;
	}

	public String getDepositPwd() {
		return depositPwd;
	}
}
