// Stand-in for Baidu's map SDK MKGeocoderAddressComponent (not on Maven Central).
package com.baidu.mapapi.search;

public class MKGeocoderAddressComponent {
	public String city;
}
