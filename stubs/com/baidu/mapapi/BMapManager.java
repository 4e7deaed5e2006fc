// Stand-in for Baidu's map SDK BMapManager (not on Maven Central): the engine holder; nothing to start.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	public BMapManager(Context context) {
	}

	/** No key check and no engine: always ready. */
	public boolean init(MKGeneralListener listener) {
		return true;
	}

	public void destroy() {
	}
}
