/*
 * Shows the driver matched to a passenger's order over an AMap map, with either a countdown to pay
 * or, once the order is paid, a confirm-arrival action. Driver details come from intent extras,
 * from local storage, or from a getPushUerInfo request (type 444) whose reply fills the view
 * later. A runnable on the main handler ticks the shared minute and second fields once a second,
 * starting from the time initStartTime computes, and disables paying and cancelling at 00:00.
 * Cancelling goes through CancelReason and a confirmation dialog to a cancelOrder request; map
 * lifecycle calls are forwarded to the AMap view.
 */
package com.dradevik.dddc.ddactivity;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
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
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.dradevik.dddc.R;
import com.dradevik.dddc.ddbean.ConfirmArrival;
import com.dradevik.dddc.ddbean.JPush_DriverCompetitiveOrder;
import com.dradevik.dddc.ddbean.JPush_GetPushUerInfo;
import com.dradevik.dddc.ddbean.JPush_GetPushUerInfo_Request;
import com.dradevik.dddc.ddbean.LastOrder;
import com.dradevik.dddc.ddbean.PassengerCancelOrder;
import com.dradevik.dddc.ddbean.RequestNetBaseBean;
import com.dradevik.dddc.ddinterfaces.DialogCustomListener;
import com.dradevik.dddc.ddutils.ImageLoaderUtil;
import com.dradevik.dddc.ddutils.SaveDataAndGetDataFileUtil;
import com.dradevik.dddc.ddutils.ToastUtil;
import com.dradevik.dddc.ddutils.Tool;
import com.dradevik.dddc.ddutils.imageloader.ImageLoader;

import java.util.List;

public class GotoPay extends DdBaseActivity implements View.OnClickListener, AMapLocationListener, LocationSource {
    private AMap aMap;
    private com.amap.api.maps.MapView mapView;
    private LinearLayout sucessLayout;
    private LinearLayout timeLayout;
    private double longitude;
    private double latitude;
    private String address;
    private TextView ok;
    private TextView cancelTextView;
    private TextView money, moneydefault, hascancel;
    private JPush_DriverCompetitiveOrder jPush_DriverCompetitiveOrder;
    private TextView time;
    private List<OverlayItem> list;
    private String routeID;
    private ImageLoader loader;
    private String reasonString;
    private JPush_GetPushUerInfo getPushUerInfo;
    private MapController mMapController;
    public MapView mMapView;
    private com.amap.api.maps.LocationSource.OnLocationChangedListener mListener;
    private MyLocationOverlay myLocationOverlay;

    public BMapManager mBMapMan;
    private LocationManagerProxy mAMapLocationManager;
    // 定位请求回调接口
    public BDLocationListener myListener;
    public LocationClient mLocationClient;
    public LocationData locData;

    private boolean isFirst = true;
    private Handler handler = new Handler();
    /**
     * Countdown tick: when second drops below zero it borrows a minute, so 8:00 becomes 7:59. It
     * reposts itself only while time remains. At 00:00 it hides both price views, shows the
     * cancelled label, and disables the ok and cancel buttons. Minutes are always padded with a
     * single leading 0 because the count never exceeds 9.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            second--;
            if (second < 0) {
                minute--;
                second = 59;
            }
            if (minute == 0 && second == 0) {
                time.setText("00:00");
                money.setVisibility(View.GONE);
                moneydefault.setVisibility(View.GONE);
                hascancel.setVisibility(View.VISIBLE);
                ok.setEnabled(false);
                ok.setBackgroundResource(R.drawable.ok_button_10dp_gray);
                cancelTextView.setEnabled(false);
                cancelTextView.setTextColor(getResources().getColor(R.color.light_gray));
            } else {
                if (second >= 10) {
                    secondString = second + "";
                } else {
                    secondString = 0 + "" + second;
                }
                minuteString = 0 + "" + minute;
                time.setText(minuteString + ":" + secondString);
                handler.postDelayed(this, 1000);
            }
        }
    };
    String secondString;
    String minuteString;
    /**
     * Remaining minutes and seconds of the payment countdown. initStartTime, initView and the
     * runnable all read and write them. When no usable start time is stored, the countdown starts
     * at 9:59.
     */
    int minute = 9;
    int second = 59;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gotopaypage);
        initActionBar();

        // From the main screen the route id comes from the stored last order. If no driver info is
        // stored, initView is deferred until the type-444 reply arrives. Either path needs intent
        // extras to be present, since getExtras() is dereferenced directly.
        if ("main".equals(getIntent().getExtras().getString("from"))) {
            jPush_DriverCompetitiveOrder = SaveDataAndGetDataFileUtil.getJPush_DriverCompetitiveOrder();
            routeID = SaveDataAndGetDataFileUtil.getLastOrder().getOid();
            if (jPush_DriverCompetitiveOrder == null) {
                showProgressDialog("正在加载数据请稍等...");
                JPush_GetPushUerInfo_Request request = new JPush_GetPushUerInfo_Request(getUserId_2(), routeID);
                RequestNetBaseBean baseBean = new RequestNetBaseBean("", "getPushUerInfo", request);
                httpRequestByPost(baseBean, 444);
            }
        } else {
            // Otherwise the caller passes the driver info as a Serializable extra and the route id
            // as a string extra.
            jPush_DriverCompetitiveOrder = (JPush_DriverCompetitiveOrder) getIntent().getExtras().getSerializable(
                    "jPush_DriverCompetitiveOrder");
            routeID = getIntent().getStringExtra("routeID");
        }
        if (jPush_DriverCompetitiveOrder != null) {
            initView();
        }
        // The map is set up on every path, even while driver info is still loading, because the
        // lifecycle overrides call mapView unconditionally.
        initGaodeMap(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.gotopaypage_call:
                // The phone number is read from the stored driver info, not the field. It is only
                // present after the intent or the 444 reply has saved it.
                Tool.dingdingLog("tel:" + SaveDataAndGetDataFileUtil.getJPush_DriverCompetitiveOrder().getTellPhone());
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                        + SaveDataAndGetDataFileUtil.getJPush_DriverCompetitiveOrder().getTellPhone()));
                startActivity(intent);
                break;

            case R.id.gotopaypage_ok:
                // The same button confirms arrival on a paid order and otherwise moves on to
                // payment.
                if ("paysucess".equals(getIntent().getExtras().getString("type"))) {
                    Tool.showDialog(context, "安全到达再确认，确认后车主将收到您的付款。", new DialogCustomListener() {

                        public void confirm() {
                            showProgressDialog("正在进行确认，请稍等...");
                            ConfirmArrival confirmArrival = new ConfirmArrival(getUserId_2(), routeID);
                            RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("", "confirmArrival",
                                    confirmArrival);
                            httpRequestByPost(requestNetBaseBean, 333);
                        }

                        public void cancel() {
                        }
                    });
                } else {
                    // Hands on the order on screen, total less coupon, as PassengerOrderActivity does.
                    LastOrder lastOrder = SaveDataAndGetDataFileUtil.getLastOrder();
                    Intent pay = new Intent(context, DdPayActivity.class).putExtra("oid", routeID);
                    pay.putExtra("couponMoney", lastOrder.getCouponMoney());
                    // The stored strings must be plain integers for Integer.parseInt. For example,
                    // total "30" with coupon "5" passes "25". With a null coupon the total string
                    // is passed unchanged.
                    pay.putExtra("totalMoney", lastOrder.getCouponMoney() != null ? (Integer.parseInt(lastOrder.getTotalMoney())
                            - Integer.parseInt(lastOrder.getCouponMoney())) + "" : lastOrder.getTotalMoney());
                    startActivity(pay);
                    // Finishing here means leaving payment returns past this screen, and the
                    // countdown stops in onDestroy.
                    finish();
                }
                break;

            default:
                break;
        }
    }

    private void initView() {
        ImageView head = (ImageView) findViewById(R.id.gotopaypage_head);
        ImageLoaderUtil.LoadCirclePic(jPush_DriverCompetitiveOrder.getUserAvatar(), head,
                R.drawable.headpicture);
        TextView name = (TextView) findViewById(R.id.gotopaypage_name);
        name.setText(jPush_DriverCompetitiveOrder.getNickName());
        TextView xinghao = (TextView) findViewById(R.id.gotopaypage_xinghao);
        xinghao.setText(jPush_DriverCompetitiveOrder.getVehicleModel());
        TextView chepai = (TextView) findViewById(R.id.gotopaypage_chepai);
        chepai.setText(jPush_DriverCompetitiveOrder.getLisencePlate());
        TextView color = (TextView) findViewById(R.id.gotopaypage_color);
        color.setText(jPush_DriverCompetitiveOrder.getVehicleColor());
        money = (TextView) findViewById(R.id.gotopaypage_money);
        // The price shown is the stored last order's total before any coupon, unlike the net
        // amount passed on to DdPayActivity.
        money.setText(SaveDataAndGetDataFileUtil.getLastOrder().getTotalMoney());
        moneydefault = (TextView) findViewById(R.id.gotopaypage_moneydefault);
        hascancel = (TextView) findViewById(R.id.gotopaypage_hascancel);
        ok = (TextView) findViewById(R.id.gotopaypage_ok);
        ok.setOnClickListener(this);
        timeLayout = (LinearLayout) findViewById(R.id.gotopaypage_timelayout);
        sucessLayout = (LinearLayout) findViewById(R.id.gotopaypage_sucesslayout);
        // A paid order shows the call button and the confirm-arrival label, and it starts no
        // countdown.
        if ("paysucess".equals(getIntent().getExtras().getString("type"))) {
            timeLayout.setVisibility(View.GONE);
            sucessLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.gotopaypage_call).setOnClickListener(this);
            ok.setText("确认到达");
        } else {
            time = (TextView) findViewById(R.id.gotopaypage_time);
            // The first frame is drawn here with the same padding the runnable uses. The first
            // tick is posted one second later, so the display never shows a stale value.
            initStartTime();
            if (second >= 10) {
                secondString = second + "";
            } else {
                secondString = 0 + "" + second;
            }
            minuteString = 0 + "" + minute;
            time.setText(minuteString + ":" + secondString);
            handler.postDelayed(runnable, 1000);// 每秒执行一次runnable
        }
    }

    @Override
    protected void onHttpRequestResult(String responseString, int requestType) {
        super.onHttpRequestResult(responseString, requestType);
        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(responseString);
        // Request types: 111 cancels the order, 333 confirms arrival, 444 loads the driver info.
        // Any non-200 code shows the server's responseMessage.
        if (jsonObject.getIntValue("responseCode") == 200) {
            if (requestType == 111) {
                ToastUtil.shortToast(context, "您的订单已经取消");
                startActivity(new Intent(context, DdMainActivity.class));
                finish();
            }
            if (requestType == 333) {
                ToastUtil.shortToast(context, "您已经确认到达了");
                startActivity(new Intent(context, DdMainActivity.class));
                finish();
            }
            if (requestType == 444) {
                com.alibaba.fastjson.JSONObject responseBody = jsonObject.getJSONObject("responseBody");
                // The reply is parsed as JPush_GetPushUerInfo and used directly as the
                // driver-order field. It is then persisted so the call button can read it later.
                getPushUerInfo = JSON.parseObject(responseBody.toJSONString(), JPush_GetPushUerInfo.class);
                jPush_DriverCompetitiveOrder = getPushUerInfo;
                // 把信息保存到本地文件中
                SaveDataAndGetDataFileUtil.setJPush_DriverCompetitiveOrder(jPush_DriverCompetitiveOrder);
                // This completes the view setup that onCreate skipped while the info was missing.
                initView();
            }
        } else {
            ToastUtil.shortToast(context, jsonObject.getString("responseMessage"));
        }
    }

    private void initMap() {
    }

    private void initStartTime() {
        // The minute difference wraps by 60; a start more than an hour back ends the window.
        String[] timesStrings = userInfoPreferences.getString("StartTime", "0000").split(":");
        if (timesStrings.length < 3) {
            return;
        }
        int creatTimehour = Integer.parseInt(timesStrings[0]);
        int creatTimeminute = Integer.parseInt(timesStrings[1]);
        int creatTimesecond = Integer.parseInt(timesStrings[2]);

        String[] currenttimeStrings = Tool.getDateHMS().split(":");
        int currenthour = Integer.parseInt(currenttimeStrings[0]);
        int currentminute = Integer.parseInt(currenttimeStrings[1]);
        int currentsecond = Integer.parseInt(currenttimeStrings[2]);

        Tool.dingdingLog("--creatTimehour--" + creatTimehour + "--creatTimeminute--" + creatTimeminute
                + "--creatTimesecond--" + creatTimesecond + "--currenthour--" + currenthour + "--currentminute--"
                + currentminute + "--currentsecond--" + currentsecond);

        if (currentsecond - creatTimesecond >= 0) {
            // When the current second is at or past the start second, the count is 60 minus the
            // difference, capped at 59. For example, start 10:00:00 and now 10:03:00 give second
            // 59 and then minute 6, which displays 06:59.
            second = Math.min(59, 60 - (currentsecond - creatTimesecond));
        } else {
            // Otherwise a minute is borrowed. For example, start 10:00:50 and now 10:03:10 give
            // second 60 - (10 + 60 - 50) = 40 and current minute 2, so minute is 9 - 2 = 7, which
            // displays 07:40.
            second = 60 - (currentsecond + 60 - creatTimesecond);
            currentminute--;
        }

        if (currentminute - creatTimeminute >= 0) {
            minute = 9 - (currentminute - creatTimeminute);
        } else {
            minute = 9 - (currentminute + 60 - creatTimeminute);
            // Lowering the hour lets a start late in the previous hour pass the hour check below.
            // For example, start 10:55:00 and now 11:02:00 give minute 9 - 7 = 2 with hours equal.
            currenthour--;// 没啥意义
        }
        // Adding 24 before the modulo keeps the check valid across midnight. For example, hours 23
        // and 0 differ by 1, so the window counts as over.
        if ((currenthour - creatTimehour + 24) % 24 != 0) {
            minute = -1;
        }
        // Window already over: one tick reaches 00:00 and disables paying.
        if (minute < 0) {
            minute = 0;
            second = 1;
        }
    }

    private void initActionBar() {
        String time = Tool.getDateHM();
        initTitle("今天(" + Tool.getWeek() + ")" + time);
        // The base activity's text button becomes the cancel action. The countdown runnable later
        // disables it when time runs out.
        cancelTextView = getTextButton();
        cancelTextView.setText("取消");
        cancelTextView.setVisibility(View.VISIBLE);
        cancelTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Request code 100 is passed, but onActivityResult tests the result code instead,
                // so CancelReason must finish with result code 100.
                startActivityForResult(new Intent(context, CancelReason.class), 100);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancel reason only takes effect after the second confirmation dialog. The reason is
        // kept in a field so the dialog's confirm callback can send it.
        if (resultCode == 100) {
            reasonString = data.getStringExtra("reason");
            Tool.showDialog(context, "您确定要放弃此次搭车吗？", new DialogCustomListener() {
                public void confirm() {
                    showProgressDialog("正在取消您的订单");
                    // The route id, the chosen reason, and fixed string codes are sent as given. A
                    // successful reply (type 111) returns to DdMainActivity.
                    PassengerCancelOrder passengerCancelOrder = new PassengerCancelOrder(getUserId_2(), routeID, "1",
                            reasonString, "2", "2");
                    RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("", "cancelOrder",
                            passengerCancelOrder);
                    httpRequestByPost(requestNetBaseBean, 111);
                }

                public void cancel() {
                }
            });
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        // mapView is assigned in onCreate, so the AMap view receives every lifecycle call in step
        // with the activity.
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
        // Removing the pending tick stops the countdown from touching views after the activity is
        // gone.
        handler.removeCallbacks(runnable);
        mapView.onDestroy();
        // 在activity执行onDestroy时销毁地图
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 在activity执行onSaveInstanceState时保存地图状态
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Baidu location callback. When locData is set, it copies each fix into the overlay and
     * refreshes the map. The map is centred only on the first fix, tracked by isFirst. A location
     * type of 167 stops the client instead of updating. Any exception is printed and swallowed, so
     * a failed update leaves the overlay unchanged.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                try {
                    if (location.getLocType() == 167 && mLocationClient != null) {
                        mLocationClient.stop();
                    } else if (null != locData && location != null) {
                        locData.latitude = location.getLatitude();
                        locData.longitude = location.getLongitude();
                        locData.direction = 2.0f;
                        myLocationOverlay.setData(locData);
                        // 更新图层数据执行刷新后生效
                        mMapView.refresh();
                        if (isFirst) {
                            // 移动地图到定位点
                            mMapView.getController().animateTo(
                                    new GeoPoint((int) (locData.latitude * 1e6), (int) (locData.longitude * 1e6)));
                        }
                        isFirst = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    private void initGaodeMap(Bundle savedInstanceState) {
        // 在activity执行onCreate时执行mapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mapView = (com.amap.api.maps.MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        // 获取amap对象
        aMap = mapView.getMap();
        // With this activity as the location source, AMap calls activate when showing my location
        // and deactivate when done.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setMyLocationEnabled(true);// 显示定位图标
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
    }

    /**
     * Plain Android location callbacks are left empty; only the AMapLocation overload acts on
     * fixes.
     */
    @Override
    public void onLocationChanged(Location arg0) {
    }

    @Override
    public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
    }

    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        // The listener is kept so onLocationChanged can hand fixes to the map. The null check
        // means repeated activate calls register for updates only once.
        mListener = listener;
        if (mAMapLocationManager == null) {
            mAMapLocationManager = LocationManagerProxy.getInstance(context);
            // 参数依次为定位provider、最短时间间隔(毫秒)、最短距离间隔(米)、定位监听者
            mAMapLocationManager.requestLocationData("lbs", 2000, 10, this);
        }
    }

    @Override
    /**
     * 停止定位
     */
    public void deactivate() {
        // Clearing the listener makes any fix that arrives late a no-op. Nulling the proxy lets a
        // later activate create a fresh one.
        mListener = null;
        if (mAMapLocationManager != null) {
            mAMapLocationManager.removeUpdates(this);
            mAMapLocationManager.destroy();
        }
        mAMapLocationManager = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aLocation) {
        if (mListener != null && aLocation != null) {
            // One fix is enough. The blue dot is set and the camera is centred at zoom 16, then
            // deactivate stops updates, so positioning happens once per activation.
            mListener.onLocationChanged(aLocation);// 显示系统小蓝点
            // 地图中心设置到当前的位置
            LatLng latLng = new LatLng(aLocation.getLatitude(), aLocation.getLongitude());
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
            aMap.moveCamera(CameraUpdateFactory.zoomTo(16f));
            deactivate();
        }
    }

}
