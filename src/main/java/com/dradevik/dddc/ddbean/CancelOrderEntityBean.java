/*
 * Request body for cancelOrder, fixed at construction and read through getters;
 * PassengerCancelOrder extends it with a reordered constructor.
 */
package com.dradevik.dddc.ddbean;

/**
 * 取消订单请求（cancelOrder）
 */
public class CancelOrderEntityBean {

	private String userId;// 用户ID
	private String oid;// 订单号
	private String userType;// 1 车主 2 乘客
	private String cancelType;// 1 手动取消
	private String cancelReason;// 取消原因
	/**
	 * Separate from userType: userType is the caller's role, while this names the side that
	 * cancelled, using the same 1 and 2 codes.
	 */
	private String cancelNumber;// 取消方 1 车主 2 乘客

	public CancelOrderEntityBean(String userId, String oid, String userType, String cancelType, String cancelReason, String cancelNumber) {
		this.userId = userId;
		this.oid = oid;
		this.userType = userType;
		this.cancelType = cancelType;
		this.cancelReason = cancelReason;
		this.cancelNumber = cancelNumber;
	}

	public String getUserId() {
		return userId;
	}
	public String getOid() {
		return oid;
	}
	public String getUserType() {
		return userType;
	}
	public String getCancelType() {
		return cancelType;
	}
	public String getCancelReason() {
		return cancelReason;
	}
	public String getCancelNumber() {
		return cancelNumber;
	}
}
