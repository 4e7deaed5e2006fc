/*
 * List entry extending BaseOrder with the publisher's id and phone, a plate number, a display time
 * and the mileage fee.
 */
package com.dradevik.dddc.ddbean;

/**
 * 订单列表里的一单（getNearbyOrderList 等）
 */
public class PassengerList extends BaseOrder {

	private String passengerId;// 发布人ID
	private String tellPhone;// 发布人电话
	private String lisencePlate;// 车牌号
	/**
	 * Display text only; the parseable departure time is the inherited setOutTime.
	 */
	private String time;// 出发时间的显示文字
	/**
	 * Mileage fee, separate from the inherited totalMoney and platformCost.
	 */
	private String orderCost;// 里程费

	public String getPassengerId() {
		return passengerId;
	}
	public void setPassengerId(String passengerId) {
		this.passengerId = passengerId;
	}
	public String getTellPhone() {
		return tellPhone;
	}
	public void setTellPhone(String tellPhone) {
		this.tellPhone = tellPhone;
	}
	public String getLisencePlate() {
		return lisencePlate;
	}
	public void setLisencePlate(String lisencePlate) {
		this.lisencePlate = lisencePlate;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getOrderCost() {
		return orderCost;
	}
	public void setOrderCost(String orderCost) {
		this.orderCost = orderCost;
	}
}
