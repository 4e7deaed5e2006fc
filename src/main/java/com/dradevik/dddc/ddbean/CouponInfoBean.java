/*
 * Keeps three strings for one coupon's detail view. They are filled either together by the
 * three-argument constructor or one by one after the empty constructor. The image fields are plain
 * strings, so loading the pictures is left to the caller.
 */
package com.dradevik.dddc.ddbean;

/**
 * 在我的优惠券界面看到的优惠券的详细实体类
 * 
 */
public class CouponInfoBean {
	/** 优惠券图片 */
	private String couponImageName;
	/** 使用规则 */
	private String useRule;
	/** 二维码图片 */
	private String twoDimensionCodeImageName;

	/**
	 * Arguments follow the field order: coupon image, rule, then code image. Both image values are
	 * strings, so swapping them still compiles.
	 */
	public CouponInfoBean(String couponImageName, String useRule, String twoDimensionCodeImageName) {
		super();
		this.couponImageName = couponImageName;
		this.useRule = useRule;
		this.twoDimensionCodeImageName = twoDimensionCodeImageName;
	}

	public CouponInfoBean() {
		super();
	}

	public String getCouponImageName() {
		return couponImageName;
	}

	public void setCouponImageName(String couponImageName) {
		this.couponImageName = couponImageName;
	}

	public String getUseRule() {
		return useRule;
	}

	public void setUseRule(String useRule) {
		this.useRule = useRule;
	}

	public String getTwoDimensionCodeImageName() {
		return twoDimensionCodeImageName;
	}

	public void setTwoDimensionCodeImageName(String twoDimensionCodeImageName) {
		this.twoDimensionCodeImageName = twoDimensionCodeImageName;
	}

}
