/*
 * Only when a user is logged in: resumes JPush delivery, clears the shown notifications, then
 * registers the user's alias id with no tags. Every call uses the application instance.
 */
package com.dradevik.dddc.ddutils;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.dradevik.dddc.application.YztApplication;

/**
 *@Description 极光推送的相关操作
 */
public class JpushUtil {

	/**
	 * 已登录时恢复推送并设置alias
	 */
	public static void loadPullMessage(Context context) {
		if (UserUtil.getLoginUser() != null) {
			JPushInterface.resumePush(YztApplication.getInstance());// 先恢复推送
			JPushInterface.clearAllNotifications(YztApplication.getInstance());// 清空所有推送流
			JPushInterface.setAliasAndTags(YztApplication.getInstance(), UserUtil.getLoginUser().getAliasId(), null);
		}
	}
}
