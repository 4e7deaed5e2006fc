// Stand-in for the AMap location SDK's LocationManagerProxy (not on Maven Central): hands requests
// on to Android's LocationManager. Provider "lbs" (AMap's network/GPS location) maps to "network"
// when enabled, else "gps", else the first enabled provider. Each fix is delivered on the main
// thread as an AMapLocation whose address and city come from Android's Geocoder (one for the
// process, getGeocoder(), so a test can give it its answers).
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationManagerProxy {
	private static Geocoder geocoder;
	private final Context context;
	private final LocationManager manager;
	private final Map<AMapLocationListener, LocationListener> listeners = new HashMap<AMapLocationListener, LocationListener>();

	private LocationManagerProxy(Context context) {
		this.context = context;
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context.getApplicationContext());
	}

	public void requestLocationData(String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		LocationListener forward = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(toAMapLocation(location));
			}
		};
		removeUpdates(listener);
		listeners.put(listener, forward);
		manager.requestLocationUpdates(systemProvider(provider), minTime, minDistance, forward,
				Looper.getMainLooper());
	}

	public void removeUpdates(AMapLocationListener listener) {
		LocationListener forward = listeners.remove(listener);
		if (forward != null) {
			manager.removeUpdates(forward);
		}
	}

	public void destroy() {
		for (LocationListener forward : listeners.values()) {
			manager.removeUpdates(forward);
		}
		listeners.clear();
	}

	private String systemProvider(String provider) {
		if (!"lbs".equals(provider)) {
			return provider;
		}
		if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			return LocationManager.NETWORK_PROVIDER;
		}
		if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			return LocationManager.GPS_PROVIDER;
		}
		List<String> enabled = manager.getProviders(true);
		return enabled.isEmpty() ? LocationManager.NETWORK_PROVIDER : enabled.get(0);
	}

	public static synchronized Geocoder getGeocoder(Context context) {
		if (geocoder == null) {
			geocoder = new Geocoder(context.getApplicationContext());
		}
		return geocoder;
	}

	private AMapLocation toAMapLocation(Location location) {
		AMapLocation result = new AMapLocation(location);
		try {
			List<Address> found = getGeocoder(context).getFromLocation(location.getLatitude(),
					location.getLongitude(), 1);
			if (found != null && !found.isEmpty()) {
				Address a = found.get(0);
				if (a.getMaxAddressLineIndex() >= 0) {
					result.address = a.getAddressLine(0);
				}
				if (a.getLocality() != null) {
					result.city = a.getLocality();
				}
			}
		} catch (IOException e) {
			// no geocoder service: the fix keeps an empty address and city
		}
		return result;
	}
}
