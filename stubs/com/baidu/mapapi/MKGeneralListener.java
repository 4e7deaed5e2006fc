// Stand-in for Baidu's map SDK MKGeneralListener (not on Maven Central): the engine's network and
// permission callbacks; with no engine here nothing calls them.
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int error);

	void onGetPermissionState(int error);
}
