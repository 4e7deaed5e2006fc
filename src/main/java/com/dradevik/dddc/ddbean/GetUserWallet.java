/*
 * Holds wallet figures like DdWalletBean, except that every value here is a string, amounts
 * included, so callers must parse before doing any arithmetic. It also adds orderStatus and spells
 * the rate field exchangeRate. It can be built empty, leaving all nine fields null, or filled
 * through the nine-argument constructor.
 */
package com.dradevik.dddc.ddbean;

public class GetUserWallet {
	private String isDeposit;//是否交存保证金0代表未交  1代表正常 2代表被扣 
	private String depositNumber;// 保证金
	/**
	 * Parsing with Double.parseDouble throws NullPointerException when this is null and
	 * NumberFormatException when the text is not a number.
	 */
	private String currencyAmount;// 货币额
	private String userIntegral;// 用户积分
	private String totalIncome;// 总收入
	private String totalDeposit;// 总充值
	private String totalExpend;// 总消费
	private String exchangeRate;// 积分兑换比例
	private String orderStatus;// 是否有未支付订单

	public GetUserWallet() {
		super();
	}

	/**
	 * The order is isDeposit, depositNumber, the five amounts from currencyAmount to totalExpend,
	 * then exchangeRate and orderStatus. DdWalletBean's constructor starts with the amounts
	 * instead, so values cannot be copied between the two by position.
	 */
	public GetUserWallet(String isDeposit, String depositNumber, String currencyAmount, String userIntegral, String totalIncome, String totalDeposit,
			String totalExpend, String exchangeRate, String orderStatus) {
		super();
		this.isDeposit = isDeposit;
		this.depositNumber = depositNumber;
		this.currencyAmount = currencyAmount;
		this.userIntegral = userIntegral;
		this.totalIncome = totalIncome;
		this.totalDeposit = totalDeposit;
		this.totalExpend = totalExpend;
		this.exchangeRate = exchangeRate;
		this.orderStatus = orderStatus;
	}

	public String getIsDeposit() {
		return isDeposit;
	}

	public void setIsDeposit(String isDeposit) {
		this.isDeposit = isDeposit;
	}

	public String getDepositNumber() {
		return depositNumber;
	}

	public void setDepositNumber(String depositNumber) {
		this.depositNumber = depositNumber;
	}

	public String getCurrencyAmount() {
		return currencyAmount;
	}

	public void setCurrencyAmount(String currencyAmount) {
		this.currencyAmount = currencyAmount;
	}

	public String getUserIntegral() {
		return userIntegral;
	}

	public void setUserIntegral(String userIntegral) {
		this.userIntegral = userIntegral;
	}

	public String getTotalIncome() {
		return totalIncome;
	}

	public void setTotalIncome(String totalIncome) {
		this.totalIncome = totalIncome;
	}

	public String getTotalDeposit() {
		return totalDeposit;
	}

	public void setTotalDeposit(String totalDeposit) {
		this.totalDeposit = totalDeposit;
	}

	public String getTotalExpend() {
		return totalExpend;
	}

	public void setTotalExpend(String totalExpend) {
		this.totalExpend = totalExpend;
	}

	public String getExchangeRate() {
		return exchangeRate;
	}

	public void setExchangeRate(String exchangeRate) {
		this.exchangeRate = exchangeRate;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}
}
