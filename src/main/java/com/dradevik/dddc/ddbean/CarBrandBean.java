/*
 * Holds a brand's id, name and first letter as public String fields that also have getters and
 * setters, so callers may use either.
 */
package com.dradevik.dddc.ddbean;

/**
 * 品牌车系数据的实体类
 *
 * 
 */
public class CarBrandBean {
	/**
	 * 品牌id
	 */
	public String carbrid;
	/**
	 * 品牌名称
	 */
	public String carbrname;
	/**
	 * 品牌的首字母
	 */
	public String carbrletter;

	/**
	 * Takes the values in id, name, letter order; there is no empty constructor.
	 */
	public CarBrandBean(String carbrid, String carbrname, String carbrletter) {
		super();
		this.carbrid = carbrid;
		this.carbrname = carbrname;
		this.carbrletter = carbrletter;
	}

	public String getCarbrid() {
		return carbrid;
	}

	public void setCarbrid(String carbrid) {
		this.carbrid = carbrid;
	}

	public String getCarbrname() {
		return carbrname;
	}

	public void setCarbrname(String carbrname) {
		this.carbrname = carbrname;
	}

	public String getCarbrletter() {
		return carbrletter;
	}

	public void setCarbrletter(String carbrletter) {
		this.carbrletter = carbrletter;
	}

	/**
	 * Prints all three fields in square brackets, in the form CarBrandBean [carbrid=...,
	 * carbrname=..., carbrletter=...].
	 */
	@Override
	public String toString() {
		return "CarBrandBean [carbrid=" + carbrid + ", carbrname=" + carbrname
				+ ", carbrletter=" + carbrletter + "]";
	}

}
