/*
 * A collection of static helpers with no shared state: debug logging through AppLog, formatting
 * the current date, package and device lookups, activity and keyboard helpers, and saving a
 * payment deadline into the user-info preferences. It also writes bytes to a file, launches an APK
 * install, finishes a pull-to-refresh list and builds AlertDialogs. Every dialog variant goes
 * through the private show, which attaches the listener to whichever buttons have text. The date
 * helpers build a new SimpleDateFormat in the default locale and time zone on each call.
 */
package com.dradevik.dddc.ddutils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dradevik.dddc.application.Constants;
import com.dradevik.dddc.ddbean.JPush_DriverCompetitiveOrder;
import com.dradevik.dddc.ddinterfaces.DialogCustomListener;
import com.dradevik.dddc.ddservice.PositionUpload;
import com.dradevik.dddc.ddviews.reflushlistview.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 常用工具：日志、日期、版本、屏幕、对话框等
 */
public class Tool {

	/* ---------------- 日志 ---------------- */

	public static void dingdingLog(String msg) {
		// dingdingLog and toolLog behave the same: both log at debug level under
		// Constants.LOG_TAG, and AppLog drops the output unless Constants.DEBUG is set.
		AppLog.d(Constants.LOG_TAG, msg);
	}

	public static void toolLog(String msg) {
		AppLog.d(Constants.LOG_TAG, msg);
	}

	/* ---------------- 日期 ---------------- */

	private static String format(String pattern) {
		// A new formatter per call means no SimpleDateFormat instance, which is not thread-safe,
		// is shared between threads.
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/** 年 yyyy */
	public static String getDate() {
		return format("yyyy");
	}

	/** 月 MM */
	public static String getDateMM() {
		return format("MM");
	}

	/** 日 dd */
	public static String getDatedd() {
		return format("dd");
	}

	/** 秒 ss */
	public static String getDateSS() {
		return format("ss");
	}

	/** HH:mm */
	public static String getDateHM() {
		return format("HH:mm");
	}

	/** HH:mm:ss */
	public static String getDateHMS() {
		return format("HH:mm:ss");
	}

	/** yyyy年MM月dd日 */
	public static String getDataYMD() {
		return format("yyyy年MM月dd日");
	}

	/** 今天是周几，如"周一" */
	public static String getWeek() {
		String[] weeks = { "日", "一", "二", "三", "四", "五", "六" };
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives the array
		// index; Monday is 2, which gives weeks[1] and "周一".
		return "周" + weeks[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
	}

	/** "yyyy-MM-dd HH:mm:ss"转毫秒，解析失败返回0 */
	public static long getStringToDate(String time) {
		try {
			// The string is parsed in the device's default time zone. A null or malformed string,
			// such as one using slashes instead of dashes, returns 0.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
		} catch (Exception e) {
			return 0;
		}
	}

	/* ---------------- 应用、设备 ---------------- */

	private static PackageInfo getPackageInfo(Context context) {
		try {
			// Flag 0 requests only the basic package info; a missing package becomes null for the
			// callers below.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getAppVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		// Returns an empty string rather than null when the package info is unavailable.
		return info == null ? "" : info.versionName;
	}

	/**
	 * Returns the same value as getAppVersionName.
	 */
	public static String getVersion(Context context) {
		return getAppVersionName(context);
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		// Returns 0 when the package info is unavailable.
		return info == null ? 0 : info.versionCode;
	}

	/** 取不到IMEI（无权限）时用ANDROID_ID */
	public static String getIMEI(Context context) {
		String imei = null;
		try {
			// getDeviceId throws SecurityException without the phone-state permission and may also
			// return null or empty; both cases fall back to ANDROID_ID.
			imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e) {
			Log.w(Constants.LOG_TAG, e.getMessage());
		}
		if (TextUtils.isEmpty(imei)) {
			imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return imei;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeigh(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static boolean isPkgInstalled(Context context, String packageName) {
		try {
			// Only whether the lookup throws matters; the returned info is discarded.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** 栈顶Activity的类名是否含有className */
	@SuppressWarnings("deprecation")
	public static boolean isTopActivy(Context context, String className) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the single most recent task is requested. The check is a substring match, so "Main"
		// also matches "MainActivity" and "DomainActivity".
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
				&& tasks.get(0).topActivity.getClassName().contains(className);
	}

	public static void forceHidenSoftKeyboad(Context context) {
		// Non-Activity contexts are ignored, because the window token comes from the Activity's
		// decor view.
		if (context instanceof Activity) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(), 0);
		}
	}

	/** 停止位置上传服务 */
	public static void stopPositionService(Context context) {
		context.stopService(new Intent(context, PositionUpload.class));
	}

	/** 抢单推送：支付截止时间（抢单时间 + 10 分钟）存为 endTime（type "1" 短途）或 endTime_long（"2" 长途） */
	public static void saveStatrtTime(Context context, JPush_DriverCompetitiveOrder order, String type) {
		long time = 0;
		try {
			// The deadline is the grab time plus 600000 ms, that is 10 minutes; a grab at 12:00:00
			// stores the milliseconds of 12:10:00. A null or unparsable time leaves time at 0, and
			// that 0 is still saved.
			time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(order.getGrabOrderTime()).getTime() + 600000;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Type "2" writes endTime_long, and any other value, including null, writes endTime;
		// commit writes synchronously.
		SharePreferenceUtil.getUserInfoSharedPreferences(context).edit()
				.putLong("2".equals(type) ? "endTime_long" : "endTime", time).commit();
	}

	/* ---------------- 文件、安装 ---------------- */

	public static File getFileFromBytes(byte[] data, String path) {
		File file = new File(path);
		FileOutputStream out = null;
		try {
			// Missing parent directories are created. The result of mkdirs is not checked, so a
			// failure shows up as the FileOutputStream exception.
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			out = new FileOutputStream(file);
			out.write(data);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (out != null) {
				try {
					out.close();
				} catch (Exception ignored) {
				}
			}
			// On any write error, the stream is closed, the partial file is deleted, and null is
			// returned instead of the File.
			file.delete();
			return null;
		}
		return file;
	}

	public static void installApk(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets this start from a non-Activity context such as a service.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/* ---------------- 列表 ---------------- */

	/**
	 * 结束下拉刷新/上拉加载；本次取到的条数不足一页时不再上拉加载
	 */
	public static void refreshListView(PullToRefreshListView listView, int size) {
		// Both refresh directions are completed, whichever one was actually running.
		listView.onPullDownRefreshComplete();
		listView.onPullUpRefreshComplete();
		// A result count equal to PAGE_SIZE_LIST keeps pull-up loading enabled, and one fewer
		// turns it off.
		listView.setHasMoreData(size >= Constants.PAGE_SIZE_LIST);
		listView.setLastUpdatedLabel(getDateHM());
	}

	/* ---------------- 对话框 ---------------- */

	/** 确定/取消两个按钮的提示框 */
	public static void showDialog(Context context, String msg, DialogCustomListener listener) {
		// Uses the default button texts 确定 and 取消, and the dialog can be cancelled.
		showDialog(context, msg, "确定", "取消", listener);
	}

	/** 第一个按钮回调confirm，第二个回调cancel */
	public static void showDialog(Context context, String msg, String confirmText, String cancelText,
			DialogCustomListener listener) {
		show(new AlertDialog.Builder(context).setMessage(msg), confirmText, cancelText, true, listener);
	}

	/** 只有一个确定按钮 */
	public static void showConfirmDialog(Context context, String msg, DialogCustomListener listener) {
		showConfirmDialog(context, msg, "确定", listener);
	}

	public static void showConfirmDialog(Context context, String msg, String confirmText,
			DialogCustomListener listener) {
		// Passing null as the cancel text leaves out the negative button, so listener.cancel is
		// never called.
		show(new AlertDialog.Builder(context).setMessage(msg), confirmText, null, true, listener);
	}

	/** 内容为传入的View */
	public static void showDialog_view_xml(Context context, View view, String confirmText, String cancelText,
			DialogCustomListener listener) {
		show(new AlertDialog.Builder(context).setView(view), confirmText, cancelText, true, listener);
	}

	/** 内容为传入的布局 */
	public static void showDialog_xml(Context context, int layoutId, String confirmText, String cancelText,
			DialogCustomListener listener) {
		View view = LayoutInflater.from(context).inflate(layoutId, null);
		show(new AlertDialog.Builder(context).setView(view), confirmText, cancelText, true, listener);
	}

	/** 同showDialog_xml，但不能取消（返回键、点外部无效） */
	public static void showDialog_xml_notcancer(Context context, int layoutId, String confirmText,
			String cancelText, DialogCustomListener listener) {
		View view = LayoutInflater.from(context).inflate(layoutId, null);
		show(new AlertDialog.Builder(context).setView(view), confirmText, cancelText, false, listener);
	}

	/** 文字为空的按钮不显示 */
	private static void show(AlertDialog.Builder builder, String confirmText, String cancelText,
			boolean cancelable, final DialogCustomListener listener) {
		// A button is added only for non-empty text, so listener must be non-null whenever either
		// text is non-empty.
		if (!TextUtils.isEmpty(confirmText)) {
			builder.setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The dialog dismisses itself after the listener returns, so confirm and
					// cancel do not need to close it.
					listener.confirm();
				}
			});
		}
		if (!TextUtils.isEmpty(cancelText)) {
			builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					listener.cancel();
				}
			});
		}
		builder.setCancelable(cancelable);
		// show both creates and displays the dialog, so the builder's context must be able to host
		// a window.
		builder.show();
	}
}
