/*
 * Holds a wallet summary: five numeric totals as double, plus the deposit amount, deposit flag,
 * coupon count and exchange rate as strings. It can be filled through the nine-argument
 * constructor or built empty. When built empty, the doubles start at 0.0 and the strings start at
 * null.
 */
package com.dradevik.dddc.ddbean;

public class DdWalletBean {
	/**
	 * Amounts held as double carry binary rounding; for example, 0.1 + 0.2 gives
	 * 0.30000000000000004. Sums may need rounding before they are shown.
	 */
	private	double	currencyAmount;	//	货币额
	private	double	userIntegral;	//	用户积分
	private	double	totalIncome;	//	总收入
	private	double	totalDeposit;	//	总充值
	private	double	totalExpend;	//	总消费
	private	String	depositNumber;	//	保证金
	/**
	 * The flag is a string, not a boolean, so readers compare its text with equals.
	 */
	private	String	isDeposit;//是否交纳保证金		1	交纳	0	未交纳
	private	String	couponNumber;	//	新客户注册的有效优惠券
	/**
	 * The rate is text, so it must be parsed before it can be used in arithmetic with
	 * userIntegral.
	 */
	private	String	exchangaeRate;	//	积分兑换比例
	
	/**
	 * The parameters are the five doubles followed by the four strings, in field order. The five
	 * totals share a type, so swapping any two of them compiles without warning.
	 */
	public DdWalletBean(double currencyAmount, double userIntegral, double totalIncome, double totalDeposit, double totalExpend, String depositNumber, String isDeposit, String couponNumber, String exchangaeRate) {
		super();
		this.currencyAmount = currencyAmount;
		this.userIntegral = userIntegral;
		this.totalIncome = totalIncome;
		this.totalDeposit = totalDeposit;
		this.totalExpend = totalExpend;
		this.depositNumber = depositNumber;
		this.isDeposit = isDeposit;
		this.couponNumber = couponNumber;
		this.exchangaeRate = exchangaeRate;
	}
	
	public DdWalletBean() {
		super();
	}

	public double getCurrencyAmount() {
		return currencyAmount;
	}
	public void setCurrencyAmount(double currencyAmount) {
		this.currencyAmount = currencyAmount;
	}
	public double getUserIntegral() {
		return userIntegral;
	}
	public void setUserIntegral(double userIntegral) {
		this.userIntegral = userIntegral;
	}
	public double getTotalIncome() {
		return totalIncome;
	}
	public void setTotalIncome(double totalIncome) {
		this.totalIncome = totalIncome;
	}
	public double getTotalDeposit() {
		return totalDeposit;
	}
	public void setTotalDeposit(double totalDeposit) {
		this.totalDeposit = totalDeposit;
	}
	public double getTotalExpend() {
		return totalExpend;
	}
	public void setTotalExpend(double totalExpend) {
		this.totalExpend = totalExpend;
	}
	public String getDepositNumber() {
		return depositNumber;
	}
	public void setDepositNumber(String depositNumber) {
		this.depositNumber = depositNumber;
	}
	public String getIsDeposit() {
		return isDeposit;
	}
	public void setIsDeposit(String isDeposit) {
		this.isDeposit = isDeposit;
	}
	public String getCouponNumber() {
		return couponNumber;
	}
	public void setCouponNumber(String couponNumber) {
		this.couponNumber = couponNumber;
	}
	public String getExchangaeRate() {
		return exchangaeRate;
	}
	public void setExchangaeRate(String exchangaeRate) {
		this.exchangaeRate = exchangaeRate;
	}

}
