/*
 * Holds one coupon id string, given through the one-argument constructor or set later after the
 * empty one.
 */
package com.dradevik.dddc.ddbean;

public class ActivationCouponInfo {
	private String userCouponId;
	/**
	 * @param userCouponId 优惠券id
	 */
	public ActivationCouponInfo(String userCouponId) {
		super();
		this.userCouponId = userCouponId;
	}
	public ActivationCouponInfo() {
		super();
	}
	public String getUserCouponId() {
		return userCouponId;
	}
	public void setUserCouponId(String userCouponId) {
		this.userCouponId = userCouponId;
	}
	
}
