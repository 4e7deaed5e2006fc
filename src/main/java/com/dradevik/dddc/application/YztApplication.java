/*
 * Application class run once per process. It fills the static contexts and the cache path, starts
 * JPush, and registers the minute-tick receiver. Its public static fields act as global state
 * shared between screens; for example, MainActivity reads and writes publishRoute and POST_TYPE.
 * The activity list lets killAllActivity close every registered screen, and AppExit then ends the
 * process.
 */
package com.dradevik.dddc.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.jpush.android.api.JPushInterface;

import com.dradevik.dddc.ddreceiver.TimerTickReceiver;
import com.dradevik.dddc.utils.AppConstants;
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
	/** 叮叮币余额变了（商城兑换成功），商城重新读取余额 */
	public static final String ACTION = "com.yzt.dd.money";
	/** 叮叮币余额 */
	public static String DD_MONEY;
	/** 账户明细显示的是充值（true）还是提现 */
	public static boolean ispay_history = true;
	/** 行程：历史/通知标签、所选地址的来源、单程 1 返程 2、已删除、当前行程 id、匹配线程在运行、预约、发布的与当前的线路、取消对话框已答 */
	public static boolean ishistory, type, Delete, isRuningGetNear, isRuningResponse, isOrder, ISCANCLEABLE;
	public static String tridtype = "1", trid;
	public static TaskRoute publishRoute, curRoute;

	/**
	 * Holds references to registered activities until removeActivity or killAllActivity drops
	 * them.
	 */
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
		AppConstants.PACKAGE_CACHE_PATH = getCacheDir();
		JPushInterface.setDebugMode(Constants.DEBUG);
		JPushInterface.init(this);
		// TIME_TICK 只发给代码里注册的接收器：每分钟检查位置上传服务
		registerReceiver(new TimerTickReceiver(), new IntentFilter(Intent.ACTION_TIME_TICK));
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	/** 关闭所有打开的Activity */
	public void killAllActivity() {
		// Iterates over a copy, so changes to activityList made while an activity finishes do not
		// break the loop.
		for (Activity activity : new LinkedList<Activity>(activityList)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// Cleared after the loop whether or not each activity was already finishing.
		activityList.clear();
	}

	/** 退出应用 */
	public void AppExit(Context context) {
		killAllActivity();
		// Killing the process also drops all the static state above.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
