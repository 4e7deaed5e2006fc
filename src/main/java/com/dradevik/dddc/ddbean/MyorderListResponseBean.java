/*
 * One entry of the order history: BaseOrder plus three codes for the caller's role and how the
 * order was cancelled.
 */
package com.dradevik.dddc.ddbean;

/**
 * 我的订单列表里的一单（getUserOrder）
 */
public class MyorderListResponseBean extends BaseOrder {

	/**
	 * Each of these three comments names only one value of its code; no other values are described
	 * in this class.
	 */
	private String orderType;// 1 我是车主
	private String cancelType;// 2 自动取消
	private String cancelNumber;// 1 车主取消

	public String getOrderType() {
		return orderType;
	}
	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}
	public String getCancelType() {
		return cancelType;
	}
	public void setCancelType(String cancelType) {
		this.cancelType = cancelType;
	}
	public String getCancelNumber() {
		return cancelNumber;
	}
	public void setCancelNumber(String cancelNumber) {
		this.cancelNumber = cancelNumber;
	}
}
