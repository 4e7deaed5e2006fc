/*
 * Holds an order number and an amount as strings. getAmid and setAmid use the same field as
 * getOid, and getMoney and setMoney use the same field as getPayMoney. getInstance lazily creates
 * one shared object with both fields null, separate from objects made by the constructor.
 */
package com.dradevik.dddc.pay;

/**
 * 要付的订单：orderPay 返回的订单号和需要支付宝支付的金额；
 * 充值（RechargeIntegral）时是 PayService 填写的共用实例，订单号即 AMID
 */
public class Pay {
	private static Pay instance;

	private String oid;// 订单号
	private String payMoney;// 支付金额（元）

	public Pay(String oid, String payMoney) {
		this.oid = oid;
		this.payMoney = payMoney;
	}

	public String getOid() {
		return oid;
	}
	public String getPayMoney() {
		return payMoney;
	}

	public static Pay getInstance() {
		if (instance == null) {
			instance = new Pay(null, null);
		}
		return instance;
	}

	public String getAmid() {
		return oid;
	}

	public void setAmid(String amid) {
		oid = amid;
	}

	public String getMoney() {
		return payMoney;
	}

	public void setMoney(String money) {
		payMoney = money;
	}
}
