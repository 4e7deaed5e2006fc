/*
 * Base activity that every screen here extends for shared setup and helpers. Its onCreate hides
 * the title bar, keeps the screen on, stores the screen size in static config, opens the private
 * "config" preferences as sp, and registers an exit receiver that onDestroy unregisters. exit()
 * broadcasts the matching action, so every registered instance receives it. Resume and pause
 * report to the analytics agent, and the other helpers start screens, toggle the keyboard, manage
 * a progress dialog and pass activity tracking to the application object.
 */
package com.dradevik.dddc.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.dradevik.dddc.application.YztApplication;
import com.dradevik.dddc.cfg.YztConfig;
import com.dradevik.dddc.receiver.ExitReceiver;
import com.umeng.analytics.MobclickAgent;

public class BasicActivity extends Activity {

	public SharedPreferences sp;
	private BroadcastReceiver mExitReceiver;
	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This must run before super.onCreate and before any subclass calls setContentView,
		// because requestWindowFeature fails once content has been set.
		initWindow();
		sp = getSharedPreferences("config", MODE_PRIVATE);
		mExitReceiver = new ExitReceiver();
		// exit() broadcasts this same action string, so each created subclass instance hears it
		// until onDestroy unregisters the receiver.
		IntentFilter filter = new IntentFilter("com.yzt.dd.exit");
		registerReceiver(mExitReceiver, filter);
		super.onCreate(savedInstanceState);
	}

	public void initWindow() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The size goes into static fields, so the most recently created screen overwrites it for
		// every reader.
		YztConfig.SCREENWIDTH = dm.widthPixels;
		YztConfig.SCREENHEIGHT = dm.heightPixels;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
	}

	public String getStrRes(int id) {
		return getResources().getString(id).toString();
	}

	public void startIntent(Context context, Class<?> cls) {
		Intent intent = new Intent();
		// CLEAR_TOP finishes the activities above an existing instance of cls in the task instead
		// of stacking another copy on top.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(context, cls);
		context.startActivity(intent);
	}

	public void startIntent(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent();
		// Unlike the addFlags call in the overload above, setFlags replaces any flags already set;
		// the bundle's extras are copied into the intent.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(context, cls);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * @param v
	 *            一般为所需要填充的EditTextView
	 * @param display
	 *            为false则隐藏输入法，为true则显示输入法
	 */
	public void controlSoftKeyboard(View v, boolean display) {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (display) {
			inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
		} else {
			inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0); // 强制隐藏键盘
		}
	}

	/**
	 * 显示等待进度条
	 */
	public void showProgressBar(Context context, String message) {
		// Each call replaces the field with a new dialog, so closeProgressBar dismisses only the
		// most recently shown one. The dialog can be cancelled with the back key but not by
		// touching outside it.
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage(message);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setCancelable(true);
		mProgressDialog.show();
	}

	protected String getVersionName(Context context) {
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			return packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// This is reached only when the package lookup fails, so callers get an empty string
		// rather than null.
		return "";
	}

	/**
	 * 关闭进度条
	 */
	public void closeProgressBar() {
		// Does nothing when no dialog was created or when it is already hidden.
		if (null != mProgressDialog && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	protected void exit() {
		Intent intent = new Intent("com.yzt.dd.exit");
		sendBroadcast(intent);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This pairs with the registration in onCreate.
		unregisterReceiver(mExitReceiver);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.e("youmeng", "ssssssssssssss");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Log.e("youmengonPause", "ssssssssssssssonPause");
		MobclickAgent.onPause(this);
	}

	public void AppExit(Context context) {
		try {
			// Tracked activities are finished first, then the package and the process are stopped;
			// any exception along the way is swallowed.
			killAllActivity();
			ActivityManager activityMgr= (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
			activityMgr.restartPackage(context.getPackageName());	
			System.exit(0);
		} catch (Exception e) {  }
	}

	public void addActivity(Activity activity) {
		// Adds the activity to the list held by the application object, which killAllActivity also
		// works through.
		YztApplication.getInstance().addActivity(activity);
	}

	public void killAllActivity() {
		YztApplication.getInstance().killAllActivity();
	}
}
