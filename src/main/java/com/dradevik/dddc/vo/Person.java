/*
 * Holds a user's profile as text fields, filled by GetPersonInto from the children of V_UserInfo
 * and read back through plain getters. Each setter stores its argument unchanged and each getter
 * returns it, so a tag missing from the answer leaves its field null. Because the class is
 * Serializable, a filled Person can be put in a Bundle or an Intent extra.
 */
package com.dradevik.dddc.vo;

import java.io.Serializable;

/**
 * 用户资料（GetUserInfo）：基本资料、计数、钱包、三个常用地址、身份证与车辆的验证信息
 */
public class Person implements Serializable {
	/**
	 * Fixed so that serialized copies stay readable while the fields keep their types.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * realName, cardNo and the two card images come from RealName, CardNo, CardImgFront and
	 * CardImgBack.
	 */
	private String realName;
	private String cardNo;
	private String cardImgFront;
	private String cardImgBack;
	/**
	 * The plate is read from the LisencePlate tag and kept under the same spelling.
	 */
	private String lisencePlate;
	private String vehicleColor;
	private String vehicleName;
	/**
	 * vehicleImg1 and vehicleImg2 are filled from the tags VehicleImge1 and VehicleImge2.
	 */
	private String vehicleImg1;
	private String vehicleImg2;
	/**
	 * name is filled from NickName, not from RealName; realName holds the latter.
	 */
	private String name;
	/**
	 * avater holds the UserAvatar text under this spelling, through getAvater and setAvater.
	 */
	private String avater;
	private String gender;
	private String age;
	private String description;
	/**
	 * phone is filled from the TelNo tag.
	 */
	private String phone;
	/**
	 * userType and regionId stay as text; their values are not checked here.
	 */
	private String userType;
	private String regionId;
	private String detectRange;
	/**
	 * routeNum, commendNum, friendNum and messageNum are counts kept as text, so callers parse
	 * them before doing arithmetic.
	 */
	private String routeNum;
	private String commendNum;
	private String friendNum;
	private String messageNum;
	/**
	 * currencyAmount is the wallet amount as it was sent; no number format is enforced.
	 */
	private String currencyAmount;
	/**
	 * cstatus and lstatus come from CStatus and LStatus.
	 */
	private String cstatus;
	private String lstatus;
	/**
	 * viid and vehicleTypeID are copied from VIID and VehicleTypeID.
	 */
	private String viid;
	private String vehicleTypeID;
	/**
	 * Each of the three places (home, company and routine) has an address plus a latitude and
	 * longitude pair. All of them are text from the matching tags, such as HomeLatitude.
	 */
	private String homeaddress;
	private String homelatitude;
	private String homelongitude;
	private String companyaddress;
	private String companylatitude;
	private String companylongitude;
	private String routineaddress;
	private String routinelatitude;
	private String routinelongitude;
	/**
	 * expoture through medalnum come from Expoture, Effeciency, Hotfigure, InitialTime,
	 * RideDistance and MedalNum, and they keep those spellings.
	 */
	private String expoture;
	private String effeciency;
	private String hotfigure;
	private String initialtime;
	private String ridedistance;
	private String medalnum;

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

	/**
	 * Returns the NickName text set by GetPersonInto, not the real name.
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvater() {
		return avater;
	}

	public void setAvater(String avater) {
		this.avater = avater;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getRegionId() {
		return regionId;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	public String getDetectRange() {
		return detectRange;
	}

	public void setDetectRange(String detectRange) {
		this.detectRange = detectRange;
	}

	public String getRouteNum() {
		return routeNum;
	}

	public void setRouteNum(String routeNum) {
		this.routeNum = routeNum;
	}

	public String getCommendNum() {
		return commendNum;
	}

	public void setCommendNum(String commendNum) {
		this.commendNum = commendNum;
	}

	public String getFriendNum() {
		return friendNum;
	}

	public void setFriendNum(String friendNum) {
		this.friendNum = friendNum;
	}

	public String getMessageNum() {
		return messageNum;
	}

	public void setMessageNum(String messageNum) {
		this.messageNum = messageNum;
	}

	public String getCurrencyAmount() {
		return currencyAmount;
	}

	public void setCurrencyAmount(String currencyAmount) {
		this.currencyAmount = currencyAmount;
	}

	public String getCstatus() {
		return cstatus;
	}

	public void setCstatus(String cstatus) {
		this.cstatus = cstatus;
	}

	public String getLstatus() {
		return lstatus;
	}

	public void setLstatus(String lstatus) {
		this.lstatus = lstatus;
	}

	public String getViid() {
		return viid;
	}

	public void setViid(String viid) {
		this.viid = viid;
	}

	public String getVehicleTypeID() {
		return vehicleTypeID;
	}

	public void setVehicleTypeID(String vehicleTypeID) {
		this.vehicleTypeID = vehicleTypeID;
	}

	public String getHomeaddress() {
		return homeaddress;
	}

	public void setHomeaddress(String homeaddress) {
		this.homeaddress = homeaddress;
	}

	/**
	 * Latitudes and longitudes are strings, so they are converted before being used as numbers.
	 */
	public String getHomelatitude() {
		return homelatitude;
	}

	public void setHomelatitude(String homelatitude) {
		this.homelatitude = homelatitude;
	}

	public String getHomelongitude() {
		return homelongitude;
	}

	public void setHomelongitude(String homelongitude) {
		this.homelongitude = homelongitude;
	}

	public String getCompanyaddress() {
		return companyaddress;
	}

	public void setCompanyaddress(String companyaddress) {
		this.companyaddress = companyaddress;
	}

	public String getCompanylatitude() {
		return companylatitude;
	}

	public void setCompanylatitude(String companylatitude) {
		this.companylatitude = companylatitude;
	}

	public String getCompanylongitude() {
		return companylongitude;
	}

	public void setCompanylongitude(String companylongitude) {
		this.companylongitude = companylongitude;
	}

	public String getRoutineaddress() {
		return routineaddress;
	}

	public void setRoutineaddress(String routineaddress) {
		this.routineaddress = routineaddress;
	}

	public String getRoutinelatitude() {
		return routinelatitude;
	}

	public void setRoutinelatitude(String routinelatitude) {
		this.routinelatitude = routinelatitude;
	}

	public String getRoutinelongitude() {
		return routinelongitude;
	}

	public void setRoutinelongitude(String routinelongitude) {
		this.routinelongitude = routinelongitude;
	}

	public String getExpoture() {
		return expoture;
	}

	public void setExpoture(String expoture) {
		this.expoture = expoture;
	}

	public String getEffeciency() {
		return effeciency;
	}

	public void setEffeciency(String effeciency) {
		this.effeciency = effeciency;
	}

	public String getHotfigure() {
		return hotfigure;
	}

	public void setHotfigure(String hotfigure) {
		this.hotfigure = hotfigure;
	}

	public String getInitialtime() {
		return initialtime;
	}

	/**
	 * InitialTime is kept as text; no date parsing happens here.
	 */
	public void setInitialtime(String initialtime) {
		this.initialtime = initialtime;
	}

	public String getRidedistance() {
		return ridedistance;
	}

	public void setRidedistance(String ridedistance) {
		this.ridedistance = ridedistance;
	}

	public String getMedalnum() {
		return medalnum;
	}

	public void setMedalnum(String medalnum) {
		this.medalnum = medalnum;
	}
}
