/*
 * Describes one user coupon with six strings: id, status, amount, expiry time, usage rule and
 * type. It implements Serializable, so it can go through Java serialization as a whole. It is
 * built either empty and then filled by setters, or in one call through the six-argument
 * constructor.
 */
package com.dradevik.dddc.ddbean;

import java.io.Serializable;

/**
 * 得到优惠券实体类
 * 
 */
public class GetCouponsBean implements Serializable{
	/** 用户优惠券id */
	private String userCouponId;
	/** 优惠券状态 */
	private String couponStatus;
	/**优惠券金额*/
	private String couponMoney;
	/**优惠券过期时间*/
	private String expiredTime;
	/** 优惠券适应规则*/
	private String usageRule;
	/**优惠券大类*/
	private String couponType;

	public GetCouponsBean() {
		super();
	}


	/**
	 * Takes the six values in field order. Because every one is a string, a swap such as amount
	 * and expiry compiles without warning.
	 */
	public GetCouponsBean(String userCouponId, String couponStatus, String couponMoney, String expiredTime, String usageRule, String couponType) {
		super();
		this.userCouponId = userCouponId;
		this.couponStatus = couponStatus;
		this.couponMoney = couponMoney;
		this.expiredTime = expiredTime;
		this.usageRule = usageRule;
		this.couponType = couponType;
	}

	public String getUserCouponId() {
		return userCouponId;
	}

	public void setUserCouponId(String userCouponId) {
		this.userCouponId = userCouponId;
	}

	public String getCouponStatus() {
		return couponStatus;
	}

	public void setCouponStatus(String couponStatus) {
		this.couponStatus = couponStatus;
	}

	public String getExpiredTime() {
		return expiredTime;
	}

	public void setExpiredTime(String expiredTime) {
		this.expiredTime = expiredTime;
	}

	public String getCouponMoney() {
		return couponMoney;
	}

	public void setCouponMoney(String couponMoney) {
		this.couponMoney = couponMoney;
	}

	public String getCouponType() {
		return couponType;
	}

	public void setCouponType(String couponType) {
		this.couponType = couponType;
	}

	public String getUsageRule() {
		return usageRule;
	}

	public void setUsageRule(String usageRule) {
		this.usageRule = usageRule;
	}

	/**
	 * Lists the fields in a different order from their declarations, with the expiry before the
	 * amount and the type before the rule. Each value is quoted, so an unset field prints as
	 * 'null'.
	 */
	@Override
	public String toString() {
		return "GetCouponsBean{" +
				"userCouponId='" + userCouponId + '\'' +
				", couponStatus='" + couponStatus + '\'' +
				", expiredTime='" + expiredTime + '\'' +
				", couponMoney='" + couponMoney + '\'' +
				", couponType='" + couponType + '\'' +
				", usageRule='" + usageRule + '\'' +
				'}';
	}
}
