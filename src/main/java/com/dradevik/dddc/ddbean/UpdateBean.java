/*
 * Update-check result filled through setters, pairing each version name with an integer code.
 */
package com.dradevik.dddc.ddbean;

/**
 * 检查更新的返回
 */
public class UpdateBean {

	private String appId;
	/**
	 * Version names are display strings; compare the int codes instead, because "1.10" sorts
	 * before "1.9" as text.
	 */
	private String appVersion;// 最新版本名
	private String minVersion;// 最低版本名
	private String url;// 下载地址
	private String createTime;
	private String description;
	/**
	 * An installed code below appVersionCode means a newer build exists, and one below
	 * minVersionCode means it is under the minimum. For example, with installed 12, minimum 10 and
	 * latest 15, the install is above the minimum but not the latest.
	 */
	private int appVersionCode;
	private int minVersionCode;

	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public String getAppVersion() {
		return appVersion;
	}
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
	public String getMinVersion() {
		return minVersion;
	}
	public void setMinVersion(String minVersion) {
		this.minVersion = minVersion;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public int getAppVersionCode() {
		return appVersionCode;
	}
	public void setAppVersionCode(int appVersionCode) {
		this.appVersionCode = appVersionCode;
	}
	public int getMinVersionCode() {
		return minVersionCode;
	}
	public void setMinVersionCode(int minVersionCode) {
		this.minVersionCode = minVersionCode;
	}
}
