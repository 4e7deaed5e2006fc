/*
 * Paged request body for getUserOrder with a status filter, fixed at construction.
 */
package com.dradevik.dddc.ddbean;

/**
 * 我的订单请求（getUserOrder）
 */
public class MyOrderBody {

	private String userId;// 用户ID
	/**
	 * Only 4 and 5 are documented here, while BaseOrder's orderStatus uses 1 to 3.
	 */
	private String orderType;// 4 已完成 5 已取消
	private String pageSize;// 每页条数
	private String pageIndex;// 页码

	public MyOrderBody(String userId, String orderType, String pageSize, String pageIndex) {
		this.userId = userId;
		this.orderType = orderType;
		this.pageSize = pageSize;
		this.pageIndex = pageIndex;
	}

	public String getUserId() {
		return userId;
	}
	public String getOrderType() {
		return orderType;
	}
	public String getPageSize() {
		return pageSize;
	}
	public String getPageIndex() {
		return pageIndex;
	}
}
