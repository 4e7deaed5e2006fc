/*
 * Immutable request body for resetAddress: the constructor takes all nine values once and the
 * class has no setters, so changing any one field means building a new instance with the other
 * eight carried over.
 */
package com.dradevik.dddc.ddbean;

/**
 * 修改家和公司地址、上下班时间请求（resetAddress）
 */
public class AddressEntityBean {

	private String userId;// 用户ID
	private String homeAddress;// 家地址
	private String homeLongitude;// 家经度
	private String homeLatitude;// 家纬度
	private String companyAddress;// 公司地址
	private String companyLongitude;// 公司经度
	private String companyLatitude;// 公司纬度
	/**
	 * Kept as text, and neither time is parsed here, so the HH:mm format and the order of start
	 * before end are not checked.
	 */
	private String startworkTime;// 上班时间 HH:mm
	private String endworkTime;// 下班时间 HH:mm

	/**
	 * All parameters are positional strings, so swapping a longitude with its latitude compiles
	 * without complaint. The order is home before company, and within each place it is address,
	 * longitude, latitude.
	 */
	public AddressEntityBean(String userId, String homeAddress, String homeLongitude, String homeLatitude, String companyAddress, String companyLongitude, String companyLatitude, String startworkTime, String endworkTime) {
		this.userId = userId;
		this.homeAddress = homeAddress;
		this.homeLongitude = homeLongitude;
		this.homeLatitude = homeLatitude;
		this.companyAddress = companyAddress;
		this.companyLongitude = companyLongitude;
		this.companyLatitude = companyLatitude;
		this.startworkTime = startworkTime;
		this.endworkTime = endworkTime;
	}

	public String getUserId() {
		return userId;
	}
	public String getHomeAddress() {
		return homeAddress;
	}
	public String getHomeLongitude() {
		return homeLongitude;
	}
	public String getHomeLatitude() {
		return homeLatitude;
	}
	public String getCompanyAddress() {
		return companyAddress;
	}
	public String getCompanyLongitude() {
		return companyLongitude;
	}
	public String getCompanyLatitude() {
		return companyLatitude;
	}
	public String getStartworkTime() {
		return startworkTime;
	}
	public String getEndworkTime() {
		return endworkTime;
	}
}
