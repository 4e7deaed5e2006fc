/*
 * Starts and flags two background polling tasks, one for task responses and one for nearby tasks,
 * each held in a static Thread. Each run method raises its YztApplication flag, builds the request
 * XML and passes it to the task's shared instance before any thread starts. The stop methods only
 * clear the flags.
 */
package com.dradevik.dddc.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.dradevik.dddc.application.YztApplication;
import com.dradevik.dddc.server.GetNearbyTaskList;
import com.dradevik.dddc.server.GetTaskResponseList;

/**
 * 处理所有线程启动的工具
 */
public class ThreadUtil {
	public static Thread thread;
	
	public static Thread threadResponse;
	
	
	/**
	 * 开始响应线程
	 */
	public static void runResponse(SharedPreferences sp,Context context,Handler mHandler,String trId) {
		YztApplication.isRuningResponse= true;
		String xml = XmlUtil.getTaskResponseList(trId);
		GetTaskResponseList getResponse =  GetTaskResponseList.getInstance(context, mHandler,xml);
		GetTaskResponseList.setData(xml);
		
		// A new thread starts only when none exists or the previous one has ended; a live thread
		// is left running.
		if (threadResponse==null) {
			threadResponse = new Thread(getResponse);
			threadResponse.start();
		} else if (!threadResponse.isAlive()) {
			threadResponse = new Thread(getResponse);
			threadResponse.start();
		}
		
	}
	
	/**
	 * 停止响应的处理，线程本身不停止，只是通过标志控制它不再进行处理
	 */
	public static void stopResponse() {
		YztApplication.isRuningResponse = false;
	}
	
	/**
	 * 开始附近的线程
	 */
	public static void runGetNear(SharedPreferences sp,Context context,Handler mHandler,String lan,String lon) {
		YztApplication.isRuningGetNear = true;
		String xml = XmlUtil.getNearbyTastlist(lan, lon);
		GetNearbyTaskList getNear =  GetNearbyTaskList.getInstance(context, mHandler,xml);
		GetNearbyTaskList.setData(xml);
		// Started only on the first call. Once set, this field is never replaced here, even after
		// the thread ends.
		if (thread==null) {
			thread = new Thread(getNear);
			thread.start();
		}
	}
	
	public static void stopGetNear() {
		YztApplication.isRuningGetNear = false;
	}
	

}
