/*
 * Shows one ride order, lets a driver grab it, and then runs a ten-minute countdown while an AMap
 * map centres once on the device. onCreate picks one of two paths from the "from" extra. With
 * "main", the saved LastOrder is shown and the countdown resumes from the stored StartTime.
 * Otherwise the passed PassengerList is shown with a grab button, which posts competitiveOrder as
 * request 111. On success onHttpRequestResult stores StartTime and starts the same countdown. The
 * countdown fields timer and minute are shared by the runnable, initStartTime and
 * onHttpRequestResult. Push intents in onMyReceive send the driver on to PaySuccess or the main
 * screen.
 */
package com.dradevik.dddc.ddactivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.LatLng;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.dradevik.dddc.R;
import com.dradevik.dddc.ddbean.DriverCompetitiveOrder;
import com.dradevik.dddc.ddbean.LastOrder;
import com.dradevik.dddc.ddbean.PassengerList;
import com.dradevik.dddc.ddbean.RequestNetBaseBean;
import com.dradevik.dddc.ddinterfaces.DialogCustomListener;
import com.dradevik.dddc.ddutils.AppLog;
import com.dradevik.dddc.ddutils.ImageLoaderUtil;
import com.dradevik.dddc.ddutils.SaveDataAndGetDataFileUtil;
import com.dradevik.dddc.ddutils.ToastUtil;
import com.dradevik.dddc.ddutils.Tool;
import com.dradevik.dddc.ddutils.imageloader.ImageLoader;

import java.util.List;

/**
 * Order detail screen. It is its own click listener, its own AMap location listener, and the
 * LocationSource that feeds the map's location layer.
 */
public class OrderReceive extends DdBaseActivity implements View.OnClickListener,AMapLocationListener, LocationSource {
	private TextView name,startAddress,endAddress,message,status,person_num,time,money;
	private ImageButton back;
	private ImageButton person;
	private TextView orderRush;
	private ImageLoader loader;
	private List<OverlayItem> list;
	private Button btnLocation;
	private String address;
    private LinearLayout ll_timeOut;
    private TextView timeOut,tv_success,tv_cancle,tv_ordercancle;
    /**
     * Set by onCreate and cleared by MyLocationListener after its first fix, so the Baidu map is
     * recentred only once.
     */
    private boolean isFirst = true;
	private SharedPreferences sp;
	private LastOrder lastOrder;
	private com.amap.api.maps.MapView mapView;
	private AMap aMap;
	private MyLocationOverlay myLocationOverlay;
	private double latitude;
	private double longitude;
	/**
	 * Last fix from AMap. It stays null until the first fix arrives, and the locate button does
	 * nothing until then.
	 */
	LatLng latLng;
	private String tellPhone;
    /**
     * Starts as an empty PassengerList. On the "main" path it is never replaced, so code that
     * reads it on that path sees this empty object.
     */
    private PassengerList passengerList = new PassengerList();
    // 定位相关
    public LocationClient mLocationClient;
    public BDLocationListener myListener;
    public LocationData locData;
    private MapController mMapController;
	// 百度地图相关
	public MapView mMapView;
	public BMapManager mBMapMan;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Reset explicitly so a recreated activity centres the map again on its first fix.
    	isFirst = true;
    	setContentView(R.layout.dd_order_receive);
    	// getExtras() must be non-null here, or this throws. Any "from" value other than "main",
    	// including none, takes the else branch, which needs a PassengerList under "key".
    	if("main".equals(getIntent().getExtras().getString("from"))){
    		lastOrder = SaveDataAndGetDataFileUtil.getLastOrder();
    		initView(lastOrder);
    	}else{
    		passengerList = (PassengerList) getIntent().getExtras().getSerializable("key");
    		initView(passengerList);
    	}
        initTitle("抢单");
		// Runs after initView so the views exist before the map and location layer start.
		initGaodeMap(savedInstanceState);
		regReceiver("dingding.common.action");
    }
    
    /**
     * Binds a freshly passed order. The grab button stays visible, and the countdown views keep
     * their layout visibility until a grab succeeds.
     */
    private void initView(PassengerList passengerList) {
    	name = (TextView) findViewById(R.id.dd_name);
    	name.setText(passengerList.getNickName());
    	time = (TextView) findViewById(R.id.tv_time);
    	time.setText(passengerList.getSetOutTime());
    	startAddress = (TextView) findViewById(R.id.dd_startposition);
    	startAddress.setText(passengerList.getStartAddress());
    	endAddress = (TextView) findViewById(R.id.dd_endposition);
    	endAddress.setText(passengerList.getEndAddress());
    	money = (TextView) findViewById(R.id.dd_money);
    	money.setText("￥"+passengerList.getTotalMoney());
    	status = (TextView) findViewById(R.id.dd_ispay);
    	// Only status codes "1", "2" and "3" get a label and colour; any other value leaves the
    	// text view as laid out.
    	if ("1".equals(passengerList.getOrderStatus())) {
			status.setTextColor(Color.parseColor("#ff4c4b"));
			status.setText("待抢单");
		}else if ("2".equals(passengerList.getOrderStatus())) {
			status.setTextColor(Color.parseColor("#ff4c4b"));
			status.setText("待支付");
		}else if ("3".equals(passengerList.getOrderStatus())) {
			status.setTextColor(Color.parseColor("#8e8e93"));
			status.setText("已支付");
		}
    	message = (TextView) findViewById(R.id.tv_message);
    	message.setText("留言："+passengerList.getMessage());
    	person_num = (TextView) findViewById(R.id.tv_person_num);
    	person_num.setText(passengerList.getNumber()+"人合乘");
    	orderRush = (TextView) findViewById(R.id.dd_order_rush);
    	orderRush.setOnClickListener(this);
    	back = (ImageButton) findViewById(R.id.ib_back);
    	back.setOnClickListener(this);
    	person = (ImageButton) findViewById(R.id.dd_person);
		ImageLoaderUtil.LoadCirclePic(passengerList.getUserAvatar(), person, R.drawable.headpicture);
		btnLocation = (Button) findViewById(R.id.btn_location_current);
		btnLocation.setOnClickListener(this);
		ll_timeOut = (LinearLayout) findViewById(R.id.ll_time_out);
		timeOut = (TextView) findViewById(R.id.dd_timeout);
		tv_success = (TextView) findViewById(R.id.dd_success);
		tv_cancle = (TextView) findViewById(R.id.dd_ordercancle);
		tv_ordercancle = (TextView) findViewById(R.id.order_cancle);
	}
    /**
     * Handles the pushes this screen reacts to, checking the "modular" extra against each known
     * value in turn.
     */
    @Override
    protected void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        // On a payment push, the order is marked paid ("3") and handed to PaySuccess. The order and
        // phone come from the saved order or the passed list, depending on how this screen was opened.
        // This screen then finishes.
        if ("passengerPayPush".equals(intent.getStringExtra("modular"))) {
        	Intent intent2 = new Intent(context,PaySuccess.class);
        	Bundle bundle = new Bundle();
        	passengerList.setOrderStatus("3");
            bundle.putSerializable("key", passengerList);
            // The same "key" is written again here, so on the "main" path the LastOrder replaces
            // the PassengerList in the bundle.
            if("main".equals(getIntent().getExtras().getString("from"))){
            	lastOrder.setOrderStatus("3");
            	bundle.putSerializable("key", lastOrder);
            	bundle.putString("tellPhone", lastOrder.getTelNo());
            }else {
            	bundle.putString("tellPhone", passengerList.getTellPhone());
			}
            intent2.putExtras(bundle);
        	startActivity(intent2);
        	finish();
		}
        // A cancellation push shows a toast and opens the main screen.
        if("cancelOrderPush".equals(intent.getStringExtra("modular"))){
        	Intent intent3 = new Intent(context,DdMainActivity.class);
        	ToastUtil.shortToast(context, "对方已取消订单");
        	startActivity(intent3);
        }
    }
	/**
	 * Binds the saved last order. This order has already been grabbed, so the grab button is
	 * hidden and the countdown starts at once.
	 */
	private void initView(LastOrder lastOrder) {
    	name = (TextView) findViewById(R.id.dd_name);
    	name.setText(lastOrder.getNickName());
    	time = (TextView) findViewById(R.id.tv_time);
    	time.setText(lastOrder.getSetOutTime());
    	startAddress = (TextView) findViewById(R.id.dd_startposition);
    	startAddress.setText(lastOrder.getStartAddress());
    	endAddress = (TextView) findViewById(R.id.dd_endposition);
    	endAddress.setText(lastOrder.getEndAddress());
    	money = (TextView) findViewById(R.id.dd_money);
    	money.setText("￥"+lastOrder.getTotalMoney());
    	status = (TextView) findViewById(R.id.dd_ispay);
    	if ("1".equals(lastOrder.getOrderStatus())) {
			status.setTextColor(Color.parseColor("#ff4c4b"));
			status.setText("待抢单");
		}else if ("2".equals(lastOrder.getOrderStatus())) {
			status.setTextColor(Color.parseColor("#ff4c4b"));
			status.setText("待支付");
		}else if ("3".equals(lastOrder.getOrderStatus())) {
			status.setTextColor(Color.parseColor("#8e8e93"));
			status.setText("已支付");
		}
    	message = (TextView) findViewById(R.id.tv_message);
    	message.setText("留言："+lastOrder.getMessage());
    	person_num = (TextView) findViewById(R.id.tv_person_num);
    	person_num.setText(lastOrder.getNumber()+"人合乘");
    	orderRush = (TextView) findViewById(R.id.dd_order_rush);
    	orderRush.setOnClickListener(this);
    	orderRush.setVisibility(View.GONE);
    	back = (ImageButton) findViewById(R.id.ib_back);
    	back.setOnClickListener(this);
    	person = (ImageButton) findViewById(R.id.dd_person);
		ImageLoaderUtil.LoadCirclePic(lastOrder.getUserAvatar(), person, R.drawable.headpicture);
		btnLocation = (Button) findViewById(R.id.btn_location_current);
		btnLocation.setOnClickListener(this);
		ll_timeOut = (LinearLayout) findViewById(R.id.ll_time_out);
		timeOut = (TextView) findViewById(R.id.dd_timeout);
		tv_success = (TextView) findViewById(R.id.dd_success);
		tv_cancle = (TextView) findViewById(R.id.dd_ordercancle);
		tv_ordercancle = (TextView) findViewById(R.id.order_cancle);
		// Shows the countdown row and the success/cancel labels, and hides the timed-out label
		// until the countdown expires.
		ll_timeOut.setVisibility(View.VISIBLE);
    	timeOut.setVisibility(View.VISIBLE);
    	tv_success.setVisibility(View.VISIBLE);
    	tv_cancle.setVisibility(View.VISIBLE);
    	tv_ordercancle.setVisibility(View.GONE);
    	// Defaults to a full 9 min 60 s, which initStartTime then shortens by the time elapsed
    	// since the stored StartTime.
    	timer=60;minute=9;
		initStartTime();
		handler.postDelayed(runnable, 1000);
	}
    /**
     * Seconds and minutes left in the countdown. The runnable ticks them down, and initStartTime
     * and a successful grab set them.
     */
    private long timer = 60;
    private long minute = 9;
    private Handler handler = new Handler();
    /**
     * Ticks once a second. It decrements timer and shows the text first, so after timer=60,
     * minute=9 the first tick reads "9分59秒". When timer hits 0 with minutes left, minute drops and
     * timer wraps to 59. The runnable reposts itself until both reach 0 on the same tick.
     */
    Runnable runnable = new Runnable(){
        @Override
        public void run(){
            timer--;
            timeOut.setText(minute + "分" + timer + "秒");
            // The final tick, where both fields are 0, does not repost, so the countdown stops
            // here.
            if(timer == 0 && minute == 0){

            }else {
                if (timer == 0) {
                    minute--;
                }
                if (timer == 0) {
                    timer = 59;
                }
                handler.postDelayed(this, 1000);
            }
            // On expiry the countdown and its two labels are hidden and only the timed-out label
            // is shown.
            if(timer == 0 && minute == 0 ){
            	Log.i("timer", "timer == 0");
            	if(minute == 0 && timer == 0){
                	ll_timeOut.setVisibility(View.VISIBLE);
                	tv_ordercancle.setVisibility(View.VISIBLE);
                	timeOut.setVisibility(View.GONE);
            		tv_success.setVisibility(View.GONE);
            		tv_cancle.setVisibility(View.GONE);
            	}
            }
        }
    };
  
	/**
	 * Turns the stored "HH:mm:ss" StartTime into the remaining minute and timer. A non-numeric
	 * part would throw NumberFormatException from parseInt.
	 */
	private void initStartTime() {
		String time = userInfoPreferences.getString("StartTime", "0000");
		String[] timesStrings = time.split(":");
		// The default "0000" splits into one part, so with no stored time the full countdown is
		// kept.
		if (timesStrings.length < 3) {
			return;
		}
		int creatTimehour = Integer.parseInt(timesStrings[0]);
		int creatTimeminute = Integer.parseInt(timesStrings[1]);
		int creatTimesecond = Integer.parseInt(timesStrings[2]);
		
		String currenttime = Tool.getDateHMS();
		String[] currenttimeStrings = currenttime.split(":");
		int currenthour = Integer.parseInt(currenttimeStrings[0]);
		int currentminute = Integer.parseInt(currenttimeStrings[1]);
		int currentsecond = Integer.parseInt(currenttimeStrings[2]);
		
		Tool.dingdingLog("--creatTimehour--"+creatTimehour+"--creatTimeminute--"+creatTimeminute+"--creatTimesecond--"+creatTimesecond+"--currenthour--"+currenthour
				+"--currentminute--"+currentminute+"--currentsecond--"+currentsecond);
		// Example: created at 10:05:50, now 10:07:20. Here 20 − 50 < 0, so the else branch sets
		// timer = 60 − (80 − 50) = 30 and borrows a minute, making the current minute 6.
		if ((currentsecond-creatTimesecond)>=0) {
			timer = (60 - (currentsecond-creatTimesecond));
		}else {
			timer = (60 - ((currentsecond+60)-creatTimesecond));
			currentminute = currentminute-1;
		}
		
		// Continuing the example: (10 − 10)·60 + (6 − 5) = 1 elapsed minute, so minute = 8. The
		// first tick then shows "8分29秒".
		int elapsedMinute = (currenthour-creatTimehour)*60 + (currentminute-creatTimeminute);
		// A start time before midnight read after midnight gives a negative difference, so a day
		// of minutes is added back.
		if (elapsedMinute < 0) {
			elapsedMinute += 24*60;
		}
		if (elapsedMinute <= 9) {
			minute = 9 - elapsedMinute;
		}else {
			// More than nine whole minutes have passed, so the next tick takes timer from 1 to 0
			// and the countdown expires at once.
			minute = 0;
			timer = 1;
		}
	}
    private void initKey() {
        loader = new ImageLoader(this);
        locData = new LocationData();
        mLocationClient = new LocationClient(getApplicationContext());
        mBMapMan = new BMapManager(getApplication());
    }
  
    private void initMark() {
    	
    }
    private void initMap() {
    	mMapController = mMapView.getController();
    	mMapController.setZoom(16.f);
    	myListener = new MyLocationListener();
    	mLocationClient.registerLocationListener(myListener);
        mLocationClient.start();
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式：可选择三种定位模式（高精度，省电，仅设备）。此处为高精度。
        option.setCoorType("bd09ll");  // 设置反地理编码对应的坐标类型，可选值为Gps09mc（wgs84坐标系），bd09ll（百度经纬度坐标系），bd09mc（百度墨卡托坐标系）
        option.setIsNeedAddress(true);  //设置是否需要地址信息，默认为不需要
        option.setNeedDeviceDirect(true);  //返回的定位结果包含手机机头的方向
        option.setPriority(2);
        mLocationClient.setLocOption(option);
        
        myLocationOverlay.setLocationMode(MyLocationOverlay.LocationMode.NORMAL);
		myLocationOverlay.enableCompass();
    }
	/**
	 * The AMap MapView must get the activity's pause, resume, destroy and save-state calls
	 * forwarded to it.
	 */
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
		// Stops the countdown first so no queued tick touches views after the activity is
		// destroyed.
		handler.removeCallbacks(runnable);
		mapView.onDestroy();
		super.onDestroy();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

    /**
     * Routes the back button, the grab button and the locate button.
     */
    @Override
    public void onClick(View v) {
    	Tool.toolLog(Tool.getScreenWidth(this)+"");
        switch(v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.dd_order_rush:
            	// The grab button is only visible on the non-"main" path, so passengerList here is
            	// the order passed in the extras.
            	Tool.showDialog(context, passengerList.getSetOutTime()+"\n从"+passengerList.getStartAddress()+"到"+passengerList.getEndAddress(), new DialogCustomListener() {

					@Override
					public void confirm() {
						LastOrder lastOrder = SaveDataAndGetDataFileUtil.getLastOrder();
						AppLog.d(" 11111", ""+lastOrder);
						// A driver cannot grab an order whose passenger id matches the current
						// user id; only a toast is shown.
						if(getUserId_2().equals(passengerList.getPassengerId())){
			            	ToastUtil.shortToast(context, "您不能抢自己的订单");
			            }else {
			            	showProgressDialog("正在抢单中...");
			            	DriverCompetitiveOrder driverCompetitiveOrder = new DriverCompetitiveOrder(
			            			passengerList.getOid(), getUserId_2(), "1", "", "");
			            	// Request id 111 is how onHttpRequestResult recognises the reply to
			            	// this grab.
			            	httpRequestByPost(new RequestNetBaseBean("", "competitiveOrder", driverCompetitiveOrder), 111);
						}
					}

					@Override
					public void cancel() {
						// Declining the dialog opens DriverOrder instead of simply closing the
						// dialog.
						Intent intent = new Intent(OrderReceive.this, DriverOrder.class);
	            		startActivity(intent);
					}
			});
                break;
            case R.id.btn_location_current:
            	// Recentres at zoom 16 on the first AMap fix, but only if one has arrived.
            	if (latLng != null) {
            		aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
            		aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
            	}
            	break;
        }
    }

    /**
     * Parses each reply as JSON. For any responseCode other than 200, the server's responseMessage
     * is toasted and nothing else happens.
     */
    @Override
    protected void onHttpRequestResult(String response,int requestId) {
        super.onHttpRequestResult(response,requestId);
        JSONObject object = JSON.parseObject(response);
        if (object.getIntValue("responseCode") == 200) {
            // 抢单请求
            if (requestId == 111) {
            	ToastUtil.shortToast(context, "您已经抢到了该订单");
            	status.setTextColor(Color.parseColor("#8e8e93"));
            	status.setText("已被抢");
            	ll_timeOut.setVisibility(View.VISIBLE);
            	timeOut.setVisibility(View.VISIBLE);
        		tv_success.setVisibility(View.VISIBLE);
        		tv_cancle.setVisibility(View.VISIBLE);
        		tv_ordercancle.setVisibility(View.GONE);
                // Starts a full countdown and records the current time as StartTime. A later visit
                // through the "main" path resumes from that time in initStartTime.
                timer=60;minute=9;
                handler.postDelayed(runnable, 1000);
                SharedPreferences.Editor editor = userInfoPreferences.edit();
        		editor.putString("StartTime", Tool.getDateHMS());
        		editor.commit();
        		// If the order was already marked paid ("3"), PaySuccess is opened straight after
        		// the grab.
        		if("3".equals(passengerList.getOrderStatus())){
                	Intent intent = new Intent(this, PaySuccess.class);
                	startActivity(intent);
                }
            	orderRush.setVisibility(View.GONE);
			}
        }else {
            ToastUtil.shortToast(context, object.getString("responseMessage"));
        }
    }

	/**
	 * setMyLocationEnabled(true) makes AMap call activate, which starts the location requests
	 * below.
	 */
	private void initGaodeMap(Bundle savedInstanceState) {
		mapView = (com.amap.api.maps.MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		// 设置定位监听
		aMap.setLocationSource(this);
		// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		aMap.setMyLocationEnabled(true);
		// 设置定位的类型为定位模式，可以由定位、跟随或地图根据面向方向旋转几种
		aMap.setMyLocationType(1);
	}

	@Override
	public void onLocationChanged(Location location) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}
	
	/**
	 * Keeps the map's listener and creates the location proxy only once, so repeated activation
	 * does not add a second request.
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		mListener = listener;
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(context);
			// 定位provider，最短间隔2000毫秒，最小距离10米，定位监听者
			mAMapLocationManager.requestLocationData(
					"lbs", 2000, 10, this);
		}
	}
	/**
	 * Drops the listener and destroys the proxy. Nulling it lets a later activate create a fresh
	 * one.
	 */
	@Override
	public void deactivate() {
		mListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destroy();
		}
		mAMapLocationManager = null;
	}
	private LocationSource.OnLocationChangedListener mListener;
	private LocationManagerProxy mAMapLocationManager;
	
	/**
	 * Passes each fix to the map's blue dot, stores it in latLng, and centres at zoom 16.
	 */
	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		if (mListener != null && aLocation != null) {
			mListener.onLocationChanged(aLocation);// 显示系统小蓝点
			latLng = new LatLng(aLocation.getLatitude(),
					aLocation.getLongitude());
			aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
			aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
			// Stops updates after the first fix, so the map centres once and does not follow the
			// device afterwards.
			deactivate();
		}
	}
	
    /**
     * Baidu location callback. It copies each fix into locData and the overlay, and refreshes the
     * Baidu map view. It also records latitude, longitude, and the address of network fixes.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null)
                return ;
            try{
                if(location.getLocType() == 167 && mLocationClient!=null){
                    mLocationClient.stop();
                    return;
                }
                if(locData==null || location == null){
                    return;
                }
                locData.latitude = location.getLatitude();
                locData.longitude = location.getLongitude();
                locData.direction = 2.0f;
                myLocationOverlay.setData(locData);
                mMapView.refresh();
                //如果要连续定位，屏蔽下面的if语句
                if (isFirst) {
                    //定位完成后进行中心移动
                    mMapView.getController().animateTo(new GeoPoint((int)(locData.latitude * 1e6), (int)(locData.longitude * 1e6)));
                }
                // Cleared after the first handled fix, so only that fix moves the Baidu map.
                isFirst = false;
                StringBuffer sb = new StringBuffer(256);
                sb.append("time : ");
                sb.append(location.getTime());
                sb.append("\nerror code : ");
                sb.append(location.getLocType());
                sb.append("\nlatitude : ");
                sb.append(location.getLatitude());
                sb.append("\nlontitude : ");
                sb.append(location.getLongitude());
                sb.append("\nradius : ");
                sb.append(location.getRadius());
                if (location.getLocType() == BDLocation.TypeGpsLocation){
                    sb.append("\nspeed : ");
                    sb.append(location.getSpeed());
                    sb.append("\nsatellite : ");
                    sb.append(location.getSatelliteNumber());
                    
                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation){
                    sb.append("\naddr : ");
                    sb.append(location.getAddrStr());
                    // Only network fixes carry an address here; for GPS fixes address keeps its
                    // earlier value.
                    address = location.getAddrStr();
                }
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        public void onReceivePoi(BDLocation poiLocation) {
            if (poiLocation == null){
                return ;
            }
            try{
                StringBuffer sb = new StringBuffer(256);
                sb.append("Poi time : ");
                sb.append(poiLocation.getTime());
                sb.append("\nerror code : ");
                sb.append(poiLocation.getLocType());
                sb.append("\nlatitude : ");
                sb.append(poiLocation.getLatitude());
                sb.append("\nlontitude : ");
                sb.append(poiLocation.getLongitude());
                sb.append("\nradius : ");
                sb.append(poiLocation.getRadius());
                if (poiLocation.getLocType() == BDLocation.TypeNetWorkLocation){
                    sb.append("\naddr : ");
                    sb.append(poiLocation.getAddrStr());
                }
                if(poiLocation.hasPoi()){
                    sb.append("\nPoi:");
                    sb.append(poiLocation.getPoi());
                }else{
                    sb.append("noPoi information");
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
}
