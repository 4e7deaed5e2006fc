// Stand-in for Baidu's map SDK NaviPara (not on Maven Central): start and end of a navigation.
package com.baidu.mapapi.navi;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class NaviPara {
	public GeoPoint startPoint;
	public String startName;
	public GeoPoint endPoint;
	public String endName;
}
