/*
 * Request body for backPassword with a phone number and an already hashed new password; nothing
 * here does the hashing.
 */
package com.dradevik.dddc.ddbean;

/**
 * 找回密码请求（backPassword）：验证过手机号后设置新密码
 */
public class FindPassword {

	private String phoneNum;// 手机号
	private String password;// 新密码（MD5）

	public FindPassword(String phoneNum, String password) {
		this.phoneNum = phoneNum;
		this.password = password;
	}

	public String getPhoneNum() {
		return phoneNum;
	}
	public String getPassword() {
		return password;
	}
}
