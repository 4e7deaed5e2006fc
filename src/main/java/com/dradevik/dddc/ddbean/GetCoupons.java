/*
 * Paged request body for getCoupons. Size and index are strings, and the constructor takes size
 * before index, so a swapped pair compiles unnoticed.
 */
package com.dradevik.dddc.ddbean;

/**
 * 我的优惠券请求（getCoupons）
 */
public class GetCoupons {

	private String userId;// 用户ID
	private String pageSize;// 每页条数
	private String pageIndex;// 页码

	public GetCoupons(String userId, String pageSize, String pageIndex) {
		this.userId = userId;
		this.pageSize = pageSize;
		this.pageIndex = pageIndex;
	}

	public String getUserId() {
		return userId;
	}
	public String getPageSize() {
		return pageSize;
	}
	public String getPageIndex() {
		return pageIndex;
	}
}
