/*
 * Shows a splash layout and, two seconds later, opens either the first-launch screen or the main
 * screen, based on a launch counter kept in the "count" preferences file. On the first launch it
 * also copies a bundled region database to the phone before opening the guide. As a data-service
 * responder, a successful "Login" result makes it upload the push registration ID. JPush is told
 * about each pause and resume.
 */
package com.dradevik.dddc.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.dradevik.dddc.R;
import com.dradevik.dddc.application.Constants;
import com.dradevik.dddc.application.YztApplication;
import com.dradevik.dddc.ddactivity.DdMainActivity;
import com.dradevik.dddc.ddutils.CopyFileFromRawUtils;
import com.dradevik.dddc.server.JpushUploadService;
import com.dradevik.dddc.utils.BaseDataService;
import com.dradevik.dddc.utils.XmlUtil;
import com.dradevik.dddc.vo.Version;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends BasicActivity implements BaseDataService.DataServiceResponder {

    private Version version;
    private Dialog dialog;
    SharedPreferences preferences;
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.splash);
        // The private "count" file holds the launch counter: 0, the default when the key is
        // missing, means the app has never passed this screen.
        preferences = getSharedPreferences("count", Context.MODE_PRIVATE);

        String userName = sp.getString("username", "");
        String password = sp.getString("password", "");
        
        timer = new Timer();
        // The task runs on the Timer's own thread after 2000 ms, and it ends this activity with
        // finish() whichever branch it takes.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                int count = preferences.getInt("count", 0);
                // First launch: copy the region database and show the guide
                if (count == 0) {
                    
                    String filePath = Constants.DB_LOCATION + File.separator + "province_city_district.db";
                    // The raw resource is written to province_city_district.db under
                    // Constants.DB_LOCATION before the counter is increased, so the copy happens
                    // only on the launch that sees count 0.
                    CopyFileFromRawUtils.writeFile2phone(SplashActivity.this, filePath, R.raw.province_city_district);
                    
                    SharedPreferences.Editor editor = preferences.edit();
                    // The pre-increment stores 1, so every later launch takes the else branch;
                    // commit() writes synchronously before the guide is started.
                    editor.putInt("count", ++count);
                    editor.commit();
                    Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
                    startActivity(intent);
                    finish();
                } 
                else
                {
                    Intent intent = new Intent(SplashActivity.this, DdMainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, 2000L);
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onResult(BaseDataService.DataServiceResult result) {
        // Only the "Login" action with message "200" triggers the push-token upload; any other
        // action or status is ignored.
        if ("Login".equals(result.action) && "200".equals(result.msg)) {
            
            uploadJpush();
        } 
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
        // Cancelling the Timer drops the pending task, so a screen destroyed within the two
        // seconds does not start the next one.
        timer.cancel();
        super.onDestroy();
    }
    
    private void uploadJpush() {
        // The registration ID is wrapped into request XML and sent with action "SendPushToken",
        // and this activity is passed as the responder for the reply.
        String xml = XmlUtil.jpushUpload(YztApplication.registrationID);
        JpushUploadService server = new JpushUploadService(SplashActivity.this, xml, "SendPushToken",this);
        server.execute();
    }

    
}
