/*
 * Keeps the logged-in user as a static cache that is loaded lazily from a JSON string in the
 * user-info preferences. getLoginUser reads the stored JSON only while the cache is null.
 * setLoginUser and updataLoginUser write the cache back, and remove the key when it is null.
 * Callers that change fields of the returned object must call updataLoginUser to persist them.
 */
package com.dradevik.dddc.ddutils;

import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.dradevik.dddc.application.YztApplication;
import com.dradevik.dddc.ddbean.LoginUser;

/**
 * 当前登录用户。内存里保存一份，同时以JSON存在用户信息配置文件里，重启后仍然有效
 */
public class UserUtil {
	private static final String KEY_LOGIN_USER = "loginUser";
	private static LoginUser loginUser;

	/** 未登录时返回null */
	public static LoginUser getLoginUser() {
		if (loginUser == null) {
			String json = getPreferences().getString(KEY_LOGIN_USER, null);
			if (json != null) {
				loginUser = JSON.parseObject(json, LoginUser.class);
			}
		}
		return loginUser;
	}

	/** 传null表示注销 */
	public static void setLoginUser(LoginUser user) {
		loginUser = user;
		updataLoginUser();
	}

	/** 把内存中的用户（修改后）重新保存 */
	public static void updataLoginUser() {
		SharedPreferences.Editor editor = getPreferences().edit();
		if (loginUser == null) {
			editor.remove(KEY_LOGIN_USER);
		} else {
			editor.putString(KEY_LOGIN_USER, JSON.toJSONString(loginUser));
		}
		// commit writes synchronously, so the saved value is on disk before this method returns.
		editor.commit();
	}

	private static SharedPreferences getPreferences() {
		return SharePreferenceUtil.getUserInfoSharedPreferences(YztApplication.appContext);
	}
}
