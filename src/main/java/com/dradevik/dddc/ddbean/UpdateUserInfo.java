/*
 * A profile-edit request that cannot change after construction: the constructor takes all six
 * values in declaration order, and only getters follow. Age and sex are Strings here, unlike the
 * Integer sex of the registration request, so any conversion to text happens in the caller.
 */
package com.dradevik.dddc.ddbean;

/**
 * 修改个人资料请求（updateUserInfo），未修改的项为 null，不会发送
 */
public class UpdateUserInfo {

	private String userId;// 用户ID
	private String nickName;// 昵称
	private String age;// 年龄
	private String occupation;// 职业
	private String origin;// 籍贯
	private String sex;// 1 男 2 女

	public UpdateUserInfo(String userId, String nickName, String age, String occupation, String origin, String sex) {
		this.userId = userId;
		this.nickName = nickName;
		this.age = age;
		this.occupation = occupation;
		this.origin = origin;
		this.sex = sex;
	}

	public String getUserId() {
		return userId;
	}
	public String getNickName() {
		return nickName;
	}
	public String getAge() {
		return age;
	}
	public String getOccupation() {
		return occupation;
	}
	public String getOrigin() {
		return origin;
	}
	public String getSex() {
		return sex;
	}
}
