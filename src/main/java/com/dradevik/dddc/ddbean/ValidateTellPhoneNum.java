/*
 * Pairs a phone number with the validation number sent for it, settable through either constructor
 * or the setters, with toString printing both values.
 */
package com.dradevik.dddc.ddbean;

/**
 * <p>验证电话号码</p> <br/>
 *
 *
 */
public class ValidateTellPhoneNum {
	
	private String phoneNum;

	private String validateNum;

	
	public ValidateTellPhoneNum(String phoneNum, String validateNum) {
		super();
		this.phoneNum = phoneNum;
		this.validateNum = validateNum;
	}

	/**
	 * Leaves both fields null until the setters are called.
	 */
	public ValidateTellPhoneNum() {
		super();
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getValidateNum() {
		return validateNum;
	}

	public void setValidateNum(String validateNum) {
		this.validateNum = validateNum;
	}

	@Override
	public String toString() {
		return "ValidateTellPhoneNum [phoneNum=" + phoneNum + ", validateNum="
				+ validateNum + "]";
	}
	
	
	
}
