/*
 * Request body for a driver searching nearby passenger orders. It combines a departure-time
 * window, start and end places with coordinates, the current city and paging. All fourteen values
 * are strings fixed in the constructor and exposed only through getters.
 */
package com.dradevik.dddc.ddbean;

/**
 * 车主查看附近乘客订单的请求（getNearbyUserList，DriverOrder）
 */
public class DriverOrderBean {

	private String userType;// 1 车主 2 乘客
	private String userId;// 用户ID
	private String sortCondition;// 排序方式
	/**
	 * minTime and maxTime bound the departure time, and nothing here checks that the lower bound
	 * comes first.
	 */
	private String minTime;// 出发时间下限
	private String maxTime;// 出发时间上限
	private String startAddress;// 车主所在地址
	/**
	 * Coordinates of startAddress, given as decimal strings like those in the other request beans.
	 */
	private String startLongitude;
	private String startLatitude;
	private String endAddress;// 目的地址
	private String endLongitude;
	private String endLatitude;
	private String currentCity;// 当前城市
	/**
	 * Paging is text here, unlike the int fields of DdDetailEntityBean.
	 */
	private String pageSize;// 每页条数
	private String pageIndex;// 页码

	/**
	 * Fourteen positional strings ending with pageSize and then pageIndex, so passing index before
	 * size compiles but swaps them.
	 */
	public DriverOrderBean(String userType, String userId, String sortCondition, String minTime, String maxTime, String startAddress, String startLongitude, String startLatitude, String endAddress, String endLongitude, String endLatitude, String currentCity, String pageSize, String pageIndex) {
		this.userType = userType;
		this.userId = userId;
		this.sortCondition = sortCondition;
		this.minTime = minTime;
		this.maxTime = maxTime;
		this.startAddress = startAddress;
		this.startLongitude = startLongitude;
		this.startLatitude = startLatitude;
		this.endAddress = endAddress;
		this.endLongitude = endLongitude;
		this.endLatitude = endLatitude;
		this.currentCity = currentCity;
		this.pageSize = pageSize;
		this.pageIndex = pageIndex;
	}

	public String getUserType() {
		return userType;
	}
	public String getUserId() {
		return userId;
	}
	public String getSortCondition() {
		return sortCondition;
	}
	public String getMinTime() {
		return minTime;
	}
	public String getMaxTime() {
		return maxTime;
	}
	public String getStartAddress() {
		return startAddress;
	}
	public String getStartLongitude() {
		return startLongitude;
	}
	public String getStartLatitude() {
		return startLatitude;
	}
	public String getEndAddress() {
		return endAddress;
	}
	public String getEndLongitude() {
		return endLongitude;
	}
	public String getEndLatitude() {
		return endLatitude;
	}
	public String getCurrentCity() {
		return currentCity;
	}
	public String getPageSize() {
		return pageSize;
	}
	public String getPageIndex() {
		return pageIndex;
	}
}
