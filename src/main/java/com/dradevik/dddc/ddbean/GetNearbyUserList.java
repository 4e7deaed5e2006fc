/*
 * Request body for the nearby order list: a filter code, a sort choice, one position, the current
 * city and paging, all fixed at construction.
 */
package com.dradevik.dddc.ddbean;

/**
 * 附近订单列表请求（getNearbyOrderList）
 */
public class GetNearbyUserList {

	private String userType;// 1 车主 2 乘客
	private String userId;// 用户ID
	/**
	 * A single code, so filters cannot be combined in one request.
	 */
	private String screenCondition;// 1 上班 2 下班 3 附近 4 长途
	private String sortCondition;// 排序方式
	/**
	 * One point only, unlike DriverOrderBean, which carries both a start pair and an end pair.
	 */
	private String longitude;// 经度
	private String latitude;// 纬度
	private String currentCity;// 当前城市
	private String pageSize;// 每页条数
	private String pageIndex;// 页码

	/**
	 * Nine positional strings ending with pageSize and then pageIndex.
	 */
	public GetNearbyUserList(String userType, String userId, String screenCondition, String sortCondition, String longitude, String latitude, String currentCity, String pageSize, String pageIndex) {
		this.userType = userType;
		this.userId = userId;
		this.screenCondition = screenCondition;
		this.sortCondition = sortCondition;
		this.longitude = longitude;
		this.latitude = latitude;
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
	public String getScreenCondition() {
		return screenCondition;
	}
	public String getSortCondition() {
		return sortCondition;
	}
	public String getLongitude() {
		return longitude;
	}
	public String getLatitude() {
		return latitude;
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
