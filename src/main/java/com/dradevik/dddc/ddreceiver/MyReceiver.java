/*
 * Handles JPush broadcasts. It logs registration, notification and rich-push events, turns custom
 * messages into a local order-state update plus an in-app broadcast, and routes notification taps
 * to the main activity. onReceive dispatches on the intent action: custom messages go to
 * parseJSONString, opened notifications go to parseOpenNotificationJsonString, and both consult
 * checkAppIsOpen. The receiver keeps the Context from each onReceive in a field so the helpers can
 * use it, and the driver-auditing branch must assign sharedPreferences before setIsChange runs.
 * The branches update shared state: the stored short and long last orders, the user-info
 * preferences and the login user.
 */
package com.dradevik.dddc.ddreceiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradevik.dddc.application.YztApplication;
import com.dradevik.dddc.ddactivity.DdMainActivity;
import com.dradevik.dddc.ddbean.JPush_DriverAuditingPush;
import com.dradevik.dddc.ddbean.JPush_DriverCompetitiveOrder;
import com.dradevik.dddc.ddbean.Jpush_UserLoginPush;
import com.dradevik.dddc.ddbean.LastOrder;
import com.dradevik.dddc.ddbean.LoginUser;
import com.dradevik.dddc.ddutils.JpushUtil;
import com.dradevik.dddc.ddutils.SaveDataAndGetDataFileUtil;
import com.dradevik.dddc.ddutils.SharePreferenceUtil;
import com.dradevik.dddc.ddutils.Tool;
import com.dradevik.dddc.ddutils.UserUtil;

import java.util.List;

/**
 * 自定义接收器
 * 
 */
public class MyReceiver extends BroadcastReceiver {
	/**
	 * Assigned only in the driverAuditingPush branch of parseJSONString; setIsChange reads it, so
	 * setIsChange must run only after that assignment.
	 */
	private SharedPreferences sharedPreferences;
	/**
	 * Refreshed at the top of every onReceive; the two parse helpers read this field rather than
	 * taking a context parameter.
	 */
	private Context context;

	/**
	 * Log tag for the onReceive trace and the unhandled-action message.
	 */
	public static final String TAG = "JPush";
	/**
	 * Same text as the JSON key that selects a branch in parseJSONString and as the extra written
	 * to the broadcast, though the methods use the literal string.
	 */
	public static final String modular = "modular";
	// 模块标记----司机竞价
	public static final String driverCompetitiveOrderPush = "competitiveOrderPush";
	// 模块标记---可以接乘客了
	public static final String passengerPayPush = "passengerPayPush";
	// 模块标记-----下班了
	public static final String confirmArrivalPush = "confirmArrivalPush";
	// 模块标记--取消订单
	public static final String cancelOrderPush = "cancelOrderPush";
	// 模块标记 司机审核
	public static final String driverAuditingPush = "driverAuditingPush";
	/**
	 * Same text as the JSON key holding the payload and as the Bundle key under which the typed
	 * payload object is put on the broadcast.
	 */
	public static final String responseBody = "responseBody";
	// 判断app是否在本城市
	public static final String currentCityPush = "currentCityPush";

	// 用户登入用组的
	public static final String userLoginPush = "userLoginPush";

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction());
		// Each JPush action is compared with the received one; only custom messages and opened
		// notifications are parsed further, and the other known actions are only logged.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle
					.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Tool.dingdingLog("[MyReceiver] 接收Registration Id : " + regId);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			Tool.dingdingLog("[MyReceiver] 接收到推送下来的自定义消息: "
					+ bundle.getString(JPushInterface.EXTRA_MESSAGE));
			// The custom message payload is turned into stored-order updates and, if the app is
			// running, an in-app broadcast.
			parseJSONString(bundle.getString(JPushInterface.EXTRA_MESSAGE)); //消息内容

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			int notifactionId = bundle
					.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Tool.dingdingLog("[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			Tool.dingdingLog("[MyReceiver] 用户点击打开了通知----"
					+ bundle.getString(JPushInterface.EXTRA_EXTRA));
			// The EXTRA_EXTRA JSON of the tapped notification decides whether and how the main
			// activity is opened.
			parseOpenNotificationJsonString(bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent
				.getAction())) {

			Tool.dingdingLog("[MyReceiver] 用户收到到RICH PUSH CALLBACK: "
					+ bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
			// Any action not matched above is logged and handed to JpushUtil.loadPullMessage with
			// the current context.
			JpushUtil.loadPullMessage(context);
		}
	}

	/**
	 * A currentCityPush payload opens DdMainActivity with oid and orderType extras, first running
	 * killAllActivity if the app is open. A payload with no modular value, or one that parses to
	 * null, opens it only when the app is not running. Any other modular value opens nothing.
	 */
	private void parseOpenNotificationJsonString(String jsonString){
		JSONObject jsonObject = JSONObject
				.parseObject(jsonString);
		String modular = jsonObject == null ? null : jsonObject.getString("modular");
		if (!TextUtils.isEmpty(modular)) {
			if (currentCityPush.equals(modular)) {
				// 到区域端的消息
				Intent i = new Intent(context, DdMainActivity.class);
				i.putExtra("oid", jsonObject.getString("oid"));
				i.putExtra("orderType", jsonObject.getString("orderType"));

				// FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a receiver's
				// non-activity context.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				// When the app is already open, killAllActivity runs before the main activity is
				// started with the new extras.
				if (checkAppIsOpen(context)) {
	    			YztApplication.getInstance().killAllActivity();
	    		}
	    	
				context.startActivity(i);
			}
		}else{
			// Without a module the tap only launches the app; if the app is already running,
			// nothing is started.
			if (!checkAppIsOpen(context)) {
			Intent i = new Intent(context, DdMainActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
			}
		}
		
	}
	
	// 解析PUSH消息，更新本地订单并发送广播
	private void parseJSONString(String jsonString) {

		// Example: {"modular":"cancelOrderPush","responseBody":{"oid":"A1","orderStatus":"5"}}
		// with a stored short order A1 sets and saves that order's status to 5. If the app is
		// open, it then broadcasts dingding.common.action with oid A1, orderStatus 5, modular
		// cancelOrderPush and type dingdan.
		JSONObject jsonObject = JSONObject.parseObject(jsonString);

		// A null parse result skips all processing and sends nothing.
		if (jsonObject != null) {
			String modular = jsonObject.getString("modular");

			// responseBody is read twice: as raw text for the typed JSON.parseObject calls below,
			// and as an object for the oid, orderStatus and integral fields.
			String responseBody = jsonObject.getString("responseBody");
			JSONObject resoJsonObject = jsonObject
					.getJSONObject("responseBody");

			// One intent is built for every module and each branch adds its own extras; it is sent
			// only at the end, and only if the app is open. A modular value that matches no branch
			// still goes out with just oid, orderStatus and type.
			Intent intent = new Intent("dingding.common.action");
			String oid = resoJsonObject.getString("oid");
			String orderStatus = resoJsonObject.getString("orderStatus");
			intent.putExtra("oid", oid);
			intent.putExtra("orderStatus", orderStatus);

			// 司机竞价消息
			if (driverCompetitiveOrderPush.equals(modular)) {

				JPush_DriverCompetitiveOrder jPush_DriverCompetitiveOrder = JSON
						.parseObject(responseBody,
								JPush_DriverCompetitiveOrder.class);

				Bundle bundle = new Bundle();
				// The typed payload travels as a Serializable under the responseBody key, so
				// JPush_DriverCompetitiveOrder must stay Serializable for this call to compile.
				bundle.putSerializable("responseBody",
						jPush_DriverCompetitiveOrder);// 重要步骤

				intent.putExtras(bundle);
				intent.putExtra("modular", driverCompetitiveOrderPush);

				LastOrder lastOrder = SaveDataAndGetDataFileUtil
						.getLastOrder();

				LastOrder longlastOrder = SaveDataAndGetDataFileUtil
						.getLongLastOrder();

				// 短订单竞价消息更新
				if (lastOrder != null && lastOrder.getOid().equals(oid)) {
					SaveDataAndGetDataFileUtil
					.setJPush_DriverCompetitiveOrder(jPush_DriverCompetitiveOrder);
					
					Tool.saveStatrtTime(context,jPush_DriverCompetitiveOrder,"1");
					lastOrder.setOrderStatus(orderStatus);
					SaveDataAndGetDataFileUtil.setLastOrder(lastOrder);

					
				}

				// 长订单竞价消息更新
				if (longlastOrder != null && longlastOrder.getOid().equals(oid)) {
					SaveDataAndGetDataFileUtil
							.setJPush_DriverCompetitiveOrder_long(jPush_DriverCompetitiveOrder);
					Tool.saveStatrtTime(context,jPush_DriverCompetitiveOrder,"2");
					longlastOrder.setOrderStatus(orderStatus);
					SaveDataAndGetDataFileUtil.setLongLastOrder(longlastOrder);

				}
				
				Tool.dingdingLog("发送推送driverCompetitiveOrderPush的广播");
			}

			// 司机可以接乘客消息
			if (passengerPayPush.equals(modular)) {

				intent.putExtra("modular", passengerPayPush);
				LastOrder lastOrder = SaveDataAndGetDataFileUtil
						.getLastOrder();

				LastOrder longlastOrder = SaveDataAndGetDataFileUtil
						.getLongLastOrder();

				
				// Only the status of whichever stored order matches the oid is updated; nothing
				// else in the payload is used here.
				if(lastOrder!=null
						&&lastOrder.getOid()
						.equals(oid)){
					lastOrder.setOrderStatus(orderStatus);
					SaveDataAndGetDataFileUtil
					.setLastOrder(lastOrder);
				}
				
				if(longlastOrder!=null
						&&longlastOrder.getOid()
						.equals(oid)){
					longlastOrder.setOrderStatus(orderStatus);
					SaveDataAndGetDataFileUtil
					.setLongLastOrder(longlastOrder);
				}
				
				Tool.dingdingLog("发送推送passengerPayPush的广播");
				Tool.dingdingLog("passengerPayPush发送推送passengerPayPush的广播");

			}

			// 司机完工
			if (confirmArrivalPush.equals(modular)) {

				// Besides the status update, this branch sends userType and integral (0 when the
				// payload lacks that field) and stops the position service.
				intent.putExtra("modular", confirmArrivalPush);
				LastOrder lastOrder = SaveDataAndGetDataFileUtil
						.getLastOrder();

				LastOrder longlastOrder = SaveDataAndGetDataFileUtil
						.getLongLastOrder();
				//userType
				String userType ="";
				
				// If both stored orders match, the long order's userType overwrites the short
				// one's because it is checked second; if neither matches, userType is sent as an
				// empty string.
				if(lastOrder!=null
						&&lastOrder.getOid()
						.equals(oid)){
					lastOrder.setOrderStatus(orderStatus);
					SaveDataAndGetDataFileUtil
					.setLastOrder(lastOrder);
					userType= lastOrder.getUserType();
				}
				
				if(longlastOrder!=null
						&&longlastOrder.getOid()
						.equals(oid)){
					longlastOrder.setOrderStatus(orderStatus);
					SaveDataAndGetDataFileUtil
					.setLongLastOrder(longlastOrder);
					
					userType= longlastOrder.getUserType();
				}
				//发送的广播加userType
				intent.putExtra("userType", userType);
				
				//积分的广播
				
			
				int  integral = resoJsonObject.getIntValue("integral");
				
									
				//发送的积分广播
				intent.putExtra("integral", integral);
				//停止定位服务
				Tool.stopPositionService(context);
				Tool.dingdingLog("发送推送confirmArrivalPush的广播");
			}

			// 司机取消订单
			if (cancelOrderPush.equals(modular)) {
				intent.putExtra("modular", cancelOrderPush);
				LastOrder lastOrder = SaveDataAndGetDataFileUtil
						.getLastOrder();

				LastOrder longlastOrder = SaveDataAndGetDataFileUtil
						.getLongLastOrder();
				
				// Cancellation only rewrites the matching stored order's status; the orders are
				// re-saved, not cleared.
				if(lastOrder!=null
						&&lastOrder.getOid()
						.equals(oid)){
					lastOrder.setOrderStatus(orderStatus);
					SaveDataAndGetDataFileUtil
					.setLastOrder(lastOrder);
					
				}
				
				if(longlastOrder!=null
						&&longlastOrder.getOid()
						.equals(oid)){
					longlastOrder.setOrderStatus(orderStatus);
					SaveDataAndGetDataFileUtil
					.setLongLastOrder(longlastOrder);
				}
				Tool.dingdingLog("发送推送cancelOrderPush的广播");
			}

			// 司机审核状态
			if (driverAuditingPush.equals(modular)) {

				// The auditing payload updates three stores: driverStatus in the user-info
				// preferences (written for every status), the in-memory login user, and that
				// user's persisted copy via updataLoginUser.
				JPush_DriverAuditingPush jPush_DriverAuditingPush = JSON
						.parseObject(responseBody,
								JPush_DriverAuditingPush.class);
				sharedPreferences = SharePreferenceUtil
						.getUserInfoSharedPreferences(context);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("driverStatus",
						jPush_DriverAuditingPush.getVstatus());
				// commit writes synchronously, so driverStatus is stored before the broadcast is
				// considered below.
				editor.commit();
				LoginUser loginUser = UserUtil.getLoginUser();
				// With no logged-in user, only the preference and the broadcast extras are
				// updated.
				if(loginUser!=null){
				// 司机通过
				if ("2".equals(jPush_DriverAuditingPush.getVstatus())) {
					UserUtil.getLoginUser().setVstatus(
					
							jPush_DriverAuditingPush.getVstatus());
				}

				// 司机不通过
				else if ("3".equals(jPush_DriverAuditingPush.getVstatus())) {
					UserUtil.getLoginUser().setVstatus(
							jPush_DriverAuditingPush.getVstatus());
					UserUtil.getLoginUser().setXszDescription(
							jPush_DriverAuditingPush.getXszDescription());
					UserUtil.getLoginUser().setJszDescription(
							jPush_DriverAuditingPush.getJszDescription());
					UserUtil.getLoginUser().setVehicleDescription(
							jPush_DriverAuditingPush.getVehicleDescription());
					// setIsChange relies on sharedPreferences having been assigned earlier in this
					// branch.
					setIsChange();
				}

				// 更新user预文件
				UserUtil.updataLoginUser();
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("responseBody",
						jPush_DriverAuditingPush);// 重要步骤
				intent.putExtras(bundle);
				intent.putExtra("modular", driverAuditingPush);

				Tool.dingdingLog("发送推送driverAuditingPush的广播");

			}
			//user登入
			if (userLoginPush.equals(modular)){
				// The login payload is only forwarded in the broadcast; the position service is
				// stopped whether or not the app is open.
				Jpush_UserLoginPush jpush_UserLoginPush = JSON
						.parseObject(responseBody,
								Jpush_UserLoginPush.class);
				
				 
				
				Bundle bundle = new Bundle();
				bundle.putSerializable("responseBody",
						jpush_UserLoginPush);// 重要步骤
				intent.putExtras(bundle);
				intent.putExtra("modular", userLoginPush);
			//登入后清服务
				Tool.stopPositionService(context);
				Tool.dingdingLog("发送userLoginPush的广播");
				
			}

			// app是否是开始状态---开始状态发广播
			if (checkAppIsOpen(context)) {
				// 发送推送
				Tool.dingdingLog("发送推送" + "的广播");
				// Every outgoing broadcast gets the type extra dingdan. When the app is not
				// running the intent is dropped, but the stored order updates above have already
				// been saved.
				intent.putExtra("type", "dingdan");
				context.sendBroadcast(intent);

				Tool.dingdingLog("程序是开启状态");
			}
		}
	}

	/**
	 * 检查程序是否是开启状态
	 * 
	 * @param context
	 * @return
	 */
	private boolean checkAppIsOpen(Context context) {
		// Returns true if any of up to 100 running tasks has both its top and base activity in the
		// com.dradevik.dddc package.
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
		for (ActivityManager.RunningTaskInfo info : list) {
			// 程序在开启
			if (info.topActivity.getPackageName().equals("com.dradevik.dddc")
					&& info.baseActivity.getPackageName().equals(
							"com.dradevik.dddc")) {

				Tool.dingdingLog("应用已启动");
				return true;
			}
		}
		return false;

	}

	/**
	 * 用户是不是在前台
	 */
	private boolean isRunningForeground(Context context) {
		// Looks only at the most recent task's top activity and compares it with this app's
		// package, whereas checkAppIsOpen accepts any task whose top and base activities are both
		// in the app.
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		String currentPackageName = cn.getPackageName();
		if (!TextUtils.isEmpty(currentPackageName)
				&& currentPackageName.equals(context.getPackageName())) {
			return true;
		}

		return false;
	}

	// 审核通过或者是没通过，需要把本地存储的证件照相的字段修改为false
	public void setIsChange() {
		// Resets the three document-photo change flags in the same user-info preferences that hold
		// driverStatus.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("xszImageIsChange", false);
		editor.putBoolean("jszImageIsChange", false);
		editor.putBoolean("vehicleImageIsChange", false);
		editor.commit();
	}

}
