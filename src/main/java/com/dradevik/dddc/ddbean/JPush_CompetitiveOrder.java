/*
 * Holds one record of a user who grabbed an order, as plain String values: that user's avatar,
 * nickname, plate and vehicle details, plus the order status, a phone number, the publishing
 * user's id, the grab time and a second avatar. Data goes in only through the thirteen-argument
 * constructor or the setters and comes out through the getters or toString. No method checks,
 * converts or links one field to another. The class implements Serializable, so an instance can be
 * written out whole with every field.
 */
package com.dradevik.dddc.ddbean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field changes it, and instances serialized before the change then fail to
 * deserialize. Because a constructor is declared, Java supplies no no-argument constructor.
 */
public class JPush_CompetitiveOrder implements Serializable {
	private String grabOrderUserId;
	private String userAvatar;
	private String nickName;
	private String lisencePlate;
	private String vehicleType;
	private String vehicleModel;
	private String vehicleColor;
	private String vehicleImage;
	private String orderStatus;

	private String tellPhone;
	private String publishOrderUserId;
	private String grabOrderTime;
	private String userTabloidAvatar;

	/**
	 * Every parameter is a String taken by position, so passing two arguments in swapped order
	 * still compiles and silently stores each value in the other's field; nulls are stored as
	 * given.
	 */
	public JPush_CompetitiveOrder(String grabOrderUserId, String userAvatar, String nickName, String lisencePlate, String vehicleType, String vehicleModel, String vehicleColor, String vehicleImage, String orderStatus, String tellPhone, String publishOrderUserId, String grabOrderTime, String userTabloidAvatar) {
		this.grabOrderUserId = grabOrderUserId;
		this.userAvatar = userAvatar;
		this.nickName = nickName;
		this.lisencePlate = lisencePlate;
		this.vehicleType = vehicleType;
		this.vehicleModel = vehicleModel;
		this.vehicleColor = vehicleColor;
		this.vehicleImage = vehicleImage;
		this.orderStatus = orderStatus;
		this.tellPhone = tellPhone;
		this.publishOrderUserId = publishOrderUserId;
		this.grabOrderTime = grabOrderTime;
		this.userTabloidAvatar = userTabloidAvatar;
	}

	public String getGrabOrderUserId() {

		return grabOrderUserId;
	}

	public void setGrabOrderUserId(String grabOrderUserId) {
		this.grabOrderUserId = grabOrderUserId;
	}

	public String getUserAvatar() {
		return userAvatar;
	}

	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getLisencePlate() {
		return lisencePlate;
	}

	public void setLisencePlate(String lisencePlate) {
		this.lisencePlate = lisencePlate;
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

	public String getVehicleImage() {
		return vehicleImage;
	}

	public void setVehicleImage(String vehicleImage) {
		this.vehicleImage = vehicleImage;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getTellPhone() {
		return tellPhone;
	}

	public void setTellPhone(String tellPhone) {
		this.tellPhone = tellPhone;
	}

	public String getPublishOrderUserId() {
		return publishOrderUserId;
	}

	public void setPublishOrderUserId(String publishOrderUserId) {
		this.publishOrderUserId = publishOrderUserId;
	}

	public String getGrabOrderTime() {
		return grabOrderTime;
	}

	public void setGrabOrderTime(String grabOrderTime) {
		this.grabOrderTime = grabOrderTime;
	}

	public String getUserTabloidAvatar() {
		return userTabloidAvatar;
	}

	public void setUserTabloidAvatar(String userTabloidAvatar) {
		this.userTabloidAvatar = userTabloidAvatar;
	}

	@Override
	public String toString() {
		// Concatenation prints a null field as the text null, and the output includes the phone
		// number and both user ids, so anything that logs this object writes those values too.
		return "JPush_CompetitiveOrder [grabOrderUserId=" + grabOrderUserId
				+ ", userAvatar=" + userAvatar + ", nickName=" + nickName
				+ ", lisencePlate=" + lisencePlate + ", vehicleType="
				+ vehicleType + ", vehicleModel=" + vehicleModel
				+ ", vehicleColor=" + vehicleColor + ", vehicleImage="
				+ vehicleImage + ", orderStatus=" + orderStatus
				+ ", tellPhone=" + tellPhone + ", publishOrderUserId="
				+ publishOrderUserId + ", grabOrderTime=" + grabOrderTime
				+ ", userTabloidAvatar=" + userTabloidAvatar + "]";
	}

}
