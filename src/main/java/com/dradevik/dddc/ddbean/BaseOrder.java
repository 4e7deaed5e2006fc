/*
 * Shared order fields that LastOrder, PassengerList and MyorderListResponseBean extend with their
 * own fields. Every field is a String with a plain getter and setter and no validation. Codes such
 * as orderStatus and userType must therefore be compared as text, and amounts, distances and
 * coordinates must be parsed by the caller. Serializable is inherited, so subclass instances are
 * serializable too.
 */
package com.dradevik.dddc.ddbean;

import java.io.Serializable;

/**
 * 订单的公共字段，LastOrder、PassengerList、MyorderListResponseBean 共用。
 * 金额是整数字符串，坐标是小数字符串。
 */
public class BaseOrder implements Serializable {

	private String oid;// 订单号
	/**
	 * A string code that stays null until set, so compare with "2".equals(getOrderStatus()) rather
	 * than calling equals on the field.
	 */
	private String orderStatus;// 1 待抢单 2 待支付 3 已支付
	/**
	 * The role of the user the record is read for; LastOrder documents it as the current user's
	 * own role in the order.
	 */
	private String userType;// 1 车主 2 乘客
	private String isLongDistance;// 1 短途 2 长途
	/**
	 * Kept as unparsed text with second precision; callers parse it themselves with the full
	 * pattern.
	 */
	private String setOutTime;// 出发时间 yyyy-MM-dd HH:mm:ss
	private String startAddress;// 起点
	/**
	 * Start and end coordinates are separate decimal strings here, unlike GetMapShowRouteEnitiy,
	 * which joins a pair into one "longitude,latitude" string.
	 */
	private String startLongitude;// 起点经度
	private String startLatitude;// 起点纬度
	private String endAddress;// 终点
	private String endLongitude;// 终点经度
	private String endLatitude;// 终点纬度
	private String distance;// 距离 km
	/**
	 * An integer string that already contains platformCost, so the fare without the fee is
	 * totalMoney minus platformCost; for example, "25" and "3" give 22.
	 */
	private String totalMoney;// 总价（含平台费）
	private String platformCost;// 平台费
	/**
	 * Travels with ucId, which names the coupon the discount comes from.
	 */
	private String couponMoney;// 优惠金额
	private String ucId;// 优惠券ID
	/**
	 * The passenger count as text, so parse it before doing arithmetic.
	 */
	private String number;// 人数
	private String message;// 留言
	private String redBag;// 红包
	/**
	 * nickName, userAvatar and userTabloidAvatar describe the other party to the order, not the
	 * current user.
	 */
	private String nickName;// 对方昵称
	private String sex;// 1 男 2 女
	private String userAvatar;// 对方头像
	private String userTabloidAvatar;// 对方小头像
	/**
	 * The vehicle fields are free descriptive text with no codes.
	 */
	private String vehicleType;// 品牌
	private String vehicleModel;// 车型
	private String vehicleColor;// 颜色

	public String getOid() {
		return oid;
	}
	public void setOid(String oid) {
		this.oid = oid;
	}
	public String getOrderStatus() {
		return orderStatus;
	}
	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}
	public String getUserType() {
		return userType;
	}
	public void setUserType(String userType) {
		this.userType = userType;
	}
	public String getIsLongDistance() {
		return isLongDistance;
	}
	public void setIsLongDistance(String isLongDistance) {
		this.isLongDistance = isLongDistance;
	}
	public String getSetOutTime() {
		return setOutTime;
	}
	public void setSetOutTime(String setOutTime) {
		this.setOutTime = setOutTime;
	}
	public String getStartAddress() {
		return startAddress;
	}
	public void setStartAddress(String startAddress) {
		this.startAddress = startAddress;
	}
	public String getStartLongitude() {
		return startLongitude;
	}
	public void setStartLongitude(String startLongitude) {
		this.startLongitude = startLongitude;
	}
	public String getStartLatitude() {
		return startLatitude;
	}
	public void setStartLatitude(String startLatitude) {
		this.startLatitude = startLatitude;
	}
	public String getEndAddress() {
		return endAddress;
	}
	public void setEndAddress(String endAddress) {
		this.endAddress = endAddress;
	}
	public String getEndLongitude() {
		return endLongitude;
	}
	public void setEndLongitude(String endLongitude) {
		this.endLongitude = endLongitude;
	}
	public String getEndLatitude() {
		return endLatitude;
	}
	public void setEndLatitude(String endLatitude) {
		this.endLatitude = endLatitude;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getTotalMoney() {
		return totalMoney;
	}
	public void setTotalMoney(String totalMoney) {
		this.totalMoney = totalMoney;
	}
	public String getPlatformCost() {
		return platformCost;
	}
	public void setPlatformCost(String platformCost) {
		this.platformCost = platformCost;
	}
	public String getCouponMoney() {
		return couponMoney;
	}
	public void setCouponMoney(String couponMoney) {
		this.couponMoney = couponMoney;
	}
	public String getUcId() {
		return ucId;
	}
	public void setUcId(String ucId) {
		this.ucId = ucId;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getRedBag() {
		return redBag;
	}
	public void setRedBag(String redBag) {
		this.redBag = redBag;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getUserAvatar() {
		return userAvatar;
	}
	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}
	public String getUserTabloidAvatar() {
		return userTabloidAvatar;
	}
	public void setUserTabloidAvatar(String userTabloidAvatar) {
		this.userTabloidAvatar = userTabloidAvatar;
	}
	public String getVehicleType() {
		return vehicleType;
	}
	public void setVehicleType(String vehicleType) {
		this.vehicleType = vehicleType;
	}
	public String getVehicleModel() {
		return vehicleModel;
	}
	public void setVehicleModel(String vehicleModel) {
		this.vehicleModel = vehicleModel;
	}
	public String getVehicleColor() {
		return vehicleColor;
	}
	public void setVehicleColor(String vehicleColor) {
		this.vehicleColor = vehicleColor;
	}
}
