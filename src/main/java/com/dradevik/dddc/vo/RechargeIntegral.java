/*
 * Carries two String values, AMID and Money, each read and written through one getter and setter.
 */
package com.dradevik.dddc.vo;

// 充值积分VO
public class RechargeIntegral {

	private String AMID;
	private String Money;
	
	public String getAMID() {
		return AMID;
	}
	public void setAMID(String aMID) {
		AMID = aMID;
	}
	
	public String getMoney() {
		return Money;
	}
	public void setMoney(String money) {
		Money = money;
	}

}
