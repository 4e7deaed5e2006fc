/*
 * A location-upload request built in a single constructor call, with coordinates kept as Strings.
 * Fields such as oid and outTime may each hold several comma-separated values. The class does no
 * splitting or parsing of those lists, so that is left to whoever builds and reads them.
 */
package com.dradevik.dddc.ddbean;

/**
 * 上传当前位置请求（userCurrentLocation）
 */
public class UserCurrentLocation {

	private String userId;// 用户ID
	private String oid;// 订单号，多个用逗号分隔
	private String latitude;// 纬度
	private String longitude;// 经度
	private String outTime;// 出发时间，多个用逗号分隔

	public UserCurrentLocation(String userId, String oid, String latitude, String longitude, String outTime) {
		this.userId = userId;
		this.oid = oid;
		this.latitude = latitude;
		this.longitude = longitude;
		this.outTime = outTime;
	}

	public String getUserId() {
		return userId;
	}
	public String getOid() {
		return oid;
	}
	public String getLatitude() {
		return latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public String getOutTime() {
		return outTime;
	}
}
