/*
 * Callback that hands a Baidu BDLocation fix to whatever implements it.
 */
package com.dradevik.dddc.ddinterfaces;

import com.baidu.location.BDLocation;

/**
 * 百度定位接口数据回调
 */
public interface LocationListener
{

    public void onReceiveLocation(BDLocation location);

}
