/*
 * Callback that hands an AMap (Gaode) AMapLocation fix to whatever implements it.
 */
package com.dradevik.dddc.ddinterfaces;

import com.amap.api.location.AMapLocation;

/**
 * 高德定位接口数据回调
 */
public interface LocationListenerByGaoDe
{

    public void onReceiveLocation(AMapLocation aMapLocation);

}
