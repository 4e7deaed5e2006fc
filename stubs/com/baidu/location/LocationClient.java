// Stand-in for Baidu's location SDK LocationClient (not on Maven Central): the app only stops one
// that has been started, and nothing starts one.
package com.baidu.location;

public class LocationClient {
	private boolean started;

	public boolean isStarted() {
		return started;
	}

	public void stop() {
		started = false;
	}
}
