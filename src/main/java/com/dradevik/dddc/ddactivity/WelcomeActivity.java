/*
 * Splash screen that shows the app version, then after two seconds opens DdMainActivity and
 * finishes. A zero value under count in the count preferences marks the first launch. On that
 * launch it first copies two bundled databases from raw resources into Constants.DB_LOCATION and
 * sets three image-changed flags in userInfoPreferences to false. Increasing the count makes every
 * later launch skip this setup.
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

/**
 * 欢迎界面
 */
public class WelcomeActivity extends DdBaseActivity{
	
	SharedPreferences preferences;
	Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		preferences=this.getSharedPreferences("count", MODE_PRIVATE);
    	TextView verson_name=(TextView) findViewById(R.id.verson_name);
    	verson_name.setText("v"+Tool.getVersion(WelcomeActivity.this));
    	timer = new Timer();
        // The TimerTask runs on the Timer's own thread, so the file copies happen off the UI
        // thread. The 2000 ms delay is how long the splash stays up.
        timer.schedule(new TimerTask(){
        	public void run() {           		         
            	int count=preferences.getInt("count", 0);
            	if(count==0){
            		// 导入数据库文件
                    CopyFileFromRawUtils.writeFile2phone(
            				WelcomeActivity.this, Constants.DB_LOCATION + File.separator + "cars.db", R.raw.cars);
                    CopyFileFromRawUtils.writeFile2phone(
            				WelcomeActivity.this, Constants.DB_LOCATION + File.separator + "province_city_district.db", R.raw.province_city_district);
                    SharedPreferences.Editor editor=userInfoPreferences.edit();
            		editor.putBoolean("xszImageIsChange", false);
            		editor.putBoolean("jszImageIsChange", false);
            		editor.putBoolean("vehicleImageIsChange", false);
            		// commit writes before returning, so count is 1 before the main screen starts,
            		// and any later launch takes the else branch.
            		preferences.edit().putInt("count", ++count).commit();
            		editor.commit();
            		startActivity(new Intent(WelcomeActivity.this, DdMainActivity.class));
            		finish();
            	}else{
            		startActivity(new Intent(WelcomeActivity.this, DdMainActivity.class));
        	        finish();
            	}
            }
        }, 2000);
	}
	@Override
	protected void onPause() {
		// JPush is told about each pause and resume of this screen.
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
		// If the activity is destroyed before the two seconds pass, cancelling drops the pending
		// task, so the main screen is never opened from here.
		timer.cancel();
		super.onDestroy();
	}
	
}
