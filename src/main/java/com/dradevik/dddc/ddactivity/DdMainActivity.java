/*
 * Runs the app's home screen: a sliding side menu, a passenger/driver tab pair that swaps two
 * fragments in one container, and an auto-scrolling banner carousel with a red indicator dot.
 * onCreate builds the views and fragments, registers this activity with RongIM as location
 * provider and conversation listener, opens an order screen when launched from a push
 * notification, and shows banners cached on disk. onResume refreshes the menu header and location,
 * then requests the last orders (id 111) and fresh banners (id 333). onHttpRequestResult stores
 * order data in preferences and the cache, and may start the position upload service. The static
 * fields in Constants, the banner count and the self-repeating Handler are shared across these
 * steps.
 */
package com.dradevik.dddc.ddactivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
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
import com.dradevik.dddc.R;
import com.dradevik.dddc.application.Constants;
import com.dradevik.dddc.application.DemoContext;
import com.dradevik.dddc.application.YztApplication;
import com.dradevik.dddc.ddadapter.BannerAdapter;
import com.dradevik.dddc.ddbean.BannerInfo;
import com.dradevik.dddc.ddbean.BannerList;
import com.dradevik.dddc.ddbean.JPush_DriverAuditingPush;
import com.dradevik.dddc.ddbean.LastOrder;
import com.dradevik.dddc.ddbean.RequestNetBaseBean;
import com.dradevik.dddc.ddfragment.DriverFragment;
import com.dradevik.dddc.ddfragment.PassengerFragment;
import com.dradevik.dddc.ddinterfaces.LocationListenerByGaoDe;
import com.dradevik.dddc.ddservice.PositionUpload;
import com.dradevik.dddc.ddutils.DensityUtil;
import com.dradevik.dddc.ddutils.ImageLoaderUtil;
import com.dradevik.dddc.ddutils.LocationPositionByGaoDe;
import com.dradevik.dddc.ddutils.SaveDataAndGetDataFileUtil;
import com.dradevik.dddc.ddutils.ToastUtil;
import com.dradevik.dddc.ddutils.Tool;
import com.dradevik.dddc.ddutils.UpDateVersions;
import com.dradevik.dddc.ddutils.UserUtil;
import com.dradevik.dddc.ddutils.ddcropphotoutils.XiangjiTool;
import com.dradevik.dddc.ddviews.BannerViewPager;
import com.dradevik.dddc.ddviews.MyLinearLayout;
import com.dradevik.dddc.ddviews.XCSlideMenu;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the click listener for every menu entry and tab button, and as RongIM's location
 * provider and conversation behavior listener.
 */
public class DdMainActivity extends DdBaseActivity implements View.OnClickListener, RongIM.LocationProvider,
        RongIM.ConversationBehaviorListener {
    private XCSlideMenu slideMenu;
    private String UserType;
    private PassengerFragment passengerFragment;
    private DriverFragment driverFragment; // 订单
    private Button mBtn_Passenger, mBtn_Driver;
    private RelativeLayout mRl_Lastorder;
    private TextView tv_menu_name;
    private TextView tv_menu_num;
    /**
     * Fragment currently shown in fl_home_container; switchContent compares against it so that
     * switching to the visible tab does nothing.
     */
    private Fragment mCurrentFramget;
    private XiangjiTool tool;
    private ImageButton dd_personpage;
    private RelativeLayout rl_pic;
    private BannerViewPager mViewPager;
    /**
     * Number of banners loaded; 0 means none. It is the modulus that maps pager pages to dots, and
     * auto-scroll only runs when it is above 1.
     */
    private int count = 0;
    private BannerAdapter bannerAdapter;
    private LinearLayout ll_container;
    private ImageView iv_red_point;
    /**
     * Pixel distance between the left edges of the first two indicator dots, measured after
     * layout; change multiplies it by the dot index.
     */
    private int pointSpace;
    LastOrder lastOrder;
    /**
     * Each message advances the pager one page and queues the next message 4000 ms later, so once
     * started the loop keeps going until removeCallbacksAndMessages(null) empties the queue. Every
     * restart in this class clears the queue first, so only one chain runs at a time.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
            mHandler.sendEmptyMessageDelayed(0, 4000);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android only accepts window features before content is added, so this call must come
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dd_activity_cehua);
        UpDateVersions.UpDate(context);
        // initview must run before initFragment, which selects the tab buttons that initview looks
        // up.
        initview();
        initFragment();
        RongIM.setLocationProvider(this);
        RongIM.setConversationBehaviorListener(this);
        regReceiver("dingding.common.action");
        Constants.SCREEN_WIDTH = Tool.getScreenWidth(this);
        clickJPushNotification();
        // A logged-in user whose vstatus is "2" starts on the driver tab; the driver button
        // elsewhere also sets UserType to "1", and the passenger button sets it to "2".
        if (isLogin() && "2".equals(UserUtil.getLoginUser().getVstatus())) {
            Constants.UserType = "1";
            DdMainActivity.setTagStatus(mBtn_Driver, mBtn_Passenger);
            switchContent(passengerFragment, driverFragment);
        }
        // Shows the cached banners right away; onResume then asks the server for a fresh list.
        getBannerInfoFromLocation();
    }

    /**
     * Creates both fragments once but adds only the passenger one; switchContent adds the driver
     * fragment the first time it is shown.
     */
    private void initFragment() {
        mBtn_Passenger.setSelected(true);
        mBtn_Driver.setSelected(false);
        passengerFragment = new PassengerFragment();
        driverFragment = new DriverFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.fl_home_container, passengerFragment).commit();
        mCurrentFramget = passengerFragment;
    }

    // 极光
    private void clickJPushNotification() {
        Intent intent = getIntent();
        String oid = intent.getStringExtra("oid");
        String orderType = intent.getStringExtra("orderType");
        // An empty or missing "oid" extra means the launch did not come from a notification.
        // orderType "1" opens DdOrderActivity, and any other value, including null, opens
        // PassengerOrderActivity. The id is passed on under the key "oid1".
        if (!TextUtils.isEmpty(oid)) {
            Intent i;
            if ("1".equals(orderType)) {
                // 出行人
                i = new Intent(context, DdOrderActivity.class);
            } else {
                // 乘客
                i = new Intent(context, PassengerOrderActivity.class);
            }
            i.putExtra("oid1", oid);
            context.startActivity(i);
        }
    }

    private void initview() {
        findViewById(R.id.bt_touxiang).setOnClickListener(this);
        findViewById(R.id.ll_qianbao).setOnClickListener(this);
        findViewById(R.id.ll_dingdan).setOnClickListener(this);
        findViewById(R.id.ll_shangcheng).setOnClickListener(this);
        findViewById(R.id.ll_xiaoxi).setOnClickListener(this);
        findViewById(R.id.ll_shezhi).setOnClickListener(this);
        findViewById(R.id.bt_tuichu).setOnClickListener(this);
        findViewById(R.id.ll_login).setOnClickListener(this);
        tv_menu_name = (TextView) findViewById(R.id.tv_menu_name);
        tv_menu_num = (TextView) findViewById(R.id.tv_menu_num);
        mBtn_Passenger = (Button) findViewById(R.id.btn_passenger);
        mBtn_Driver = (Button) findViewById(R.id.btn_driver);
        mBtn_Passenger.setOnClickListener(this);
        mBtn_Driver.setOnClickListener(this);
        findViewById(R.id.rl_lastorder).setOnClickListener(this);
        MyLinearLayout my_layout = (MyLinearLayout) findViewById(R.id.my_layout);
        slideMenu = (XCSlideMenu) findViewById(R.id.slideMenu);
        my_layout.setSlidingMenu(slideMenu);
        dd_personpage = (ImageButton) findViewById(R.id.dd_personpage);
        dd_personpage.setOnClickListener(this);
        findViewById(R.id.dd_order).setOnClickListener(this);
        // When the menu closes, the avatar button gets a new listener that calls switchMenu, so
        // later taps no longer go through the slideOutMenu case in onClick.
        slideMenu.setOnDragStateChangeListener(new XCSlideMenu.OnDragStateChangeListener() {
            @Override
            public void onOpen() {
            }

            @Override
            public void onDragging(float fraction) {

            }

            @Override
            public void onClose() {
                dd_personpage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        slideMenu.switchMenu();
                    }
                });
            }
        });

        rl_pic = (RelativeLayout) findViewById(R.id.rl_pic);

        ll_container = (LinearLayout) findViewById(R.id.ll_container);
        iv_red_point = (ImageView) findViewById(R.id.iv_red_point);

        mViewPager = (BannerViewPager) findViewById(R.id.vp_banner);

        // Touching the banner stops auto-scroll. Lifting the finger restarts it after 2000 ms, but
        // only when there is more than one banner.
        mViewPager.setListener(new BannerViewPager.ViewPagerTouchListener() {
            @Override
            public void up() {
                if (count > 1) {
                    mHandler.sendEmptyMessageDelayed(0, 2000);
                }
            }

            @Override
            public void down() {
                mHandler.removeCallbacksAndMessages(null);
            }
        });

        // Page indexes run past the banner count because the pager starts at page 5000, so i %
        // count picks the dot. For example, with 3 banners page 5000 gives 5000 % 3 = 2. The count
        // != 0 check keeps the modulo from dividing by zero.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                if (count != 0) {
                    change(i % count);
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        float density = getResources().getDisplayMetrics().density;
        // Only screens exactly 1080 px wide and shorter than 1920 px get a new banner height: 190
        // passed through DensityUtil.dip2px when density is above 2.5, otherwise 240. All other
        // screens keep the height from the layout.
        if (Tool.getScreenWidth(this) == 1080 && Tool.getScreenHeigh(this) < 1920) {
            if (density > 2.5) {
                ViewGroup.LayoutParams layoutParams = rl_pic.getLayoutParams();
                layoutParams.height = DensityUtil.dip2px(context, 190);
                rl_pic.setLayoutParams(layoutParams);
            } else {
                ViewGroup.LayoutParams layoutParams = rl_pic.getLayoutParams();
                layoutParams.height = DensityUtil.dip2px(context, 240);
                rl_pic.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Registers a one-shot layout listener. It removes itself first so it runs only once, then
     * measures pointSpace from the first two dots. With fewer than two dots pointSpace keeps its
     * old value (initially 0), so the red dot does not move.
     */
    private void ViewTreeObserver() {
        iv_red_point.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                iv_red_point.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (ll_container.getChildCount() > 1)
                    pointSpace = ll_container.getChildAt(1).getLeft() - ll_container.getChildAt(0).getLeft();
            }
        });
    }

    /**
     * Rebuilds the dot row: old dots are removed, then pointNum gray dots are added. Every dot
     * after the first gets a left margin of 10 passed through dip2px. The red dot is made visible
     * only when at least one dot is added.
     */
    private void initPointLine(int pointNum) {
        ll_container.removeAllViews();
        for (int i = 0; i < pointNum; i++) {
            if (iv_red_point.getVisibility() == View.GONE) {
                iv_red_point.setVisibility(View.VISIBLE);
            }

            ImageView iv = new ImageView(this);
            iv.setImageResource(R.drawable.shape_gray_point);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                params.leftMargin = DensityUtil.dip2px(this, 10);
                iv.setLayoutParams(params);
            }
            ll_container.addView(iv);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops auto-scroll while the screen is hidden; onResume restarts it when there is more
        // than one banner.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // isExit is static and outlives this instance, so it is reset here along with cancelling
        // the exit timer.
        super.onDestroy();
        tExit.cancel();
        isExit = false;
    }

    /**
     * Moves the red dot by setting its left margin to pointSpace * pos. For example, with
     * pointSpace 40 px and pos 2 the margin becomes 80 px. The cast requires the red dot to sit
     * inside a RelativeLayout.
     */
    protected void change(int pos) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_red_point.getLayoutParams();
        params.leftMargin = pointSpace * pos;
        iv_red_point.setLayoutParams(params);
    }

    /**
     * Fragments are only hidden and shown, never removed, so each tab keeps its state. Nothing
     * happens when `to` is already the current fragment.
     */
    private void switchContent(Fragment from, Fragment to) {
        if (mCurrentFramget != to) {
            mCurrentFramget = to;
            if (!to.isAdded()) { // 先判断是否被add过
                getSupportFragmentManager().beginTransaction().hide(from).add(R.id.fl_home_container, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                getSupportFragmentManager().beginTransaction().hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
            }
        }
    }

    /**
     * Static so that other classes can style a tab pair. b1 becomes selected with home_title_white
     * text, and b2 becomes unselected with red text. Colors are read through the application
     * context, so no activity is needed.
     */
    public static void setTagStatus(Button b1, Button b2) {
        b1.setSelected(true);
        b2.setSelected(false);
        b1.setTextColor(YztApplication.appContext.getResources().getColor(R.color.home_title_white));
        b2.setTextColor(YztApplication.appContext.getResources().getColor(R.color.red));
    }

    /**
     * Most entries require login. When the user is not logged in, they open DdLoginNew and finish
     * this activity, and some of them also add FLAG_ACTIVITY_CLEAR_TOP. The passenger tab and the
     * phone entry work without login.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dd_personpage:
                slideMenu.slideOutMenu();
                break;
            // Logged-in users go to DdSignInActivity.
            case R.id.dd_order:
                if (!isLogin()) {
                    Intent intent = new Intent(this, DdLoginNew.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    finish();
                    break;
                } else {
                    Intent intent = new Intent(this, DdSignInActivity.class);
                    context.startActivity(intent);
                }
                break;
            // The passenger tab needs no login. It sets UserType "2", styles the buttons and shows
            // passengerFragment.
            case R.id.btn_passenger:
                Constants.UserType = "2";
                setTagStatus(mBtn_Passenger, mBtn_Driver);
                switchContent(driverFragment, passengerFragment);
                break;
            // The driver tab requires login. It sets UserType "1" and shows driverFragment.
            case R.id.btn_driver:
                if (!isLogin()) {
                    Intent intent = new Intent(this, DdLoginNew.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    finish();
                    break;
                } else {
                    Constants.UserType = "1";
                    setTagStatus(mBtn_Driver, mBtn_Passenger);
                    switchContent(passengerFragment, driverFragment);
                }
                break;
            case R.id.rl_lastorder:
                if (!isLogin()) {
                    Intent intent = new Intent(this, DdLoginNew.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    finish();
                    break;
                } else {
                    Intent intent = new Intent(this, DdLastOrder.class);
                    startActivity(intent);
                }
                break;
            // Passes the current avatar to MyInformation under the key "photo".
            case R.id.bt_touxiang:// 头像
                if (isLogin()) {
                    Intent intent = new Intent(this, MyInformation.class);
                    intent.putExtra("photo", UserUtil.getLoginUser().getUserAvatar());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, DdLoginNew.class);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.ll_login:// 界面名字
                if (!isLogin()) {
                    Intent intent = new Intent(this, DdLoginNew.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(this, MyInformation.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_qianbao:// 钱包
                if (isLogin()) {
                    Intent intent = new Intent(this, DdWallet.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, DdLoginNew.class);
                    startActivity(intent);
                    finish();
                }

                break;
            case R.id.ll_shangcheng:// 商城
                if (!isLogin()) {
                    Intent intent = new Intent(this, DdLoginNew.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    finish();
                    break;
                } else {
                    // Opens WebViewActivity with bizType "mall" and the login id as bizId.
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("bizType", "mall");
                    intent.putExtra("bizId", UserUtil.getLoginUser().getLoginId());
                    startActivity(intent);
                }
                break;
            case R.id.ll_dingdan:// 订单
                if (isLogin()) {
                    Intent intent = new Intent(this, MyOrderList.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, DdLoginNew.class);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.ll_xiaoxi:// 消息
                if (isLogin()) {
                    Intent intent = new Intent(this, GetActivityList.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, DdLoginNew.class);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.ll_shezhi:// 设置
                if (isLogin()) {
                    Intent intent = new Intent(this, AddresssSet.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, DdLoginNew.class);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.bt_tuichu:
                callPhone();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a dialog titled with the service number. Cancelling and the negative button only
     * dismiss it. The positive button fires ACTION_CALL, which on Android needs the CALL_PHONE
     * permission.
     */
    private void callPhone() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("010-12345678");
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("拨打", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:01012345678"));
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

    @Override
    protected void onResume() {
        // 未登录状态切换到乘客状态
        super.onResume();
        // The avatar loads only while Constants.headIsLoad is 0, and the flag is set to 1
        // afterwards. The logged-out branch resets it to 0, so the next login loads the avatar
        // again.
        if (isLogin()) {
            ImageView bt_touxiang = (ImageView) findViewById(R.id.bt_touxiang);
            if (Constants.headIsLoad == 0) {
                ImageLoaderUtil.LoadCirclePic(UserUtil.getLoginUser().getUserAvatar(), bt_touxiang,
                        R.drawable.headpicture);
                Constants.headIsLoad = 1;
            }
            String xingbie = UserUtil.getLoginUser().getSex();
            // Sex "1" appends 先生; any other value, including null, appends 女士.
            if ("1".equals(xingbie)) {
                tv_menu_name.setText(UserUtil.getLoginUser().getNickName() + "先生");
            } else {
                tv_menu_name.setText(UserUtil.getLoginUser().getNickName() + "女士");
            }
            tv_menu_num.setText(UserUtil.getLoginUser().getTellphone());
            // Each location fix overwrites the shared Constants.City, Latitude and Longitude;
            // latitude and longitude are stored as strings.
            LocationPositionByGaoDe.location(this, new LocationListenerByGaoDe() {
                @Override
                public void onReceiveLocation(AMapLocation aLocation) {
                    Constants.City = aLocation.getCity();
                    Constants.Latitude = aLocation.getLatitude() + "";
                    Constants.Longitude = aLocation.getLongitude() + "";
                }
            });
        } else {
            // A logged-out user sees a default header and is forced back to the passenger tab with
            // UserType "2".
            ImageView bt_touxiang = (ImageView) findViewById(R.id.bt_touxiang);
            bt_touxiang.setImageResource(R.drawable.headpicture);
            tv_menu_name.setText("未登录");
            tv_menu_num.setText(" ");
            Constants.headIsLoad = 0;
            Constants.UserType = "2";
            DdMainActivity.setTagStatus(mBtn_Passenger, mBtn_Driver);
            switchContent(driverFragment, passengerFragment);
        }
        // Both requests are sent on every resume. updateOrderInfo returns early when the user is
        // not logged in, but banners are requested for every user.
        updateOrderInfo();
        updateBannerInfo();

        // Restarts the carousel loop that onPause stopped, clearing any pending message first so
        // only one loop runs.
        if (count > 1) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessageDelayed(0, 4000);
        }
    }

    // 222
    private void getServiceTime() {
        // Sends getServiceSystemTime with id 222 when logged in. onHttpRequestResult has branches
        // only for 111 and 333, so a successful reply to this request has no effect there.
        if (isLogin()) {
            RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("", "getServiceSystemTime", null);
            httpRequestByPost(requestNetBaseBean, 222);
        }
    }

    // 获取最近订单
    private void updateOrderInfo() {
        // Sends the user id wrapped in an inner bean to getLastUserOrder; the reply comes back
        // under id 111.
        if (isLogin()) {
            RequestNetBaseBean useridBaseBean = new RequestNetBaseBean();
            useridBaseBean.setUserId(getUserId_2());
            RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("", "getLastUserOrder", useridBaseBean);
            httpRequestByPost(requestNetBaseBean, 111);
        }
    }

    // 广告
    private void updateBannerInfo() {
        // Asks for banners with bannerShowType "2". bannerImageType is "1" when the screen is at
        // most 720 px wide and "2" otherwise; a 1080 px screen sends "2". The reply comes back
        // under id 333.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("bannerShowType", "2");
        int w = Tool.getScreenWidth(this);
        if (w <= 720) {
            map.put("bannerImageType", "1");
        } else {
            map.put("bannerImageType", "2");
        }
        httpRequestByPost(map, "getBannerList", 333);
    }

    // 从本地读取 banner广告信息 及显示
    private void getBannerInfoFromLocation() {

        // Follows the same display steps as the 333 branch of onHttpRequestResult, but reads the
        // BannerInfo that branch saved earlier. Nothing changes when there is no cache or its list
        // is empty.
        BannerInfo bannerInfo = SaveDataAndGetDataFileUtil.getBannerInfo();
        if (bannerInfo != null) {
            List<BannerList> requestBody = bannerInfo.getResponseBody();
            if (requestBody.size() > 0) {
                mViewPager.setVisibility(View.VISIBLE);
                count = requestBody.size();
                initPointLine(count);
                ViewTreeObserver();
                // The first load creates the adapter and puts the pager on page 5000. Later loads
                // only swap the list, so the current page stays where it is.
                if (bannerAdapter == null) {
                    bannerAdapter = new BannerAdapter(this, requestBody);
                    mViewPager.setAdapter(bannerAdapter);
                    mViewPager.setCurrentItem(5000);
                } else {
                    bannerAdapter.setBannecontextrList(requestBody);
                    bannerAdapter.notifyDataSetChanged();
                }
                if (count > 1) {
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.sendEmptyMessageDelayed(0, 4000);
                }
            }

        }

    }

    public void name() {
    }

    @Override
    protected void onHttpRequestResult(String result, int requestId) {
        super.onHttpRequestResult(result, requestId);
        Message.obtain();
        // The reply must be JSON with a responseCode. For any code other than 200, only
        // responseMessage is shown as a toast.
        JSONObject httpObject = JSON.parseObject(result);
        int modelCode = httpObject.getIntValue("responseCode");
        if (modelCode == 200) {
            if (requestId == 111) {
                // updateOrderInfo
                JSONArray jArray = httpObject.getJSONArray("responseBody");
                // A null responseBody means there are no recent orders: both cached orders are
                // cleared and the position service is stopped.
                if (jArray == null) {
                    SaveDataAndGetDataFileUtil.setLastOrder(null);
                    SaveDataAndGetDataFileUtil.setLongLastOrder(null);
                    Tool.stopPositionService(context);
                } else {
                    SharedPreferences.Editor edit = userInfoPreferences.edit();
                    String lastOrderString = jArray.toJSONString();
                    List<LastOrder> lastOrders = JSON.parseArray(lastOrderString, LastOrder.class);
                    // Both caches are cleared before the loop, so an order type missing from the
                    // reply leaves its cache empty. If several orders share a type, the last one
                    // in the array wins.
                    SaveDataAndGetDataFileUtil.setLastOrder(null);
                    SaveDataAndGetDataFileUtil.setLongLastOrder(null);
                    for (int i = 0; i < lastOrders.size(); i++) {
                        String orderStatus = lastOrders.get(i).getOrderStatus();
                        // isLongDistance "1" fills the last-order cache and the "endTime" key; "2"
                        // fills the long-distance cache and "endTime_long". Status "1" stores
                        // outTime in milliseconds. Status "2" stores orderValidateTime plus 600000
                        // ms, which is 10 minutes. Any other status leaves the stored end time
                        // unchanged.
                        if ("1".equals(lastOrders.get(i).getIsLongDistance())) {
                            SaveDataAndGetDataFileUtil.setLastOrder(lastOrders.get(i));
                            if ("1".equals(orderStatus)) {
                                // 出行中的订单
                                edit.putLong("endTime", initTime(lastOrders.get(i).getOutTime()));
                            } else if ("2".equals(orderStatus)) {
                                // 行程结束的订单
                                edit.putLong("endTime", initTime(lastOrders.get(i).getOrderValidateTime()) + 600000);

                            }
                        } else if ("2".equals(lastOrders.get(i).getIsLongDistance())) {
                            SaveDataAndGetDataFileUtil.setLongLastOrder(lastOrders.get(i));
                            if ("1".equals(orderStatus)) {
                                // 出行中的订单
                                edit.putLong("endTime_long", initTime(lastOrders.get(i).getOutTime()));
                            } else if ("2".equals(orderStatus)) {
                                // 行程结束的订单
                                edit.putLong("endTime_long", initTime(lastOrders.get(i).getOrderValidateTime()) + 600000);

                            }
                        }
                    }
                    // Preferences are committed before startPositionService, which reads the
                    // caches this loop just filled.
                    edit.commit();
                    startPositionService();
                }
            } else if (requestId == 333) {
                // updateBannerInfo
                JSONArray jsonArray = httpObject.getJSONArray("responseBody");
                // A null body leaves the current banners and the cache untouched. An empty list
                // also changes nothing and is not saved.
                if (jsonArray != null) {
                    String bannerList = jsonArray.toJSONString();
                    List<BannerList> requestBody = JSON.parseArray(bannerList, BannerList.class);
                    if (requestBody.size() > 0) {
                        mViewPager.setVisibility(View.VISIBLE);
                        count = requestBody.size();
                        initPointLine(count);
                        ViewTreeObserver();
                        if (bannerAdapter == null) {
                            bannerAdapter = new BannerAdapter(this, requestBody);
                            mViewPager.setAdapter(bannerAdapter);
                            mViewPager.setCurrentItem(5000);
                        } else {
                            bannerAdapter.setBannecontextrList(requestBody);
                            bannerAdapter.notifyDataSetChanged();
                        }
                        if (count > 1) {
                            mHandler.removeCallbacksAndMessages(null);
                            mHandler.sendEmptyMessageDelayed(0, 4000);
                        }
                        Tool.dingdingLog(bannerList);

                        // 持久化
                        BannerInfo bannerInfos = JSON.parseObject(httpObject.toJSONString(), BannerInfo.class);
                        SaveDataAndGetDataFileUtil.setBannerInfo(bannerInfos);
                        Tool.dingdingLog("bannerInfos:" + bannerInfos);

                    }
                }
            }
        } else {
            ToastUtil.shortToast(context, httpObject.getString("responseMessage"));

        }
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the device's default time zone and returns epoch
     * milliseconds. Any parse failure, including a null input, is caught and returns 0.
     */
    private long initTime(String startTime) {
        // 创建Date格式
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1;
        long time = 0;
        try {
            d1 = (Date) format.parse(startTime);
            time = d1.getTime();
            System.out.println("Time:" + time);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    @Override
    protected void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        // A broadcast with type "dingdan" triggers a fresh last-order request, which goes through
        // the 111 path again.
        if ("dingdan".equals(intent.getStringExtra("type"))) {
            updateOrderInfo();
        }
        if ("driverAuditingPush".equals(intent.getStringExtra("modular"))) {
            JPush_DriverAuditingPush requestBody = (JPush_DriverAuditingPush) intent.getExtras().getSerializable(
                    "responseBody");
            if ("2".equals(requestBody.getVstatus())) {
                if ("2".equals(UserUtil.getLoginUser().getVstatus())) {

                }
            }

        }

    }

    /**
     * The user counts as logged in only when a user object exists and its login id is non-empty.
     */
    public boolean isLogin() {
        if (UserUtil.getLoginUser() != null && !TextUtils.isEmpty(UserUtil.getLoginUser().getLoginId())) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to exitApp. false is returned for every key, and the superclass
        // handler is never called.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitApp();
        }
        return false;
    }

    /**
     * True during the 2000 ms window after the first back press. It is static, so it outlives this
     * instance and onDestroy resets it.
     */
    private static boolean isExit = false;

    private void exitApp() {
        // First press: set the flag, show a hint, and clear the flag after 2000 ms. A second press
        // inside the window exits the app. For example, presses at 0 s and 1.5 s exit; a second
        // press at 2.5 s counts as a new first press.
        if (!isExit) {
            isExit = true;
            ToastUtil.shortToast(context, "再按一次返回键退出应用程序");
            // A TimerTask can be scheduled only once, and scheduling it again throws, so each
            // first press schedules a fresh task that clears the flag.
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {

            YztApplication.getInstance().AppExit(context);
        }
    }

    /**
     * A single Timer is shared by every exit press; onDestroy cancels it.
     */
    Timer tExit = new Timer();

    @Override
    public void startIntent(Context context, Class<?> clazz) {
        // Launches clazz from the given context with FLAG_ACTIVITY_CLEAR_TOP, so an existing
        // instance of that activity and the screens above it are cleared.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(context, clazz);
        context.startActivity(intent);
    }

    private void startPositionService() {
        // Checks the short and long order caches one after the other. Each one starts
        // PositionUpload when its current server time, as converted by Tool.getStringToDate, is at
        // or after its outTime. Both may call startService, and Android then sends the same
        // running service another start command rather than creating a second instance.
        if (isLogin()) {
            LastOrder order = SaveDataAndGetDataFileUtil.getLastOrder();
            if (order != null) {
                if (Tool.getStringToDate(order.getCurrentSerTime()) >= Tool.getStringToDate(order.getOutTime())) {
                    Intent positionService = new Intent(context, PositionUpload.class);
                    startService(positionService);
                }
            }

            LastOrder longOrder = SaveDataAndGetDataFileUtil.getLongLastOrder();
            if (longOrder != null) {
                if (Tool.getStringToDate(longOrder.getCurrentSerTime()) >= Tool.getStringToDate(longOrder
                        .getOutTime())) {
                    Intent positionService = new Intent(context, PositionUpload.class);
                    startService(positionService);
                }
            }
        }
    }

    /**
     * 融云发送位置
     */
    @Override
    public void onStartLocation(Context context, RongIM.LocationProvider.LocationCallback locationCallback) {
        // Keeps RongIM's callback in DemoContext, where SOSOLocationActivity can later reach it to
        // return the chosen location.
        DemoContext.getInstance().setLastLocationCallback(locationCallback);
        Intent intent = new Intent(this, SOSOLocationActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean onMessageClick(Context clickContext, View view, io.rong.imlib.model.Message message) {
        // A location message opens SOSOLocationActivity with the message content under "location",
        // using FLAG_ACTIVITY_NEW_TASK.
        if (message.getContent() instanceof LocationMessage) {
            Intent intent = new Intent(this, SOSOLocationActivity.class);
            intent.putExtra("location", message.getContent());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        if (message.getContent() instanceof ImageMessage) {
            // Passes the local image URI when it exists, otherwise the remote one. A thumbnail is
            // added only when the message has one.
            ImageMessage imageMessage = (ImageMessage) message.getContent();
            Intent intent = new Intent(context, PhotoActivity.class);
            intent.putExtra("photo",
                    imageMessage.getLocalUri() == null ? imageMessage.getRemoteUri() : imageMessage.getLocalUri());
            if (imageMessage.getThumUri() != null)
                intent.putExtra("thumbnail", imageMessage.getThumUri());
            context.startActivity(intent);
        }
        // false is returned for every message type, including ones opened above.
        return false;
    }

    @Override
    public boolean onMessageLinkClick(Context context, String s) {
        // This and the remaining behavior callbacks do nothing and return false in every case.
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, io.rong.imlib.model.Message message) {
        return false;
    }

    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        return false;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType,
                                           UserInfo userInfo) {
        return false;
    }

}
