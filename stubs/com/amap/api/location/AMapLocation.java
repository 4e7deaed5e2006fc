// Stand-in for the AMap location SDK's AMapLocation (not on Maven Central): an Android Location
// plus the address and city that LocationManagerProxy looks up through Android's Geocoder.
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {
	String address = "";
	String city = "";
	private final AMapLocException exception = new AMapLocException("success");

	public AMapLocation(Location location) {
		super(location);
	}

	public String getAddress() {
		return address;
	}

	public String getCity() {
		return city;
	}

	public AMapLocException getAMapException() {
		return exception;
	}
}
