/*
 * Gathers a logged-in user's profile, home and company locations with coordinates, work hours and
 * vehicle data into one object built in a single constructor call. Each field keeps its own type:
 * ids and texts are Strings; role, deposit flag, age, sex and status are boxed Integers; the four
 * coordinates are primitive doubles. After construction the fields change only through setters and
 * are read through getters, and no method computes anything.
 */
package com.dradevik.dddc.ddbean;

/**
 * Does not implement Serializable, unlike LoginUser. It declares only the twenty-six-argument
 * constructor, so no no-argument constructor exists and code that needs one cannot create an
 * instance that way.
 */
public class LoginRes {
	// 用户id
	private String loginId;
	// 用户角色
	private Integer userRole;
	// 是否交纳押金
	private Integer isDeposit;
	// 昵称
	private String nickName;
	// 电话号码
	private String tellphone;
	// 年龄
	private Integer age;
	// 性别
	private Integer sex;
	// 职业
	private String occupation;
	// 来自
	private String origin;
	// 用户头像
	private String userAvatar;
	// 家庭住址
	private String homeAddress;
	// 家的经度
	private double homeLongitude;
	// 家的纬度
	private double homeLatitude;
	// 工作地点（公司）
	private String companyAddress;
	// 公司的经度
	private double companyLongitude;
	// 公司的纬度
	private double companyLatitude;
	// 上班时间
	private String startworkTime;
	// 下班时间
	private String endworkTime;

	// 车牌号
	private String lisencePlate;
	/**
	 * vstatus:1司机未认证,2司机资料待上传,3司机资料审核中,4司机资料审核失败,5司机审核通过
	 * 
	 */
	private Integer vstatus;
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
	private String vechicleImage;

	// 构造器
	public LoginRes(String loginId, Integer userRole, Integer isDeposit, String nickName, String tellphone, Integer age, Integer sex, String occupation, String origin,
			String userAvatar, String homeAddress, double homeLongitude, double homeLatitude, String companyAddress, double companyLongitude, double companyLatitude,
			String startworkTime, String endworkTime, String lisencePlate, Integer vstatus, String vehicleType, String vehicleModel, String vehicleColor, String xszImage,
			String jszImage, String vechicleImage) {
		// Calls Object's constructor explicitly, which the compiler would insert anyway. The
		// assignments after it copy each argument into the field of the same name with no checks,
		// so nulls in the Integer or String parameters are stored as given.
		super();
		this.loginId = loginId;
		this.userRole = userRole;
		this.isDeposit = isDeposit;
		this.nickName = nickName;
		this.tellphone = tellphone;
		this.age = age;
		this.sex = sex;
		this.occupation = occupation;
		this.origin = origin;
		this.userAvatar = userAvatar;
		this.homeAddress = homeAddress;
		// The coordinate parameters are primitive doubles, so a caller passing a null Double gets
		// a NullPointerException when it is unboxed for the call, before this constructor body
		// runs.
		this.homeLongitude = homeLongitude;
		this.homeLatitude = homeLatitude;
		this.companyAddress = companyAddress;
		this.companyLongitude = companyLongitude;
		this.companyLatitude = companyLatitude;
		this.startworkTime = startworkTime;
		this.endworkTime = endworkTime;
		this.lisencePlate = lisencePlate;
		this.vstatus = vstatus;
		this.vehicleType = vehicleType;
		this.vehicleModel = vehicleModel;
		this.vehicleColor = vehicleColor;
		this.xszImage = xszImage;
		this.jszImage = jszImage;
		this.vechicleImage = vechicleImage;
	}

	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	/**
	 * Returns a boxed Integer that may be null; assigning it to an int, or comparing it with ==
	 * against an int, unboxes it and throws NullPointerException when it is null.
	 */
	public Integer getUserRole() {
		return userRole;
	}

	public void setUserRole(Integer userRole) {
		this.userRole = userRole;
	}

	public Integer getIsDeposit() {
		return isDeposit;
	}

	public void setIsDeposit(Integer isDeposit) {
		this.isDeposit = isDeposit;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getTellphone() {
		return tellphone;
	}

	public void setTellphone(String tellphone) {
		this.tellphone = tellphone;
	}

	public Integer getAge() {
		return age;
	}

	public void setAge(Integer age) {
		this.age = age;
	}

	public Integer getSex() {
		return sex;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public String getOccupation() {
		return occupation;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public String getUserAvatar() {
		return userAvatar;
	}

	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}

	public String getHomeAddress() {
		return homeAddress;
	}

	public void setHomeAddress(String homeAddress) {
		this.homeAddress = homeAddress;
	}

	/**
	 * A primitive double cannot hold null, so a missing coordinate has to be passed as some number
	 * such as 0.0, which then cannot be told apart from a real 0.0 value.
	 */
	public double getHomeLongitude() {
		return homeLongitude;
	}

	public void setHomeLongitude(double homeLongitude) {
		this.homeLongitude = homeLongitude;
	}

	public double getHomeLatitude() {
		return homeLatitude;
	}

	public void setHomeLatitude(double homeLatitude) {
		this.homeLatitude = homeLatitude;
	}

	public String getCompanyAddress() {
		return companyAddress;
	}

	public void setCompanyAddress(String companyAddress) {
		this.companyAddress = companyAddress;
	}

	public double getCompanyLongitude() {
		return companyLongitude;
	}

	public void setCompanyLongitude(double companyLongitude) {
		this.companyLongitude = companyLongitude;
	}

	public double getCompanyLatitude() {
		return companyLatitude;
	}

	public void setCompanyLatitude(double companyLatitude) {
		this.companyLatitude = companyLatitude;
	}

	public String getStartworkTime() {
		return startworkTime;
	}

	public void setStartworkTime(String startworkTime) {
		this.startworkTime = startworkTime;
	}

	public String getEndworkTime() {
		return endworkTime;
	}

	public void setEndworkTime(String endworkTime) {
		this.endworkTime = endworkTime;
	}

	public String getLisencePlate() {
		return lisencePlate;
	}

	public void setLisencePlate(String lisencePlate) {
		this.lisencePlate = lisencePlate;
	}

	/**
	 * Status is an Integer here, while LoginUser and JPush_DriverAuditingPush hold a field of the
	 * same name as a String. Moving it between them needs a conversion such as Integer.valueOf,
	 * which throws NumberFormatException on non-numeric text.
	 */
	public Integer getVstatus() {
		return vstatus;
	}

	public void setVstatus(Integer vstatus) {
		this.vstatus = vstatus;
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

	/**
	 * The property is named vechicleImage, while LoginUser and JPush_DriverAuditingPush use
	 * vehicleImage, so copying between them by matching property names leaves this value behind.
	 */
	public String getVechicleImage() {
		return vechicleImage;
	}

	public void setVechicleImage(String vechicleImage) {
		this.vechicleImage = vechicleImage;
	}

}
