/*
 * A registration request that cannot change after construction. sex is a boxed Integer and may be
 * null, while userRole is a primitive int and always has a value. The password is stored exactly
 * as passed, so any MD5 hashing must happen before construction.
 */
package com.dradevik.dddc.ddbean;

/**
 * 注册请求（userRegion）
 */
public class UserRegion {

	private String phoneNum;// 手机号
	private String password;// 密码（MD5）
	private String nickName;// 昵称
	private Integer sex;// 1男 2女
	private int userRole;// 用户角色

	public UserRegion(String phoneNum, String password, String nickName, Integer sex, int userRole) {
		this.phoneNum = phoneNum;
		this.password = password;
		this.nickName = nickName;
		this.sex = sex;
		this.userRole = userRole;
	}

	public String getPhoneNum() {
		return phoneNum;
	}
	public String getPassword() {
		return password;
	}
	public String getNickName() {
		return nickName;
	}
	public Integer getSex() {
		return sex;
	}
	public int getUserRole() {
		return userRole;
	}
}
