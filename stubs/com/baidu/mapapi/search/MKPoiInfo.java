// Stand-in for Baidu's map SDK MKPoiInfo (not on Maven Central).
package com.baidu.mapapi.search;

public class MKPoiInfo {
	public String name;
	public String address;
}
