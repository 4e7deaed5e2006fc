/*
 * Groups two distances, kept as primitive doubles that start at 0.0, with a list of
 * MyorderListResponseBean entries that stays null until setOrderList is called. The getter returns
 * the same list object that the setter received.
 */
package com.dradevik.dddc.ddbean;

import java.util.List;

public class MyorderResponseBean {
	private double rideMeters;//乘客行程距离,
	private double pickUpMeters;//司机迎接乘行程距离,

	private List<MyorderListResponseBean> orderList;//我的订单列表

	public double getPickUpMeters() {
		return pickUpMeters;
	}

	public void setPickUpMeters(double pickUpMeters) {
		this.pickUpMeters = pickUpMeters;
	}

	public double getRideMeters() {
		return rideMeters;
	}

	public void setRideMeters(double rideMeters) {
		this.rideMeters = rideMeters;
	}

	public List<MyorderListResponseBean> getOrderList() {
		return orderList;
	}

	public void setOrderList(List<MyorderListResponseBean> orderList) {
		this.orderList = orderList;
	}

}
