/*
 * Request body for calculateDistance: two coordinate pairs and the requesting user, set once in
 * the constructor and read only through getters.
 */
package com.dradevik.dddc.ddbean;

/**
 * 计算距离和价格请求（calculateDistance）
 */
public class CalculateDistance {

	private String startLongitude;// 起点经度
	private String startLatitude;// 起点纬度
	private String endLongitude;// 终点经度
	private String endLatitude;// 终点纬度
	private String userId;// 用户ID

	/**
	 * The order is start longitude, start latitude, end longitude, end latitude, then userId; all
	 * are strings, so a swapped pair compiles unnoticed.
	 */
	public CalculateDistance(String startLongitude, String startLatitude, String endLongitude, String endLatitude, String userId) {
		this.startLongitude = startLongitude;
		this.startLatitude = startLatitude;
		this.endLongitude = endLongitude;
		this.endLatitude = endLatitude;
		this.userId = userId;
	}

	public String getStartLongitude() {
		return startLongitude;
	}
	public String getStartLatitude() {
		return startLatitude;
	}
	public String getEndLongitude() {
		return endLongitude;
	}
	public String getEndLatitude() {
		return endLatitude;
	}
	public String getUserId() {
		return userId;
	}
}
