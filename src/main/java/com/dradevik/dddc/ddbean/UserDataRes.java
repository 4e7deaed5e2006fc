/*
 * Holds one user's profile and vehicle details as ten strings, built all at once through the
 * ten-argument constructor and then read or changed field by field through the matching getters
 * and setters; toString prints every field.
 */
package com.dradevik.dddc.ddbean;

/**
 * 获取修改个人资料数据实体类
 */
public class UserDataRes {

	private String nickName;
	/**
	 * Age is kept as text, so callers must parse it before any numeric comparison, and a
	 * non-numeric value is stored exactly as given.
	 */
	private String age;
	private String occupation;
	private String origin;
	private String userAvatar;
	/**
	 * The accessors follow this field's spelling, as they do for vechicleImage, so renaming a
	 * field without its getter and setter changes the bean property name.
	 */
	private String lisencePlate;
	private String vehicleType;
	private String vehicleModel;
	private String vehicleColor;
	private String vechicleImage;
	
	/**
	 * All ten parameters are strings, so the compiler cannot catch two arguments passed in the
	 * wrong order; they must follow the field order declared above.
	 */
	public UserDataRes(String nickName, String age, String occupation,
			String origin, String userAvatar, String lisencePlate,
			String vehicleType, String vehicleModel, String vehicleColor,
			String vechicleImage) {
		super();
		this.nickName = nickName;
		this.age = age;
		this.occupation = occupation;
		this.origin = origin;
		this.userAvatar = userAvatar;
		this.lisencePlate = lisencePlate;
		this.vehicleType = vehicleType;
		this.vehicleModel = vehicleModel;
		this.vehicleColor = vehicleColor;
		this.vechicleImage = vechicleImage;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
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

	public String getVechicleImage() {
		return vechicleImage;
	}

	public void setVechicleImage(String vechicleImage) {
		this.vechicleImage = vechicleImage;
	}

	@Override
	public String toString() {
		// Null fields print as the word null, so even an empty instance yields a full bracketed
		// line.
		return "UserDataRes [nickName=" + nickName + ", age=" + age
				+ ", occupation=" + occupation + ", origin=" + origin
				+ ", userAvatar=" + userAvatar + ", lisencePlate="
				+ lisencePlate + ", vehicleType=" + vehicleType
				+ ", vehicleModel=" + vehicleModel + ", vehicleColor="
				+ vehicleColor + ", vechicleImage=" + vechicleImage + "]";
	}
	
	
}
