/*
 * Request body for isRouteEnable naming a route, its owner and the new switch state.
 */
package com.dradevik.dddc.ddbean;

/**
 * 常用路线开关请求（isRouteEnable）
 */
public class IsRouteEnableEnitiy {

	private String urId;// 路线编号
	private String userId;// 用户ID
	/**
	 * Uses 2, not 0, for off, so a boolean-style "0" matches neither code.
	 */
	private String isEnable;// 1 开 2 关

	public IsRouteEnableEnitiy(String urId, String userId, String isEnable) {
		this.urId = urId;
		this.userId = userId;
		this.isEnable = isEnable;
	}

	public String getUrId() {
		return urId;
	}
	public String getUserId() {
		return userId;
	}
	public String getIsEnable() {
		return isEnable;
	}
}
