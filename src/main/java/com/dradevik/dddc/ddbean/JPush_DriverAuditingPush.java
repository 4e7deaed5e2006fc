/*
 * Carries a driver's audit status with a status description, the driver id, the vehicle details
 * and each image paired with its own description text, all as Strings. No constructor is declared,
 * so instances come from the implicit no-argument constructor with every field null and are filled
 * through setters. Nothing here validates the fields or relates one to another.
 */
package com.dradevik.dddc.ddbean;

import java.io.Serializable;

/**
 * Serializable without an explicit serialVersionUID, so changing the set of fields changes the
 * derived id and breaks reading copies serialized before the change.
 */
public class JPush_DriverAuditingPush implements Serializable {

	/**
	 * vstatus:1司机未认证,2司机资料待上传,3司机资料审核中,4司机资料审核失败,5司机审核通过
	 * 
	 */
	private String vstatus;
	/**
	 * General description returned by getDescription, separate from the three per-document
	 * description fields below.
	 */
	private String description;

	private String driverId;// 登陆账号，手机号

	// 车牌号
	private String lisencePlate;
	// 车辆类型
	private String vehicleType;
	// 车辆型号
	private String vehicleModel;
	// 车辆颜色
	private String vehicleColor;
	// 行驶证照片
	private String xszImage;
	// 驾驶证照片
	private String jszImage;
	// 车辆照片
	private String vehicleImage;
	//行驶证描述
	private String xszDescription;
	//驾驶证描述
	private String jszDescription;
	// 车辆照片描述
	private String vehicleDescription;

	public String getDriverId() {
		return driverId;
	}

	public void setDriverId(String driverId) {
		this.driverId = driverId;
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

	public String getXszImage() {
		return xszImage;
	}

	public void setXszImage(String xszImage) {
		this.xszImage = xszImage;
	}

	public String getJszImage() {
		return jszImage;
	}

	public void setJszImage(String jszImage) {
		this.jszImage = jszImage;
	}

	public String getVehicleImage() {
		return vehicleImage;
	}

	public void setVehicleImage(String vehicleImage) {
		this.vehicleImage = vehicleImage;
	}

	public String getXszDescription() {
		return xszDescription;
	}

	public void setXszDescription(String xszDescription) {
		this.xszDescription = xszDescription;
	}

	public String getJszDescription() {
		return jszDescription;
	}

	public void setJszDescription(String jszDescription) {
		this.jszDescription = jszDescription;
	}

	public String getVehicleDescription() {
		return vehicleDescription;
	}

	public void setVehicleDescription(String vehicleDescription) {
		this.vehicleDescription = vehicleDescription;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * The status comes back as text, so callers must compare it against strings such as "5" rather
	 * than the integer 5; LoginRes keeps a field of the same name as an Integer.
	 */
	public String getVstatus() {
		return vstatus;
	}

	public void setVstatus(String vstatus) {
		this.vstatus = vstatus;
	}

}
