/*
 * Keeps the user's profile and account values in one shared static instance with public String
 * fields. sharedUserInfo creates that instance on first call, and clear nulls the fields of the
 * object it is called on and then deletes the cached package path. getSerializable refills the
 * shared instance from SharedPreferences, but only while its credential is empty.
 */
package com.dradevik.dddc.vo;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dradevik.dddc.utils.AppConstants;

import java.io.Serializable;

public class UserInfo implements Serializable {

	/**
	 * Static, so it is not part of the serialized form of any instance.
	 */
	private static UserInfo _instance;
	private static final long serialVersionUID = 1L;
	public String credential, uid, userType, nickName, userAvatar, gender, age,
			telNo, createTime, detectRange, description, regionID;
	public String pwd, ddb, uaid, userName, cashOutPwd;
	public String manDirection, manType, manTime, currencyAmount, amid, alipayAccount, alipayName, alipayStatus;

	/**
	 * Creates the instance lazily on first call and returns the same object afterwards;
	 * getSerializable does nothing until this has run once.
	 */
	public static UserInfo sharedUserInfo() {

		if (_instance == null) {
			_instance = new UserInfo();
		}
		return _instance;
	}

	public void clear() {
		credential = null;
		uid = null;
		userType = null;
		nickName = null;
		userAvatar = null;
		gender = null;
		age = null;
		telNo = null;
		createTime = null;
		detectRange = null;
		description = null;
		regionID = null;
		ddb = null;
		uaid = null;
		pwd = null;
		userName = null;
		cashOutPwd = null;
		manDirection = null;
		manType = null;
		manTime = null;
		currencyAmount = null;
		amid = null;
		alipayAccount = null;
		alipayName = null;
		alipayStatus = null;

		// Runs after every field is nulled, so when clear is called on the shared instance, the
		// next getSerializable sees an empty credential and reloads from preferences.
		AppConstants.PACKAGE_CACHE_PATH.delete();
	}

	public void getSerializable(SharedPreferences sp) {
		if (_instance != null) {
			// TextUtils.isEmpty treats null and "" alike, so an already loaded instance is not
			// overwritten, and any key missing from preferences yields an empty string rather than
			// null.
			if(TextUtils.isEmpty(_instance.credential)){
					_instance.credential = sp.getString("Credential", "");
					_instance.uid = sp.getString("UID", "");
					_instance.userType = sp.getString("UserType", "");
					_instance.nickName = sp.getString("NickName", "");
					_instance.userAvatar = sp.getString("UserAvatar", "");
					_instance.gender = sp.getString("Gender", "");
					_instance.age = sp.getString("Age", "");
					_instance.telNo = sp.getString("TelNo", "");
					_instance.createTime = sp.getString("CreateTime", "");
					_instance.detectRange = sp.getString("DetectRange", "");
					_instance.description = sp.getString("Description", "");
					_instance.regionID = sp.getString("RegionID", "");
					_instance.pwd = sp.getString("password", "");//密码
					_instance.userName = sp.getString("username", "");//注册登录名
					_instance.ddb = sp.getString("ddb", "");//用户积分
					_instance.uaid = sp.getString("uaid", "");//vip账户
					_instance.cashOutPwd = sp.getString("cashOutPwd", "");//提现密码
					_instance.amid = sp.getString("amid", "");
					_instance.manDirection = sp.getString("manDirection", "");
					_instance.manType = sp.getString("manType", "");
					_instance.manTime = sp.getString("manTime", "");
					_instance.alipayAccount = sp.getString("alipayAccount", "");
					_instance.alipayName = sp.getString("alipayName", "");
					_instance.alipayStatus = sp.getString("alipayStatus", "");
			}
		}
	}
}
