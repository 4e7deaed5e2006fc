/*
 * Shows one ride order on an AMap view and moves its screen through the order statuses "0" to "3",
 * from the competitiveOrder request, through waiting and paying, to confirming arrival. The order
 * comes from one of three places: a server fetch keyed by the "oid1" extra (request 123), a stored
 * LastOrder when the "from" extra is "main", or a serialized PassengerList extra. initView fills
 * the widgets, statusChange1 or statusChange2 picks the layout for the status, and
 * addOverlayToMap1 or addOverlayToMap2 places markers and asks for the route (request 678). Server
 * replies come back through onHttpRequestResult, which branches on the request id, while order
 * pushes arrive through onMyReceive and change the same status fields. Countdowns share mHour,
 * mMin, mSecond, typeOrder and isRun: startRun's worker thread posts a message each second,
 * timeHandler calls computeTime and redraws, and clearing isRun stops both.
 */
package com.dradevik.dddc.ddactivity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviPara;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.dradevik.dddc.R;
import com.dradevik.dddc.ddbean.CancelOrderEntityBean;
import com.dradevik.dddc.ddbean.ConfirmArriveEntityBean;
import com.dradevik.dddc.ddbean.DriverCompetitiveOrder;
import com.dradevik.dddc.ddbean.GetMapShowRouteEnitiy;
import com.dradevik.dddc.ddbean.JPush_DriverCompetitiveOrder;
import com.dradevik.dddc.ddbean.LastOrder;
import com.dradevik.dddc.ddbean.MapRouteList;
import com.dradevik.dddc.ddbean.OwnerGrabOrderEntityBean;
import com.dradevik.dddc.ddbean.PassengerList;
import com.dradevik.dddc.ddbean.RequestNetBaseBean;
import com.dradevik.dddc.ddinterfaces.DialogCustomListener;
import com.dradevik.dddc.ddutils.DensityUtil;
import com.dradevik.dddc.ddutils.ImageLoaderUtil;
import com.dradevik.dddc.ddutils.RequestErrUtil;
import com.dradevik.dddc.ddutils.SaveDataAndGetDataFileUtil;
import com.dradevik.dddc.ddutils.ToastUtil;
import com.dradevik.dddc.ddutils.Tool;
import com.dradevik.dddc.ddutils.UserUtil;
import com.dradevik.dddc.ddviews.SelectPicPopupWindow;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is itself the map location source, the marker and info-window tap handler, the
 * route search listener and the RongIM user info provider, so all these callbacks land in this one
 * instance and read its fields.
 */
public class PassengerOrderActivity extends DdBaseActivity implements View.OnClickListener, AMapLocationListener,
        LocationSource, AMap.OnInfoWindowClickListener, AMap.OnMarkerClickListener, RouteSearch.OnRouteSearchListener,
        RongIM.UserInfoProvider {

    /**
     * Shared slot for the next Intent to launch; initOnclick, onClick and the 888 reply each
     * overwrite it before starting an activity.
     */
    private Intent intent;
    private ImageButton back;
    /**
     * Number shown by callPhone's dialog, kept in a field because the dialog's positive button
     * reads it after callPhone has returned.
     */
    private String phone;
    private ImageView dianhua;
    private ImageView xinxi;
    private ImageButton person;
    private TextView name;
    private TextView message;
    private TextView licheng;
    private TextView person_num;
    private TextView time;
    private TextView tv_hour;
    private TextView tv_minutes;
    private TextView tv_seconds;
    private TextView dd_order_tv_quan;
    private TextView startAddress;
    private TextView endAddress;
    private TextView money;
    private RelativeLayout quzhifu;
    private TextView quxiao;
    private TextView tv_fee;// 平台费

    private Button bt_qiangdan;
    private LinearLayout ll_querendaoda;
    private Button btnLocation;

    private LinearLayout querendaoda;
    private LinearLayout dengdaizhifu;
    private LinearLayout order_finish;
    private LinearLayout dd_order_ll_top;
    private LinearLayout ll_details;
    private RelativeLayout ll_quzhifu;
    private RelativeLayout rl_cheliang;

    /**
     * Chat counterpart id, chosen in connectRongIM's onSuccess and compared in getUserInfo; it
     * stays null until the first successful connect.
     */
    String owners_uid;
    /**
     * Chat counterpart name and avatar, seeded from the order in onCreate or reply 123 and
     * replaced by the pushed driver record in onMyReceive.
     */
    String owners_nickname;
    String owners_userTabloidAvatar;
    /**
     * Position of the marker last tapped; itemsOnClick uses it as the navigation destination, so a
     * marker or info-window tap sets it before the popup can act.
     */
    private LatLng biaojiwu;

    private String image_url;
    /**
     * Live order on the paths that do not start from the main page (PassengerList extra or reply
     * 123); lastOrder plays the same role on the main-page path, and reply 888, reply 999 and the
     * cancel push null both.
     */
    private PassengerList passengerList;
    private LastOrder lastOrder;
    private TextView finish;

    private TextView tv_pinpai;
    private TextView tv_yanse;
    private TextView tv_xinghao;
    private TextView tv_chepai;
    private TextView go_off;
    private SharedPreferences sp;

    /**
     * Request wrapper built by onClick for the grab and arrival requests; other call sites build
     * local ones.
     */
    private RequestNetBaseBean requestNetBaseBean;
    private OwnerGrabOrderEntityBean ownerGrabOrderEntityBean;

    private TextView date;
    private TextView minutes;
    private TextView colon8;
    private RelativeLayout relativeLayout;
    /**
     * Driver details stored by SaveDataAndGetDataFileUtil, read from the long-trip record when
     * isLongDistance is "2" and from the regular one otherwise; statusChange1, statusChange2 and
     * onMyReceive reload it before showing the driver.
     */
    private JPush_DriverCompetitiveOrder jPush_DriverCompetitiveOrder;
    private MapView mapView;
    private AMap aMap;
    private MapController mMapController;

    /**
     * Start and end coordinates of the order, set by addOverlayToMap1 or addOverlayToMap2 and
     * reused by reply 678 to place markers and frame the camera.
     */
    private LatLng position1;
    private LatLng position2;
    /**
     * Departure time in epoch milliseconds, parsed in reply 122 and used as that countdown's
     * target.
     */
    private long chufashijian;
    // 当前系统时间

    private String systemTime;

    /**
     * Navigation popup built fresh on each marker or info-window tap; itemsOnClick dismisses it
     * after acting.
     */
    private SelectPicPopupWindow menuWindow;

    private int drivingMode = 0;// 驾车模式
    PolylineOptions polylineOptions;

    /**
     * Countdown parts written by replies 111, 122, 133 and 222 and lowered once per second by
     * computeTime; mMin and mSecond start in 0..59 and computeTime wraps them back to 59.
     */
    private long mHour = 0;

    private long mMin = 0;

    private long mSecond = 0;// 秒

    /**
     * Run flag shared by startRun's worker thread and timeHandler; setting it false ends the loop
     * after the current sleep and freezes the displayed time.
     */
    private boolean isRun = true;

    // 上下拉伸相关控件
    private ImageView iv_xiala;

    /**
     * Full height of ll_details in pixels, measured once by pulldown before it collapses the view
     * and used as the expand target; onMyReceive sets it to 93 dp converted to pixels instead.
     */
    int height;

    // 路线的相关数据

    JSONArray jsonArray;
    //保存点列表
    List<MapRouteList> mapRouteLists;

    /**
     * Countdown worker; startRun creates a new one only when none exists or the previous one has
     * ended.
     */
    private Thread thread;
    /**
     * Order total copied when the arrival panel is tapped.
     */
    private String jifen;

    /**
     * 长途顺风车标志
     */
    private ImageView iv_changtu;
    /**
     * 长途确认到达图标标志
     */

    private ImageView iv_changtu2;
    /**
     * Set when the pay screen returns and the stored order is already at status "3"; statusChange2
     * then skips pulldown for that redraw.
     */
    boolean ispayback = false;

    /**
     * Driving-route search whose results arrive in onDriveRouteSearched; driveRouteResult keeps
     * the last result that had a path.
     */
    private RouteSearch routeSearch;
    private DriveRouteResult driveRouteResult;

    /**
     * isExtend tracks whether ll_details is open; isRunAnim below is true while the height
     * animation runs and makes pulldown's tap handler ignore taps.
     */
    private boolean isExtend = false;
    private boolean isRunAnim = false;

    /**
     * Message code the worker posts each second: 1 drives the hour, minute and second views, 2 the
     * minute and second views. startRun rewrites it, so a running worker switches mode on its next
     * tick.
     */
    private int typeOrder = 0;

    /**
     * Handles the two buttons of the navigation popup; both use biaojiwu as the destination.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_baidu:
                    // The Baidu route needs the device position as its start; until
                    // onLocationChanged has stored latLng the user only gets a toast and the popup
                    // closes.
                    if (latLng == null) {
                        ToastUtil.showToast(PassengerOrderActivity.this, "正在定位...");
                        menuWindow.dismiss();
                        break;
                    }
                    double mLon1 = latLng.longitude;
                    double mLat1 = latLng.latitude;

                    double mLat2 = biaojiwu.latitude;
                    double mLon2 = biaojiwu.longitude;

                    // 构建 导航参数
                    NaviPara para = new NaviPara();
                    // GeoPoint takes integer microdegrees, so each coordinate is multiplied by 1E6
                    // and truncated: a latitude of 31.2345678 becomes 31234567.
                    para.startPoint = new GeoPoint((int) (mLat1 * 1E6), (int) (mLon1 * 1E6));
                    para.startName = "从这里开始";
                    para.endPoint = new GeoPoint((int) (mLat2 * 1E6), (int) (mLon2 * 1E6));
                    para.endName = "到这里结束";

                    BaiduMapNavigation.openBaiduMapNavi(para, PassengerOrderActivity.this);

                    menuWindow.dismiss();

                    break;
                case R.id.btn_gaode:

                    // Builds a URI for the app in package com.autonavi.minimap that carries only
                    // the destination coordinates from biaojiwu; the start of the route is left to
                    // that app.
                    String dat = "androidamap://navi?sourceApplication="+"SplashActivity"+"&poiname="+"fangheng"+"&lat="
                            + biaojiwu.latitude + "&lon=" + biaojiwu.longitude+ "&dev=1&style=2";

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(dat));
                    // Limiting the intent to that package sends it to that app alone; the popup is
                    // built with the install checks made in onMarkerClick or onInfoWindowClick.
                    intent.setPackage("com.autonavi.minimap");
                    startActivity(intent);
                    menuWindow.dismiss();

                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Device position from the first location fix; onLocationChanged writes it and then stops
     * updates, so it stays null until that fix arrives.
     */
    LatLng latLng;

    /**
     * True when onCreate loaded a stored LastOrder for the main-page path; onNewIntent,
     * onActivityResult, reply 678, reply 888 and the push handler use it to pick lastOrder over
     * passengerList.
     */
    private boolean isHomePage;//是否是主页面点击订单


    /**
     * Sets up the map first because the overlay methods called below draw on aMap, then loads the
     * order from one of three sources; the server-fetch branch defers all view setup to reply 123.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passengerorder);
        initGaodeMap(savedInstanceState);

        // 设置融云用户信息提供者
        RongIM.setUserInfoProvider(this, true);

        // Hides the system navigation bar for this window.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);// 隐藏导航栏



        // A non-empty "oid1" extra means only the order id is known: the order is fetched as
        // request 123, and the widgets, overlay, title button and push receiver are set up when
        // that reply succeeds.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("oid1"))) {

            requeseOrderData(getIntent().getStringExtra("oid1"));

        } else {
            if ("main".equals(getIntent().getExtras().getString("from"))) {
                // The extra named "1" holding "1" selects the stored regular order, and the extra
                // named "2" holding "2" selects the stored long-trip order.
                if ("1".equals(getIntent().getExtras().getString("1"))) {

                    lastOrder = SaveDataAndGetDataFileUtil.getLastOrder();

                } else if ("2".equals(getIntent().getExtras().getString("2"))) {

                    lastOrder = SaveDataAndGetDataFileUtil.getLongLastOrder();

                }
                // Seeds the chat counterpart's avatar and name from the order so getUserInfo can
                // answer before any push arrives.
                image_url = lastOrder.getUserTabloidAvatar();
                owners_nickname = lastOrder.getNickName();
                isHomePage=true;
                initView(lastOrder);
                addOverlayToMap2();

            } else {

                // Remaining path: the caller passes the order as the Serializable extra "key"
                // along with a "tellPhone" extra.
                tellPhone = getIntent().getExtras().getString("tellPhone");
                passengerList = (PassengerList) getIntent().getExtras().getSerializable("key");
                image_url = passengerList.getUserTabloidAvatar();
                owners_nickname = passengerList.getNickName();
                initView(passengerList);
                // Places start and end markers and asks the server for the route line as request
                // 678.
                addOverlayToMap1();
            }

            // In the "oid1" path, initOnclick and the push receiver wait until request 123
            // succeeds, once passengerList exists.
            initOnclick();
            // Push handling lives in onMyReceive, which drops intents whose "oid" differs from the
            // live order.
            regReceiver("dingding.common.action");

        }

    }

    /**
     * A new launch of this open screen without an "err" extra is taken as the order reaching
     * status "3": the countdown stops and the layout is redrawn for whichever order is live.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getStringExtra("err") == null) {
            isRun = false;
            if(isHomePage){
                lastOrder.setOrderStatus("3");
                statusChange2();

            }else {
                passengerList.setOrderStatus("3");
                statusChange1();
            }
        }

    }

    /**
     * Turns the title bar's text button into a status-dependent action: status "1" confirms a
     * cancel with an empty reason, "2" and "3" first ask for a reason in CancelReason (request
     * code 661), and "0" on the non-main path opens the rule page. The checks are separate ifs,
     * but a status holds one value at a time, so each tap runs at most one action.
     */
    private void initOnclick() {
        quxiao = getTextButton();
        quxiao.setText("取消");
        quxiao.setVisibility(View.VISIBLE);
        quxiao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("main".equals(getIntent().getExtras().getString("from"))) {
                    if ("1".equals(lastOrder.getOrderStatus())) {
                        Tool.showDialog_xml(PassengerOrderActivity.this, R.layout.dialog_quxiao_dingdan, "确定取消", "再想想", new DialogCustomListener() {

                            @Override
                            public void confirm() {
                                showProgressDialog("正在取消....");

                                // Cancel request with an empty reason; the other positional values
                                // are the same constants onActivityResult sends together with a
                                // chosen reason. Reply 888 clears the stored order and leaves the
                                // screen.
                                CancelOrderEntityBean cancelOrderEntityBean = new CancelOrderEntityBean(UserUtil.getLoginUser().getLoginId(), lastOrder.getOid(), "2", "1", "", "2");
                                RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("", "cancelOrder", cancelOrderEntityBean);
                                httpRequestByPost(requestNetBaseBean, 888);
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                    }
                } else {
                    if ("1".equals(passengerList.getOrderStatus())) {
                        Tool.showDialog_xml(PassengerOrderActivity.this, R.layout.dialog_quxiao_dingdan, "确定取消", "再想想", new DialogCustomListener() {

                            @Override
                            public void confirm() {
                                showProgressDialog("正在取消....");

                                CancelOrderEntityBean cancelOrderEntityBean = new CancelOrderEntityBean(UserUtil.getLoginUser().getLoginId(), passengerList.getOid(), "2", "1", "", "2");

                                RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("", "cancelOrder", cancelOrderEntityBean);
                                httpRequestByPost(requestNetBaseBean, 888);
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                    }
                }
                // Statuses "2" and "3" need a reason first; it comes back through onActivityResult
                // under request code 661.
                if ("main".equals(getIntent().getExtras().getString("from"))) {
                    if ("2".equals(lastOrder.getOrderStatus())) {

                        intent = new Intent(PassengerOrderActivity.this, CancelReason.class);
                        startActivityForResult(intent, 661);

                    }
                } else {

                    if ("2".equals(passengerList.getOrderStatus())) {
                        intent = new Intent(PassengerOrderActivity.this, CancelReason.class);
                        startActivityForResult(intent, 661);
                    }

                }

                if ("main".equals(getIntent().getExtras().getString("from"))) {
                    if ("3".equals(lastOrder.getOrderStatus())) {
                        intent = new Intent(PassengerOrderActivity.this, CancelReason.class);
                        startActivityForResult(intent, 661);
                    }
                } else {
                    if ("3".equals(passengerList.getOrderStatus())) {
                        intent = new Intent(PassengerOrderActivity.this, CancelReason.class);
                        startActivityForResult(intent, 661);
                    }
                    // For status "0" on this path the button opens WebViewActivity with the rule
                    // page ids instead of cancelling; the label is switched to match below.
                    if ("0".equals(passengerList.getOrderStatus())) {
                        intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("bizType", "rule");
                        intent.putExtra("bizId", "jfgz");
                        startActivity(intent);

                    }
                }

            }
        });

        // The label is chosen once here; reply 111 resets it to the cancel text when the order
        // moves to status "2".
        if ("main".equals(getIntent().getExtras().getString("from"))) {
            if ("0".equals(lastOrder.getOrderStatus())) {
                quxiao.setText("计费规则");
            }
        } else {
            if ("0".equals(passengerList.getOrderStatus())) {
                quxiao.setText("计费规则");
            }
        }

    }

    /**
     * Receives the cancel reason (661) and the return from the pay screen (662).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 661:
                if (data != null) {
                    // Kept in a field because the confirm callback below runs after this method
                    // has returned.
                    yuanyin = data.getStringExtra("reason");

                    // Confirming sends the same cancel request as status "1" but with the chosen
                    // reason; a null data Intent does nothing.
                    Tool.showDialog_xml(PassengerOrderActivity.this, R.layout.qutongzhi, "已通知", "再想想", new DialogCustomListener() {

                        @Override
                        public void confirm() {
                            showProgressDialog("正在取消....");
                            if ("main".equals(getIntent().getExtras().getString("from"))) {

                                CancelOrderEntityBean cancelOrderEntityBean = new CancelOrderEntityBean(UserUtil.getLoginUser().getLoginId(), lastOrder.getOid(), "2", "1", yuanyin, "2");

                                RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("", "cancelOrder", cancelOrderEntityBean);

                                httpRequestByPost(requestNetBaseBean, 888);
                            } else {

                                CancelOrderEntityBean cancelOrderEntityBean = new CancelOrderEntityBean(UserUtil.getLoginUser().getLoginId(), passengerList.getOid(), "2", "1", yuanyin, "2");

                                RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("", "cancelOrder", cancelOrderEntityBean);

                                httpRequestByPost(requestNetBaseBean, 888);
                            }

                        }

                        @Override
                        public void cancel() {

                        }
                    });
                }
                break;
            // After paying, the stored order of the same trip type (regular for "1", long-trip for
            // "2") is reread; only if it is already at status "3" there does the screen stop the
            // countdown and switch to the arrival layout. ispayback keeps statusChange2 from
            // calling pulldown again.
            case 662:
                if(isHomePage){
                    if("1".equals(lastOrder.getIsLongDistance())){
                        if("3".equals(SaveDataAndGetDataFileUtil.getLastOrder().getOrderStatus())){
                            isRun = false;
                            lastOrder.setOrderStatus("3");

                            ispayback=true;
                            statusChange2();
                        }
                    }else if ("2".equals(lastOrder.getIsLongDistance())){
                        if("3".equals(SaveDataAndGetDataFileUtil.getLongLastOrder().getOrderStatus())){
                            isRun = false;
                            lastOrder.setOrderStatus("3");

                            ispayback=true;
                            statusChange2();
                        }
                    }

                }else{

                    // Same check for the non-main path, which redraws through statusChange1 and
                    // leaves ispayback unset.
                    if("1".equals(passengerList.getIsLongDistance())){
                        if("3".equals(SaveDataAndGetDataFileUtil.getLastOrder().getOrderStatus())){
                            isRun = false;
                            passengerList.setOrderStatus("3");

                            statusChange1();
                        }
                    }else if ("2".equals(passengerList.getIsLongDistance())){
                        if("3".equals(SaveDataAndGetDataFileUtil.getLongLastOrder().getOrderStatus())){
                            isRun = false;
                            passengerList.setOrderStatus("3");

                            statusChange1();
                        }
                    }

                }
                break;

            default:
                break;
        }
    }

    /**
     * Binds every widget for a PassengerList order, works out the shown fare, then lets
     * statusChange1 pick the layout. statusChange1 runs after every view it touches is found, and
     * before the message, distance, seat and fee texts are set.
     */
    private void initView(PassengerList passengerList) {

        dianhua = (ImageView) findViewById(R.id.dd_order_iv_dianhua);
        xinxi = (ImageView) findViewById(R.id.dd_order_iv_xinxi);
        person = (ImageButton) findViewById(R.id.dd_order_iv_touxiang);
        // 上下拉伸细节部分
        ll_details = (LinearLayout) findViewById(R.id.ll_details);

        name = (TextView) findViewById(R.id.dd_order_tv_xingming);

        time = (TextView) findViewById(R.id.dd_order_tv_shijian);

        // Falls back to getSetOutTime when the order has no getTime value.
        if (passengerList.getTime() == null) {
            time.setText(passengerList.getSetOutTime());
        } else {
            time.setText(passengerList.getTime());
        }

        startAddress = (TextView) findViewById(R.id.dd_order_tv_qidian);
        startAddress.setText(passengerList.getStartAddress());
        endAddress = (TextView) findViewById(R.id.dd_order_tv_zhongdian);
        endAddress.setText(passengerList.getEndAddress());

        money = (TextView) findViewById(R.id.dd_order_tv_jiaqian);

        dengdaizhifu = (LinearLayout) findViewById(R.id.dd_order_ll_dengdaizhifu);
        dd_order_ll_top = (LinearLayout) findViewById(R.id.dd_order_ll_top);
        minutes = (TextView) findViewById(R.id.minutes);
        colon8 = (TextView) findViewById(R.id.seconds);
        rl_cheliang = (RelativeLayout) findViewById(R.id.rl_cheliang);

        ll_quzhifu = (RelativeLayout) findViewById(R.id.quzhifu);
        ll_quzhifu.setOnClickListener(this);

        // 优惠券的使用
        dd_order_tv_quan = (TextView) findViewById(R.id.dd_order_tv_quan);
        // With a coupon the fare is total minus coupon as whole numbers, so total "30" and coupon
        // "5" show "25"; both strings must parse as int here.
        if (passengerList.getCouponMoney() != null) {
            dd_order_tv_quan.setVisibility(View.VISIBLE);
            dd_order_tv_quan.setText("已优惠 " + passengerList.getCouponMoney() + "元");
            money.setText((Integer.parseInt(passengerList.getTotalMoney()) - Integer.parseInt(passengerList.getCouponMoney())) + "");
        }

        // A coupon of "0" or none overrides the block above: the coupon label is hidden and the
        // full total shown. For "0" the block above has already run, and its text is simply
        // replaced.
        if ("0".equals(passengerList.getCouponMoney()) || passengerList.getCouponMoney() == null) {
            dd_order_tv_quan.setVisibility(View.GONE);
            money.setText(passengerList.getTotalMoney());
        }

        quzhifu = (RelativeLayout) findViewById(R.id.quzhifu);

        tv_pinpai = (TextView) findViewById(R.id.tv_pinpai);
        tv_yanse = (TextView) findViewById(R.id.tv_yanse);
        tv_xinghao = (TextView) findViewById(R.id.tv_xinghao);
        tv_chepai = (TextView) findViewById(R.id.tv_chepai);

        // Vehicle fields are filled for every status except "1", whose layout hides the vehicle
        // block.
        if (!"1".equals(passengerList.getOrderStatus())) {
            tv_pinpai.setText(passengerList.getVehicleType());
            tv_yanse.setText(passengerList.getVehicleColor());
            tv_xinghao.setText(passengerList.getVehicleModel());
            tv_chepai.setText(passengerList.getLisencePlate());
        }

        querendaoda = (LinearLayout) findViewById(R.id.querendaoda);
        ll_querendaoda = (LinearLayout) findViewById(R.id.ll_querendaoda);

        ll_querendaoda.setOnClickListener(this);
        bt_qiangdan = (Button) findViewById(R.id.bt_qiangdan);
        bt_qiangdan.setOnClickListener(this);
        tv_hour = (TextView) findViewById(R.id.tv_hour);
        tv_minutes = (TextView) findViewById(R.id.tv_minutes);
        tv_seconds = (TextView) findViewById(R.id.tv_seconds);

        iv_changtu = (ImageView) findViewById(R.id.iv_changtu);
        iv_changtu2 = (ImageView) findViewById(R.id.iv_changtu2);

        statusChange1();

        message = (TextView) findViewById(R.id.dd_order_tv_liuyan);
        message.setText(passengerList.getMessage());
        licheng = (TextView) findViewById(R.id.dd_order_tv_licheng);
        licheng.setText(passengerList.getDistance());
        person_num = (TextView) findViewById(R.id.dd_order_tv_renshu);
        person_num.setText(passengerList.getNumber());
        tv_fee = (TextView) findViewById(R.id.tv_fee);
        tv_fee.setText("平台费" + passengerList.getPlatformCost() + "元");
    }

    /**
     * Picks the layout for passengerList's status, acting only when userType is "2": "0" shows the
     * grab button, "1" the waiting panel with a departure countdown (request 122), "2" the pay
     * button with a pay countdown (request 222), and "3" the arrival panel with call and chat
     * handlers. Any other status or user type leaves the layout as it is.
     */
    private void statusChange1() {

        // This block stands apart from the else-if chain below; since the status holds one value,
        // at most one block runs.
        if ("0".equals(passengerList.getOrderStatus()) && "2".equals(passengerList.getUserType())) { // 抢单

            dengdaizhifu.setVisibility(View.GONE);
            bt_qiangdan.setVisibility(View.VISIBLE);
            dd_order_ll_top.setVisibility(View.VISIBLE);

            // The long-trip badge is shown for "2", hidden for "1" and left as is for any other
            // value; the same rule is applied to iv_changtu2 and throughout statusChange2.
            if("1".equals(passengerList.getIsLongDistance())){
                iv_changtu.setVisibility(View.GONE);
            }else if ("2".equals(passengerList.getIsLongDistance())){
                iv_changtu.setVisibility(View.VISIBLE);
            }

            // The name gets a suffix for sex "1" or "2"; any other value leaves the name view with
            // its previous text.
            if("1".equals(passengerList.getSex())){
                name.setText(passengerList.getNickName() + "先生");
            }
            if("2".equals(passengerList.getSex())){
                name.setText(passengerList.getNickName() + "女士");
            }

            rl_cheliang.setVisibility(View.VISIBLE);

            ImageLoaderUtil.LoadCirclePic(passengerList.getUserAvatar(), person, R.drawable.headpicture);
            initTitle("抢单");

            pulldown();
        }

        if ("1".equals(passengerList.getOrderStatus()) && "2".equals(passengerList.getUserType())) {
            dengdaizhifu.setVisibility(View.VISIBLE);
            bt_qiangdan.setVisibility(View.GONE);
            dd_order_ll_top.setVisibility(View.GONE);
            rl_cheliang.setVisibility(View.GONE);

            if("1".equals(passengerList.getIsLongDistance())){

                iv_changtu2.setVisibility(View.GONE);
            }else if ("2".equals(passengerList.getIsLongDistance())){
                iv_changtu2.setVisibility(View.VISIBLE);
            }

            initTitle("等待抢单");
            pulldown();

            // 请求系统时间

            RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("", "getServiceSystemTime", null);
            // Request 122 fetches the server clock, and its reply counts down from that to the
            // departure time, so the countdown does not rest on the device clock.
            httpRequestByPost(requestNetBaseBean, 122);

        } else if ("2".equals(passengerList.getOrderStatus()) && "2".equals(passengerList.getUserType())) {

            dengdaizhifu.setVisibility(View.VISIBLE);
            bt_qiangdan.setVisibility(View.GONE);
            dd_order_ll_top.setVisibility(View.VISIBLE);
            rl_cheliang.setVisibility(View.VISIBLE);
            quzhifu.setVisibility(View.VISIBLE);

            if("1".equals(passengerList.getIsLongDistance())){
                iv_changtu.setVisibility(View.GONE);
            }else if ("2".equals(passengerList.getIsLongDistance())){
                iv_changtu.setVisibility(View.VISIBLE);
            }

            initTitle("去支付");
            dianhua.setBackgroundDrawable(getResources().getDrawable(R.drawable.dd_order_call2));
            xinxi.setBackgroundDrawable(getResources().getDrawable(R.drawable.dd_order_message2));
            // 图片加载
            person = (ImageButton) findViewById(R.id.dd_order_iv_touxiang);
            // Driver details come from the stored push record of the matching trip type; the
            // order's own nickname and avatar win when present, otherwise the record's are used.
            if ("2".equals(passengerList.getIsLongDistance())) {

                jPush_DriverCompetitiveOrder = SaveDataAndGetDataFileUtil.getJPush_DriverCompetitiveOrder_long();
            } else {
                jPush_DriverCompetitiveOrder = SaveDataAndGetDataFileUtil.getJPush_DriverCompetitiveOrder();
            }
            if (passengerList.getNickName() != null) {

                if("1".equals(passengerList.getSex())){
                    name.setText(passengerList.getNickName() + "先生");
                }
                if("2".equals(passengerList.getSex())){
                    name.setText(passengerList.getNickName() + "女士");
                }

                ImageLoaderUtil.LoadCirclePic(passengerList.getUserAvatar(), person, R.drawable.headpicture);

            } else {

                if (jPush_DriverCompetitiveOrder.getNickName() != null) {

                    if("1".equals(jPush_DriverCompetitiveOrder.getSex())){
                        name.setText(jPush_DriverCompetitiveOrder.getNickName() + "先生");
                    }
                    if("2".equals(jPush_DriverCompetitiveOrder.getSex())){
                        name.setText(jPush_DriverCompetitiveOrder.getNickName() + "女士");
                    }

                    ImageLoaderUtil.LoadCirclePic(jPush_DriverCompetitiveOrder.getUserAvatar(), person, R.drawable.headpicture);

                }
            }

            // 请求系统时间
            RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("", "getServiceSystemTime", null);
            // Request 222's reply counts down from the server clock to the end time saved by
            // saveTime.
            httpRequestByPost(requestNetBaseBean, 222);

        } else if ("3".equals(passengerList.getOrderStatus()) && "2".equals(passengerList.getUserType())) {

            dengdaizhifu.setVisibility(View.GONE);
            bt_qiangdan.setVisibility(View.GONE);
            quzhifu.setVisibility(View.GONE);

            rl_cheliang.setVisibility(View.VISIBLE);
            querendaoda.setVisibility(View.VISIBLE);
            initTitle("等待到达");
            dianhua.setBackgroundDrawable(getResources().getDrawable(R.drawable.dd_order_call1));
            xinxi.setBackgroundDrawable(getResources().getDrawable(R.drawable.dd_order_message1));
            // 点击信息直接连接融云服务器
            xinxi.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Chat starts with the stored login token; when it is null, connectRongIM
                    // first fetches one as request 135.
                    connectRongIM(UserUtil.getLoginUser().getToken());
                }
            });
            dd_order_ll_top.setVisibility(View.VISIBLE);
            // 图片加载
            person = (ImageButton) findViewById(R.id.dd_order_iv_touxiang);
            if ("2".equals(passengerList.getIsLongDistance())) {

                jPush_DriverCompetitiveOrder = SaveDataAndGetDataFileUtil.getJPush_DriverCompetitiveOrder_long();
            } else {
                jPush_DriverCompetitiveOrder = SaveDataAndGetDataFileUtil.getJPush_DriverCompetitiveOrder();

            }
            if (passengerList.getNickName() != null) {

                if("1".equals(passengerList.getSex())){
                    name.setText(passengerList.getNickName() + "先生");
                }
                if("2".equals(passengerList.getSex())){
                    name.setText(passengerList.getNickName() + "女士");
                }

                ImageLoaderUtil.LoadCirclePic(passengerList.getUserAvatar(), person, R.drawable.headpicture);
            } else {
                if (jPush_DriverCompetitiveOrder.getNickName() != null) {

                    if("1".equals(jPush_DriverCompetitiveOrder.getSex())){
                        name.setText(jPush_DriverCompetitiveOrder.getNickName() + "先生");
                    }
                    if("2".equals(jPush_DriverCompetitiveOrder.getSex())){
                        name.setText(jPush_DriverCompetitiveOrder.getNickName() + "女士");
                    }

                    ImageLoaderUtil.LoadCirclePic(jPush_DriverCompetitiveOrder.getUserAvatar(), person, R.drawable.headpicture);
                } else {

                    name.setText(lastOrder.getNickName());
                    ImageLoaderUtil.LoadPhoneCriclePic(lastOrder.getUserAvatar(), person, R.drawable.headpicture);

                }

            }
            // 直接拨打电话
            dianhua.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Prefers the phone number from the pushed driver record and uses the order's
                    // number only when no record was loaded.
                    if (jPush_DriverCompetitiveOrder != null) {
                        callPhone(jPush_DriverCompetitiveOrder.getTellPhone());
                    } else {
                        callPhone(passengerList.getTellPhone());
                    }
                }
            });

        }

    }

    /**
     * 上下拉伸
     */
    public void pulldown() {

        // Measures ll_details once after its next layout and then collapses it to height 0,
        // keeping the measured height as the expand target. The listener removes itself first;
        // otherwise every later layout pass would collapse the panel again. Each call also
        // installs a tap handler on iv_xiala, replacing any earlier one.
        ll_details.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ll_details.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                height = ll_details.getHeight();
                ll_details.getLayoutParams().height = 0;
                ll_details.requestLayout();
            }
        });


        iv_xiala = (ImageView) findViewById(R.id.iv_xiala);

        iv_xiala.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // Taps during the 350 ms animation are ignored, so the open state and icon cannot
                // fall out of step with the height.
                if (!isRunAnim) {

                    // 点击展开布局

                    ValueAnimator animator = null;
                    // Animates the layout height between 0 and the measured height, writing each
                    // frame into the layout params and requesting a new layout.
                    if (isExtend) {
                        animator = ValueAnimator.ofInt(height, 0);
                    } else {
                        animator = ValueAnimator.ofInt(0, height);
                    }

                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                        @Override
                        public void onAnimationUpdate(ValueAnimator animator) {
                            int animatedValue = (Integer) animator.getAnimatedValue();
                            ll_details.getLayoutParams().height = animatedValue;
                            ll_details.requestLayout();
                        }
                    });
                    animator.setDuration(350);
                    animator.addListener(new SafeDesAnimListner());
                    animator.start();
                    // The state flips as the animation starts, so the icon below already shows the
                    // state being animated to.
                    isExtend = !isExtend;

                    if (isExtend) {
                        iv_xiala.setBackgroundResource(R.drawable.shouqi);
                    } else {
                        iv_xiala.setBackgroundResource(R.drawable.xiala);
                    }



                }
            }
        });

    }

    private void requeseOrderData(String oid) {

        // Request 123 carries only the order id as form field "oid"; its reply builds the order in
        // onHttpRequestResult, and a failure shows a dialog whose only action closes the screen.
        showProgressDialogIsCanceledOnTouchOutside("正在加载数据，请稍等", false);

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("oid", oid);

        httpRequestByPost(map, "getOrderInfo", 123);
    }

    /**
     * 拨打电话
     */
    private void callPhone(String call) {

        // Asks before dialing: the dialog's title is the number and its positive button starts the
        // call.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(call);

        phone = call;
        // 点击空白处可以关闭此Dialog
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton("拨打", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // android.intent.action.CALL places the call without showing the dialer; Android
                // allows it only with the CALL_PHONE permission.
                Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone));
                startActivity(intent);

            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        builder.show();

    }

    /**
     * Main-page counterpart of statusChange1, driven by lastOrder; it has no status "0" branch,
     * and for status "3" the call button uses getTelNo from the stored order. Status "1" requests
     * the server clock with id 122 and status "2" with id 222, as in statusChange1.
     */
    private void statusChange2() {

        if ("1".equals(lastOrder.getOrderStatus()) && "2".equals(lastOrder.getUserType())) {

            dengdaizhifu.setVisibility(View.VISIBLE);
            bt_qiangdan.setVisibility(View.GONE);
            dd_order_ll_top.setVisibility(View.GONE);
            rl_cheliang.setVisibility(View.GONE);

            if("1".equals(lastOrder.getIsLongDistance())){

                iv_changtu2.setVisibility(View.GONE);
            }else if ("2".equals(lastOrder.getIsLongDistance())){
                iv_changtu2.setVisibility(View.VISIBLE);
            }

            initTitle("确认到达");
            pulldown();

            // 请求系统时间

            RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("", "getServiceSystemTime", null);
            httpRequestByPost(requestNetBaseBean, 122);

        } else if ("2".equals(lastOrder.getOrderStatus()) && "2".equals(lastOrder.getUserType())) {

            dengdaizhifu.setVisibility(View.GONE);
            bt_qiangdan.setVisibility(View.GONE);

            quzhifu.setVisibility(View.VISIBLE);

            dd_order_ll_top.setVisibility(View.VISIBLE);
            rl_cheliang.setVisibility(View.VISIBLE);

            if("1".equals(lastOrder.getIsLongDistance())){
                iv_changtu.setVisibility(View.GONE);
            }else if ("2".equals(lastOrder.getIsLongDistance())){
                iv_changtu.setVisibility(View.VISIBLE);
            }

            initTitle("确认到达");
            dianhua.setBackgroundDrawable(getResources().getDrawable(R.drawable.dd_order_call2));
            xinxi.setBackgroundDrawable(getResources().getDrawable(R.drawable.dd_order_message2));
            // 图片加载
            person = (ImageButton) findViewById(R.id.dd_order_iv_touxiang);

            if("1".equals(lastOrder.getSex())){
                name.setText(lastOrder.getNickName() + "先生");
            }
            if("2".equals(lastOrder.getSex())){
                name.setText(lastOrder.getNickName() + "女士");
            }

            ImageLoaderUtil.LoadCirclePic(lastOrder.getUserAvatar(), person, R.drawable.headpicture);
            pulldown();

            // 请求系统时间

            RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("", "getServiceSystemTime", null);
            httpRequestByPost(requestNetBaseBean, 222);

        } else if ("3".equals(lastOrder.getOrderStatus()) && "2".equals(lastOrder.getUserType())) {
            dengdaizhifu.setVisibility(View.GONE);
            bt_qiangdan.setVisibility(View.GONE);
            dd_order_ll_top.setVisibility(View.VISIBLE);
            quzhifu.setVisibility(View.GONE);
            querendaoda.setVisibility(View.VISIBLE);
            rl_cheliang.setVisibility(View.VISIBLE);

            if("1".equals(lastOrder.getIsLongDistance())){
                iv_changtu.setVisibility(View.GONE);
            }else if ("2".equals(lastOrder.getIsLongDistance())){
                iv_changtu.setVisibility(View.VISIBLE);
            }
            initTitle("等待到达");
            // 单击拨打电话和点击信息进行融云聊天
            dianhua.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    callPhone(lastOrder.getTelNo());
                }
            });
            xinxi.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    connectRongIM(UserUtil.getLoginUser().getToken());
                }
            });

            dianhua.setBackgroundDrawable(getResources().getDrawable(R.drawable.dd_order_call1));
            xinxi.setBackgroundDrawable(getResources().getDrawable(R.drawable.dd_order_message1));
            // 图片加载
            person = (ImageButton) findViewById(R.id.dd_order_iv_touxiang);
            if ("2".equals(lastOrder.getIsLongDistance())) {

                jPush_DriverCompetitiveOrder = SaveDataAndGetDataFileUtil.getJPush_DriverCompetitiveOrder_long();
            } else {

                jPush_DriverCompetitiveOrder = SaveDataAndGetDataFileUtil.getJPush_DriverCompetitiveOrder();

            }
            if (lastOrder.getNickName() != null) {

                if("1".equals(lastOrder.getSex())){
                    name.setText(lastOrder.getNickName() + "先生");
                }
                if("2".equals(lastOrder.getSex())){
                    name.setText(lastOrder.getNickName() + "女士");
                }
                ImageLoaderUtil.LoadCirclePic(lastOrder.getUserAvatar(), person, R.drawable.headpicture);
            } else {

                if (jPush_DriverCompetitiveOrder.getNickName() != null) {

                    if("1".equals(jPush_DriverCompetitiveOrder.getSex())){
                        name.setText(jPush_DriverCompetitiveOrder.getNickName() + "先生");
                    }
                    if("2".equals(jPush_DriverCompetitiveOrder.getSex())){
                        name.setText(jPush_DriverCompetitiveOrder.getNickName() + "女士");
                    }

                    ImageLoaderUtil.LoadCirclePic(jPush_DriverCompetitiveOrder.getUserAvatar(), person, R.drawable.headpicture);

                }

            }

            if (!ispayback) {
                pulldown();
            }

        }

    }

    /**
     * Binds widgets for a stored LastOrder and then calls statusChange2. Unlike the PassengerList
     * version, the coupon label depends on getUcId, and the fare starts as the full total.
     */
    private void initView(LastOrder lastOrder) {

        dianhua = (ImageView) findViewById(R.id.dd_order_iv_dianhua);
        xinxi = (ImageView) findViewById(R.id.dd_order_iv_xinxi);
        person = (ImageButton) findViewById(R.id.dd_order_iv_touxiang);

        name = (TextView) findViewById(R.id.dd_order_tv_xingming);

        time = (TextView) findViewById(R.id.dd_order_tv_shijian);
        time.setText(lastOrder.getSetOutTime());

        startAddress = (TextView) findViewById(R.id.dd_order_tv_qidian);
        startAddress.setText(lastOrder.getStartAddress());

        endAddress = (TextView) findViewById(R.id.dd_order_tv_zhongdian);
        endAddress.setText(lastOrder.getEndAddress());

        money = (TextView) findViewById(R.id.dd_order_tv_jiaqian);
        money.setText(lastOrder.getTotalMoney());

        rl_cheliang = (RelativeLayout) findViewById(R.id.rl_cheliang);

        dengdaizhifu = (LinearLayout) findViewById(R.id.dd_order_ll_dengdaizhifu);
        dd_order_ll_top = (LinearLayout) findViewById(R.id.dd_order_ll_top);
        minutes = (TextView) findViewById(R.id.minutes);
        colon8 = (TextView) findViewById(R.id.seconds);

        ll_quzhifu = (RelativeLayout) findViewById(R.id.quzhifu);
        ll_quzhifu.setOnClickListener(this);
        // 上下拉伸的细节部分
        ll_details = (LinearLayout) findViewById(R.id.ll_details);
        // 使用优惠券部分
        dd_order_tv_quan = (TextView) findViewById(R.id.dd_order_tv_quan);
        // With a coupon id the fare becomes total minus coupon, so "50" and "10" show "40";
        // getCouponMoney must then parse as int.
        if (lastOrder.getUcId() != null) {
            dd_order_tv_quan.setVisibility(View.VISIBLE);
            dd_order_tv_quan.setText("已优惠 " + lastOrder.getCouponMoney() + "元");
            money.setText((Integer.parseInt(lastOrder.getTotalMoney()) - Integer.parseInt(lastOrder.getCouponMoney())) + "");
        }

        // Only hides the label; the fare set above stays as computed.
        if ("0".equals(lastOrder.getCouponMoney()) || lastOrder.getCouponMoney() == null) {
            dd_order_tv_quan.setVisibility(View.GONE);

        }

        quzhifu = (RelativeLayout) findViewById(R.id.quzhifu);

        tv_pinpai = (TextView) findViewById(R.id.tv_pinpai);
        tv_yanse = (TextView) findViewById(R.id.tv_yanse);
        tv_xinghao = (TextView) findViewById(R.id.tv_xinghao);
        tv_chepai = (TextView) findViewById(R.id.tv_chepai);

        if (!"1".equals(lastOrder.getOrderStatus())) {
            tv_pinpai.setText(lastOrder.getVehicleType());
            tv_yanse.setText(lastOrder.getVehicleColor());
            tv_xinghao.setText(lastOrder.getVehicleModel());
            tv_chepai.setText(lastOrder.getLicensePlate());
        }

        querendaoda = (LinearLayout) findViewById(R.id.querendaoda);
        ll_querendaoda = (LinearLayout) findViewById(R.id.ll_querendaoda);

        ll_querendaoda.setOnClickListener(this);
        bt_qiangdan = (Button) findViewById(R.id.bt_qiangdan);
        bt_qiangdan.setOnClickListener(this);
        tv_hour = (TextView) findViewById(R.id.tv_hour);
        tv_minutes = (TextView) findViewById(R.id.tv_minutes);
        tv_seconds = (TextView) findViewById(R.id.tv_seconds);

        iv_changtu = (ImageView) findViewById(R.id.iv_changtu);
        iv_changtu2 = (ImageView) findViewById(R.id.iv_changtu2);

        statusChange2();

        message = (TextView) findViewById(R.id.dd_order_tv_liuyan);
        message.setText(lastOrder.getMessage());
        licheng = (TextView) findViewById(R.id.dd_order_tv_licheng);
        licheng.setText(lastOrder.getDistance());
        person_num = (TextView) findViewById(R.id.dd_order_tv_renshu);
        person_num.setText(lastOrder.getNumber());
        tv_fee = (TextView) findViewById(R.id.tv_fee);
        tv_fee.setText("平台费" + lastOrder.getPlatformCost() + "元");

    }

    @Override
    protected void onPause() {

        // MapView needs the activity's pause, resume and destroy forwarded to it to manage its
        // rendering.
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

        mapView.onDestroy();
        // Stops the countdown worker; it exits after its current one-second sleep.
        isRun = false;
        super.onDestroy();
    }

    private String totalMoney;
    private String orderId;
    /**
     * Cancel reason from CancelReason, read later by the confirm callback in onActivityResult.
     */
    private String yuanyin;
    private String tellPhone;

    /**
     * Handles the grab button, the pay panel and the arrival panel; the pay and arrival cases pick
     * lastOrder or passengerList by the "from" extra.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_qiangdan://抢单
                // The grab dialog repeats the departure time and route; confirming sends
                // competitiveOrder with the order id, user id, coupon id and coupon money, and
                // reply 111 moves the order to status "2".
                View view = View.inflate(this, R.layout.qiangdan, null);

                TextView chufashijian = (TextView) view.findViewById(R.id.tv_shijian);
                chufashijian.setText(passengerList.getSetOutTime());

                TextView luxian = (TextView) view.findViewById(R.id.tv_luxian);
                luxian.setText("从  " + passengerList.getStartAddress() + "  到  " + passengerList.getEndAddress());

                Tool.showDialog_view_xml(PassengerOrderActivity.this, view, "确定", "取消", new DialogCustomListener() {

                    @Override
                    public void confirm() {
                        showProgressDialog("正在抢单中...");
                        DriverCompetitiveOrder driverCompetitiveOrder = new DriverCompetitiveOrder(passengerList.getOid(), getUserId_2(), "2", passengerList.getUcId(),
                                passengerList.getCouponMoney());

                        requestNetBaseBean = new RequestNetBaseBean("", "competitiveOrder", driverCompetitiveOrder);
                        httpRequestByPost(requestNetBaseBean, 111);
                    }

                    @Override
                    public void cancel() {

                    }
                });

                break;

            case R.id.quzhifu://去支付

                // The pay screen gets the order id, the coupon and the amount after coupon, so
                // total "50" with coupon "10" passes "40"; a null coupon passes the total as is.
                // Its return arrives under request code 662.
                intent = new Intent(PassengerOrderActivity.this, DdPayActivity.class);

                if ("main".equals(getIntent().getExtras().getString("from"))) {
                    orderId = lastOrder.getOid();
                    totalMoney = lastOrder.getTotalMoney();
                    intent.putExtra("couponMoney", lastOrder.getCouponMoney());

                    if (lastOrder.getCouponMoney() != null) {
                        intent.putExtra("totalMoney", (Integer.parseInt(lastOrder.getTotalMoney()) - Integer.parseInt(lastOrder.getCouponMoney())) + "");
                    } else {
                        intent.putExtra("totalMoney", lastOrder.getTotalMoney());
                    }

                } else {
                    orderId = passengerList.getOid();
                    totalMoney = passengerList.getTotalMoney();
                    intent.putExtra("couponMoney", passengerList.getCouponMoney());

                    if (passengerList.getCouponMoney() != null) {
                        intent.putExtra("totalMoney", (Integer.parseInt(passengerList.getTotalMoney()) - Integer.parseInt(passengerList.getCouponMoney())) + "");
                    } else {
                        intent.putExtra("totalMoney", passengerList.getTotalMoney());
                    }
                }

                intent.putExtra("oid", orderId);

                startActivityForResult(intent, 662);

                break;
            case R.id.ll_querendaoda:// 确认到达
                if ("main".equals(getIntent().getExtras().getString("from"))) {
                    jifen = lastOrder.getTotalMoney();
                } else {
                    jifen = passengerList.getTotalMoney();
                }

                // After confirming, confirmArrival is sent as request 999 and the position service
                // is stopped at once, without waiting for the reply.
                Tool.showDialog(PassengerOrderActivity.this, "安全到达再确认，确认后车主将收到您的付款", new DialogCustomListener() {

                    @Override
                    public void confirm() {
                        showProgressDialog("正在加载.......");

                        if ("main".equals(getIntent().getExtras().getString("from"))) {

                            ConfirmArriveEntityBean confirmArriveEntityBean = new ConfirmArriveEntityBean(UserUtil.getLoginUser().getLoginId(), lastOrder.getOid());
                            requestNetBaseBean = new RequestNetBaseBean("", "confirmArrival", confirmArriveEntityBean);
                            httpRequestByPost(requestNetBaseBean, 999);

                        } else {

                            ConfirmArriveEntityBean confirmArriveEntityBean = new ConfirmArriveEntityBean(UserUtil.getLoginUser().getLoginId(), passengerList.getOid());
                            requestNetBaseBean = new RequestNetBaseBean("", "confirmArrival", confirmArriveEntityBean);
                            httpRequestByPost(requestNetBaseBean, 999);

                        }

                        Tool.stopPositionService(context);

                    }

                    @Override
                    public void cancel() {

                    }
                });

                break;
            default:
                break;
        }

    }

    /**
     * Every reply is parsed as JSON; when responseCode is 200 the branch for the request id runs,
     * otherwise the code's message is toasted and, for 123, a dialog offers only to close the
     * screen.
     */
    @Override
    protected void onHttpRequestResult(String response, int requestId) {

        super.onHttpRequestResult(response, requestId);
        JSONObject object = JSON.parseObject(response);
        int resCode = object.getIntValue("responseCode");

        if (resCode == 200) {

            // Route reply: markers for the live order are placed again, the camera is framed, and
            // the route line is built on a worker thread.
            if (requestId == 678) {
                polylineOptions = new PolylineOptions();

                jsonArray = object.getJSONArray("responseBody");

                if(isHomePage){


                    MarkerOptions markerOption1 = new MarkerOptions()
                            .position(position1).title(lastOrder.getStartAddress())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.qidian2x)).draggable(true)
                            .perspective(true);
                    MarkerOptions markerOption2 = new MarkerOptions()
                            .position(position2).title(lastOrder.getEndAddress())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.zhongdian2x)).draggable(true)
                            .perspective(true);
                    ArrayList<MarkerOptions> markerOptionlst = new ArrayList<MarkerOptions>();
                    markerOptionlst.add(markerOption2);
                    aMap.addMarkers(markerOptionlst, true);
                    aMap.addMarker(markerOption1).showInfoWindow();
                }else{
                    //插上两个标志点
                    MarkerOptions markerOption1 = new MarkerOptions()
                            .position(position1).title(passengerList.getStartAddress())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.qidian2x)).draggable(true)
                            .perspective(true);
                    MarkerOptions markerOption2 = new MarkerOptions()
                            .position(position2).title(passengerList.getEndAddress())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.zhongdian2x)).draggable(true)
                            .perspective(true);
                    ArrayList<MarkerOptions> markerOptionlst = new ArrayList<MarkerOptions>();
                    markerOptionlst.add(markerOption2);
                    aMap.addMarkers(markerOptionlst, true);
                    aMap.addMarker(markerOption1).showInfoWindow();

                }





                // The camera fits start, end and, once known, the device position, with 150 px
                // padding around the bounds.
                if(latLng!=null){

                    LatLngBounds bounds2 = new LatLngBounds.Builder()
                            .include(position1).include(position2).include(latLng).build();
                    aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds2, 150));

                }else{
                    LatLngBounds bounds1 = new LatLngBounds.Builder()
                            .include(position1).include(position2).build();
                    aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds1, 150));
                }






                //地图画出线路
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Parsing and polyline building run off the UI thread; the map gets the
                        // line on the UI thread. jsonArray and polylineOptions are fields so this
                        // worker reads the values set just above.
                        mapRouteLists = JSON.parseArray(jsonArray.toJSONString(), MapRouteList.class);

                        // Each segment's polyline string is a list of "lon,lat" pairs joined by
                        // ";"; the parts are swapped into LatLng(lat, lon), so "116.40,39.90"
                        // becomes LatLng(39.90, 116.40). All points of all segments go into one
                        // polyline.
                        for (MapRouteList mapRouteList : mapRouteLists) {

                            String polyline = mapRouteList.getPolyline();
                            String[] latlons = polyline.split(";");

                            for (String s : latlons) {
                                String[] s1 = s.split(",");
                                polylineOptions.add(new LatLng(Double.parseDouble(s1[1]), Double.parseDouble(s1[0])));

                            }
                        }

                        // 设置一些线路的基本属性
                        polylineOptions.width(20).setDottedLine(false).geodesic(true).color(Color.argb(250, 35, 126, 243));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                aMap.addPolyline(polylineOptions);
                            }
                        });


                    }
                }).start();


            }

            // Arrival confirmed: the order references and the stored driver record are cleared,
            // the chat session is logged out, and the main screen is opened before this one
            // finishes.
            if (requestId == 999) {

                lastOrder = null;
                passengerList = null;
                jPush_DriverCompetitiveOrder = null;

                SaveDataAndGetDataFileUtil.setJPush_DriverCompetitiveOrder(null);

                Intent intent = new Intent(context, DdMainActivity.class);
                context.startActivity(intent);
                if (RongIM.getInstance().getRongIMClient() != null) {

                    RongIM.getInstance().logout();// 取消融云连接
                }

                Intent intent1 = new Intent(PassengerOrderActivity.this, DdMainActivity.class);
                startActivity(intent1);
                finish();

            }

            // Cancel succeeded: the stored driver record and stored order of the same trip type
            // are cleared. If the order was at status "3" the next screen is DdOrderCancelSuccess
            // with the order id, otherwise the main screen.
            if (requestId == 888) {
                if(isHomePage){

                    if ("2".equals(lastOrder.getIsLongDistance())) {

                        SaveDataAndGetDataFileUtil.setJPush_DriverCompetitiveOrder_long(null);
                        SaveDataAndGetDataFileUtil.setLongLastOrder(null);
                    } else {

                        SaveDataAndGetDataFileUtil.setJPush_DriverCompetitiveOrder(null);
                        SaveDataAndGetDataFileUtil.setLastOrder(null);
                    }
                    if("3".equals((lastOrder.getOrderStatus()))){

                        intent = new Intent(PassengerOrderActivity.this, DdOrderCancelSuccess.class);
                        intent.putExtra("oid", lastOrder.getOid());

                    }else{

                        intent = new Intent(context, DdMainActivity.class);

                    }

                }else{
                    if ("2".equals(passengerList.getIsLongDistance())) {

                        SaveDataAndGetDataFileUtil.setJPush_DriverCompetitiveOrder_long(null);
                        SaveDataAndGetDataFileUtil.setLongLastOrder(null);
                    } else {

                        SaveDataAndGetDataFileUtil.setJPush_DriverCompetitiveOrder(null);
                        SaveDataAndGetDataFileUtil.setLastOrder(null);
                    }
                    if("3".equals(passengerList.getOrderStatus())){

                        intent = new Intent(PassengerOrderActivity.this, DdOrderCancelSuccess.class);
                        intent.putExtra("oid", passengerList.getOid());

                    }else{

                        intent = new Intent(context, DdMainActivity.class);

                    }

                }

                if (RongIM.getInstance().getRongIMClient() != null) {

                    RongIM.getInstance().logout();// 取消融云连接
                }


                // References are cleared only after they were read for the next intent above.
                lastOrder = null;
                passengerList = null;
                jPush_DriverCompetitiveOrder = null;

                startActivity(intent);
                finish();

            }

            // Grab succeeded: the order is saved locally, shown at status "2", and a ten-minute
            // pay window is saved as grabOrderTime plus 600000 ms.
            if (requestId == 111) {// 抢单

                long daojishi;
                ToastUtil.shortToast(context, "您已经抢到了该订单");

                savelocal();

                JSONObject responseBody = object.getJSONObject("responseBody");


                passengerList.setOrderStatus("2");
                quxiao.setText("取消");

                dengdaizhifu.setVisibility(View.GONE);
                bt_qiangdan.setVisibility(View.GONE);
                dd_order_ll_top.setVisibility(View.VISIBLE);
                quzhifu.setVisibility(View.VISIBLE);
                initTitle("去支付");

                saveTime((initStartTime(responseBody.getString("grabOrderTime")))+600000);

                // getTime reads back the end time just saved, so this is the whole window: 600000
                // ms is 600 s, giving mSecond 0, mMin 10 and mHour 0, a 10:00 countdown on the
                // minute and second views.
                daojishi=getTime()-initStartTime(responseBody.getString("grabOrderTime"));
                if(daojishi<0){
                    isRun=false;
                }else {

                    long miao = daojishi/1000;
                    mSecond = (int) (miao % 60);
                    long fen = miao / 60;
                    mMin = (int) (fen % 60);
                    mHour = (int) (fen / 60);

                    minutes.setText("" + mMin);
                    colon8.setText("" + mSecond);
                    startRun(2);
                }

            }

            // Remaining pay time is the saved end time minus the server clock: an end of 12:10:00
            // and a server time of 12:03:30 give 390000 ms, so mSecond 30, mMin 6, mHour 0. With
            // no saved end time getTime returns 0, the difference is negative and the countdown
            // stops.
            if (requestId == 222) {

                JSONObject responseBody = object.getJSONObject("responseBody");
                systemTime = responseBody.getString("systemTime");
                long xitongshijian = initStartTime(systemTime);
                long daojishi;
                daojishi = getTime() - xitongshijian;
                if(daojishi<0){
                    isRun=false;
                }else {

                    // 将 millis 切换为 小时 分 秒
                    long miao = daojishi/1000;
                    mSecond = (int) (miao % 60);
                    long fen = miao / 60;
                    mMin = (int) (fen % 60);
                    mHour = (int) (fen / 60);

                    minutes.setText("" + mMin);
                    colon8.setText("" + mSecond);

                    isRun = true;
                    startRun(2);

                }

            }

            // Time left until departure is counted from the server clock: departure 14:00:00 and
            // server time 12:45:15 give 4485 s, which splits into mSecond 45 and 74 minutes, so
            // mMin 14 and mHour 1. The main-page order supplies getOutTime, the other path
            // getSetOutTime.
            if (requestId == 122) {
                initTitle("等待抢单");
                JSONObject responseBody = object.getJSONObject("responseBody");
                systemTime = responseBody.getString("systemTime");
                long xitongshijian = initStartTime(systemTime);
                if ("main".equals(getIntent().getExtras().getString("from"))) {

                    chufashijian = initStartTime(lastOrder.getOutTime());

                } else {

                    chufashijian = initStartTime(passengerList.getSetOutTime());

                }

                long daojishi;
                daojishi = chufashijian - xitongshijian;
                if(daojishi<0){
                    isRun=false;
                }else {

                    // 将 millis 切换为 小时 分 秒
                    long miao = daojishi/1000;
                    mSecond = (int) (miao % 60);
                    long fen = miao / 60;
                    mMin = (int) (fen % 60);
                    mHour = (int) (fen / 60);

                    tv_hour.setText("" + mHour);
                    tv_minutes.setText("" + mMin);
                    tv_seconds.setText("" + mSecond);

                    startRun(1);

                }

            }

            // Same pay-time computation as 222, but also writes the hour view.
            if (requestId == 133) {

                JSONObject responseBody = object.getJSONObject("responseBody");
                systemTime = responseBody.getString("systemTime");

                long xitongshijian = initStartTime(systemTime);

                long daojishi;
                daojishi = getTime() - xitongshijian;
                if(daojishi<0){
                    isRun=false;
                }else {

                    // 将 millis 切换为 小时 分 秒
                    long miao = daojishi/1000;
                    mSecond = (int) (miao % 60);
                    long fen = miao / 60;
                    mMin = (int) (fen % 60);
                    mHour = (int) (fen / 60);

                    tv_hour.setText("" + mHour);

                    minutes.setText("" + mMin);
                    colon8.setText("" + mSecond);

                    startRun(2);

                }

            }
            // 显示详情
            if (requestId == 123) {

                // Builds a PassengerList from the reply and forces status "0" and user type "2",
                // so statusChange1 shows the grab layout; the passenger id and order id come from
                // the reply's userId and oid. Only then are the widgets, map, title button and
                // push receiver set up, in the same order as the other launch paths.
                JSONObject resBody = object.getJSONObject("responseBody");

                PassengerList passengerList = JSON.parseObject(resBody.toJSONString(), PassengerList.class);
                passengerList.setPassengerId(resBody.getString("userId"));
                passengerList.setOrderStatus("0");
                passengerList.setUserType("2");
                passengerList.setOid(resBody.getString("oid"));
                this.passengerList = passengerList;

                initView(this.passengerList);
                image_url = passengerList.getUserTabloidAvatar();
                owners_nickname = passengerList.getNickName();

                addOverlayToMap1();
                initOnclick();
                regReceiver("dingding.common.action");

                // Runs after initView, so iv_changtu2 is already bound.
                if ("1".equals(resBody.getString("isLongDistance"))) {

                    iv_changtu2.setVisibility(View.GONE);
                } else if ("2".equals(resBody.getString("isLongDistance"))) {
                    iv_changtu2.setVisibility(View.VISIBLE);
                }


            }

            // Token reply: stores the token on the login user so later chats skip this request,
            // then retries connectRongIM with it.
            if (requestId == 135) {
                JSONObject resBody = object.getJSONObject("responseBody");
                UserUtil.getLoginUser().setToken(resBody.getString("token"));

                connectRongIM(resBody.getString("token"));
            }

        } else {
            if (requestId == 123) {

                Tool.showDialog_xml_notcancer(PassengerOrderActivity.this, R.layout.dialog_faile, "取消", "", new DialogCustomListener() {

                    @Override
                    public void confirm() {
                        finish();
                    }

                    @Override
                    public void cancel() {

                    }
                });

            }
            ToastUtil.shortToast(context, RequestErrUtil.getMsgByCode(resCode));
        }
    }

    @Override
    protected void onHttpRequestErr(String response, int requestId) {

        super.onHttpRequestErr(response, requestId);

        // A transport failure of the order fetch leaves nothing to show, so the dialog's only
        // action closes the screen.
        if (requestId == 123) {

            Tool.showDialog_xml_notcancer(PassengerOrderActivity.this, R.layout.dialog_faile, "取消", "", new DialogCustomListener() {

                @Override
                public void confirm() {
                    finish();
                }

                @Override
                public void cancel() {

                }
            });

        }

    }

    /**
     * Starts the once-per-second ticker for display mode i (1 or 2). A live worker is reused, so
     * repeated calls do not stack threads; the loop checks isRun before each sleep, so a worker
     * started while isRun is false exits at once.
     */
    private void startRun(int i) {

        typeOrder = i;

        if (thread == null || !thread.isAlive()) {

            thread = new Thread(new Runnable() {

                @Override
                public void run() {

                    while (isRun) {
                        try {
                            Thread.sleep(1000);// 暂停1000ms

                            Message message = Message.obtain();

                            // The tick carries the mode read when it is sent, so a later startRun
                            // with another mode redirects the next tick.
                            message.what = typeOrder;

                            timeHandler.sendMessage(message);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
            thread.start();

        }
    }

    /**
     * Counts down one second with borrow: 1:00:00 becomes 0:59:59 and 0:10:00 becomes 0:09:59. It
     * does not stop at zero itself; timeHandler clears isRun when it sees the end value.
     */
    private void computeTime() {

        mSecond--;
        if (mSecond < 0) {
            mMin--;
            mSecond = 59;
            if (mMin < 0) {
                mMin = 59;
                mHour--;
            }
        }

    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the device's default time zone to epoch milliseconds; a null
     * or malformed string is caught and yields 0.
     */
    private long initStartTime(String string) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long startTime = 0;
        try {
            Date date = sdf.parse(string);
            startTime = date.getTime();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return startTime;
    }

    /**
     * Created on the activity's main thread, so each tick runs there and can update views. Mode 1
     * pads hours, minutes and seconds to two digits and stops at 0:00:00; mode 2 shows only
     * minutes and seconds and stops when both reach 0, whatever mHour holds.
     */
    @SuppressLint("HandlerLeak")
    private Handler timeHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                if (isRun) {
                    computeTime();

                    if (mHour < 10) {
                        tv_hour.setText("0" + mHour);
                    } else {
                        tv_hour.setText(mHour + "");
                    }
                    if (mMin < 10) {
                        tv_minutes.setText("0" + mMin);
                    } else {
                        tv_minutes.setText(mMin + "");
                    }
                    if (mSecond < 10) {
                        tv_seconds.setText("0" + mSecond);
                    } else {
                        tv_seconds.setText(mSecond + "");
                    }

                    if (mHour == 0 && mMin == 0 && mSecond == 0) {
                        isRun = false;
                    }
                }
            }
            if (msg.what == 2) {
                if (isRun) {

                    computeTime();

                    if (mMin < 10) {
                        minutes.setText("0" + mMin);
                    } else {
                        minutes.setText(mMin + "");
                    }
                    if (mSecond < 10) {
                        colon8.setText("0" + mSecond);
                    } else {
                        colon8.setText(mSecond + "");
                    }
                    if (mMin == 0 && mSecond == 0) {
                        isRun = false;
                    }

                }

            }

        }
    };

    /**
     * Handles order pushes after dropping intents for another order id. "competitiveOrderPush"
     * shows the driver's car in a dialog whose button switches to status "2", "cancelOrderPush"
     * clears stored state and leaves for the main screen, and "confirmArrivalPush" ends the chat
     * and shows a closing notice.
     */
    @Override
    protected void onMyReceive(Intent intent) {

        super.onMyReceive(intent);

        if ("main".equals(getIntent().getExtras().getString("from"))) {
            if (!intent.getStringExtra("oid").equals(lastOrder.getOid())) {
                return;
            }
        } else {
            if (!intent.getStringExtra("oid").equals(passengerList.getOid())) {
                return;
            }
        }

        if ("competitiveOrderPush".equals(intent.getStringExtra("modular"))) {

            if(isHomePage){
                if("2".equals(lastOrder.getIsLongDistance())){
                    jPush_DriverCompetitiveOrder = SaveDataAndGetDataFileUtil.getJPush_DriverCompetitiveOrder_long();

                }else{

                    jPush_DriverCompetitiveOrder = SaveDataAndGetDataFileUtil.getJPush_DriverCompetitiveOrder();

                }

            }else {
                if ("2".equals(passengerList.getIsLongDistance())) {

                    jPush_DriverCompetitiveOrder = SaveDataAndGetDataFileUtil.getJPush_DriverCompetitiveOrder_long();
                } else {

                    jPush_DriverCompetitiveOrder = SaveDataAndGetDataFileUtil.getJPush_DriverCompetitiveOrder();
                }
            }

            // The chat counterpart becomes the driver from the push record.
            owners_nickname = jPush_DriverCompetitiveOrder.getNickName();
            image_url = jPush_DriverCompetitiveOrder.getUserTabloidAvatar();

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View view = View.inflate(this, R.layout.qukankan, null);

            final TextView dialog_pinpai = (TextView) view.findViewById(R.id.tv_pinpai);
            final TextView dialog_yanse = (TextView) view.findViewById(R.id.tv_yanse);
            final TextView dialog_xinghao = (TextView) view.findViewById(R.id.tv_xinghao);
            final TextView dialog_chepai = (TextView) view.findViewById(R.id.tv_chepai);
            final TextView dialog_xingming = (TextView) view.findViewById(R.id.tv_xingming);

            ImageView dialog_touxiang = (ImageView) view.findViewById(R.id.iv_touxiang);

            dialog_pinpai.setText(jPush_DriverCompetitiveOrder.getVehicleType());
            dialog_yanse.setText(jPush_DriverCompetitiveOrder.getVehicleColor());
            dialog_xinghao.setText(jPush_DriverCompetitiveOrder.getVehicleModel());
            dialog_chepai.setText(jPush_DriverCompetitiveOrder.getLicensePlate());

            dialog_xingming.setText(jPush_DriverCompetitiveOrder.getNickName());
            ImageLoaderUtil.LoadCirclePic(jPush_DriverCompetitiveOrder.getUserAvatar(), dialog_touxiang, R.drawable.headpicture);
            builder.setView(view);
            final AlertDialog dialog = builder.create();
            dialog.show();

            View qukankan = view.findViewById(R.id.tv_qukankan);
            qukankan.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Leaving the dialog stops the waiting countdown, marks the live order as
                    // status "2", swaps to the pay layout and fills the driver's name, avatar and
                    // car from the push record.
                    dialog.dismiss();
                    isRun = false;

                    if(isHomePage){
                        lastOrder.setOrderStatus("2");
                    }else {
                        passengerList.setOrderStatus("2");
                    }
                    dengdaizhifu.setVisibility(View.GONE);
                    bt_qiangdan.setVisibility(View.GONE);
                    quzhifu.setVisibility(View.VISIBLE);
                    dd_order_ll_top.setVisibility(View.VISIBLE);
                    rl_cheliang.setVisibility(View.VISIBLE);
                    initTitle("去支付");
                    dianhua.setBackgroundDrawable(getResources().getDrawable(R.drawable.dd_order_call2));
                    xinxi.setBackgroundDrawable(getResources().getDrawable(R.drawable.dd_order_message2));
                    // 图片加载
                    person = (ImageButton) findViewById(R.id.dd_order_iv_touxiang);
                    if (jPush_DriverCompetitiveOrder.getNickName() != null) {

                        if("1".equals(jPush_DriverCompetitiveOrder.getSex())){
                            name.setText(jPush_DriverCompetitiveOrder.getNickName() + "先生");
                        }
                        if("2".equals(jPush_DriverCompetitiveOrder.getSex())){
                            name.setText(jPush_DriverCompetitiveOrder.getNickName() + "女士");
                        }
                        ImageLoaderUtil.LoadCirclePic(jPush_DriverCompetitiveOrder.getUserAvatar(), person, R.drawable.headpicture);
                    } else {

                        if("1".equals(lastOrder.getSex())){
                            name.setText(lastOrder.getNickName() + "先生");
                        }
                        if("2".equals(lastOrder.getSex())){
                            name.setText(lastOrder.getNickName() + "女士");
                        }



                        ImageLoaderUtil.LoadCirclePic(lastOrder.getUserAvatar(), person, R.drawable.headpicture);
                    }

                    tv_pinpai.setText(jPush_DriverCompetitiveOrder.getVehicleType());
                    tv_yanse.setText(jPush_DriverCompetitiveOrder.getVehicleColor());
                    tv_xinghao.setText(jPush_DriverCompetitiveOrder.getVehicleModel());
                    tv_chepai.setText(jPush_DriverCompetitiveOrder.getLicensePlate());

                    // Collapses the details panel and sets its expand target to 93 dp in pixels
                    // instead of measuring it.
                    ll_details.getLayoutParams().height = 0;

                    height = DensityUtil.dip2px(context, 93);

                    // 请求系统时间

                    RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("", "getServiceSystemTime", null);
                    // Request 222 restarts the countdown, now for the pay window.
                    httpRequestByPost(requestNetBaseBean, 222);


                }
            });


        }

        if ("cancelOrderPush".equals(intent.getStringExtra("modular"))) {


            ToastUtil.showToast(PassengerOrderActivity.this, "车主已取消订单");

            // The parameter is reused for the outgoing main-screen intent.
            intent = new Intent(PassengerOrderActivity.this, DdMainActivity.class);


            if ("main".equals(getIntent().getExtras().getString("from"))) {

                if ("2".equals(lastOrder.getIsLongDistance())) {


                    SaveDataAndGetDataFileUtil.setJPush_DriverCompetitiveOrder_long(null);
                } else {


                    SaveDataAndGetDataFileUtil.setJPush_DriverCompetitiveOrder(null);
                }

            } else {

                if ("2".equals(passengerList.getIsLongDistance())) {


                    SaveDataAndGetDataFileUtil.setJPush_DriverCompetitiveOrder_long(null);
                } else {


                    SaveDataAndGetDataFileUtil.setJPush_DriverCompetitiveOrder(null);
                }
            }
            if (RongIM.getInstance().getRongIMClient() != null) {

                RongIM.getInstance().logout();// 取消融云连接
            }


            lastOrder = null;
            passengerList = null;
            jPush_DriverCompetitiveOrder = null;


            startActivity(intent);

            finish();

        }
        Tool.dingdingLog("onMyReceive---------"+intent.getStringExtra("modular"));
        // Arrival was confirmed elsewhere: the chat ends, the notice's confirm button returns to
        // the main screen, and the title changes right away.
        if("confirmArrivalPush".equals(intent.getStringExtra("modular"))){
            Tool.dingdingLog("onMyReceive");
            if (RongIM.getInstance().getRongIMClient() != null) {

                RongIM.getInstance().logout();// 取消融云连接
            }

            Tool.showConfirmDialog(PassengerOrderActivity.this, "系统自动确认到达，搭车款已转入车主账户，如有异议请与示例出行客服联系。", new DialogCustomListener() {

                @Override
                public void confirm() {
                    startActivity(new Intent(context, DdMainActivity.class));
                    finish();
                }

                @Override
                public void cancel() {

                }
            });
            initTitle("订单完成");
        }

    }

    // 获取保存的倒计时结束时间
    public Long getTime() {
        // Reads the pay-window end time in epoch ms from the key for the live order's trip type:
        // "endTime_long" for isLongDistance "2", "endTime" otherwise; 0 means nothing was saved.
        Long time = 0l;
        if ("main".equals(getIntent().getExtras().getString("from"))) {
            if ("2".equals(lastOrder.getIsLongDistance())) {

                time = userInfoPreferences.getLong("endTime_long", 0);
            } else {
                time = userInfoPreferences.getLong("endTime", 0);
            }
        } else {

            if ("2".equals(passengerList.getIsLongDistance())) {

                time = userInfoPreferences.getLong("endTime_long", 0);
            } else {

                time = userInfoPreferences.getLong("endTime", 0);

            }

        }

        return time;
    }

    /**
     * Writes the end time under the same key rule as getTime; commit returns after the write
     * reaches storage.
     */
    public void saveTime(Long savetime) {
        android.content.SharedPreferences.Editor editor = userInfoPreferences.edit();// 获取编辑器
        if ("main".equals(getIntent().getExtras().getString("from"))) {
            if ("2".equals(lastOrder.getIsLongDistance())) {

                editor.putLong("endTime_long", savetime);
            } else {
                editor.putLong("endTime", savetime);
            }
        } else {

            if ("2".equals(passengerList.getIsLongDistance())) {

                editor.putLong("endTime_long", savetime);
            } else {

                editor.putLong("endTime", savetime);
            }

        }

        editor.commit();// 提交修改

    }

    @Override
    public void onBack() {
        // Opens the main screen before the base back handling runs.
        Intent intent = new Intent(PassengerOrderActivity.this, DdMainActivity.class);
        startActivity(intent);

        super.onBack();
    }

    /**
     * mapView.onCreate receives the saved state before getMap is called; the activity then serves
     * as location source, so enabling the location layer makes the map call activate.
     */
    private void initGaodeMap(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setLocationSource(this);
        aMap.getUiSettings().setZoomControlsEnabled(false);// 设置默认缩放按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setOnMarkerClickListener(this);// 添加点击marker监听事件
        aMap.setOnInfoWindowClickListener(this);
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);// 定位模式

        // 初始化路线搜索功能
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
    }

    /**
     * Platform location callbacks required by the listener interface; positions arrive through the
     * AMapLocation overload instead.
     */
    @Override
    public void onLocationChanged(Location arg0) {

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

    private LocationSource.OnLocationChangedListener mListener;
    private LocationManagerProxy mAMapLocationManager;
    private double latitude;
    private double longitude;

    /**
     * 激活定位
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // Keeps the map's listener and starts one location manager, requesting updates from "lbs"
        // every 2000 ms or 10 m; while a manager exists a new call only swaps the listener.
        mListener = listener;


        if (mAMapLocationManager == null) {
            mAMapLocationManager = LocationManagerProxy.getInstance(context);
            // 参数依次为定位provider、时间间隔(毫秒)、距离间隔(米)、定位监听者
            mAMapLocationManager.requestLocationData("lbs", 2000, 10, this);
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Stops updates and releases the manager; the next activate creates a new one.
        mListener = null;
        if (mAMapLocationManager != null) {
            mAMapLocationManager.removeUpdates(this);
            mAMapLocationManager.destroy();
        }
        mAMapLocationManager = null;
    }

    /**
     * 位置变化会主动调用此方法
     */
    @Override
    public void onLocationChanged(AMapLocation aLocation) {
        // Forwards the fix to the map's location dot, records it in latLng and deactivates at
        // once, so only the first fix is kept.
        if (mListener != null && aLocation != null) {
            mListener.onLocationChanged(aLocation);// 显示系统小蓝点
            latLng = new LatLng(aLocation.getLatitude(), aLocation.getLongitude());
            deactivate();


        }
    }

    /**
     * Parses the order's string coordinates (a non-numeric string throws NumberFormatException),
     * asks for the server route with "lon,lat" strings as request 678, and places the markers with
     * the start marker's info window open. Reply 678 adds both markers again and reframes the
     * camera.
     */
    private void addOverlayToMap1() {

        position1 = new LatLng(Double.parseDouble(passengerList.getStartLatitude()), Double.parseDouble(passengerList.getStartLongitude()));
        position2 = new LatLng(Double.parseDouble(passengerList.getEndLatitude()), Double.parseDouble(passengerList.getEndLongitude()));

        // 路线相关参数
        GetMapShowRouteEnitiy getMapShowRouteEnitiy = new GetMapShowRouteEnitiy(passengerList.getStartLongitude() + "," + passengerList.getStartLatitude(), passengerList.getEndLongitude()
                + "," + passengerList.getEndLatitude());
        RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("", "getMapShowRoute", getMapShowRouteEnitiy);
        httpRequestByPost(requestNetBaseBean, 678);

        // 构建 marker 的图标

        MarkerOptions markerOption1 = new MarkerOptions()
                .position(position1).title(passengerList.getStartAddress())
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.qidian2x)).draggable(true)
                .perspective(true);
        MarkerOptions markerOption2 = new MarkerOptions()
                .position(position2).title(passengerList.getEndAddress())
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.zhongdian2x)).draggable(true)
                .perspective(true);
        ArrayList<MarkerOptions> markerOptionlst = new ArrayList<MarkerOptions>();
        markerOptionlst.add(markerOption2);
        aMap.addMarkers(markerOptionlst, true);
        aMap.addMarker(markerOption1).showInfoWindow();

    }

    /**
     * Same as addOverlayToMap1, but reading the stored lastOrder.
     */
    private void addOverlayToMap2() {

        position1 = new LatLng(Double.parseDouble(lastOrder.getStartLatitude()), Double.parseDouble(lastOrder.getStartLongitude()));
        position2 = new LatLng(Double.parseDouble(lastOrder.getEndLatitude()), Double.parseDouble(lastOrder.getEndLongitude()));

        // 路线相关参数
        GetMapShowRouteEnitiy getMapShowRouteEnitiy = new GetMapShowRouteEnitiy(lastOrder.getStartLongitude() + "," + lastOrder.getStartLatitude(), lastOrder.getEndLongitude() + ","
                + lastOrder.getEndLatitude());
        RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("", "getMapShowRoute", getMapShowRouteEnitiy);
        httpRequestByPost(requestNetBaseBean, 678);

        MarkerOptions markerOption1 = new MarkerOptions()
                .position(position1).title(lastOrder.getStartAddress())
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.qidian2x)).draggable(true)
                .perspective(true);
        MarkerOptions markerOption2 = new MarkerOptions()
                .position(position2).title(lastOrder.getEndAddress())
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.zhongdian2x)).draggable(true)
                .perspective(true);
        ArrayList<MarkerOptions> markerOptionlst = new ArrayList<MarkerOptions>();
        markerOptionlst.add(markerOption2);
        aMap.addMarkers(markerOptionlst, true);
        aMap.addMarker(markerOption1).showInfoWindow();

    }

    /**
     * Stores the tapped position for itemsOnClick, then opens the navigation popup when the Baidu
     * or the AMap app package is installed, or explains that one is needed. Returning false lets
     * the map's default marker handling continue.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        biaojiwu = marker.getPosition();

        boolean baidu = isPkgInstalled("com.baidu.BaiduMap");
        boolean gaode = isPkgInstalled("com.autonavi.minimap");

        if (!baidu && !gaode) {
            Tool.showConfirmDialog(PassengerOrderActivity.this, "请先下载安装高德或百度地图，然后使用此功能", new DialogCustomListener() {

                @Override
                public void confirm() {

                }

                @Override
                public void cancel() {

                }
            });

        } else {

            menuWindow = new SelectPicPopupWindow(PassengerOrderActivity.this, itemsOnClick, baidu, gaode);
            menuWindow.showAtLocation((View) findViewById(R.id.passengerorder), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        return false;
    }

    /**
     * Info-window variant: same destination and install check, but a toast instead of a dialog and
     * the popup anchored to ll_ditu.
     */
    @Override
    public void onInfoWindowClick(Marker marker) {

        biaojiwu = marker.getPosition();

        boolean baidu = isPkgInstalled("com.baidu.BaiduMap");
        boolean gaode = isPkgInstalled("com.autonavi.minimap");

        if (!baidu && !gaode) {

            ToastUtil.showToast(PassengerOrderActivity.this, "请先安装百度地图或高德地图");
        } else {

            menuWindow = new SelectPicPopupWindow(PassengerOrderActivity.this, itemsOnClick, baidu, gaode);
            menuWindow.showAtLocation((View) findViewById(R.id.ll_ditu), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

    }

    /**
     * getPackageInfo throws NameNotFoundException for a missing package, which becomes false here.
     */
    private boolean isPkgInstalled(String pkgName) {
        PackageInfo pi = null;
        try {
            pi = getPackageManager().getPackageInfo(pkgName, 0);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            pi = null;

        }

        return pi == null ? false : true;
    }

    @Override
    public void onBusRouteSearched(BusRouteResult arg0, int arg1) {

    }

    /**
     * Draws the first driving path after clearing all overlays, including the markers placed
     * earlier. Code 0 is success; 27 and 32 get specific toasts and any other code is shown with
     * its number.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {

        if (rCode == 0) {
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                driveRouteResult = result;
                DrivePath drivePath = driveRouteResult.getPaths().get(0);
                aMap.clear();// 清理地图上的所有覆盖物

                DrivingRoute drivingRouteOverlay = new DrivingRoute(this, aMap, drivePath, driveRouteResult.getStartPos(),
                        driveRouteResult.getTargetPos());

                drivingRouteOverlay.removeFromMap();
                drivingRouteOverlay.addToMap();
                drivingRouteOverlay.zoomToSpan();

            } else {
                ToastUtil.showToast(PassengerOrderActivity.this,"对不起，没有搜索到相关数据！");
            }
        } else if (rCode == 27) {
            ToastUtil.showToast(PassengerOrderActivity.this,"搜索失败,请检查网络连接！");
        } else if (rCode == 32) {
            ToastUtil.showToast(PassengerOrderActivity.this,"key验证无效！");
        } else {
            ToastUtil.showToast(PassengerOrderActivity.this,"未知错误，请稍后重试!错误码为" + rCode);
        }
    }

    /**
     * 驾车方案
     */
    class DrivingRoute extends DrivingRouteOverlay {

        /**
         * Route overlay whose start and end icons are the same drawables as the order markers.
         */
        public DrivingRoute(Context context, AMap amap, DrivePath drivePath, LatLonPoint latLonPoint, LatLonPoint latLonPoint2) {
            super(context, amap, drivePath, latLonPoint, latLonPoint2);

        }

        @Override
        protected BitmapDescriptor getEndBitmapDescriptor() {

            return BitmapDescriptorFactory.fromResource(R.drawable.zhongdian2x);

        }

        @Override
        protected BitmapDescriptor getStartBitmapDescriptor() {
            return BitmapDescriptorFactory.fromResource(R.drawable.qidian2x);
        }

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult arg0, int arg1) {

    }

    /**
     * 融云连接
     */
    public void connectRongIM(String token) {
        // The chat button is disabled while connecting and re-enabled in each callback, so taps
        // during a connect are not delivered. A null token is first fetched as request 135, whose
        // reply calls back here.
        xinxi.setEnabled(false);

        if (token == null) {

            Map<String, Object> map = new HashMap<String, Object>();
            map.put("userId", UserUtil.getLoginUser().getLoginId());
            httpRequestByPost(map, "getTokenByRongCloud", 135);

        } else {

            RongIM.connect(token, new RongIMClient.ConnectCallback() {

                @Override
                public void onTokenIncorrect() {
                    ToastUtil.showToast(PassengerOrderActivity.this, "获取身份失败");
                    xinxi.setEnabled(true);
                }

                @Override
                public void onSuccess(String userid) {
                    xinxi.setEnabled(true);

                    // Counterpart id: the pushed driver's grab user id when a push record is
                    // loaded, else the order's user id on the main path or the passenger id
                    // otherwise.
                    if (jPush_DriverCompetitiveOrder != null) {

                        owners_uid = jPush_DriverCompetitiveOrder.getGrabOrderUserId();

                    } else {

                        if ("main".equals(getIntent().getExtras().getString("from"))) {
                            owners_uid = lastOrder.getUserId();
                        } else {
                            owners_uid = passengerList.getPassengerId();
                        }

                    }

                    // The cache is refreshed before the private chat opens so the chat shows the
                    // counterpart's name and avatar.
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(owners_uid, owners_nickname, image_url == null ? null : Uri.parse(image_url)));

                    RongIM.getInstance().startPrivateChat(PassengerOrderActivity.this, owners_uid, owners_nickname);

                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    xinxi.setEnabled(true);
                    ToastUtil.showToast(PassengerOrderActivity.this, "连接失败");
                }
            });
        }
    }

    /**
     * Answers RongIM's lookups: the logged-in user from the login record, the current counterpart
     * from the owners fields, anyone else null.
     */
    @Override
    public UserInfo getUserInfo(String s) {
        if (UserUtil.getLoginUser().getLoginId().equals(s)) {
            UserInfo userInfo = new UserInfo(UserUtil.getLoginUser().getLoginId(), UserUtil.getLoginUser().getNickName(), Uri.parse(UserUtil.getLoginUser().getUserTabloidAvatar()));
            return userInfo;
        } else if (owners_uid.equals(s)) {
            UserInfo userInfo = new UserInfo(owners_uid, owners_nickname, image_url == null ? null : Uri.parse(image_url));
            return userInfo;
        } else {
            return null;
        }
    }

    /**
     * Saves the grabbed order's route, fare and texts as a LastOrder so the main-page path can
     * reopen it; "1" goes to the regular store and any other isLongDistance value to the long-trip
     * store.
     */
    private void savelocal() {

        LastOrder lastOrder_local = new LastOrder();
        lastOrder_local.setOid(passengerList.getOid());
        lastOrder_local.setIsLongDistance(passengerList.getIsLongDistance());
        lastOrder_local.setStartAddress(passengerList.getStartAddress());
        lastOrder_local.setStartLatitude(passengerList.getStartLatitude());
        lastOrder_local.setStartLongitude(passengerList.getStartLongitude());
        lastOrder_local.setEndAddress(passengerList.getEndAddress());
        lastOrder_local.setEndLatitude(passengerList.getEndLatitude());
        lastOrder_local.setEndLongitude(passengerList.getEndLongitude());
        lastOrder_local.setDistance(passengerList.getDistance());
        lastOrder_local.setTotalMoney(passengerList.getTotalMoney());
        lastOrder_local.setRedBag("");
        lastOrder_local.setMessage(passengerList.getMessage());
        lastOrder_local.setNumber(passengerList.getNumber());

        if ("1".equals(passengerList.getIsLongDistance())) {
            SaveDataAndGetDataFileUtil.setLastOrder(lastOrder_local);

        } else {

            SaveDataAndGetDataFileUtil.setLongLastOrder(lastOrder_local);
        }

    }

    /**
     * Tracks whether the details animation is running, for the tap guard in pulldown.
     */
    class SafeDesAnimListner implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {
            isRunAnim = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            isRunAnim = false;
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

}
