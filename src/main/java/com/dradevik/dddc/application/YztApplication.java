package com.dradevik.dddc.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.dradevik.dddc.vo.TaskRoute;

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
	/** 行程：历史/通知标签、所选地址的来源、单程 1 返程 2、已删除、当前行程 id、匹配线程在运行、预约、发布的与当前的线路、取消对话框已答 */
	public static boolean ishistory, type, Delete, isRuningGetNear, isRuningResponse, isOrder, ISCANCLEABLE;
	public static String tridtype = "1", trid;
	public static TaskRoute publishRoute, curRoute;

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
