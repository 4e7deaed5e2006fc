/*
 * Shows a paged, pull-to-refresh list of nearby passenger orders for a driver and opens
 * OrderReceive for a tapped entry. Each request posts getNearbyUserList with the driver's last
 * known address, coordinates, city and the current page. A page 1 reply replaces the list, and
 * later pages are appended. Position comes from a Baidu location client started in onCreate, with
 * an AMap path in getPositionByGaoDe; the first fix from either records the city and requests the
 * list again. The adapter reads the activity's list field directly, so rows change only after that
 * list is edited and notifyDataSetChanged is called.
 */
package com.dradevik.dddc.ddactivity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.LocationSource;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dradevik.dddc.R;
import com.dradevik.dddc.ddbean.DriverOrderBean;
import com.dradevik.dddc.ddbean.PassengerList;
import com.dradevik.dddc.ddbean.RequestNetBaseBean;
import com.dradevik.dddc.ddutils.ImageLoaderUtil;
import com.dradevik.dddc.ddutils.Tool;
import com.dradevik.dddc.ddviews.reflushlistview.PullToRefreshBase;
import com.dradevik.dddc.ddviews.reflushlistview.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * function: 司机查看订单
 */
public class DriverOrder extends DdBaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView>, LocationSource {
	private String type;
	private String minTime ;
	private String maxTime ;
	private String startAddress;
	private String startLongitude;
	private String startLatitude;
	private String endAddress;
	private String endLongitude;
	private String endLatitude;
	private boolean isScreen;
	private DdOrderAdapter adapter = new DdOrderAdapter();
	/**
	 * Backing data for the adapter, shared by the reply handler, the adapter and the item-click
	 * handler, which all index into it by row position.
	 */
	private List<PassengerList> list = new ArrayList<PassengerList>();
	private boolean isdown=false;
	/**
	 * One-based page number: a pull-down resets it to 1, and each pull-up advances it by one
	 * before the request.
	 */
	private int page = 1;
	private PullToRefreshListView pullListView;
	private String latitude;//司机的纬度
	private String longitude;//司机的经度
	private String city;//城市
	/**
	 * Ensures only the first location fix, Baidu or AMap, sets the city and triggers an automatic
	 * reload.
	 */
	private boolean isFirst=true;
	LocationClient locationClient; // 百度定位
	LocationManagerProxy mAMapLocationManager2;//高德定位
	private String addrStr;//司机的位置
	private boolean isdestroy = false;//页面销毁后，高德定位在下一次回调中关闭

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dd_passenger_list);
		initTitle("查看订单");
		// This first request goes out before any location fix, so coordinates, address and city
		// are still null; the reload after the first fix fills them.
		requestNet();
		showProgressDialog("正在加载数据，请稍等...");
		init();
		getPosition();
	}

	
	private void init() {
		pullListView = (PullToRefreshListView) findViewById(R.id.passenger_list);
		pullListView.setPullLoadEnabled(false);
		// Pull-up paging is triggered by scrolling to the end rather than by a pull gesture, and
		// it still calls onPullUpToRefresh.
		pullListView.setScrollLoadEnabled(true);
		pullListView.setPullRefreshEnabled(true);
		pullListView.setOnRefreshListener(this); // 设置下拉控件的监听器
		pullListView.getRefreshableView().setAdapter(adapter);
		adapter.setList(list);// listview适配器
		pullListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent info = new Intent(DriverOrder.this, OrderReceive.class);
				Bundle bundle = new Bundle();
				// The tapped PassengerList is handed over whole under "key", so it must be
				// serializable.
				bundle.putSerializable("key", (Serializable) list.get(position));
				info.putExtras(bundle);
				startActivity(info);
			}
		});

	}

	private void requestNet() {
		// If no "UID" preference is stored, the literal "uid" is sent as the user id.
		DriverOrderBean driverOrderBean = new DriverOrderBean("1",userInfoPreferences.getString("UID", "uid"),"1",minTime,maxTime,addrStr,longitude,latitude,endAddress,endLongitude,endLatitude,city,"10",String.valueOf(page));
		// 获取订单所需参数，项目名称，请求类型	
		RequestNetBaseBean request = new RequestNetBaseBean("","getNearbyUserList",driverOrderBean);
		// Request code 111 is the only code the reply handler accepts.
		httpRequestByPost(request, 111);
	}

	@Override
	protected void onHttpRequestResult(String result, int requestCode) {
		super.onHttpRequestResult(result, requestCode);
		Tool.dingdingLog(result);
		JSONObject json = JSON.parseObject(result);
		// With fastjson, a missing responseCode reads as 0, so such replies are ignored like any
		// non-200 reply.
		Integer responseCode = json.getIntValue("responseCode");
		if (responseCode == 200 && requestCode == 111) {
			JSONArray jsonArray = json.getJSONArray("responseBody");
			List<PassengerList> passengerList = null;
			// A null body is treated as an empty page, so the list still clears on page 1 and the
			// refresh still completes with size 0.
			if (jsonArray == null) {
				passengerList = new ArrayList<PassengerList>();
			} else {
				passengerList = JSON.parseArray(jsonArray.toJSONString(), PassengerList.class);
			}
			// The first page replaces the whole list; a later page from a pull-up is appended.
			if (page == 1) {
				list.clear();
			}
			list.addAll(passengerList);
			adapter.notifyDataSetChanged();//更新适配器
			// The page size passed here lets the refresh helper settle the pull state; for
			// example, a pull-up page 3 returning 4 items appends 4 rows.
			Tool.refreshListView(pullListView, passengerList.size());
		}

	}

	@Override
	protected void onHttpRequestErr() {
		super.onHttpRequestErr();
		// On a failed request the pull state is settled with a count of 15, and the list is left
		// untouched.
		Tool.refreshListView(pullListView, 15);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 停止百度定位
		if (locationClient != null && locationClient.isStarted()) {
			locationClient.stop();
			locationClient = null;
		}
		isdestroy = true;
	}

//	下拉列表适配器
	public class DdOrderAdapter extends BaseAdapter {
		
		
		
		public void setList(List<PassengerList> list) {
			
		}

		@Override
		public int getCount() {

			// Reads the enclosing activity's list, not a copy, so count and rows always follow
			// that field.
			return list.size();

		}

		@Override
		public Object getItem(int position) {

			return list.get(position);

		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
//			用户头像
			ImageButton person;
//			用户昵称
			TextView name;
//			订单状态
			TextView ispay;
//			起点地址
			TextView startposition;
//			终点地址
			TextView endposition;
//			价格
			TextView money;
//			时间
			TextView tv_time;
//			订单留言
			TextView message;
//			拼乘人数
			TextView person_num;
			ColorStateList ispayDefaultColor;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {

				holder = new ViewHolder();

				// The holder is built once per inflated row and kept as the view's tag, so
				// recycled rows skip the lookups.
				convertView = getLayoutInflater().inflate(
						R.layout.dd_passenger_item, null);

	
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.endposition = (TextView) convertView.findViewById(R.id.dd_endposition);
				holder.ispay = (TextView) convertView.findViewById(R.id.dd_ispay);
				// The layout's original color is captured once so that a recycled row showing an
				// unknown status can return to it after an earlier red or grey status.
				holder.ispayDefaultColor = holder.ispay.getTextColors();
				holder.message = (TextView) convertView.findViewById(R.id.tv_message);
				holder.money = (TextView) convertView.findViewById(R.id.dd_money);
				holder.name = (TextView) convertView.findViewById(R.id.dd_name);
				holder.person = (ImageButton) convertView.findViewById(R.id.dd_person);
				holder.person_num = (TextView) convertView.findViewById(R.id.tv_person_num);
				holder.startposition = (TextView) convertView.findViewById(R.id.dd_startposition);
				
				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();

			}
			ImageLoaderUtil.LoadCirclePic(list.get(position).getUserAvatar(), holder.person,R.drawable.headpicture);
			
			final PassengerList passengerList = list.get(position);
			holder.endposition.setText(passengerList.getEndAddress());
			holder.message.setText("留言："+passengerList.getMessage());
			holder.money.setText("￥"+passengerList.getTotalMoney());
			holder.name.setText(passengerList.getNickName());
			holder.person_num.setText(passengerList.getNumber()+"人合乘");
			holder.startposition.setText(passengerList.getStartAddress());	
			holder.tv_time.setText(passengerList.getSetOutTime());
			// The raw status code is shown first; codes 1, 2 and 3 replace it with a label and
			// color, while any other code stays displayed as is.
			holder.ispay.setText(passengerList.getOrderStatus());
			
			
			
			if("1".equals(passengerList.getOrderStatus())){
				holder.ispay.setTextColor(Color.parseColor("#ff4c4b"));
				holder.ispay.setText("待抢单");
			}else if("2".equals(passengerList.getOrderStatus())){
				holder.ispay.setTextColor(Color.parseColor("#ff4c4b"));
				holder.ispay.setText("待支付");
			}else if("3".equals(passengerList.getOrderStatus())){
				holder.ispay.setTextColor(Color.parseColor("#8e8e93"));
				holder.ispay.setText("已支付");
			}else{
				holder.ispay.setTextColor(holder.ispayDefaultColor);
			}
			return convertView;

		}

		

	}


	@Override
	public void onBack() {
		// Pressing back opens the main screen before the normal back handling finishes this one.
		startActivity(new Intent(this,DdMainActivity.class));
		super.onBack();
	}




	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> listView) {
		// Resetting to page 1 makes the reply handler clear the list instead of appending.
		isdown = true;
		page = 1;
		requestNet();

	}


	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> listView) {
		isdown = false;
		// The page advances before the request, so the reply for page 2 is appended after the
		// first ten-row page.
		page++;
		requestNet();

	}


	@Override
	public void onClick(View v) {

	}


	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		
	}


	@Override
	public void deactivate() {
		
	}









//	百度定位
	private void getPosition() {
		// Configures high-accuracy bd09ll fixes with address and direction, repeating every 2000
		// ms. Each fix refreshes latitude, longitude and address for later requests.
		locationClient = new LocationClient(this); // 实例化LocationClient类
		 // 设置定位条件
				LocationClientOption option = new LocationClientOption();
				option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
				option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
				option.setScanSpan(2000); // 设置发起定位请求的间隔时间为2000ms
				option.setIsNeedAddress(true); // 返回的定位结果包含地址信息
				option.setNeedDeviceDirect(true); // 返回的定位结果包含手机机头的方向
				option.setPriority(2);//定位优先级
				locationClient.setLocOption(option);
				locationClient.registerLocationListener(new BDLocationListener() {

					@Override
					public void onReceivePoi(BDLocation location) {

					}

					@Override
					public void onReceiveLocation(BDLocation location) {
						if (null == location) {
							Tool.dingdingLog("location == null");
							return;

						} else {
							
							latitude = location.getLatitude()+"";
	                        longitude = location.getLongitude()+"";
	                        addrStr = location.getAddrStr();
	                        Tool.dingdingLog("latitude"+latitude);
	                        // Only the first fix records the city and reloads; later fixes just
	                        // update the fields that the next pull-to-refresh will send.
	                        if(isFirst){
	                        	city = location.getCity();
								requestNet();
								isFirst=false;
	                        }
						}

					}

				});
				if (null == locationClient) {
					Tool.dingdingLog("locationClient == null");
					return;
				} else {
					locationClient.start();
					locationClient.requestLocation();// 发起定位请求
				}
	}


	/**高德定位
	 */
	public void getPositionByGaoDe(){
		// The AMap manager is created lazily and reused on later calls, until the destroy path
		// clears it.
		if (mAMapLocationManager2 == null) {
			mAMapLocationManager2 = LocationManagerProxy.getInstance(context);
		}
		// 参数依次为：定位provider、时间间隔（毫秒）、距离间隔（米）、定位监听者
		mAMapLocationManager2.requestLocationData(
				"lbs", 10 * 1000, 10, new AMapLocationListener() { 
			
					@Override
					public void onStatusChanged(String provider, int status, Bundle extras) {
					}
					
					@Override
					public void onProviderEnabled(String provider) {
						
					}
					
					@Override
					public void onProviderDisabled(String provider) {
						
					}
					
					@Override
					public void onLocationChanged(Location location) {
						
					}
					
					@Override
					public void onLocationChanged(AMapLocation amapLocation) {
						Tool.dingdingLog("高德地图定位了一次");
						if (amapLocation != null){
							latitude = amapLocation.getLatitude()+"";
			                 longitude = amapLocation.getLongitude()+"";
			                 addrStr = amapLocation.getAddress();
			                 Tool.dingdingLog("driverorder--"+amapLocation.getLatitude()+"--"+amapLocation.getLongitude()+"--"+amapLocation.getAddress());
							 if(isFirst){
								 city = amapLocation.getCity();
								requestNet();
								isFirst=false;
			          
							}
							 // Once the screen is gone, the next AMap fix unregisters this
							 // listener and destroys the manager; until a fix arrives, updates
							 // keep running.
							 if(isdestroy){
								 if(mAMapLocationManager2!=null){
									mAMapLocationManager2.removeUpdates(this);
									mAMapLocationManager2.destroy();
								 }
								 mAMapLocationManager2 = null;	
							 }
							
						}

					}});
		
	}
	}
