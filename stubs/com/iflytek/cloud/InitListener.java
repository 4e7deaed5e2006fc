// Stand-in for iFlytek's speech SDK InitListener (not on Maven Central).
package com.iflytek.cloud;

public interface InitListener {
	void onInit(int code);
}
