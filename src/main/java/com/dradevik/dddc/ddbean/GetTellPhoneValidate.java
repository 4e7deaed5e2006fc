/*
 * Pairs a phone number with a boxed Integer type code; toString prints both inside square
 * brackets.
 */
package com.dradevik.dddc.ddbean;

public class GetTellPhoneValidate {
	private String phoneNum;// 手机号码
	/**
	 * This is a boxed Integer, so it can be null. Unboxing a null into an int throws
	 * NullPointerException.
	 */
	private Integer validateType;// 获取验证码的途径

	/**
	 * @param phoneNum
	 *            手机号
	 * @param validateType
	 *            0注册 1修改绑定手机号2激活新优惠券
	 */
	public GetTellPhoneValidate(String phoneNum, Integer validateType) {
		super();
		this.phoneNum = phoneNum;
		this.validateType = validateType;
	}

	public GetTellPhoneValidate() {
		super();
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public Integer getValidateType() {
		return validateType;
	}

	public void setValidateType(Integer validateType) {
		this.validateType = validateType;
	}

	@Override
	public String toString() {
		return "GetTellPhoneValidate [phoneNum=" + phoneNum + ", validateType="
				+ validateType + "]";
	}

}
