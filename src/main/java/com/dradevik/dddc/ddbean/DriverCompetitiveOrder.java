/*
 * Request body for competitiveOrder, set once through the constructor; the comment on
 * OwnerGrabOrderEntityBean names this class as the one actually sent.
 */
package com.dradevik.dddc.ddbean;

/**
 * 抢单请求（competitiveOrder）
 */
public class DriverCompetitiveOrder {

	private String oid;// 订单号
	private String userId;// 抢单人ID
	private String userType;// 1 车主 2 乘客
	private String ucId;// 优惠券ID
	private String couponMoney;// 优惠金额

	/**
	 * ucId and couponMoney travel together; nothing here gives them defaults, so the caller
	 * decides what to pass when there is no coupon.
	 */
	public DriverCompetitiveOrder(String oid, String userId, String userType, String ucId, String couponMoney) {
		this.oid = oid;
		this.userId = userId;
		this.userType = userType;
		this.ucId = ucId;
		this.couponMoney = couponMoney;
	}

	public String getOid() {
		return oid;
	}
	public String getUserId() {
		return userId;
	}
	public String getUserType() {
		return userType;
	}
	public String getUcId() {
		return ucId;
	}
	public String getCouponMoney() {
		return couponMoney;
	}
}
