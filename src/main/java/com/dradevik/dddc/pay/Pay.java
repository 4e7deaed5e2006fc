package com.dradevik.dddc.pay;

/**
 * 要付的订单：orderPay 返回的订单号和需要支付宝支付的金额
 */
public class Pay {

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
}
