/*
 * Request body for orderPay that records how a charge splits between an external channel and the
 * wallet balance; all values are strings set once.
 */
package com.dradevik.dddc.ddbean;

/**
 * 乘客支付请求（orderPay）
 */
public class PassengerPay {

	private String userId;// 用户ID
	private String oid;// 订单号
	/**
	 * No relation among payMoney, balanceMoney, totalMoney and couponMoney is computed here; the
	 * caller supplies each amount.
	 */
	private String payMoney;// 支付宝/微信支付的金额
	private String balanceMoney;// 余额支付的金额
	private String totalMoney;// 订单总价
	private String couponMoney;// 优惠金额
	private String payType;// 1 支付宝 2 微信 3 余额
	/**
	 * The caller supplies the client IP as text.
	 */
	private String clientIp;// 客户端IP

	public PassengerPay(String userId, String oid, String payMoney, String balanceMoney, String totalMoney, String couponMoney, String payType, String clientIp) {
		this.userId = userId;
		this.oid = oid;
		this.payMoney = payMoney;
		this.balanceMoney = balanceMoney;
		this.totalMoney = totalMoney;
		this.couponMoney = couponMoney;
		this.payType = payType;
		this.clientIp = clientIp;
	}

	public String getUserId() {
		return userId;
	}
	public String getOid() {
		return oid;
	}
	public String getPayMoney() {
		return payMoney;
	}
	public String getBalanceMoney() {
		return balanceMoney;
	}
	public String getTotalMoney() {
		return totalMoney;
	}
	public String getCouponMoney() {
		return couponMoney;
	}
	public String getPayType() {
		return payType;
	}
	public String getClientIp() {
		return clientIp;
	}
}
