/*
 * Asks the server whether a newer app version exists and prompts the user. UpDate posts a
 * "checkUpdate" request through HttpUtil. On a 200 reply it copies the response into static fields
 * and compares the installed version code with the minimum and latest codes. It then posts a
 * message to handler, which shows an optional update dialog, a forced one, or a "latest version"
 * toast. Context and version data are static and shared, so the dialogs show what the most recent
 * successful check stored. The forced dialog leads to startDownLoadApk, which reuses an already
 * downloaded APK when it can.
 */
package com.dradevik.dddc.ddutils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradevik.dddc.application.Constants;
import com.dradevik.dddc.ddbean.RequestNetBaseBean;
import com.dradevik.dddc.ddbean.UpdateBean;
import com.dradevik.dddc.ddbean.UpdateEntityBean;
import com.dradevik.dddc.ddinterfaces.HttpDownloadListener;
import com.dradevik.dddc.ddinterfaces.HttpRequestListener;

import java.io.File;

/**
 * 版本更新工具类
 * 
 */
public class UpDateVersions {
	/**
	 * This is the latest version code from the server, and installed codes below it count as
	 * outdated.
	 */
	private static int appVersionCode;
	private static String appVersion;
	private static UpdateBean updateBean;

	protected static final int SHOW_UPDATE_DIALOG = 1;
	protected static final int SHOW_UPDATE_PORCE = 2;
	protected static final int SHOW_ZUIXIN = 3;
	/**
	 * Holds the context from the most recent UpDate call. Dialogs and toasts use it, so a later
	 * call replaces the context they show in.
	 */
	private static Context context;
	private static String description;
	private static String createtime;
	private static String version;
	private static String url;
	/**
	 * Installed codes at or below this value get the forced dialog instead of the optional one.
	 */
	private static int minVersionCode;
	/**
	 * Turns the message codes into UI actions on the handler's thread, since HttpUtil callbacks
	 * may not arrive on a thread that can show dialogs.
	 */
	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_UPDATE_DIALOG:
				showUpdateDialog();
				break;
			case SHOW_UPDATE_PORCE:
				showUpdateDialogporce();
				break;
			case SHOW_ZUIXIN:
				ToastUtil.shortToast(context, "您的版本已是最新版本");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Sends the user id and client version only when a user is logged in. A successful reply also
	 * stores appId in preferences and in Constants.APPID. Nothing is shown when the app is already
	 * current.
	 */
	public static void UpDate(final Context t) {
		context = t;
		UpdateEntityBean updateEntityBean = new UpdateEntityBean();
		updateEntityBean.setDeviceType("2");
		updateEntityBean.setImei(Tool.getIMEI(t));
		if (UserUtil.getLoginUser() != null) {
			updateEntityBean.setUserId(UserUtil.getLoginUser().getLoginId());
			updateEntityBean.setClientVersion(Constants.VERSION_NAME);
		}

		RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("", "checkUpdate", updateEntityBean);
		String jsonString = JSON.toJSONString(requestNetBaseBean);
		HttpUtil.request(jsonString, HttpUtil.RequestMethod.POST, new HttpRequestListener() {
			@Override
			public void onSuccess(String response) {
				Message msg = Message.obtain();

				JSONObject jsonObject = JSON.parseObject(response);
				// Any responseCode other than 200 is reported to the user as a network error.
				if (jsonObject.getIntValue("responseCode") == 200) {
					JSONObject responseBody = jsonObject.getJSONObject("responseBody");
					updateBean = JSON.parseObject(responseBody.toJSONString(), UpdateBean.class);
					version = updateBean.getAppVersion();
					url = updateBean.getUrl();
					appVersion = updateBean.getMinVersion();
					createtime = updateBean.getCreateTime();
					appVersionCode = updateBean.getAppVersionCode();
					minVersionCode = updateBean.getMinVersionCode();
					description = updateBean.getDescription();
					SharedPreferences sharedPreferences = SharePreferenceUtil.getUserInfoSharedPreferences(t);
					sharedPreferences.edit().putString("appId", updateBean.getAppId()).commit();
					Constants.APPID = updateBean.getAppId();

					int code = Tool.getVersionCode(context);
					// For example, with min 10 and latest 15, installed 12 gets the optional
					// dialog and installed 10 or 8 gets the forced one. Installed 15 or 16 gets no
					// message.
					if (code > minVersionCode && code < appVersionCode) {
						msg.what = SHOW_UPDATE_DIALOG;
						handler.sendMessage(msg);
					} else if (code <= minVersionCode && code < appVersionCode) {
						msg.what = SHOW_UPDATE_PORCE;
						handler.sendMessage(msg);
					}
				} else {
					ToastUtil.shortToast(UpDateVersions.context, "网路连接异常");
				}
			}

			@Override
			public void onFailure(String err) {
				ToastUtil.shortToast(UpDateVersions.context, "您的网络不给力，请稍后再试");
			}
		});
	}

	/**
	 * The boolean is never read. Unlike the other overload, this one sends no user data and does
	 * not save appId, and it reports when the app is already current.
	 */
	public static void UpDate(final Context t, boolean b) {
		context = t;

		UpdateEntityBean updateEntityBean = new UpdateEntityBean();
		updateEntityBean.setDeviceType("2");
		updateEntityBean.setImei(Tool.getIMEI(t));
		RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("", "checkUpdate", updateEntityBean);
		String jsonString = JSON.toJSONString(requestNetBaseBean);
		HttpUtil.request(jsonString, HttpUtil.RequestMethod.POST, new HttpRequestListener() {

			@Override
			public void onSuccess(String response) {
				Message msg = Message.obtain();

				JSONObject jsonObject = JSON.parseObject(response);
				if (jsonObject.getIntValue("responseCode") == 200) {
					JSONObject responseBody = jsonObject.getJSONObject("responseBody");
					updateBean = JSON.parseObject(responseBody.toJSONString(), UpdateBean.class);
					version = updateBean.getAppVersion();
					url = updateBean.getUrl();
					appVersion = updateBean.getMinVersion();
					createtime = updateBean.getCreateTime();
					appVersionCode = updateBean.getAppVersionCode();
					minVersionCode = updateBean.getMinVersionCode();
					description = updateBean.getDescription();
					int code = Tool.getVersionCode(context);
					if (code > minVersionCode && code < appVersionCode) {
						msg.what = SHOW_UPDATE_DIALOG;
						handler.sendMessage(msg);
					} else if (code <= minVersionCode && code < appVersionCode) {
						msg.what = SHOW_UPDATE_PORCE;
						handler.sendMessage(msg);
					} else if (code == appVersionCode) {
						msg.what = SHOW_ZUIXIN;
						handler.sendMessage(msg);
					}
				} else {
					ToastUtil.shortToast(context, "网路连接异常");
				}
			}

			@Override
			public void onFailure(String err) {
				ToastUtil.shortToast(context, "您的网络不给力，请稍后再试");
			}
		});
	}

	/**
	 * Because the dialog is not cancelable, back and outside taps do not close it. The user can
	 * only start the download or end the process with System.exit(0).
	 */
	protected static void showUpdateDialogporce() {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("发现新版本(" + version + ")");
		builder.setMessage(description);
		builder.setCancelable(false);
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();

			}
		});
		builder.setNegativeButton("现在更新", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				startDownLoadApk(version);
			}
		});
		builder.setPositiveButton("立即退出", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				System.exit(0);
			}
		});

		builder.show();

	}

	/**
	 * Here "update now" opens url through an ACTION_VIEW intent and does not dismiss the dialog.
	 * "Later" just closes it.
	 */
	protected static void showUpdateDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("发现新版本(" + version + ")");
		builder.setMessage(description);
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();

			}
		});
		builder.setNegativeButton("现在更新", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
				context.startActivity(intent);

			}
		});
		builder.setPositiveButton("以后再说", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});

		builder.show();

	}

	/**
	 * 检查本地是否已下载这个版本的apk，存在就弹出对话框，不用再下 不存在就调用Xutils下载
	 * 
	 * @param versionname
	 */
	public static void startDownLoadApk(String versionname) {
		SharedPreferences sharedPreferences = SharePreferenceUtil.getUserInfoSharedPreferences(context);
		if (sharedPreferences.getBoolean(Constants.IS_DOWNLOAD_SUCCESS, false)) {

			String filePath = Constants.FILE_PATH + "ddride" + versionname + ".apk";
			File[] files = new File(filePath).getParentFile().listFiles();
			// listFiles returns null when the directory is missing, which skips the loop and falls
			// through to the download.
			for (int i = 0; files != null && i < files.length; i++) {
				// Each entry is compared by its absolute path, so a match needs filePath to be
				// written in absolute form.
				if (files[i].getAbsolutePath().equals(filePath)) {
					XutilsDownLoadFile.showDialog(context, versionname, filePath);
					return;
				}
			}
		}
		XutilsDownLoadFile.downLoadFile(context, versionname);// 从网络下载APK
	}

	/**
	 * Downloads from a fixed URL only when external storage is mounted. It writes the bytes to
	 * app_update.apk in the external storage root and then installs that file.
	 */
	private static void downLoadApk() {

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			HttpUtil.requestNetFile(context, "http://downloads.example/SplashActivity.apk", new HttpDownloadListener() {

				@Override
				public void onSuccess(byte[] binaryData) {
					File app = Tool.getFileFromBytes(binaryData, Environment.getExternalStorageDirectory().toString() + File.separator + "app_update.apk");
					Tool.installApk(context, app);
				}

				@Override
				public void onFailure() {
				}

				@Override
				public void onProgress(int current, int sum) {
					int percent = 100 * current / sum;

				}

				@Override
				public void onRetry(int retryNum) {
				}
			});

		} else {
			Toast.makeText(context, "请插入sd卡", Toast.LENGTH_LONG).show();
		}

	}

}
