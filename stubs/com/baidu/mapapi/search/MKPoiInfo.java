// Stand-in for Baidu's map SDK MKPoiInfo (not on Maven Central).
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPoiInfo {
	public String name;
	public String address;
	public String uid;
	public GeoPoint pt;
}
