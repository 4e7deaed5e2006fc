/*
 * Android service that requests recurring location fixes through LocationPositionByGaoDe and, for
 * each fix, posts the user's position with their saved order ids. Each fix is copied into static
 * Constants fields, then uploaded as JSON via HttpUtil. The service stops itself once there is no
 * logged-in user or no saved order, and onDestroy releases the location request through
 * LocationPositionByGaoDe's static manager and listener.
 */
package com.dradevik.dddc.ddservice;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.dradevik.dddc.application.Constants;
import com.dradevik.dddc.application.YztApplication;
import com.dradevik.dddc.ddbean.LastOrder;
import com.dradevik.dddc.ddbean.LoginUser;
import com.dradevik.dddc.ddbean.RequestNetBaseBean;
import com.dradevik.dddc.ddbean.UserCurrentLocation;
import com.dradevik.dddc.ddinterfaces.HttpRequestListener;
import com.dradevik.dddc.ddinterfaces.LocationListenerByGaoDe;
import com.dradevik.dddc.ddutils.HttpUtil;
import com.dradevik.dddc.ddutils.LocationPositionByGaoDe;
import com.dradevik.dddc.ddutils.SaveDataAndGetDataFileUtil;
import com.dradevik.dddc.ddutils.UserUtil;

@SuppressWarnings("deprecation")
public class PositionUpload extends Service{
	public static Activity activity;
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	/**
	 * state1 (1) equals Service.START_STICKY and is what onStartCommand returns, so the system
	 * restarts the service after killing it.
	 */
	public static int state1 = 1;
	public static int state2 = 2;
	public static int state3 = 3;
	public static int state4 = 0;
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Every start command registers another location request, passing 3*60*1000 as its
		// interval argument.
		LocationPositionByGaoDe.location(YztApplication.getInstance(), 3*60*1000, new LocationListenerByGaoDe() {
			@SuppressWarnings("unchecked")
			@Override
			public void onReceiveLocation(AMapLocation aMapLocation) {
				// Other code can read the last city and coordinates from these static fields; the
				// coordinates are stored as strings.
				Constants.City=aMapLocation.getCity();
				Constants.Latitude=aMapLocation.getLatitude()+"";
				Constants.Longitude=aMapLocation.getLongitude()+"";
				requsetNet(aMapLocation.getLatitude()+"", aMapLocation.getLongitude()+"");
			}
		});
		return state1;
	}
	
	/** Uploads the current position for the saved orders; stops the service when there is no logged-in user or no order. */
	private void requsetNet(final String latitude,final String longitude) {
		LoginUser loginUser = UserUtil.getLoginUser();
		if (loginUser==null||TextUtils.isEmpty(loginUser.getLoginId())) {
			stopSelf();
			return;
		}
		// Orders are joined with commas in the same order in both strings, so ids and out times
		// pair up by position, e.g. oids "12,34" with ouTimes "t1,t2".
		String oids = "";
		String ouTimes = "";
		LastOrder lastOrder = SaveDataAndGetDataFileUtil.getLastOrder();
		LastOrder longlastOrder = SaveDataAndGetDataFileUtil.getLongLastOrder();
		if (lastOrder==null&&longlastOrder==null) {
			stopSelf();
			return;
		}else if(lastOrder==null){
			oids = longlastOrder.getOid();
			ouTimes = longlastOrder.getOutTime();
		}else if(longlastOrder==null){
			oids = lastOrder.getOid();
			ouTimes = lastOrder.getOutTime();
		}else{
			oids = lastOrder.getOid()+","+longlastOrder.getOid();
			ouTimes = lastOrder.getOutTime()+","+longlastOrder.getOutTime();
		}
		UserCurrentLocation userCurrentLocation = new UserCurrentLocation(UserUtil.getLoginUser().getLoginId(),oids,latitude,longitude,ouTimes);
		final RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("","userCurrentLocation",userCurrentLocation);
		final String tjson = JSON.toJSONString(requestNetBaseBean);
		final HttpUtil.RequestMethod method = HttpUtil.RequestMethod.POST;
		// Both callbacks are empty, so a failed upload is neither retried nor reported; the next
		// location fix sends the position again.
		HttpUtil.request(tjson, method, new HttpRequestListener() {
			@Override
			public void onSuccess(String response) {
			}
			@Override
			public void onFailure(String error) {
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Uses the manager and listener kept as static fields in LocationPositionByGaoDe.
		LocationPositionByGaoDe.stopLocation(LocationPositionByGaoDe.mAMapLocationManager3, LocationPositionByGaoDe.aMapLocationListener);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
}
