/*
 * Holds version info as four Strings, clientType, versionUrl, versionNum and isEnforce, with plain
 * getters and setters; isEnforce is text, so callers must compare or parse it themselves.
 */
package com.dradevik.dddc.vo;

// 版本vo
public class Version {
	private String clientType, versionUrl, versionNum, isEnforce;

	public String getClientType() {
		return clientType;
	}

	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

	public String getVersionUrl() {
		return versionUrl;
	}

	public void setVersionUrl(String versionUrl) {
		this.versionUrl = versionUrl;
	}

	public String getVersionNum() {
		return versionNum;
	}

	public void setVersionNum(String versionNum) {
		this.versionNum = versionNum;
	}

	public String getIsEnforce() {
		return isEnforce;
	}

	public void setIsEnforce(String isEnforce) {
		this.isEnforce = isEnforce;
	}

}
