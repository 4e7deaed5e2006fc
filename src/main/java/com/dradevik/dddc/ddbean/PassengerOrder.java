/*
 * Request body for publishAboutCar carrying a whole new order: who publishes and in what role,
 * when, the start and end with coordinates, distance, price, extras, the current city, an initial
 * status and an optional coupon. All eighteen values are strings set in one constructor with
 * getters only, so nothing is parsed or checked here. Any rule linking fields, such as the price
 * matching the distance, rests with whoever builds the instance.
 */
package com.dradevik.dddc.ddbean;

/**
 * 发布订单请求（publishAboutCar）
 */
public class PassengerOrder {

	private String userId;// 用户ID
	private String userType;// 1 车主 2 乘客
	/**
	 * Same pattern as BaseOrder.setOutTime.
	 */
	private String setOutTime;// 出发时间 yyyy-MM-dd HH:mm:ss
	private String startAddress;// 起点
	private String startLongitude;// 起点经度
	private String startLatitude;// 起点纬度
	private String endAddress;// 终点
	private String endLongitude;// 终点经度
	private String endLatitude;// 终点纬度
	private String distance;// 距离 km
	private String totalMoney;// 总价
	private String redBag;// 红包
	private String message;// 留言
	private String number;// 人数
	private String currentCity;// 当前城市
	/**
	 * Sent by the client; 1 is the only code documented for a new order.
	 */
	private String orderStatus;// 1 待抢单
	private String ucId;// 优惠券ID
	private String couponMoney;// 优惠金额

	/**
	 * Eighteen positional strings in an order that differs from BaseOrder's fields: redBag comes
	 * before message and number, and currentCity and orderStatus come before ucId. Check each
	 * position when adding or moving a field.
	 */
	public PassengerOrder(String userId, String userType, String setOutTime, String startAddress, String startLongitude, String startLatitude, String endAddress, String endLongitude, String endLatitude, String distance, String totalMoney, String redBag, String message, String number, String currentCity, String orderStatus, String ucId, String couponMoney) {
		this.userId = userId;
		this.userType = userType;
		this.setOutTime = setOutTime;
		this.startAddress = startAddress;
		this.startLongitude = startLongitude;
		this.startLatitude = startLatitude;
		this.endAddress = endAddress;
		this.endLongitude = endLongitude;
		this.endLatitude = endLatitude;
		this.distance = distance;
		this.totalMoney = totalMoney;
		this.redBag = redBag;
		this.message = message;
		this.number = number;
		this.currentCity = currentCity;
		this.orderStatus = orderStatus;
		this.ucId = ucId;
		this.couponMoney = couponMoney;
	}

	public String getUserId() {
		return userId;
	}
	public String getUserType() {
		return userType;
	}
	public String getSetOutTime() {
		return setOutTime;
	}
	public String getStartAddress() {
		return startAddress;
	}
	public String getStartLongitude() {
		return startLongitude;
	}
	public String getStartLatitude() {
		return startLatitude;
	}
	public String getEndAddress() {
		return endAddress;
	}
	public String getEndLongitude() {
		return endLongitude;
	}
	public String getEndLatitude() {
		return endLatitude;
	}
	public String getDistance() {
		return distance;
	}
	public String getTotalMoney() {
		return totalMoney;
	}
	public String getRedBag() {
		return redBag;
	}
	public String getMessage() {
		return message;
	}
	public String getNumber() {
		return number;
	}
	public String getCurrentCity() {
		return currentCity;
	}
	public String getOrderStatus() {
		return orderStatus;
	}
	public String getUcId() {
		return ucId;
	}
	public String getCouponMoney() {
		return couponMoney;
	}
}
