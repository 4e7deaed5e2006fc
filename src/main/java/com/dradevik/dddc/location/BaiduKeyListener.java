/*
 * Receives the map SDK's network-state and permission-state callbacks. Both bodies are empty, so
 * the error codes passed in are discarded.
 */
package com.dradevik.dddc.location;

import com.baidu.mapapi.MKGeneralListener;

/**
 * 授权
 * 常用事件监听，用来处理通常的网络错误，授权验证错误等
 *
 */
public class BaiduKeyListener implements MKGeneralListener {
	@Override
	// 网络错误相关
	public void onGetNetworkState(int error) {
	}

	@Override
	// 授权相关
	public void onGetPermissionState(int error) {
	}

}
