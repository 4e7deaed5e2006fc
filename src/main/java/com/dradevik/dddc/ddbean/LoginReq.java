/*
 * Login request body set once through the constructor; the password is expected already MD5-hashed
 * and nothing here hashes it.
 */
package com.dradevik.dddc.ddbean;

/**
 * 手机号加密码登录请求（userLogin）
 */
public class LoginReq {

	private String userName;// 手机号
	private String password;// 密码（MD5）
	/**
	 * Only the Android code 2 is documented here.
	 */
	private String loginEquipment;// 登录设备 2:android
	private String aliasId;// 推送别名
	private String imei;

	public LoginReq(String userName, String password, String loginEquipment, String aliasId, String imei) {
		this.userName = userName;
		this.password = password;
		this.loginEquipment = loginEquipment;
		this.aliasId = aliasId;
		this.imei = imei;
	}

	public String getUserName() {
		return userName;
	}
	public String getPassword() {
		return password;
	}
	public String getLoginEquipment() {
		return loginEquipment;
	}
	public String getAliasId() {
		return aliasId;
	}
	public String getImei() {
		return imei;
	}
}
