/*
 * Bundles four strings, a user id, an amount, an account and a name, which are set together by the
 * only constructor and can then be read or replaced one field at a time.
 */
package com.dradevik.dddc.ddbean;

/***
 * 充值时发送报文的实体类
 * 
 */
public class AlipayEntityBean {
	private String userId; // 用户id
	private String depositMoney; // 充值金额
	private String zfbAccount; // 支付宝账号
	private String zfbName; // 姓名

	/**
	 * The amount stays a string, so the caller decides its format. All four arguments are strings,
	 * so the order userId, depositMoney, zfbAccount, zfbName is not checked by the compiler.
	 */
	public AlipayEntityBean(String userId, String depositMoney, String zfbAccount, String zfbName) {
		super();
		this.userId = userId;
		this.depositMoney = depositMoney;
		this.zfbAccount = zfbAccount;
		this.zfbName = zfbName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getDepositMoney() {
		return depositMoney;
	}

	public void setDepositMoney(String depositMoney) {
		this.depositMoney = depositMoney;
	}

	public String getZfbAccount() {
		return zfbAccount;
	}

	public void setZfbAccount(String zfbAccount) {
		this.zfbAccount = zfbAccount;
	}

	public String getZfbName() {
		return zfbName;
	}

	public void setZfbName(String zfbName) {
		this.zfbName = zfbName;
	}

}
