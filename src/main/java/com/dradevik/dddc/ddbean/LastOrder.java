/*
 * Adds the other party's id and phone, the plate, and timing fields to BaseOrder; inherited fields
 * keep their meaning.
 */
package com.dradevik.dddc.ddbean;

/**
 * 当前用户最近的订单（getLastUserOrder / getOrderInfo），userType 是自己在这单里的角色
 */
public class LastOrder extends BaseOrder {

	private String userId;// 对方ID
	private String telNo;// 对方电话
	private String licensePlate;// 车牌号
	/**
	 * Separate from the inherited setOutTime, though both hold a departure time.
	 */
	private String outTime;// 出发时间
	/**
	 * The payment deadline is ten minutes after this time. Measuring against currentSerTime gives
	 * the time left; for example, a grab at 10:00:00 with server time 10:04:30 leaves 5 minutes 30
	 * seconds.
	 */
	private String orderValidateTime;// 抢单时间，10 分钟内支付
	private String currentSerTime;// 服务器当前时间

	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getTelNo() {
		return telNo;
	}
	public void setTelNo(String telNo) {
		this.telNo = telNo;
	}
	public String getLicensePlate() {
		return licensePlate;
	}
	public void setLicensePlate(String licensePlate) {
		this.licensePlate = licensePlate;
	}
	public String getOutTime() {
		return outTime;
	}
	public void setOutTime(String outTime) {
		this.outTime = outTime;
	}
	public String getOrderValidateTime() {
		return orderValidateTime;
	}
	public void setOrderValidateTime(String orderValidateTime) {
		this.orderValidateTime = orderValidateTime;
	}
	public String getCurrentSerTime() {
		return currentSerTime;
	}
	public void setCurrentSerTime(String currentSerTime) {
		this.currentSerTime = currentSerTime;
	}
}
