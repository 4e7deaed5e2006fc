// Stand-in for Baidu's location SDK BDLocationListener (not on Maven Central): the callback of LocationClient.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}
