/*
 * Groups the data for a driver's vehicle check: a driver id, a plate, the vehicle type, model and
 * colour, and three image fields, all strings. It can be filled in one call through the
 * eight-argument constructor. It can also be filled field by field after the empty one, in which
 * case each field starts null.
 */
package com.dradevik.dddc.ddbean;

public class DriverCertification {
	/** 司机ID */
	private String driverId;
	/** 车辆车牌号 */
	private String lisencePlate;
	/** 车辆类型 */
	private String vehicleType;
	/** 车辆型号 */
	private String vehicleModel;
	/** 车辆颜色 */
	private String vehicleColor;
	/** 行驶证 */
	private String xszImage;
	/** 驾驶证 */
	private String jszImage;
	/** 车辆图片 */
	private String vehicleImage;

	/**
	 * Arguments follow the field order: id, plate, type, model, colour, then xszImage, jszImage
	 * and vehicleImage. Since all eight are strings, a swapped pair compiles without warning.
	 */
	public DriverCertification(String driverId,
			String lisencePlate, String vehicleType, String vehicleModel,
			String vehicleColor, String xszImage, String jszImage,
			String vehicleImage) {
		super();
		this.driverId = driverId;
		this.lisencePlate = lisencePlate;
		this.vehicleType = vehicleType;
		this.vehicleModel = vehicleModel;
		this.vehicleColor = vehicleColor;
		// The image strings are stored exactly as given; nothing here checks their format.
		this.xszImage = xszImage;
		this.jszImage = jszImage;
		this.vehicleImage = vehicleImage;
	}

	public DriverCertification() {
		super();
	}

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

}
