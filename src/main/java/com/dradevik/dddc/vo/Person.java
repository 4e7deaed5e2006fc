package com.dradevik.dddc.vo;

import java.io.Serializable;

/**
 * 用户资料（GetUserInfo）：身份证与车辆的验证信息
 */
public class Person implements Serializable {
	private static final long serialVersionUID = 1L;
	private String realName;
	private String cardNo;
	private String cardImgFront;
	private String cardImgBack;
	private String lisencePlate;
	private String vehicleColor;
	private String vehicleName;
	private String vehicleImg1;
	private String vehicleImg2;
	private String currencyAmount;

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getCardImgFront() {
		return cardImgFront;
	}

	public void setCardImgFront(String cardImgFront) {
		this.cardImgFront = cardImgFront;
	}

	public String getCardImgBack() {
		return cardImgBack;
	}

	public void setCardImgBack(String cardImgBack) {
		this.cardImgBack = cardImgBack;
	}

	public String getLisencePlate() {
		return lisencePlate;
	}

	public void setLisencePlate(String lisencePlate) {
		this.lisencePlate = lisencePlate;
	}

	public String getVehicleColor() {
		return vehicleColor;
	}

	public void setVehicleColor(String vehicleColor) {
		this.vehicleColor = vehicleColor;
	}

	public String getVehicleName() {
		return vehicleName;
	}

	public void setVehicleName(String vehicleName) {
		this.vehicleName = vehicleName;
	}

	public String getVehicleImg1() {
		return vehicleImg1;
	}

	public void setVehicleImg1(String vehicleImg1) {
		this.vehicleImg1 = vehicleImg1;
	}

	public String getVehicleImg2() {
		return vehicleImg2;
	}

	public void setVehicleImg2(String vehicleImg2) {
		this.vehicleImg2 = vehicleImg2;
	}

	public String getCurrencyAmount() {
		return currencyAmount;
	}
}
