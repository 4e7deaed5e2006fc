// Stand-in for Baidu's map SDK MKSearch (not on Maven Central). There is no search server, so a
// request is refused (-1, as the SDK does for a request it cannot send).
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKSearch {
	public int reverseGeocode(GeoPoint point) {
		return -1;
	}
}
