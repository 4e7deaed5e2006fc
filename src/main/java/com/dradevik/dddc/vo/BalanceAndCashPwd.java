/*
 * Holds two text values from a balance-and-password answer, stored and returned unchanged.
 */
package com.dradevik.dddc.vo;

/**
 * BalanceAndCashPwdHasSetUp 的回答：叮叮币余额，提现密码是否已设置（"true"/"false"）
 */
public class BalanceAndCashPwd {
	private String currencyAmount;
	/**
	 * Being a String, the flag is compared with "true" rather than used as a boolean.
	 */
	private String cashPwdHasSetUp;

	public String getCurrencyAmount() {
		return currencyAmount;
	}

	public void setCurrencyAmount(String currencyAmount) {
		this.currencyAmount = currencyAmount;
	}

	public String getCashPwdHasSetUp() {
		return cashPwdHasSetUp;
	}

	public void setCashPwdHasSetUp(String cashPwdHasSetUp) {
		this.cashPwdHasSetUp = cashPwdHasSetUp;
	}
}
