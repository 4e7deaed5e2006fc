/*
 * Wraps the AMap location library in three modes. The one-shot static location requests updates
 * every 2000 ms and tears its manager down on the first fix. The interval version keeps one
 * process-wide manager and listener in the public static fields, replacing any earlier pair. The
 * instance version registers this object as the map's LocationSource, so the map drives activate
 * and deactivate; the first fix both draws the location dot and stops updates. All three modes
 * share stopLocation for teardown.
 */
package com.dradevik.dddc.ddutils;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.dradevik.dddc.ddinterfaces.LocationListenerByGaoDe;

/**
 * 高德定位。location(Context, listener)定位一次后停止；location(Context, 间隔, listener)持续定位，
 * 用stopLocation(mAMapLocationManager3, aMapLocationListener)停止；实例方法在地图上显示定位点
 */
public class LocationPositionByGaoDe implements LocationSource {

	/** 持续定位（位置上传）用的定位管理和监听 */
	public static LocationManagerProxy mAMapLocationManager3;
	/**
	 * Process-wide state for the continuous mode, reset to null whenever stopLocation is given the
	 * manager held in mAMapLocationManager3.
	 */
	public static AMapLocationListener aMapLocationListener;

	/**
	 * The manager for the map mode; it is non-null only between activate and the first fix or
	 * deactivate.
	 */
	private LocationManagerProxy mapLocationManager;
	private AMapLocationListener mapLocationListener;
	private OnLocationChangedListener mListener;
	private Context context;
	private LocationListenerByGaoDe mapCallback;

	/** 定位一次 */
	public static void location(Context context, final LocationListenerByGaoDe locationListener) {
		final LocationManagerProxy manager = LocationManagerProxy.getInstance(context);
		manager.requestLocationData("lbs", 2000, 10, new SimpleListener() {
			@Override
			public void onLocationChanged(AMapLocation aMapLocation) {
				AppLog.i("dingding", "程序定位了一次");
				// 定位一次后停止并释放
				stopLocation(manager, this);
				locationListener.onReceiveLocation(aMapLocation);
			}
		});
	}

	/** 每隔interval毫秒定位一次，直到stopLocation */
	public static void location(Context context, int interval, final LocationListenerByGaoDe locationListener) {
		// Any continuous request already running is stopped first, so at most one runs through
		// these static fields; with none running, the call only re-nulls them.
		stopLocation(mAMapLocationManager3, aMapLocationListener);
		mAMapLocationManager3 = LocationManagerProxy.getInstance(context);
		aMapLocationListener = new SimpleListener() {
			@Override
			public void onLocationChanged(AMapLocation aMapLocation) {
				locationListener.onReceiveLocation(aMapLocation);
			}
		};
		mAMapLocationManager3.requestLocationData("lbs", interval, 10, aMapLocationListener);
	}

	/**
	 * Removes the listener and destroys the manager. A null manager skips that step but can still
	 * match a null mAMapLocationManager3 below.
	 */
	public static void stopLocation(LocationManagerProxy manager, AMapLocationListener listener) {
		if (manager != null) {
			manager.removeUpdates(listener);
			manager.destroy();
		}
		// This is a reference check, so the static fields are cleared only when the manager being
		// stopped is the continuous one.
		if (manager == mAMapLocationManager3) {
			mAMapLocationManager3 = null;
			aMapLocationListener = null;
		}
	}

	/** 以本对象为地图的定位源，定位一次：地图显示定位点，并回调locationListener */
	public void location(Context context, MapView mapView, LocationListenerByGaoDe locationListener) {
		// Context and callback are stored for activate, so this call must happen before the map
		// activates this source.
		this.context = context;
		this.mapCallback = locationListener;
		AMap aMap = mapView.getMap();
		aMap.setLocationSource(this);
		aMap.setMyLocationEnabled(true);
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
		// The guard stops repeated activate calls from starting a second request while one is
		// pending.
		if (mapLocationManager == null) {
			mapLocationManager = LocationManagerProxy.getInstance(context);
			mapLocationListener = new SimpleListener() {
				@Override
				public void onLocationChanged(AMapLocation aMapLocation) {
					if (mListener != null) {
						mListener.onLocationChanged(aMapLocation);// 显示定位点
					}
					// deactivate runs before the callback and clears mListener and the manager,
					// which makes each activation one-shot; a later activate from the map starts a
					// fresh request.
					deactivate();
					mapCallback.onReceiveLocation(aMapLocation);
				}
			};
			mapLocationManager.requestLocationData("lbs", 2000, 10, mapLocationListener);
		}
	}

	@Override
	public void deactivate() {
		mListener = null;
		stopLocation(mapLocationManager, mapLocationListener);
		mapLocationManager = null;
	}

	/** 只关心AMapLocation的监听 */
	private abstract static class SimpleListener implements AMapLocationListener {
		@Override
		public void onLocationChanged(Location location) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	}
}
