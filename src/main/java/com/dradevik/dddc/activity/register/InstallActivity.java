/*
 * Settings screen whose rows open help, the agreement and about pages (ClauseActivity types "1",
 * "2", "3"), password change and the goods list. It can also check for updates or log out. The
 * update check sends the installed version name through CheckUpdateServer. onResult stores the
 * returned Version and, if it differs, shows a dialog whose confirm callback downloads the package
 * with a notification and a progress dialog. Logout stops background polling, clears the user and
 * the saved login, opens the login screen and exits.
 */
package com.dradevik.dddc.activity.register;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.dradevik.dddc.R;
import com.dradevik.dddc.activity.BasicActivity;
import com.dradevik.dddc.activity.ChangePwdActivity;
import com.dradevik.dddc.activity.GoodsListActivity;
import com.dradevik.dddc.activity.LoginActivity;
import com.dradevik.dddc.activity.StrategyActivity;
import com.dradevik.dddc.application.YztApplication;
import com.dradevik.dddc.server.CheckUpdateServer;
import com.dradevik.dddc.utils.AppConstants;
import com.dradevik.dddc.utils.BaseDataService;
import com.dradevik.dddc.utils.CommonUtil;
import com.dradevik.dddc.utils.ThreadUtil;
import com.dradevik.dddc.utils.XmlUtil;
import com.dradevik.dddc.ddutils.DownloadAsynctask;
import com.dradevik.dddc.vo.UserInfo;
import com.dradevik.dddc.vo.Version;

import java.io.File;

/**
 * 设置
 */
public class InstallActivity extends BasicActivity implements View.OnClickListener,BaseDataService.DataServiceResponder,CommonUtil.DialogInterface{
	/**
	 * Each row is a clickable layout; the click handler tells them apart by id, and rel5 has a
	 * listener but no case.
	 */
	private RelativeLayout rel1, rel2, rel3, rel4, rel5, rel6,rel7;
	private Intent intent;
	private TextView title,tvVersion;
	private Button btnback, btngoods,btnloginout;
	/**
	 * Created in onResult and dismissed in confirm or cancel, so those callbacks rely on the
	 * update dialog having been shown first.
	 */
	private Dialog dialog;
	/**
	 * Filled by the last successful update check and read in confirm for the download URL.
	 */
	private Version version ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addActivity(InstallActivity.this);
		setContentView(R.layout.install);
		addActivity(this);
		init();
		// Shared intent reused through setClass by the help, password and goods rows; it exists
		// before any click can reach onClick.
		intent = new Intent();
	}

	private void init() {
		rel1=(RelativeLayout) findViewById(R.id.rel1);
		rel1.setOnClickListener(this);
		rel7=(RelativeLayout) findViewById(R.id.rel7);
		rel7.setOnClickListener(this);
		tvVersion = (TextView)findViewById(R.id.tv_version);
		// The row label carries the installed version name that the update check also sends.
		tvVersion.setText("检查更新          v"+getVersionName(InstallActivity.this));
		rel2=(RelativeLayout) findViewById(R.id.rel2);
		rel2.setOnClickListener(this);
		rel3=(RelativeLayout) findViewById(R.id.rel3);
		rel3.setOnClickListener(this);
		rel4=(RelativeLayout) findViewById(R.id.rel4);
		rel4.setOnClickListener(this);
		rel5=(RelativeLayout) findViewById(R.id.rel5);
		rel5.setOnClickListener(this);
		rel6=(RelativeLayout) findViewById(R.id.rel6);
		rel6.setOnClickListener(this);
		btnloginout = (Button)findViewById(R.id.btnloginout);
		btnloginout.setOnClickListener(this);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("设置");
		btngoods = (Button) findViewById(R.id.ib_right);
		btngoods.setOnClickListener(this);
		btnback = (Button) findViewById(R.id.ib_back);
		btnback.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ib_right:
			intent.setClass(InstallActivity.this, GoodsListActivity.class);
			startActivity(intent);
			break;
		case R.id.ib_back:
			finish();
			break;
		case R.id.rel1://使用帮助
			intent.setClass(InstallActivity.this, StrategyActivity.class);
			startActivity(intent);
			break;
		case R.id.rel2://用户协议,隐私政策
			// Each agreement row uses a fresh intent so that the "type" extra does not leak into
			// the shared one.
			Intent serverTerm = new Intent(InstallActivity.this,ClauseActivity.class);
			serverTerm.putExtra("type", "1");
			startActivity(serverTerm);
			break;
		case R.id.rel7://用户搭乘协议
			Intent clau = new Intent(InstallActivity.this,ClauseActivity.class);
			clau.putExtra("type", "2");
			startActivity(clau);
			break;
		case R.id.rel3://修改密码
			intent.setClass(InstallActivity.this,ChangePwdActivity.class);
			startActivity(intent);
			break;
		case R.id.rel4://检查更新
			// The request is built from the installed version name; "CheckUpdate" is the action
			// label that onResult matches.
			String xml = XmlUtil.checkUpdate(InstallActivity.this.getVersionName(InstallActivity.this));
			CheckUpdateServer update = new CheckUpdateServer(
					InstallActivity.this, xml, "CheckUpdate", InstallActivity.this);
			update.execute();
			break;
		case R.id.rel6://关于
			Intent aboutintent = new Intent(InstallActivity.this,ClauseActivity.class);
			aboutintent.putExtra("type", "3");
			startActivity(aboutintent);
			break;
		case R.id.btnloginout://注销
			// Both ThreadUtil background tasks are stopped before the shared user info is cleared.
			ThreadUtil.stopGetNear();
			ThreadUtil.stopResponse();
			UserInfo.sharedUserInfo().clear();
			SharedPreferences.Editor editor = sp.edit();
			// Blanks the saved login; commit writes synchronously, so the values are cleared
			// before the login screen starts.
			editor.putString("password", "");
			editor.putString("username","");
			editor.commit();
			startIntent(InstallActivity.this, LoginActivity.class);
			// Starts LoginActivity first, then exits the activities tracked by the base class,
			// then finishes this one.
			AppExit(InstallActivity.this);
			finish();
			break;
		}
	}
	@Override
	public void onResult(BaseDataService.DataServiceResult result) {
		// Only the update action with message "200" and a non-null Version is handled; other
		// results are ignored.
		if ("CheckUpdate".equals(result.action)) {
			if ("200".equals(result.msg)) {
				version = (Version) result.result;
				if(version!=null ) {
					// Any difference between the version strings counts as an update. For example,
					// installed "1.2" against server "1.1" still shows the prompt.
					if (!getVersionName(InstallActivity.this).equals(version.getVersionNum())) {
						// This activity is passed as the dialog callback, so the dialog's buttons
						// come back through confirm and cancel; the type is 2.
						dialog = CommonUtil.myDialogWhite(this,
								"发现新版本"+ version.getVersionNum(),
								2, InstallActivity.this, "",
								"", "", "", "");
						dialog.show();
					} else {
						CommonUtil.showToast(InstallActivity.this,
								"当前版本已经是最新版本");
					}
				}
			}
		}
	}

	@Override
	public void onFailure() {
		
	}

	@Override
	public void confirm(int type) {
		dialog.dismiss();
		NotificationManager notifManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification notif = new Notification();
		// Auto-cancel removes the notification once it is tapped.
		notif.flags = Notification.FLAG_AUTO_CANCEL;

		// Tapping the notification opens the file at AppConstants.PACKAGE_PATH with the APK MIME
		// type, which hands the downloaded package to the installer.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(
				Uri.fromFile(new File(AppConstants.PACKAGE_PATH)),
				"application/vnd.android.package-archive");

		PendingIntent pi = PendingIntent.getActivity(this, 0, intent, 0);
		notif.icon = R.drawable.ic_launcher;
		notif.tickerText = "开始下载";
		notif.contentIntent = pi;
		notif.contentView = new RemoteViews(this.getPackageName(),
				R.layout.download_progress_notify);
		// The custom notification view holds a determinate progress bar running from 0 to 100.
		notif.contentView.setProgressBar(R.id.pb_download, 100, 0, false);
		ProgressDialog pd = CommonUtil.myProgressDialog(this, "下载中...");
		// The task gets the notification manager, the notification, the progress dialog and the
		// value 9 so it can update them during the download.
		DownloadAsynctask task = new DownloadAsynctask(this, notifManager,
				notif, pd, 9);
		// Downloads from the URL of the Version kept by the most recent onResult.
		task.execute(version.getVersionUrl());
	}

	@Override
	public void cancel(int type) {
		// Closes the prompt without downloading.
		dialog.dismiss();
	}
	@Override
	protected void onResume() {
		// Points the application-wide context at this screen before the superclass resume.
		YztApplication.context=this;
		super.onResume();
	}
}
