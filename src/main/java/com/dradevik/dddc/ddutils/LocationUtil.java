/*
 * Gets a single location fix from the Baidu location client and hands it to a LocationListener.
 * The static option asks for high accuracy, bd09ll coordinates, address and direction, with a
 * 3-second scan span. The location method creates the shared client lazily, registers a listener,
 * starts the client and requests a fix.
 */
package com.dradevik.dddc.ddutils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dradevik.dddc.ddinterfaces.LocationListener;

public class LocationUtil {

	private static LocationClientOption option = new LocationClientOption();
	private static LocationClient locationClient;

	static {
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setScanSpan(3000);
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		option.setPriority(2);
	}

	public static void location(Context context, final LocationListener locationListener) {
		if (locationClient == null) {
			locationClient = new LocationClient(context);
			locationClient.setLocOption(option);
		}

		locationClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceivePoi(BDLocation location) {

			}

			@Override
			public void onReceiveLocation(BDLocation location) {

				AppLog.i("dingding", "程序定位了一次");

				locationListener.onReceiveLocation(location);

				// 定位一次后停止并释放客户端
				if (locationClient != null && locationClient.isStarted()) {
					locationClient.stop();
					// Stopping and clearing the client after the first result means the next call
					// builds a new client with the same options.
					locationClient = null;
				}
			}
		});

		if (locationClient != null && !locationClient.isStarted()) {
			locationClient.start();
		}
		locationClient.requestLocation();
	}
}
