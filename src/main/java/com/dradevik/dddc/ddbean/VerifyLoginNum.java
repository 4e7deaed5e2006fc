/*
 * Pairs a user ID and phone number with the verification code entered before withdrawal. All three
 * are Strings, set once in the constructor and exposed only through getters.
 */
package com.dradevik.dddc.ddbean;

/**
 * 提现前验证手机验证码请求（verifyLoginNum）
 */
public class VerifyLoginNum {

	private String userId;// 用户ID
	private String phoneNum;// 手机号
	private String validateNum;// 验证码

	public VerifyLoginNum(String userId, String phoneNum, String validateNum) {
		this.userId = userId;
		this.phoneNum = phoneNum;
		this.validateNum = validateNum;
	}

	public String getUserId() {
		return userId;
	}
	public String getPhoneNum() {
		return phoneNum;
	}
	public String getValidateNum() {
		return validateNum;
	}
}
