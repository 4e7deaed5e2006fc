/*
 * Lets the user pick a place on an AMap map and hands its name and coordinates back to the calling
 * activity as a result. On start the map centres on coordinates passed in the intent or, if none,
 * on the device location. After the first result list, each camera stop reverse-geocodes the map
 * centre, and the address found drives a POI search whose hits refill the list. City choice and
 * keyword search run in other activities, and their results re-centre the map, which restarts that
 * chain. positionList, isFirstGetPosition and the setResult fields are shared state between these
 * asynchronous callbacks.
 */
package com.dradevik.dddc.ddactivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.dradevik.dddc.R;
import com.dradevik.dddc.ddinterfaces.LocationListenerByGaoDe;
import com.dradevik.dddc.ddutils.LocationPositionByGaoDe;
import com.dradevik.dddc.ddutils.ToastUtil;
import com.dradevik.dddc.ddutils.Tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设置位置activity
 */
public class SetPosition extends DdBaseActivity implements View.OnClickListener {
	private TextView city;// 城市选择
	private Button button; // 搜索按钮
	private EditText editText;// 输入框
	private ListView listView; // 列表

	/**
	 * Rows shown in the list. Each map holds the keys name, address, latitude and longitude, all
	 * as strings. Result callbacks clear and refill it, and the adapter and the click handler read
	 * it.
	 */
	private List<Map<String, String>> positionList = new ArrayList<Map<String, String>>(); // 信息列表
	private MyAdapter adapter = new MyAdapter();
	
	public MapView mMapView;
	private MapController mMapController;
	private MKSearch mMKSearch;
	private BMapManager mBMapManager;

	private AMap aMap;
	private com.amap.api.maps.MapView mapView;
	private PoiSearch.Query query;// Poi查询条件类
	private PoiSearch search;
	private MyOnPoiSearchListener myOnPoiSearchListener = new MyOnPoiSearchListener();
	private GeocodeSearch geocoderSearch;
	private MyOnGeocodeSearchListener myOnGeocodeSearchListener = new MyOnGeocodeSearchListener();
	LocationPositionByGaoDe locationPositionByGaoDe = new LocationPositionByGaoDe();
	/**
	 * Stays true until the first non-empty result list arrives. While it is true, camera stops
	 * start no reverse geocoding, and the next list gets its first row marked with the [当前]
	 * prefix.
	 */
	private boolean isFirstGetPosition = true;
	/**
	 * Set when the keyword search returns a place. The next non-empty POI list checks for that
	 * place by name, puts setResultMap on top if it is absent, and then clears the flag.
	 */
	private boolean setResultFlag = false;
	private Map<String, String> setResultMap;
	
	Intent intent;
	
	//启动activity时传过来的经纬度，当传过来数据后，地图显示设置后该经纬度就不存在了
	private double pass_Longitude;
	private double pass_Latitude;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setposition);
		// 初始化title
		initTitle(getIntent().getStringExtra("positionType"));
		
		// 0.0 is the default for a missing extra. The location callback treats a longitude of
		// exactly 0.0 as nothing passed.
		pass_Longitude = getIntent().getDoubleExtra("Longitude", 0.0);
		pass_Latitude = getIntent().getDoubleExtra("Latitude", 0.0);
		
		Tool.dingdingLog(pass_Longitude + "");
		Tool.dingdingLog(pass_Latitude + "");
		
 		// 初始化
		listView = (ListView) findViewById(R.id.setposition_listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent();
				String name = positionList.get(arg2).get("name");
				// Rows marked as current carry a four-character prefix. substring(4) strips it so
				// the caller gets the plain name, e.g. [当前]A becomes A.
				if (name.startsWith("[当前]")) {
					name = name.substring(4);
				}
				intent.putExtra("name", name);
				// The coordinates go back as strings, the same form in which they are stored in
				// the row map.
				intent.putExtra("latitude", positionList.get(arg2).get("latitude"));
				intent.putExtra("longitude", positionList.get(arg2).get("longitude"));
				// The caller's type extra picks the result code: 1 gives 111, and any other value
				// or a missing extra gives 222.
				if (getIntent().getIntExtra("type", 0) == 1) {
					setResult(111, intent);
				} else {
					setResult(222, intent);
				}
				finish();
			}
		});
		city = (TextView) findViewById(R.id.setposition_city);
		city.setOnClickListener(this);
		button = (Button) findViewById(R.id.setposition_button);
		button.setOnClickListener(this);

		//初始化高德地图
		initGaoDeMap(savedInstanceState);
	}

	private void initGaoDeMap(Bundle savedInstanceState) {
		mapView = (com.amap.api.maps.MapView) findViewById(R.id.map);
		// The AMap view must get the activity lifecycle calls: onCreate here, and onPause,
		// onResume, onDestroy and onSaveInstanceState in the overrides below.
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		// One geocoder serves the initial reverse geocode, camera stops and city lookups. Its
		// replies all go to MyOnGeocodeSearchListener.
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(myOnGeocodeSearchListener);
		locationPositionByGaoDe.location(context, mapView, new LocationListenerByGaoDe() {
			
			@Override
			public void onReceiveLocation(AMapLocation location) {
				if (pass_Longitude == 0.0) {
					//说明没有传值
				    // 定位成功回调信息，设置相关消息
					LatLng mTarget = new LatLng(location.getLatitude(), location.getLongitude());
					aMap.moveCamera(CameraUpdateFactory.changeLatLng(mTarget));
					aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
					
					// Searches POIs by the located address text within the located city. Results
					// arrive in MyOnPoiSearchListener.
					query = new PoiSearch.Query(location.getAddress(), "", location.getCity());
					search = new PoiSearch(context, query);
					search.setOnPoiSearchListener(myOnPoiSearchListener);
					search.searchPOIAsyn();
				} else {					
					//说明传来了经纬度
					LatLng mTarget = new LatLng(pass_Latitude, pass_Longitude);
					aMap.moveCamera(CameraUpdateFactory.changeLatLng(mTarget));
					aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
					
					LatLonPoint latLonPoint = new LatLonPoint(mTarget.latitude, mTarget.longitude);
					// Reverse-geocodes the passed point with a radius of 1000. The reply lands in
					// onRegeocodeSearched, which then runs the POI search.
					RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 1000,
							"autonavi");
					geocoderSearch.getFromLocationAsyn(query);
				
					// Clearing the passed longitude makes later location callbacks take the
					// device-location branch instead.
					pass_Longitude = 0.0;
				}
			}
		});
		aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
			
			@Override
			public void onCameraChangeFinish(CameraPosition arg0) {
				// Camera stops before the first list are ignored, so the initial moves start no
				// extra reverse geocoding. After that, every stop queries the new centre.
				if (!isFirstGetPosition) {
					LatLng mTarget = aMap.getCameraPosition().target;
					LatLonPoint latLonPoint = new LatLonPoint(mTarget.latitude, mTarget.longitude);
					RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 1000,
							"autonavi");
					geocoderSearch.getFromLocationAsyn(query);
				} 
			}
			
			@Override
			public void onCameraChange(CameraPosition arg0) {
				
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setposition_city:
			Intent mi1 = new Intent(SetPosition.this, CityListActivity.class);
			// Request code 123 comes back in onActivityResult, which shows the chosen city and
			// geocodes it.
			startActivityForResult(mi1, 123);
			break;

		case R.id.setposition_button:
			Intent mi2 = new Intent(SetPosition.this, SearchActivity.class);
			// The current city label bounds the keyword search, and its pick returns under request
			// code 188.
			mi2.putExtra("city", city.getText().toString());
			startActivityForResult(mi2, 188);
			break;

		default:
			break;
		}
	}

	private void initMapManager() {
		// 初始化地图
		mBMapManager = new BMapManager(getApplicationContext());
	}

	/**
	 * Baidu map SDK search callback. A reply with type 0 centres the Baidu map and asks for a
	 * reverse geocode. Any other reply sets the city label and rebuilds positionList from the
	 * nearby POIs.
	 */
	public class MySearchListener implements MKSearchListener {

		@Override
		public void onGetAddrResult(MKAddrInfo res, int error) {
			if (error != 0 || res == null) {

				return;
			}

			if (res.type == 0) {
				mMapController.setCenter(res.geoPt);
				mMKSearch.reverseGeocode(res.geoPt);
				mMapController.setZoom(16);
			} else {
				// 反地理编码：通过坐标点检索详细地址及周边poi
				city.setText(res.addressComponents.city);

				if (res.poiList != null) {
					positionList.clear();
					for (MKPoiInfo poiInfo : res.poiList) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("name", poiInfo.name);
						map.put("address", poiInfo.address);
						// Every row gets the queried point's coordinates, not each POI's own, in
						// E6 form (degrees times one million, e.g. 39.9 becomes 39900000).
						map.put("latitude", res.geoPt.getLatitudeE6() + "");
						map.put("longitude", res.geoPt.getLongitudeE6() + "");
						Tool.dingdingLog("MKPoiInfo poiInfo : result.poiList-----");
						positionList.add(map);
					}
					if (isFirstGetPosition) {
						Map<String, String> originalMap = positionList.get(0);
						originalMap.put("name", "[当前]" + originalMap.get("name"));
						positionList.set(0, originalMap);
						isFirstGetPosition = false;
					}
				}
				
				adapter.notifyDataSetChanged();
			}

		}

		@Override
		public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {
		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {
		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult arg0, int arg1) {
		}

		@Override
		public void onGetPoiDetailSearchResult(int arg0, int arg1) {
		}

		@Override
		public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1,
				int arg2) {
		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1) {
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1) {
		}
	}

	/**
	 * Forward-geocodes a place name with no city limit. onGeocodeSearched animates the camera to
	 * the first hit, and once the first list exists that stop triggers the reverse geocode and POI
	 * refresh.
	 */
	public void getLatlon(String name) {
		GeocodeQuery query = new GeocodeQuery(name, "");
		geocoderSearch.getFromLocationNameAsyn(query);
	}

	/**
	 * Binds positionList rows to list items, reusing recycled views through a ViewHolder kept in
	 * each view's tag.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return positionList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return positionList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// The row position serves as the id, and the click handler indexes positionList by
			// position in the same way.
			return arg0;
		}

		@Override
		public View getView(int arg0, View v, ViewGroup arg2) {
			ViewHolder holder;
			if (v == null) {
				v = View.inflate(context, R.layout.setposition_list_item, null);
				holder = new ViewHolder();
				holder.name = (TextView) v.findViewById(R.id.setposition_list_item_name);
				holder.address = (TextView) v.findViewById(R.id.setposition_list_item_address);
				v.setTag(holder);
			} 
			else {
				holder = (ViewHolder) v.getTag();
			}
			holder.name.setText(positionList.get(arg0).get("name"));
			holder.address.setText(positionList.get(arg0).get("address"));

			return v;
		}

		class ViewHolder {
			private TextView name;
			private TextView address;
		}

	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 123:
			if(data!=null){
				// '#' characters are removed only from the displayed label; the geocode query gets
				// the name as it was returned.
				city.setText(data.getStringExtra("name").replace("#", ""));
				getLatlon(data.getStringExtra("name"));
			}
			break;
		case 188:
			if(data!=null){
				String adName = data.getStringExtra("adName");
				String address = data.getStringExtra("address");
				Tool.dingdingLog("setResult返回到" + adName);
				double weidu = data.getDoubleExtra("lat", 0.0);
				double jingdu = data.getDoubleExtra("lon", 0.0);
				// The picked place is kept so that the POI list triggered by the camera move below
				// can make sure it appears. Missing coordinates default to 0.0.
				setResultFlag = true;
				setResultMap = new HashMap<String, String>();
				setResultMap.put("name", adName);
				setResultMap.put("address", address);
				setResultMap.put("latitude", weidu + "");
				setResultMap.put("longitude", jingdu + "");
				LatLng mTarget = new LatLng(weidu, jingdu);
				aMap.moveCamera(CameraUpdateFactory.changeLatLng(mTarget));
				aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
			}
			break;

		default:
			break;
		}
	}

	private class MyOnPoiSearchListener implements PoiSearch.OnPoiSearchListener {
		 
		@Override
		public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {
		}
	 
		@Override
		public void onPoiSearched(PoiResult poiResult, int rCode) {
			// rCode 0 is taken as success. Other codes, or an empty result, leave the current list
			// and the flags untouched.
			if (rCode == 0) {
				List<PoiItem> items = poiResult.getPois();
				if (items != null && items.size() > 0) {
					positionList.clear();
					int size = items.size();
					for (int i = 0; i < size; i++) {
						PoiItem item = items.get(i);
						Map<String, String> map = new HashMap<String, String>();
						map.put("name", item.getTitle());
						// The address is city, district and title joined with no separator, so a
						// title appears in both fields.
						map.put("address", item.getCityName() + item.getAdName() + item.getTitle());
						map.put("latitude", item.getLatLonPoint().getLatitude() + "");
						map.put("longitude", item.getLatLonPoint().getLongitude() + "");
						positionList.add(map);
					}
					if (isFirstGetPosition) {
						Map<String, String> originalMap = positionList.get(0);
						originalMap.put("name", "[当前]" + originalMap.get("name"));
						positionList.set(0, originalMap);
						isFirstGetPosition = false;
					}
					// Matches by exact name. If the picked place is B and the list is [A, B],
					// nothing is added; for [A, C] the list becomes [B, A, C].
					if (setResultFlag) {
						boolean flag = false;
						for (Map<String, String> map : positionList) {
							String name1 = map.get("name");
							String name2 = setResultMap.get("name");
							if (name1.equals(name2)) {
								flag = true;
								setResultFlag = false;
								break;
							}
						}
						if (!flag) {//在搜索结果中没有，添加到列表第一个
							positionList.add(0, setResultMap);
							setResultFlag = false;
						}
					}
					adapter.notifyDataSetChanged();
				}
			} 
		}
	}
	
	 private class MyOnGeocodeSearchListener implements GeocodeSearch.OnGeocodeSearchListener {

		 @Override
		 public void onGeocodeSearched(GeocodeResult result, int rCode) {
			 if (rCode == 0) {
				 if (result != null && result.getGeocodeAddressList() != null && result.getGeocodeAddressList().size() > 0) {
					 GeocodeAddress address = result.getGeocodeAddressList().get(0);
					 // Only the first geocode hit is used. The camera animates there at zoom 16,
					 // the same level used elsewhere.
					 aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(address.getLatLonPoint().getLatitude(), address.getLatLonPoint().getLongitude()), 16));
	 
				 } else {
					 // Shows a short toast when the name had no geocode match; the camera stays
					 // where it is.
					 ToastUtil.shortToast(context, "未搜索到相关信息");
				 }
			 }
		 }
	
		 @Override
		 public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
			 if (rCode == 0) {
				 if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
					 String addressName = result.getRegeocodeAddress().getFormatAddress();
					 // When the address has no city, the province bounds the POI search and is
					 // shown as the city label instead.
					 if (TextUtils.isEmpty(result.getRegeocodeAddress().getCity())) {
						 query = new PoiSearch.Query(addressName, "", result.getRegeocodeAddress().getProvince());
						 city.setText(result.getRegeocodeAddress().getProvince());
					 } else {
						 query = new PoiSearch.Query(addressName, "", result.getRegeocodeAddress().getCity());
						 city.setText(result.getRegeocodeAddress().getCity());
					 }
					 // A fresh search reuses the shared POI listener, so its results replace
					 // positionList through the same path as the initial search.
					 search = new PoiSearch(context, query);
					 search.setOnPoiSearchListener(myOnPoiSearchListener);
					 search.searchPOIAsyn();
				 }
			 }
		 }

	 }
}
