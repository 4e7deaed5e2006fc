/*
 * On each ACTION_TIME_TICK broadcast, which Android sends once a minute, checks whether the
 * PositionUpload service is running and restarts it if not. Before restarting, it stops any Gaode
 * location session whose manager and listener LocationPositionByGaoDe still holds in static
 * fields.
 */
package com.dradevik.dddc.ddreceiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dradevik.dddc.ddservice.PositionUpload;
import com.dradevik.dddc.ddutils.LocationPositionByGaoDe;

/**
 * 一分钟检查一次服务是否运行
 */

public class TimerTickReceiver extends BroadcastReceiver {
    
	/**
	 * Reset to false on every tick before the scan, so a result never carries over from an earlier
	 * tick.
	 */
	boolean isServiceRunning = false;

	    @Override
	    public void onReceive(Context context, Intent intent) {
	        if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
	            ActivityManager manager = (ActivityManager) context
	                    .getSystemService(Context.ACTIVITY_SERVICE);
	            isServiceRunning = false;
	            for (ActivityManager.RunningServiceInfo service : manager
	                    .getRunningServices(Integer.MAX_VALUE)) {
	                String name = service.service.getClassName();
	                // Matches by the fully qualified class name string, so renaming or moving
	                // PositionUpload requires changing this literal.
	                if ("com.dradevik.dddc.ddservice.PositionUpload".equals(name)) {
	                    isServiceRunning = true;
	                }
	            }
	            if (!isServiceRunning) {
	            	// 服务未启动，停止旧定位后重新启动服务
	            	if(LocationPositionByGaoDe.mAMapLocationManager3!=null&&LocationPositionByGaoDe.aMapLocationListener!=null){
					LocationPositionByGaoDe.stopLocation(LocationPositionByGaoDe.mAMapLocationManager3, LocationPositionByGaoDe.aMapLocationListener);
	            	}
					Intent intent2 = new Intent(context, PositionUpload.class);
					context.startService(intent2);
	            }
	        }
	    }
	
}
