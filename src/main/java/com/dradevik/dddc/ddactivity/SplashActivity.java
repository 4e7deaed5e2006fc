/*
 * Shows the splash layout with the app version, then after 2 seconds runs a timer task that reads
 * a launch counter from the "count" preferences. On the first launch it copies the bundled cars
 * and province_city_district databases into Constants.DB_LOCATION, stores three false
 * image-changed flags in userInfoPreferences and sets the counter to 1. Every launch then opens
 * DdMainActivity and finishes the splash. JPush gets the pause and resume events, and onDestroy
 * cancels the timer.
 */
package com.dradevik.dddc.ddactivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.dradevik.dddc.R;
import com.dradevik.dddc.application.Constants;
import com.dradevik.dddc.ddutils.CopyFileFromRawUtils;
import com.dradevik.dddc.ddutils.Tool;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends DdBaseActivity {

	SharedPreferences preferences;

	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		// Private preference file holding only the launch counter; a missing key reads as 0, which
		// marks the first launch.
		preferences = getSharedPreferences("count", MODE_PRIVATE);
		// 获取版本号,并显示
		TextView verson_name = (TextView) findViewById(R.id.verson_name);
		verson_name.setText("v" + Tool.getVersion(this));
		timer = new Timer();
		// The task runs on the Timer's own background thread, so the database copies do not block
		// the UI thread during the 2000 ms splash.
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				 		// Read inside the task, not in onCreate, so the value is current when the
				 		// 2 s delay ends.
				 		int count = preferences.getInt("count", 0); 
					      if (count == 0)
						{ 
							/**
							 * 如果用户是第一次使用应用，就去初始化cars.db和province_city_district.db数据库
							 */
							CopyFileFromRawUtils.writeFile2phone(SplashActivity.this,Constants.DB_LOCATION + File.separator+ "cars.db", R.raw.cars);
							CopyFileFromRawUtils.writeFile2phone(SplashActivity.this,Constants.DB_LOCATION + File.separator+ "province_city_district.db",
									R.raw.province_city_district);
							
							// 如果是第一次启动,存储基本信息
							SharedPreferences.Editor editor = userInfoPreferences.edit();
							editor.putBoolean("xszImageIsChange", false);// 文件是否已更改
							editor.putBoolean("jszImageIsChange", false);// 文件是否已更改
							editor.putBoolean("vehicleImageIsChange", false);
							// ++count stores 1 in the "count" file that is read above.
							preferences.edit().putInt("count", ++count).commit();
							editor.commit(); 
						  
						  //转入主界面.
						Intent intent = new Intent(SplashActivity.this,DdMainActivity.class);
						startActivity(intent);
						//结束欢迎 页面.
						finish();
						
					} else {
						//转入主界面.
						Intent intent = new Intent(SplashActivity.this,DdMainActivity.class);
						startActivity(intent);
						//结束欢迎界面
						finish();
					}
					
					}
				}, 2000); 
			}

	@Override
	protected void onPause() {
		JPushInterface.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		JPushInterface.onResume(this);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Timer.cancel drops a task that has not started yet, so leaving the splash within 2 s
		// opens no main screen.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

}
