/*
 * Holds the seven prepay values that WXPayTool passes, in getter order, to WeChatPayService.pay.
 * Each field is a plain String with a getter and a setter, and nothing checks the values.
 */
package com.dradevik.dddc.wxapi;

/**
 * 微信支付参数：orderPay（payType 2）返回的 responseBody，字段即微信 PayReq 的各项
 */
public class WeixinPay {

	private String appid;// 应用ID
	private String partnerid;// 商户号
	private String prepayid;// 预支付交易会话ID
	private String packageValue;// 扩展字段，JSON 里叫 package
	private String noncestr;// 随机字符串
	/**
	 * Kept as a String and passed on unchanged; nothing here parses it as a number.
	 */
	private String timestamp;// 时间戳
	private String sign;// 签名

	public String getAppid() {
		return appid;
	}
	public void setAppid(String appid) {
		this.appid = appid;
	}
	public String getPartnerid() {
		return partnerid;
	}
	public void setPartnerid(String partnerid) {
		this.partnerid = partnerid;
	}
	public String getPrepayid() {
		return prepayid;
	}
	public void setPrepayid(String prepayid) {
		this.prepayid = prepayid;
	}
	/**
	 * The property is named package, but the field is packageValue because package is a Java
	 * keyword.
	 */
	public String getPackage() {
		return packageValue;
	}
	public void setPackage(String packageValue) {
		this.packageValue = packageValue;
	}
	public String getNoncestr() {
		return noncestr;
	}
	public void setNoncestr(String noncestr) {
		this.noncestr = noncestr;
	}
	public String getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
}
