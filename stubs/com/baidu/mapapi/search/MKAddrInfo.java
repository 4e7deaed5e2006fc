// Stand-in for Baidu's map SDK MKAddrInfo (not on Maven Central): a (reverse) geocoding answer.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

public class MKAddrInfo {
	public int type;
	public GeoPoint geoPt;
	public MKGeocoderAddressComponent addressComponents;
	public ArrayList<MKPoiInfo> poiList;
}
