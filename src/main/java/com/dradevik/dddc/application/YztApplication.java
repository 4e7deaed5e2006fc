package com.dradevik.dddc.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用入口：保存全局Context，记录打开的Activity，初始化极光推送
 */
public class YztApplication extends Application {
	private static YztApplication instance;
	public static Context appContext;
	public static Context context;
	/** 极光推送的注册 id（SendPushToken） */
	public static String registrationID;
	/** 发布的类型（UITimer） */
	public static String POST_TYPE;
	public static String DD_MONEY;

	private List<Activity> activityList = new LinkedList<Activity>();

	public static YztApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		appContext = getApplicationContext();
		context = appContext;
		JPushInterface.setDebugMode(Constants.DEBUG);
		JPushInterface.init(this);
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	/** 关闭所有打开的Activity */
	public void killAllActivity() {
		for (Activity activity : new LinkedList<Activity>(activityList)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
	}

	/** 退出应用 */
	public void AppExit(Context context) {
		killAllActivity();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
