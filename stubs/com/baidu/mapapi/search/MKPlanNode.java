// Stand-in for Baidu's map SDK MKPlanNode (not on Maven Central): an end of a route search.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPlanNode {
	public GeoPoint pt;
}
