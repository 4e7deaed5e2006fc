/*
 * One row of the income and expense list, filled through setters. Unlike the other beans,
 * tradeType is a primitive int and tradeTime a java.util.Date.
 */
package com.dradevik.dddc.ddbean;

import java.util.Date;

/**
 * 收支明细
 */
public class DdDetailBean {

	/**
	 * A primitive int, so an unset value reads as 0, which matches none of the four codes.
	 */
	private int tradeType;// 1 乘车收入 2 乘车支付 3 提现 4 取消退款
	private String tradeMoney;// 交易金额
	private String actualPaymentMoney;// 实付金额
	private String couponMoney;// 优惠金额
	/**
	 * A Date rather than a string, so whatever fills this bean must supply a Date; it stays null
	 * until set.
	 */
	private Date tradeTime;// 交易时间

	public int getTradeType() {
		return tradeType;
	}
	public void setTradeType(int tradeType) {
		this.tradeType = tradeType;
	}
	public String getTradeMoney() {
		return tradeMoney;
	}
	public void setTradeMoney(String tradeMoney) {
		this.tradeMoney = tradeMoney;
	}
	public String getActualPaymentMoney() {
		return actualPaymentMoney;
	}
	public void setActualPaymentMoney(String actualPaymentMoney) {
		this.actualPaymentMoney = actualPaymentMoney;
	}
	public String getCouponMoney() {
		return couponMoney;
	}
	public void setCouponMoney(String couponMoney) {
		this.couponMoney = couponMoney;
	}
	public Date getTradeTime() {
		return tradeTime;
	}
	public void setTradeTime(Date tradeTime) {
		this.tradeTime = tradeTime;
	}
}
