/*
 * Payload for the logged-in-elsewhere push, filled through setters; Serializable lets it go
 * wherever a serializable value is required.
 */
package com.dradevik.dddc.ddbean;

import java.io.Serializable;

/**
 * 账号在别处登录的推送（userLoginPush）
 */
public class Jpush_UserLoginPush implements Serializable {

	private String loginTime;// 登录时间
	private String deviceType;// 登录设备

	public String getLoginTime() {
		return loginTime;
	}
	public void setLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}
	public String getDeviceType() {
		return deviceType;
	}
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}
}
