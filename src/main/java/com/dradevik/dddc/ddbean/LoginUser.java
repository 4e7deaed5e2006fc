/*
 * Holds a user's full login profile, all as Strings: identity, role and deposit flag, personal
 * details, home and company addresses with coordinates, work hours, vehicle data with per-document
 * images and descriptions, an alias id, a second avatar and a token. An instance is built either
 * empty through the no-argument constructor and then filled by setters, or all at once through the
 * thirty-three-argument constructor, and is read through getters. Numeric and status values are
 * kept as text, so callers that need numbers must parse them. toString renders every field, the
 * token included.
 */
package com.dradevik.dddc.ddbean;

import java.io.Serializable;

/**
 * Serializable with no explicit serialVersionUID, so the JVM derives the id from the class
 * structure; adding or removing a field changes it, and copies serialized earlier then fail to
 * deserialize.
 */
public class LoginUser implements Serializable {
    // 用户id
    private String loginId;
    // 用户角色
    private String userRole;
    // 是否交纳押金
    private String isDeposit;
    // 昵称
    private String nickName;
    // 电话号码
    private String tellphone;
    // 年龄
    private String age;
    // 性别
    private String sex;
    // 职业
    private String occupation;
    // 来自
    private String origin;
    // 用户头像
    private String userAvatar;
    // 家庭住址
    private String homeAddress;
    // 家的经度
    private String homeLongitude;
    // 家的纬度
    private String homeLatitude;
    // 工作地点（公司）
    private String companyAddress;
    // 公司的经度
    private String companyLongitude;
    // 公司的纬度
    private String companyLatitude;
    // 上班时间
    private String startworkTime;
    // 下班时间
    private String endworkTime;
    //车牌号
    private String lisencePlate;
    /**
     * vstatus:1司机未认证,2司机资料待上传,3司机资料审核中,4司机资料审核失败,5司机审核通过
     *
     */
    private String vstatus;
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
    /**
     * General description text, kept apart from the three per-document description fields above
     * it; in the constructor's argument list it sits between vehicleDescription and aliasId.
     */
    private String description;
    //别名
    private String aliasId;
    //个性头像
    private String userTabloidAvatar;

    //token密钥
    private String token;

    /**
     * The token accessors are a plain read and write with no check, so an empty or null token is
     * stored exactly as given.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Leaves every field null, which lets code that creates an object first and then calls setters
     * build instances. No setter has to be called before the getters; an unset field simply
     * returns null.
     */
    public LoginUser() {

	}
    // 构造器
    public LoginUser(String loginId, String userRole, String isDeposit,
                     String nickName, String tellphone, String age, String sex,
                     String occupation, String origin, String userAvatar,
                     String homeAddress, String homeLongitude,
                     String homeLatitude, String companyAddress,
                     String companyLongitude, String companyLatitude,
                     String startworkTime, String endworkTime,String lisencePlate,
                     String vstatus, String vehicleType, String vehicleModel,
                     String vehicleColor, String xszImage, String jszImage,
                     String vehicleImage , String xszDescription, String jszDescription, String vehicleDescription, String description, String aliasId, String userTabloidAvatar,
                     String token) {
        // Object's constructor runs first, as it would without this call. Each of the thirty-three
        // String arguments is then copied by position into the field of the same name with no
        // checking, so swapping two arguments compiles and silently puts each value in the other's
        // field.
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
        // Coordinates arrive as text, for example homeLongitude "12.5". Code that needs a number
        // must parse it, and Double.parseDouble throws on a null or non-numeric value.
        this.homeLongitude = homeLongitude;
        this.homeLatitude = homeLatitude;
        this.companyAddress = companyAddress;
        this.companyLongitude = companyLongitude;
        this.companyLatitude = companyLatitude;
        this.startworkTime = startworkTime;
        this.endworkTime = endworkTime;
        this.lisencePlate = lisencePlate;
        // vstatus is stored as text here, whereas LoginRes keeps the same field as an Integer. A
        // value like "3" must be parsed before any numeric comparison, and as a String it must be
        // compared with equals rather than ==.
        this.vstatus = vstatus;
        this.vehicleType = vehicleType;
        this.vehicleModel = vehicleModel;
        this.vehicleColor = vehicleColor;
        this.xszImage = xszImage;
        this.jszImage = jszImage;
        this.vehicleImage = vehicleImage;
        this.xszDescription = xszDescription;
        this.jszDescription = jszDescription;
        this.vehicleDescription = vehicleDescription;
        this.description = description;
        this.aliasId = aliasId;
        this.userTabloidAvatar = userTabloidAvatar;
        // token is the thirty-third and last positional argument. The order of these assignments
        // has no effect, since none of them reads another field.
        this.token = token;
    }




    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    /**
     * userRole, isDeposit, age and sex come back as Strings, while LoginRes holds them as
     * Integers. Integer.parseInt turns "2" into 2 but throws NumberFormatException on null or
     * blank text.
     */
    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public String getIsDeposit() {
        return isDeposit;
    }

    public void setIsDeposit(String isDeposit) {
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

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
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

    public String getHomeLongitude() {
        return homeLongitude;
    }

    public void setHomeLongitude(String homeLongitude) {
        this.homeLongitude = homeLongitude;
    }

    public String getHomeLatitude() {
        return homeLatitude;
    }

    public void setHomeLatitude(String homeLatitude) {
        this.homeLatitude = homeLatitude;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getCompanyLongitude() {
        return companyLongitude;
    }

    public void setCompanyLongitude(String companyLongitude) {
        this.companyLongitude = companyLongitude;
    }

    public String getCompanyLatitude() {
        return companyLatitude;
    }

    public void setCompanyLatitude(String companyLatitude) {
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

    public String getVstatus() {
        return vstatus;
    }

    public void setVstatus(String vstatus) {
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
     * Named vehicleImage here, while LoginRes names its matching property vechicleImage, so a copy
     * by property name between the two classes skips this value.
     */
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
     * aliasId is read and written as given; this class enforces no link to loginId, so the two can
     * differ or both be null.
     */
    public String getAliasId() {
        return aliasId;
    }

    public void setAliasId(String aliasId) {
        this.aliasId = aliasId;
    }

    public String getUserTabloidAvatar() {
        return userTabloidAvatar;
    }

    public void setUserTabloidAvatar(String userTabloidAvatar) {
        this.userTabloidAvatar = userTabloidAvatar;
    }

    /**
     * Builds the text by concatenation, so each null field appears as 'null' in quotes. For
     * example, an object made by the no-argument constructor with only loginId set to u1 prints
     * LoginUser{loginId='u1', userRole='null', ... token='null'}. The output includes the token
     * and the phone number, so logging it writes them out too.
     */
    @Override
    public String toString() {
        return "LoginUser{" +
                "loginId='" + loginId + '\'' +
                ", userRole='" + userRole + '\'' +
                ", isDeposit='" + isDeposit + '\'' +
                ", nickName='" + nickName + '\'' +
                ", tellphone='" + tellphone + '\'' +
                ", age='" + age + '\'' +
                ", sex='" + sex + '\'' +
                ", occupation='" + occupation + '\'' +
                ", origin='" + origin + '\'' +
                ", userAvatar='" + userAvatar + '\'' +
                ", homeAddress='" + homeAddress + '\'' +
                ", homeLongitude='" + homeLongitude + '\'' +
                ", homeLatitude='" + homeLatitude + '\'' +
                ", companyAddress='" + companyAddress + '\'' +
                ", companyLongitude='" + companyLongitude + '\'' +
                ", companyLatitude='" + companyLatitude + '\'' +
                ", startworkTime='" + startworkTime + '\'' +
                ", endworkTime='" + endworkTime + '\'' +
                ", lisencePlate='" + lisencePlate + '\'' +
                ", vstatus='" + vstatus + '\'' +
                ", vehicleType='" + vehicleType + '\'' +
                ", vehicleModel='" + vehicleModel + '\'' +
                ", vehicleColor='" + vehicleColor + '\'' +
                ", xszImage='" + xszImage + '\'' +
                ", jszImage='" + jszImage + '\'' +
                ", vehicleImage='" + vehicleImage + '\'' +
                ", xszDescription='" + xszDescription + '\'' +
                ", jszDescription='" + jszDescription + '\'' +
                ", vehicleDescription='" + vehicleDescription + '\'' +
                ", description='" + description + '\'' +
                ", aliasId='" + aliasId + '\'' +
                ", userTabloidAvatar='" + userTabloidAvatar + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
