/*
 * Returns the app-private SharedPreferences file named by Constants.USERINFO_SP_FIRE_NAME, which
 * Tool.saveStatrtTime writes deadlines into.
 */
package com.dradevik.dddc.ddutils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dradevik.dddc.application.Constants;

public class SharePreferenceUtil {

	/** 用户信息配置文件 */
	public static SharedPreferences getUserInfoSharedPreferences(Context context) {
		return context.getSharedPreferences(Constants.USERINFO_SP_FIRE_NAME, Context.MODE_PRIVATE);
	}
}
