/*
 * Searches Baidu map points of interest by keyword in the city 北京 and collects each hit's name,
 * detailed address and E6 coordinates into a list of maps. The method ChooseAddress creates and
 * initialises a BMapManager, binds an MKSearch to it with a listener, starts poiSearchInCity and
 * returns the list field. onGetPoiResult appends to that same list object when the search listener
 * is called.
 */
package com.dradevik.dddc.activity.publicsh;

import android.content.Context;
import android.util.Log;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;

import java.util.ArrayList;
import java.util.HashMap;

public class ChooseAddress {
	private Context context;
	private String address;
	BMapManager mBMapMan = null;
	MapView mMapView = null;
	String mStrKey = "YOUR_BAIDU_MAP_KEY";
	MKSearch mSearch = null;
	/**
	 * The list is shared across calls and is never cleared, so each search result adds to the
	 * entries already present.
	 */
	private ArrayList<HashMap<Object, Object>> list = new ArrayList<HashMap<Object, Object>>();
	/**
	 * It has a return type, so it is an ordinary method and not a constructor; the context must be
	 * valid for BMapManager.
	 */
	public ArrayList<HashMap<Object, Object>> ChooseAddress(String address,Context context){
		this.context = context;
		this.address = address;
		mBMapMan = new BMapManager(context);
		mBMapMan.init( new MKGeneralListener(){

			@Override
			public void onGetNetworkState(int iError) {
				
			}

			@Override
			public void onGetPermissionState(int iError) {
				// The permission-check error code is only written to the log under the tag
				// "State".
				Log.e("State", iError + "=====");
			}
			
		});
		mSearch = new MKSearch();
		mSearch.init(mBMapMan, new MKSearchListener() {

			@Override
			public void onGetAddrResult(MKAddrInfo arg0, int arg1) {
			

			}

			@Override
			public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {


			}

			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult arg0,
					int arg1) {

			}

			@Override
			public void onGetPoiDetailSearchResult(int arg0, int iError) {


			}

			@Override
			public void onGetPoiResult(MKPoiResult res, int type, int error) {
				// 找到地址信息
				if(res != null && res.getCurrentNumPois() > 0){
					int nSize = res.getCurrentNumPois();
			
					for(int i = 0; i < nSize; i++){
						HashMap<Object, Object> map=new HashMap<Object, Object>();
						// Each map holds strings: "address" is the name, "xiangaddress" the
						// detailed address, "jing" the latitude and "wei" the longitude, both in
						// degrees times 1,000,000 (12.5 becomes "12500000").
						map.put("address", res.getPoi(i).name);
						map.put("xiangaddress", res.getPoi(i).address);
						map.put("jing", res.getPoi(i).pt.getLatitudeE6()+"");
						map.put("wei", res.getPoi(i).pt.getLongitudeE6()+"");
				list.add(map);	
					
					}
					// list.get(0) is reached only here, where at least one entry has just been
					// added.
					Log.e("list", list.size()+"" + list.get(0).get("address").toString() +
							list.get(0).get("xiangaddress").toString());
				}			
			}

			@Override
			public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1,
					int arg2) {
				
			}

			@Override
			public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {
				
			}

			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult arg0,
					int arg1) {
				

			}

			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult arg0,
					int arg1) {
				
			}});
		// The address argument is the search keyword, and the city is fixed in the code.
		mSearch.poiSearchInCity("北京", address);
		return list;
		
	}
	
}
