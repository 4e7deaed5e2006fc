// Stand-in for Baidu's location SDK LocationClient (not on Maven Central): hands requests on to
// Android's LocationManager. While started it asks the network provider when enabled, else gps,
// else the first enabled one, every scanSpan ms (one fix when under 1000), on the main thread;
// requestLocation hands the last known fix over at once. Each fix reaches every registered
// listener as a BDLocation whose address and city come from Android's Geocoder.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.api.location.LocationManagerProxy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final LocationManager manager;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	private final LocationListener forward = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			deliver(location);
		}
	};

	public LocationClient(Context context) {
		this.context = context.getApplicationContext();
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		if (started)
			return;
		started = true;
		if (option.scanSpan >= 1000)
			manager.requestLocationUpdates(provider(), option.scanSpan, 0, forward, Looper.getMainLooper());
		else
			manager.requestSingleUpdate(provider(), forward, Looper.getMainLooper());
	}

	public void stop() {
		started = false;
		manager.removeUpdates(forward);
	}

	/** 已启动时立即交出最近一次的位置（若有） */
	public int requestLocation() {
		if (!started)
			return 1;
		Location last = manager.getLastKnownLocation(provider());
		if (last != null)
			deliver(last);
		return 0;
	}

	private String provider() {
		if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
			return LocationManager.NETWORK_PROVIDER;
		if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER))
			return LocationManager.GPS_PROVIDER;
		List<String> enabled = manager.getProviders(true);
		return enabled.isEmpty() ? LocationManager.NETWORK_PROVIDER : enabled.get(0);
	}

	private void deliver(Location location) {
		BDLocation result = new BDLocation(location);
		if (option.needAddress) {
			try {
				List<Address> found = LocationManagerProxy.getGeocoder(context).getFromLocation(location.getLatitude(),
						location.getLongitude(), 1);
				if (found != null && !found.isEmpty()) {
					Address a = found.get(0);
					if (a.getMaxAddressLineIndex() >= 0)
						result.addrStr = a.getAddressLine(0);
					result.city = a.getLocality();
				}
			} catch (IOException e) {
				// no geocoder service: the fix keeps no address
			}
		}
		for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners))
			l.onReceiveLocation(result);
	}
}
