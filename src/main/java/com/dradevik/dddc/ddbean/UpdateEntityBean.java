/*
 * Holds the fields of a check-for-update request as plain mutable properties. They are filled one
 * by one through setters rather than a constructor, so each field stays null until it is set.
 */
package com.dradevik.dddc.ddbean;

/**
 * 检查更新请求（checkUpdate）
 */
public class UpdateEntityBean {

	private String deviceType;// 2 Android
	private String imei;
	private String userId;// 登录后才有
	private String clientVersion;// 登录后才有

	public String getDeviceType() {
		return deviceType;
	}
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}
	public String getImei() {
		return imei;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getClientVersion() {
		return clientVersion;
	}
	public void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
	}
}
