/*
 * Paging request shared by the balance and deposit lists, built empty and filled through setters.
 */
package com.dradevik.dddc.ddbean;

/**
 * 收支/提现明细请求（getUserBalanceList / getUserDepositList）
 */
public class DdDetailEntityBean {

	/**
	 * Primitive ints read as 0 until set, so an index or size that was never assigned is 0, not
	 * null.
	 */
	private int pageIndex;// 页码
	private int pageSize;// 每页条数
	private String userId;// 用户ID

	public int getPageIndex() {
		return pageIndex;
	}
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
	public int getPageSize() {
		return pageSize;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
}
