/*
 * Wallet request body: userId can also be set after construction, but oid comes only from the
 * two-argument constructor.
 */
package com.dradevik.dddc.ddbean;

/**
 * 钱包请求：getUserWallet 只带 userId，goToPay 还带订单号
 */
public class DdWalletEntityBean {

	private String userId;// 用户ID
	private String oid;// 订单号

	/**
	 * Leaves oid null, and with no setOid this form stays userId-only.
	 */
	public DdWalletEntityBean() {
	}

	public DdWalletEntityBean(String userId, String oid) {
		this.userId = userId;
		this.oid = oid;
	}

	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getOid() {
		return oid;
	}
}
