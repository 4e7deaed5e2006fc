/*
 * Carries a withdrawal password and a user id as two mutable strings, set together through the
 * two-argument constructor or one at a time with the setters.
 */
package com.dradevik.dddc.ddbean;

/**
 * 
 * 
 * 设置提现密码请求
 *
 */
public class SetdepositPwdEntityBean {

	private String depositPwd; 
	private String userId; 
	public String getDepositPwd() {
		return depositPwd;
	}
	public void setDepositPwd(String depositPwd) {
		this.depositPwd = depositPwd;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public SetdepositPwdEntityBean(String depositPwd, String userId) {
		super();
		this.depositPwd = depositPwd;
		this.userId = userId;
	}
	
	
}
