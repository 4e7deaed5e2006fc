/*
 * Shows one ride order to a driver: its details, a map with start and end markers and a
 * server-supplied route line, countdown timers, and buttons to grab, cancel, call or chat about
 * the order. The order comes from one of three places: an "oid1" extra fetched from the server, a
 * saved LastOrder when the "from" extra is "main", or a serialized PassengerList. The "from" extra
 * decides, in almost every method, whether lastOrder or passengerList is the active order, and the
 * order-status strings "0" to "3" choose which panels, titles and listeners are shown. Server
 * replies arrive in onHttpRequestResult and are routed by the request id given to
 * httpRequestByPost, while push broadcasts arrive in onMyReceive and move the screen between
 * states. A background thread posts one message per second to timeHandler, which counts mHour,
 * mMin and mSecond down for as long as isRun holds.
 */
package com.dradevik.dddc.ddactivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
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
import com.amap.api.maps.AMap.OnInfoWindowClickListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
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
import com.amap.api.services.route.RouteSearch.OnRouteSearchListener;
import com.amap.api.services.route.WalkRouteResult;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviPara;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.dradevik.dddc.R;
import com.dradevik.dddc.ddbean.CancelOrderEntityBean;
import com.dradevik.dddc.ddbean.DriverCompetitiveOrder;
import com.dradevik.dddc.ddbean.GetMapShowRouteEnitiy;
import com.dradevik.dddc.ddbean.JPush_DriverCompetitiveOrder;
import com.dradevik.dddc.ddbean.LastOrder;
import com.dradevik.dddc.ddbean.MapRouteList;
import com.dradevik.dddc.ddbean.OwnerGrabOrderEntityBean;
import com.dradevik.dddc.ddbean.PassengerList;
import com.dradevik.dddc.ddbean.RequestNetBaseBean;
import com.dradevik.dddc.ddinterfaces.DialogCustomListener;
import com.dradevik.dddc.ddutils.ImageLoaderUtil;
import com.dradevik.dddc.ddutils.RequestErrUtil;
import com.dradevik.dddc.ddutils.SaveDataAndGetDataFileUtil;
import com.dradevik.dddc.ddutils.ToastUtil;
import com.dradevik.dddc.ddutils.Tool;
import com.dradevik.dddc.ddutils.UserUtil;
import com.dradevik.dddc.ddviews.SelectPicPopupWindow;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

import io.rong.imkit.RongIM;
import io.rong.imkit.RongIM.UserInfoProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：订单详情<br/>
 */
public class DdOrderActivity extends DdBaseActivity implements OnClickListener,
		AMapLocationListener, LocationSource, OnInfoWindowClickListener,
		OnMarkerClickListener, OnRouteSearchListener, UserInfoProvider {

	/**
	 * View references filled by initView; both initView overloads bind the same ids, so later code
	 * can use them whichever order type is shown.
	 */
	private TextView name, time, startAddress, endAddress, money, message,
			person_num, licheng, tv_hour, tv_minutes, tv_seconds,
			tv_miaoshu1, tv_miaoshu2, tv_fee, go_off, date;
	private ImageView xinxi, dianhua, iv_changtu, iv_xiala, iv_changtu2;
	private ImageButton person;
	private LinearLayout dengdaizhifu, zhifuchenggong, dd_order_ll_top,ll_details, order_finish;
	/**
	 * Active order whenever "from" is not "main", including an order loaded by id through request
	 * 123; lastOrder plays this role in "main" mode.
	 */
	private PassengerList passengerList;
	private OwnerGrabOrderEntityBean ownerGrabOrderEntityBean;
	/**
	 * phone is written by callPhone so its dialog button can read it later; yuanyin holds the
	 * cancel reason returned by CancelReason; image_url is the partner avatar used for chat.
	 */
	private String systemTime, phone, tellPhone, jifen,
			yuanyin, image_url;
	/**
	 * passenger_uid is set in connectRongIM's success callback and then matched by getUserInfo;
	 * passenger_nickname is the display name given to the chat UI.
	 */
	String passenger_uid, passenger_nickname;
	/**
	 * position1 and position2 are the order's start and end points; biaojiwu is the position of
	 * the last tapped marker or info window and is the navigation destination.
	 */
	private LatLng position1, position2, biaojiwu;
	private TextView quxiao, finish;
	private Button btnLocation,bt_qiangdan;
	private double latitude, longitude;
	private RelativeLayout relativeLayout;
	private MapController mMapController;
	private Intent intent;
	/**
	 * Departure time in epoch milliseconds, parsed by initStartTime and used only by the request
	 * 122 countdown.
	 */
	private long chufashijian;
	private SharedPreferences sp;
	private LastOrder lastOrder;
	/**
	 * Push record saved by SaveDataAndGetDataFileUtil, read from the long-distance slot when
	 * isLongDistance is "2" and from the normal slot otherwise; it supplies name, avatar, phone
	 * and chat id when the order lacks them.
	 */
	private JPush_DriverCompetitiveOrder jPush_DriverCompetitiveOrder;
	private SelectPicPopupWindow menuWindow;
	/**
	 * Set by activate and cleared by deactivate; onLocationChanged forwards fixes to it only while
	 * it is non-null.
	 */
	private OnLocationChangedListener mListener;
	private LocationManagerProxy mAMapLocationManager;
	private AMap aMap;
	private MapView mapView;
	private ImageButton back;
	/**
	 * Route response array for request 678; a worker thread parses it into mapRouteLists and
	 * appends every point to polylineOptions.
	 */
	JSONArray jsonArray;
	List<MapRouteList> mapRouteLists;
	PolylineOptions polylineOptions;
	private DriveRouteResult driveRouteResult;
	private RouteSearch routeSearch;
	/**
	 * Driver position from the first location fix, null until one arrives; it widens the camera
	 * bounds and is the start point for Baidu navigation.
	 */
	LatLng latLng;
	/**
	 * Full height of ll_details measured once before it is collapsed; pulldown animates between 0
	 * and this value.
	 */
	int height;
	private int drivingMode = 0;// 驾车模式

	/**
	 * Binds the map first, because both addOverlayToMap methods draw on aMap, and then loads the
	 * order from one of three sources before wiring the buttons.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dd_order);
		initGaodeMap(savedInstanceState);
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		// Registers this activity as the chat user-info provider, so getUserInfo supplies names
		// and avatars for the chat screens.
		RongIM.setUserInfoProvider(this, true);
		// An order id in "oid1" means the order is fetched from the server; the view setup,
		// initOnclick and receiver registration then happen in the request 123 handler rather than
		// here.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("oid1"))) {
			requeseOrderData(getIntent().getStringExtra("oid1"));
		} else {
			// Which saved order is used depends on the extra under key "1" being "1" or the extra
			// under key "2" being "2"; initView dereferences lastOrder, so one of them must match.
			if ("main".equals(getIntent().getExtras().getString("from"))) {
				if ("1".equals(getIntent().getExtras().getString("1"))) {
					lastOrder = SaveDataAndGetDataFileUtil.getLastOrder();
					
				}else if ("2".equals(getIntent().getExtras().getString("2"))) {
					lastOrder = SaveDataAndGetDataFileUtil.getLongLastOrder();
				}
				// initView runs before the avatar and nickname fields are copied and before
				// addOverlayToMap2, which reads lastOrder's coordinates.
				initView(lastOrder);
				
					image_url = lastOrder.getUserTabloidAvatar();
					passenger_nickname = lastOrder.getNickName();
					addOverlayToMap2();
				
				
			} else {
				// The non-main path expects the order serialized under "key" and the phone number
				// under "tellPhone".
				tellPhone = getIntent().getExtras().getString("tellPhone");
				passengerList = (PassengerList) getIntent().getExtras()
						.getSerializable("key");
				initView(passengerList);
				
					image_url = passengerList.getUserTabloidAvatar();
					passenger_nickname = passengerList.getNickName();
					addOverlayToMap1();
				
			}
			// initOnclick reads the active order's status to label the title button, so it has to
			// come after the order is loaded.
			initOnclick();
			// Registers for the broadcast action whose intents reach onMyReceive, where push
			// updates for this order are handled.
			regReceiver("dingding.common.action");
		}
	}

	/**
	 * Turns the title bar text button into a status-driven action: status "1" asks for
	 * confirmation and cancels at once, status "2" or "3" opens CancelReason for result 661, and
	 * status "0" in non-main mode opens the billing-rule web page.
	 */
	private void initOnclick() {
		quxiao = getTextButton();
		quxiao.setText("取消");
		quxiao.setVisibility(View.VISIBLE);
		quxiao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// The status checks in this handler are separate ifs, but since an order has one
				// status value at most one of the actions fires per click.
				if ("main".equals(getIntent().getExtras().getString("from"))) {
					// 未抢单时
					if ("1".equals(lastOrder.getOrderStatus())) {
						Tool.showDialog_xml(DdOrderActivity.this,
								R.layout.dialog_quxiao_dingdan, "确定取消",
								"再想想", new DialogCustomListener() {
									@Override
									public void confirm() {
										showProgressDialog("正在取消....");

										// Cancels before any driver has grabbed the order, so the
										// reason argument is empty; the 661 path passes the reason
										// chosen in CancelReason instead.
										CancelOrderEntityBean cancelOrderEntityBean = new CancelOrderEntityBean(
												UserUtil.getLoginUser()
														.getLoginId(),
												lastOrder.getOid(), "1", "1",
												"", "1");
										RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean(
												"", "cancelOrder",
												cancelOrderEntityBean);

										// The reply is handled under id 888, which clears the
										// saved order data and returns to the main screen.
										httpRequestByPost(requestNetBaseBean,
												888);
									}

									@Override
									public void cancel() {
									}
								});
					}

				} else{
					if ("1".equals(passengerList.getOrderStatus())) {
						Tool.showDialog_xml(DdOrderActivity.this,
								R.layout.dialog_quxiao_dingdan, "确定取消",
								"再想想", new DialogCustomListener() {
									@Override
									public void confirm() {
										showProgressDialog("正在取消....");

										CancelOrderEntityBean cancelOrderEntityBean = new CancelOrderEntityBean(
												UserUtil.getLoginUser()
														.getLoginId(),
												passengerList.getOid(), "1", "1",
												"", "1");
										RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean(
												"", "cancelOrder",
												cancelOrderEntityBean);

										httpRequestByPost(requestNetBaseBean,
												888);
									}

									@Override
									public void cancel() {
									}
								});
					}
				}
				// 抢单成功时
				if ("main".equals(getIntent().getExtras().getString("from"))) {
					// Once the order has been grabbed the driver must give a reason;
					// onActivityResult picks up request 661.
					if ("2".equals(lastOrder.getOrderStatus())) {
						intent = new Intent(DdOrderActivity.this,
								CancelReason.class);
						startActivityForResult(intent, 661);
					}
				} else {
					if ("2".equals(passengerList.getOrderStatus())) {
						intent = new Intent(DdOrderActivity.this,
								CancelReason.class);
						startActivityForResult(intent, 661);
					}
				}
				// 支付成功时
				if ("main".equals(getIntent().getExtras().getString("from"))) {
					// In "main" mode the chat client is logged out on every click of this button,
					// before the status "3" check.
					if(RongIM.getInstance().getRongIMClient() != null){
						RongIM.getInstance().logout();
						}
					if ("3".equals(lastOrder.getOrderStatus())) {
						intent = new Intent(DdOrderActivity.this,
								CancelReason.class);
						startActivityForResult(intent, 661);
					}
					
				} else {
					if ("3".equals(passengerList.getOrderStatus())) {
						intent = new Intent(DdOrderActivity.this,
								CancelReason.class);
						startActivityForResult(intent, 661);
					}
					// Status "0" here means the order is still waiting to be grabbed, so the
					// button acts as a link to the billing rules instead of cancelling.
					if ("0".equals(passengerList.getOrderStatus())) {
						intent = new Intent(context, WebViewActivity.class);
						intent.putExtra("bizType", "rule");
						intent.putExtra("bizId", "jfgz");
						startActivity(intent);
					}
				}
			}
		});
		if ("main".equals(getIntent().getExtras().getString("from"))) {
		if ("0".equals(lastOrder.getOrderStatus())) {
			quxiao.setText("计费规则");
		}
		}else{
			if ("0".equals(passengerList.getOrderStatus())) {
				quxiao.setText("计费规则");
			}
		}
	
		
	}

	/**
	 * The parameter shadows the field, and statusChange1 reads the field, so callers must have
	 * assigned this.passengerList before calling.
	 */
	private void initView(PassengerList passengerList) {
		dianhua = (ImageView) findViewById(R.id.dd_order_iv_dianhua);
		xinxi = (ImageView) findViewById(R.id.dd_order_iv_xinxi);
		person = (ImageButton) findViewById(R.id.dd_order_iv_touxiang);
		name = (TextView) findViewById(R.id.dd_order_tv_xingming);
		time = (TextView) findViewById(R.id.dd_order_tv_shijian);
		// Orders built by the server (request 123) and orders passed in may carry the time in
		// different fields; setOutTime is the fallback when time is null.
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
		money.setText(passengerList.getTotalMoney());
		dengdaizhifu = (LinearLayout) findViewById(R.id.dd_order_ll_dengdaizhifu);
		zhifuchenggong = (LinearLayout) findViewById(R.id.dd_order_ll_yizhifu);
		dd_order_ll_top = (LinearLayout) findViewById(R.id.dd_order_ll_top);
		tv_miaoshu1 = (TextView) findViewById(R.id.tv_miaoshu1);
		tv_miaoshu2 = (TextView) findViewById(R.id.tv_miaoshu2);
		ll_details = (LinearLayout) findViewById(R.id.ll_details);
		bt_qiangdan = (Button) findViewById(R.id.bt_qiangdan);
		bt_qiangdan.setOnClickListener(this);
		tv_hour = (TextView) findViewById(R.id.tv_hour);
		tv_minutes = (TextView) findViewById(R.id.tv_minutes);
		tv_seconds = (TextView) findViewById(R.id.tv_seconds);
		iv_changtu = (ImageView) findViewById(R.id.iv_changtu);
		iv_changtu2 = (ImageView) findViewById(R.id.iv_changtu2);

		// Runs after every view it touches has been bound; the message, distance and seat-count
		// views bound afterwards are not used by it.
		statusChange1();

		message = (TextView) findViewById(R.id.dd_order_tv_liuyan);
		message.setText(passengerList.getMessage());
		licheng = (TextView) findViewById(R.id.dd_order_tv_licheng);
		licheng.setText(passengerList.getDistance());
		person_num = (TextView) findViewById(R.id.dd_order_tv_renshu);
		person_num.setText(passengerList.getNumber());
		tv_fee = (TextView) findViewById(R.id.tv_fee);
		// Shows the platform fee as the fee text wrapped between the two label strings, e.g. a
		// cost of "2" becomes 平台费2元.
		tv_fee.setText("平台费" + passengerList.getPlatformCost() + "元");
	}

	/**
	 * Sets the panels, title and counters for passengerList with user type "1": status "0" offers
	 * the grab button, "1" counts down to departure (request 122), "2" counts down the payment
	 * window (request 222) and "3" enables call and chat.
	 */
	private void statusChange1() {
		// 等待抢单时
		if ("1".equals(passengerList.getUserType())
				&& "0".equals(passengerList.getOrderStatus())) {
			dengdaizhifu.setVisibility(View.GONE);
			zhifuchenggong.setVisibility(View.GONE);
			bt_qiangdan.setVisibility(View.VISIBLE);
			dd_order_ll_top.setVisibility(View.VISIBLE);
			// isLongDistance "2" shows the long-distance badge and "1" hides it; any other value
			// leaves it as it was.
			if ("1".equals(passengerList.getIsLongDistance())) {
				iv_changtu.setVisibility(View.GONE);
			} else if ("2".equals(passengerList.getIsLongDistance())) {
				iv_changtu.setVisibility(View.VISIBLE);
			}
			// Sex "1" appends the honorific for men and "2" the one for women; any other value
			// leaves the name text unset.
			if ("1".equals(passengerList.getSex())) {
				name.setText(passengerList.getNickName()+"先生");
			}
			if ("2".equals(passengerList.getSex())) {
				name.setText(passengerList.getNickName()+"女士");
			}
			// Loads the passenger's avatar into the round image button, passing headpicture as the
			// default image.
			ImageLoaderUtil.LoadCirclePic(passengerList.getUserAvatar(),
					person, R.drawable.headpicture);
			initTitle("抢单");
			// Installs the collapse and expand behaviour of the details panel.
			pulldown();
		}
		// 等待抢单时 倒计时到出发时间
		if ("1".equals(passengerList.getOrderStatus())
				&& "1".equals(passengerList.getUserType())) {
			dengdaizhifu.setVisibility(View.VISIBLE);
			zhifuchenggong.setVisibility(View.GONE);
			bt_qiangdan.setVisibility(View.GONE);
			dd_order_ll_top.setVisibility(View.GONE);
			if ("1".equals(passengerList.getIsLongDistance())) {
				iv_changtu2.setVisibility(View.GONE);
			} else if ("2".equals(passengerList.getIsLongDistance())) {
				iv_changtu2.setVisibility(View.VISIBLE);
			}
			initTitle("等待抢单");
			pulldown();
			// Fetches server time so the departure countdown is based on the server clock rather
			// than the phone's.
			RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("",
					"getServiceSystemTime", null);
			httpRequestByPost(requestNetBaseBean, 122);
		} else if ("2".equals(passengerList.getOrderStatus())
				&& "1".equals(passengerList.getUserType())) {
			dengdaizhifu.setVisibility(View.VISIBLE);
			zhifuchenggong.setVisibility(View.GONE);
			bt_qiangdan.setVisibility(View.GONE);
			dd_order_ll_top.setVisibility(View.VISIBLE);
			if ("1".equals(passengerList.getIsLongDistance())) {
				iv_changtu.setVisibility(View.GONE);
			} else if ("2".equals(passengerList.getIsLongDistance())) {
				iv_changtu.setVisibility(View.VISIBLE);
			}
			initTitle("等待支付");
			tv_miaoshu1.setText("乘客支付后我们会短信通知您");
			tv_miaoshu2.setText("规定时间内乘客未支付，系统自动取消订单");
			dianhua.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.dd_order_call2));
			xinxi.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.dd_order_message2));
			person = (ImageButton) findViewById(R.id.dd_order_iv_touxiang);
			

			// The push record is the fallback source for name and avatar when the order itself
			// carries no nickname.
			if ("2".equals(passengerList.getIsLongDistance())) {
				jPush_DriverCompetitiveOrder = SaveDataAndGetDataFileUtil
						.getJPush_DriverCompetitiveOrder_long();
			} else {
				jPush_DriverCompetitiveOrder = SaveDataAndGetDataFileUtil
						.getJPush_DriverCompetitiveOrder();
			}
			if (passengerList.getNickName() != null) {
				if ("1".equals(passengerList.getSex())) {
					name.setText(passengerList.getNickName()+"先生");
				}
				if ("2".equals(passengerList.getSex())) {
					name.setText(passengerList.getNickName()+"女士");
				}
				ImageLoaderUtil.LoadCirclePic(passengerList.getUserAvatar(),
						person, R.drawable.headpicture);
			} else {
				if (jPush_DriverCompetitiveOrder.getUserAvatar() != null) {
					if ("1".equals(jPush_DriverCompetitiveOrder.getSex())) {
						name.setText(jPush_DriverCompetitiveOrder.getNickName()+"先生");
					}
					if ("2".equals(jPush_DriverCompetitiveOrder.getSex())) {
						name.setText(jPush_DriverCompetitiveOrder.getNickName()+"女士");
					}
					ImageLoaderUtil.LoadCirclePic(jPush_DriverCompetitiveOrder
							.getUserAvatar(), person, R.drawable.headpicture);
				}
			}
			// Request 222 measures the payment countdown from the end time saved by saveTime.
			RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("",
					"getServiceSystemTime", null);
			httpRequestByPost(requestNetBaseBean, 222);
		}
		// 支付成功时
		else if ("3".equals(passengerList.getOrderStatus())
				&& "1".equals(passengerList.getUserType())) {
			dengdaizhifu.setVisibility(View.GONE);
			bt_qiangdan.setVisibility(View.GONE);
			zhifuchenggong.setVisibility(View.VISIBLE);
			initTitle("支付成功");
			// Only in the paid state does this method attach listeners to the call and chat
			// buttons; in the other states they get only their dimmed icons.
			dianhua.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					callPhone(passengerList.getTellPhone());
				}
			});
			xinxi.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					connectRongIM(UserUtil.getLoginUser().getToken());
				}
			});
			dianhua.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.dd_order_call1));
			xinxi.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.dd_order_message1));
			dd_order_ll_top.setVisibility(View.VISIBLE);
			person = (ImageButton) findViewById(R.id.dd_order_iv_touxiang);
			
			if ("2".equals(passengerList.getIsLongDistance())) {
				jPush_DriverCompetitiveOrder = SaveDataAndGetDataFileUtil
						.getJPush_DriverCompetitiveOrder_long();
			} else {
				jPush_DriverCompetitiveOrder = SaveDataAndGetDataFileUtil
						.getJPush_DriverCompetitiveOrder();
			}
			if (passengerList.getNickName() != null) {
				if ("1".equals(passengerList.getSex())) {
					name.setText(passengerList.getNickName()+"先生");
				}
				if ("2".equals(passengerList.getSex())) {
					name.setText(passengerList.getNickName()+"女士");
				}
				ImageLoaderUtil.LoadCirclePic(passengerList.getUserAvatar(),
						person, R.drawable.headpicture);
			} else {
				if (jPush_DriverCompetitiveOrder.getUserAvatar() != null) {
					if ("1".equals(jPush_DriverCompetitiveOrder.getSex())) {
						name.setText(jPush_DriverCompetitiveOrder.getNickName()+"先生");
					}
					if ("2".equals(jPush_DriverCompetitiveOrder.getSex())) {
						name.setText(jPush_DriverCompetitiveOrder.getNickName()+"女士");
					}
					ImageLoaderUtil.LoadCirclePic(jPush_DriverCompetitiveOrder
							.getUserAvatar(), person, R.drawable.headpicture);
				}
			}
		}
	}

	/**
	 * Mirrors statusChange1 for a saved lastOrder, but has no case for status "0", and in status
	 * "2" it falls back to the push record only when that record has a nickname.
	 */
	private void statusChange2() {
		if ("1".equals(lastOrder.getOrderStatus())
				&& "1".equals(lastOrder.getUserType())) {
			dengdaizhifu.setVisibility(View.VISIBLE);
			zhifuchenggong.setVisibility(View.GONE);
			bt_qiangdan.setVisibility(View.GONE);
			dd_order_ll_top.setVisibility(View.GONE);
			if ("1".equals(lastOrder.getIsLongDistance())) {
				iv_changtu2.setVisibility(View.GONE);
			} else if ("2".equals(lastOrder.getIsLongDistance())) {
				iv_changtu2.setVisibility(View.VISIBLE);
			}
			initTitle("等待抢单");
			pulldown();
			RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("",
					"getServiceSystemTime", null);
			httpRequestByPost(requestNetBaseBean, 122);
		} else if ("2".equals(lastOrder.getOrderStatus())
				&& "1".equals(lastOrder.getUserType())) {
			dengdaizhifu.setVisibility(View.VISIBLE);
			zhifuchenggong.setVisibility(View.GONE);
			bt_qiangdan.setVisibility(View.GONE);
			dd_order_ll_top.setVisibility(View.VISIBLE);
			if ("1".equals(lastOrder.getIsLongDistance())) {
				iv_changtu.setVisibility(View.GONE);
			} else if ("2".equals(lastOrder.getIsLongDistance())) {
				iv_changtu.setVisibility(View.VISIBLE);
			}
			initTitle("等待支付");
			tv_miaoshu1.setText("乘客支付后我们会短信通知您");
			tv_miaoshu2.setText("规定时间内乘客未支付，系统自动取消订单");
			dianhua.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.dd_order_call2));
			xinxi.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.dd_order_message2));
			person = (ImageButton) findViewById(R.id.dd_order_iv_touxiang);
		

			if ("2".equals(lastOrder.getIsLongDistance())) {
				jPush_DriverCompetitiveOrder = SaveDataAndGetDataFileUtil
						.getJPush_DriverCompetitiveOrder_long();
			} else {
				jPush_DriverCompetitiveOrder = SaveDataAndGetDataFileUtil
						.getJPush_DriverCompetitiveOrder();
			}
			if (lastOrder.getNickName() != null) {
				if ("1".equals(lastOrder.getSex())) {
					name.setText(lastOrder.getNickName()+"先生");
				}
				if ("2".equals(lastOrder.getSex())) {
					name.setText(lastOrder.getNickName()+"女士");
				}
				ImageLoaderUtil.LoadCirclePic(lastOrder.getUserAvatar(),
						person, R.drawable.headpicture);
			} else {
				if (jPush_DriverCompetitiveOrder.getNickName() != null) {
					if ("1".equals(jPush_DriverCompetitiveOrder.getSex())) {
						name.setText(jPush_DriverCompetitiveOrder.getNickName()+"先生");
					}
					if ("2".equals(jPush_DriverCompetitiveOrder.getSex())) {
						name.setText(jPush_DriverCompetitiveOrder.getNickName()+"女士");
					}
					ImageLoaderUtil.LoadCirclePic(jPush_DriverCompetitiveOrder
							.getUserAvatar(), person, R.drawable.headpicture);
				}
			}
			// In status "2" the details panel gets its collapse behaviour after the header has
			// been filled in.
			pulldown();
			RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("",
					"getServiceSystemTime", null);
			httpRequestByPost(requestNetBaseBean, 222);
		} else if ("3".equals(lastOrder.getOrderStatus())
				&& "1".equals(lastOrder.getUserType())) {
			dengdaizhifu.setVisibility(View.GONE);
			bt_qiangdan.setVisibility(View.GONE);
			zhifuchenggong.setVisibility(View.VISIBLE);
			if ("1".equals(lastOrder.getIsLongDistance())) {
				iv_changtu.setVisibility(View.GONE);
			} else if ("2".equals(lastOrder.getIsLongDistance())) {
				iv_changtu.setVisibility(View.VISIBLE);
			}
			initTitle("支付成功");
			dianhua.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Saved orders expose the passenger's number through getTelNo rather than
					// getTellPhone.
					callPhone(lastOrder.getTelNo());
				}
			});
			xinxi.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					connectRongIM(UserUtil.getLoginUser().getToken());
				}
			});
			dianhua.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.dd_order_call1));
			xinxi.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.dd_order_message1));
			dd_order_ll_top.setVisibility(View.VISIBLE);
			person = (ImageButton) findViewById(R.id.dd_order_iv_touxiang);
	

			if ("2".equals(lastOrder.getIsLongDistance())) {
				jPush_DriverCompetitiveOrder = SaveDataAndGetDataFileUtil
						.getJPush_DriverCompetitiveOrder_long();
			} else {
				jPush_DriverCompetitiveOrder = SaveDataAndGetDataFileUtil
						.getJPush_DriverCompetitiveOrder();
			}
			if (lastOrder.getNickName() != null) {
				if ("1".equals(lastOrder.getSex())) {
					name.setText(lastOrder.getNickName()+"先生");
				}
				if ("2".equals(lastOrder.getSex())) {
					name.setText(lastOrder.getNickName()+"女士");
				}
				ImageLoaderUtil.LoadCirclePic(lastOrder.getUserAvatar(),
						person, R.drawable.headpicture);
			} else {
				if (jPush_DriverCompetitiveOrder.getNickName() != null) {
					if ("1".equals(jPush_DriverCompetitiveOrder.getSex())) {
						name.setText(jPush_DriverCompetitiveOrder.getNickName()+"先生");
					}
					if ("2".equals(jPush_DriverCompetitiveOrder.getSex())) {
						name.setText(jPush_DriverCompetitiveOrder.getNickName()+"女士");
					}
					ImageLoaderUtil.LoadCirclePic(jPush_DriverCompetitiveOrder
							.getUserAvatar(), person, R.drawable.headpicture);
				}
			}
			pulldown();
		}
	}

	/**
	 * Works like the PassengerList overload, except that the time shown always comes from
	 * setOutTime and statusChange2 reads the lastOrder field.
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
		dengdaizhifu = (LinearLayout) findViewById(R.id.dd_order_ll_dengdaizhifu);
		zhifuchenggong = (LinearLayout) findViewById(R.id.dd_order_ll_yizhifu);
		dd_order_ll_top = (LinearLayout) findViewById(R.id.dd_order_ll_top);
		bt_qiangdan = (Button) findViewById(R.id.bt_qiangdan);
		bt_qiangdan.setOnClickListener(this);
		tv_miaoshu1 = (TextView) findViewById(R.id.tv_miaoshu1);
		tv_miaoshu2 = (TextView) findViewById(R.id.tv_miaoshu2);
		tv_hour = (TextView) findViewById(R.id.tv_hour);
		tv_minutes = (TextView) findViewById(R.id.tv_minutes);
		tv_seconds = (TextView) findViewById(R.id.tv_seconds);
		ll_details = (LinearLayout) findViewById(R.id.ll_details);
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

	/**
	 * Shows a progress dialog that a touch outside cannot dismiss, then asks for the order by id;
	 * the reply is built into passengerList under id 123.
	 */
	private void requeseOrderData(String oid) {
		showProgressDialogIsCanceledOnTouchOutside("正在加载数据，请稍等", false);

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("oid", oid);

		httpRequestByPost(map, "getOrderInfo", 123);

	}

	/**
	 * The number is kept in the phone field because the positive button's listener runs later and
	 * reads it from there.
	 */
	private void callPhone(String call) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(call);
		phone = call;
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
										int which) {
						// ACTION_CALL dials straight away rather than opening the dialer, which
						// Android allows only with the call-phone permission.
						Intent intent = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:" + phone));
						startActivity(intent);
					}
				});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
										int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Forwards the lifecycle to the map view, as AMap's MapView needs in each of these callbacks.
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
		mapView.onDestroy();
		// Clearing isRun ends the ticker thread's loop after its current sleep, so it stops
		// posting to timeHandler.
		isRun = false;
		super.onDestroy();
	}

	/**
	 * Handles the grab button: it shows the departure time and route from passengerList in a
	 * dialog, and on confirm posts competitiveOrder with the order id and the driver's id; the
	 * reply arrives under id 111.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 抢单按钮
		case R.id.bt_qiangdan:
			View view = View.inflate(this, R.layout.qiangdan, null);
			// This local TextView shadows the chufashijian field, which keeps its value.
			TextView chufashijian = (TextView) view
					.findViewById(R.id.tv_shijian);
			chufashijian.setText(passengerList.getSetOutTime());
			TextView luxian = (TextView) view.findViewById(R.id.tv_luxian);
			luxian.setText("从  " + passengerList.getStartAddress() + "  到  "
					+ passengerList.getEndAddress());
			Tool.showDialog_view_xml(this, view, "确定", "取消",
					new DialogCustomListener() {
						@Override
						public void confirm() {

							showProgressDialog("正在抢单中...");
							DriverCompetitiveOrder driverCompetitiveOrder = new DriverCompetitiveOrder(
									passengerList.getOid(), getUserId_2(), "1",
									"", "");
							RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean(
									"", "competitiveOrder", driverCompetitiveOrder);

							httpRequestByPost(requestNetBaseBean, 111);
						}

						public void cancel() {

						}
					});

			break;
		}
	}

	/**
	 * Requests whose responseCode is 200 are routed by their id; any other code shows the matching
	 * error toast, and a failed order load (123) also shows a dialog that closes the screen.
	 */
	@Override
	protected void onHttpRequestResult(String response, int requestId) {
		super.onHttpRequestResult(response, requestId);
		JSONObject object = JSON.parseObject(response);
		// getIntValue gives 0 when the key is absent, so a reply without responseCode is treated
		// as a failure.
		int resCode = object.getIntValue("responseCode");
		if (resCode == 200) {
			// 获取路线点
			if (requestId == 678) {
				// Route reply: the markers are added again and the camera is fitted before the
				// route points are parsed off the main thread.
				polylineOptions = new PolylineOptions();
				jsonArray = object.getJSONArray("responseBody");
				 if ("main".equals(getIntent().getExtras().getString("from"))) {
				MarkerOptions markerOption1 = new MarkerOptions().position(
						position1).title(lastOrder.getStartAddress())
						.icon(BitmapDescriptorFactory.
								fromResource(R.drawable.qidian2x))
						.draggable(true)
						.perspective(true);
				MarkerOptions markerOption2 = new MarkerOptions().position(
						position2).title(lastOrder.getEndAddress())
						.icon(BitmapDescriptorFactory.
								fromResource(R.drawable.zhongdian2x))
						.draggable(true)
						.perspective(true);
				 // The end marker goes in through addMarkers, while the start marker is added
				 // alone so showInfoWindow can be called on the Marker it returns.
				 ArrayList<MarkerOptions> markerOptionlst = new ArrayList();
				 markerOptionlst.add(markerOption2);	
				 aMap.addMarkers(markerOptionlst, true);
				 aMap.addMarker(markerOption1).showInfoWindow();
				 }else{
					 MarkerOptions markerOption1 = new MarkerOptions().position(
								position1).title(passengerList.getStartAddress())
								.icon(BitmapDescriptorFactory.
										fromResource(R.drawable.qidian2x))
								.draggable(true)
								.perspective(true);
						MarkerOptions markerOption2 = new MarkerOptions().position(
								position2).title(passengerList.getEndAddress())
								.icon(BitmapDescriptorFactory.
										fromResource(R.drawable.zhongdian2x))
								.draggable(true)
								.perspective(true);
						 ArrayList<MarkerOptions> markerOptionlst = new ArrayList();
						 markerOptionlst.add(markerOption2);	
						 aMap.addMarkers(markerOptionlst, true);
						 aMap.addMarker(markerOption1).showInfoWindow();
				 }
				// With a location fix the bounds also cover the driver, so driver, start and end
				// all fit inside 150 pixels of padding.
				if (latLng != null) {
					LatLngBounds bounds = new LatLngBounds.Builder().include(position1)
							.include(position2).include(latLng).build();
					aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,
							150));
				} else {
					LatLngBounds bounds = new LatLngBounds.Builder().include(position1)
							.include(position2).build();
					aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,
							150));
				}
				// Parsing runs on a worker thread; each polyline string is "lon,lat" pairs joined
				// by ";", so "116.40,39.90" becomes LatLng(39.90, 116.40) with the two halves
				// swapped.
				new Thread(new Runnable() {
					@Override
					public void run() {
						mapRouteLists = JSONObject.parseArray(
								jsonArray.toJSONString(), MapRouteList.class);
						for (MapRouteList mapRouteList : mapRouteLists) {
							String[] latlons = mapRouteList.getPolyline()
									.split(";");
							for (String s : latlons) {
								String[] s1 = s.split(",");
								polylineOptions.add(new LatLng(Double
										.parseDouble(s1[1]), Double
										.parseDouble(s1[0])));
							}
						}
						polylineOptions.width(20).setDottedLine(false)
								.geodesic(true)
								.color(Color.argb(250, 35, 126, 243));
						// The finished polyline is handed back to the UI thread, where every other
						// map change in this class is made.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								aMap.addPolyline(polylineOptions);
							}
						});
					}
				}).start();
			}
			// 取消订单
			if (requestId == 888) {
				// Cancel reply: clears the saved push record and saved last order in the slot
				// matching the distance type, then drops the in-memory order before returning to
				// the main screen.
				if ("main".equals(getIntent().getExtras().getString("from"))) {
					if("2".equals(lastOrder.getIsLongDistance())){
						SaveDataAndGetDataFileUtil.setJPush_DriverCompetitiveOrder_long(null);
						SaveDataAndGetDataFileUtil.setLongLastOrder(null);
					}else{
					SaveDataAndGetDataFileUtil.setJPush_DriverCompetitiveOrder(null);
					SaveDataAndGetDataFileUtil.setLastOrder(null);
					}
				} else {
					if("2".equals(passengerList.getIsLongDistance())){
						SaveDataAndGetDataFileUtil.setJPush_DriverCompetitiveOrder_long(null);
						SaveDataAndGetDataFileUtil.setLongLastOrder(null);
					}else{
						SaveDataAndGetDataFileUtil.setJPush_DriverCompetitiveOrder(null);
						SaveDataAndGetDataFileUtil.setLastOrder(null);
					}
				}
				if(RongIM.getInstance().getRongIMClient() != null){
					RongIM.getInstance().logout();
				}
				lastOrder = null;
				passengerList = null;
				jPush_DriverCompetitiveOrder = null;
				Intent intent = new Intent(context, DdMainActivity.class);
				context.startActivity(intent);
				finish();
			}
			// 抢单成功
			if (requestId == 111) {
				// Grab reply: moves the order to status "2" and shows the waiting-for-payment
				// panel in place, without reloading the screen.
				JSONObject responseBody = object.getJSONObject("responseBody");
				// 更新UI
				tv_miaoshu1.setText("乘客支付后我们会短信通知您");
				tv_miaoshu2.setText("规定时间内乘客未支付，系统自动取消订单");
				passengerList.setOrderStatus("2");
				quxiao.setText("取消");
				passengerList.setOrderStatus("2");
				dengdaizhifu.setVisibility(LinearLayout.VISIBLE);
				zhifuchenggong.setVisibility(LinearLayout.GONE);
				bt_qiangdan.setVisibility(Button.GONE);
				dd_order_ll_top.setVisibility(LinearLayout.VISIBLE);
				initTitle("等待支付");
				if ("2".equals(passengerList.getIsLongDistance())) {
					jPush_DriverCompetitiveOrder = SaveDataAndGetDataFileUtil
							.getJPush_DriverCompetitiveOrder_long();
				} else {
					jPush_DriverCompetitiveOrder = SaveDataAndGetDataFileUtil
							.getJPush_DriverCompetitiveOrder();
				}
				// Name fallback chain: the order's own nickname, then the push record when it has
				// an avatar, then lastOrder; unlike statusChange1 no honorific is added.
				if (passengerList.getNickName() != null) {
					name.setText(passengerList.getNickName());
					ImageLoaderUtil.LoadCirclePic(
							passengerList.getUserAvatar(), person,
							R.drawable.headpicture);
				} else {
					if (jPush_DriverCompetitiveOrder != null && jPush_DriverCompetitiveOrder.getUserAvatar() != null) {
						name.setText(jPush_DriverCompetitiveOrder
								.getNickName());
						ImageLoaderUtil.LoadCirclePic(
								jPush_DriverCompetitiveOrder.getUserAvatar(),
								person, R.drawable.headpicture);
					} else if (lastOrder != null) {
						name.setText(lastOrder.getNickName());
						ImageLoaderUtil.LoadCirclePic(
								lastOrder.getUserAvatar(),
								person, R.drawable.headpicture);
					}
				}
				// 订单剩余支付时间
				// 抢单时间+10分钟=截止时间
				// 截止时间-抢单时间=剩余支付时间
				saveTime(initStartTime(responseBody.getString("grabOrderTime"))+10*60*1000);
				long daojishi = (getTime() - initStartTime(responseBody
						.getString("grabOrderTime")));
				// A negative remainder means the window has already closed, so the ticker is not
				// started.
				if (daojishi < 0) {
					isRun = false;
				} else {
					// 抢单后计时器

					long miao = daojishi / 1000;
					mSecond = (int) (miao % 60);
					long fen = miao / 60;
					mMin = (int) (fen % 60);
					mHour = (int) (fen / 60);
					// The first display is unpadded; from the first tick on, timeHandler pads each
					// value to two digits.
					tv_hour.setText("" + mHour);
					tv_minutes.setText("" + mMin);
					tv_seconds.setText("" + mSecond);
					isRun = true;
					startRun();
				}

			}

			// 获取数据服务器系统时间
			if (requestId == 222) {
				// Payment countdown after a reload: saved end time minus server time, e.g. a
				// 125000 ms remainder is 125 s, so mSecond 5, mMin 2 and mHour 0; with no saved
				// end time getTime returns 0 and the result is negative.
				JSONObject responseBody = object.getJSONObject("responseBody");
				systemTime = responseBody.getString("systemTime");
				long xitongshijian = initStartTime(systemTime);
				xitongshijian = (getTime() - xitongshijian);
				if (xitongshijian < 0) {
					isRun = false;
				} else {
					// 抢单后计时器

					long miao = xitongshijian / 1000;
					mSecond = (int) (miao % 60);
					long fen = miao / 60;
					mMin = (int) (fen % 60);
					mHour = (int) (fen / 60);
					tv_hour.setText("" + mHour);
					tv_minutes.setText("" + mMin);
					tv_seconds.setText("" + mSecond);
					isRun = true;
					startRun();
				}
			}
			// 获取数据服务器系统时间
			if (requestId == 122) {
				// Departure countdown: departure time minus server time, e.g. 3725000 ms is 3725
				// s, giving mSecond 5, 62 minutes, so mMin 2 and mHour 1.
				JSONObject responseBody = object.getJSONObject("responseBody");
				systemTime = responseBody.getString("systemTime");
				long xitongshijian = initStartTime(systemTime);
				// The departure time is read from outTime for saved orders and from setOutTime for
				// passed-in orders.
				if ("main".equals(getIntent().getExtras().getString("from"))) {
					chufashijian = initStartTime(lastOrder.getOutTime());
				} else {
					chufashijian = initStartTime(passengerList
							.getSetOutTime());
				}
				xitongshijian = (chufashijian - xitongshijian);
				if (xitongshijian < 0) {
					isRun = false;
				} else {
					// 出发前计时器

					long miao = xitongshijian / 1000;
					mSecond = (int) (miao % 60);
					long fen = miao / 60;
					mMin = (int) (fen % 60);
					mHour = (int) (fen / 60);
					tv_hour.setText("" + mHour);
					tv_minutes.setText("" + mMin);
					tv_seconds.setText("" + mSecond);
					isRun = true;
					startRun();
				}
			}
			// 获取数据服务器系统时间
			if (requestId == 133) {
				// Same computation as request 222: saved end time minus server time, counting down
				// the payment window.
				JSONObject responseBody = object.getJSONObject("responseBody");
				systemTime = responseBody.getString("systemTime");
				long xitongshijian = initStartTime(systemTime);
				xitongshijian = (getTime() - xitongshijian);
				if (xitongshijian < 0) {
					isRun = false;
				} else {
					// 抢单后计时器

					long miao = xitongshijian / 1000;
					mSecond = (int) (miao % 60);
					long fen = miao / 60;
					mMin = (int) (fen % 60);
					mHour = (int) (fen / 60);
					tv_hour.setText("" + mHour);
					tv_minutes.setText("" + mMin);
					tv_seconds.setText("" + mSecond);
					isRun = true;
					startRun();
				}
			}

			// Order-by-id reply: the body becomes a PassengerList whose passenger id comes from
			// "userId", and whose status and user type are forced to "0" and "1" so statusChange1
			// shows the grab state.
			if (requestId == 123) {
				JSONObject responseBody = object.getJSONObject("responseBody");
				PassengerList passengerList = JSON.parseObject(
						responseBody.toJSONString(), PassengerList.class);

				passengerList.setPassengerId(responseBody.getString("userId"));
				passengerList.setIsLongDistance(responseBody
						.getString("isLongDistance"));
				passengerList.setOrderStatus("0");
				passengerList.setUserType("1");
				// The field must hold the new order before initView, because statusChange1 and
				// initOnclick read the field rather than the local.
				this.passengerList = passengerList;

				initView(this.passengerList);
				
					image_url = passengerList.getUserTabloidAvatar();
					
					passenger_nickname = passengerList.getNickName();
					addOverlayToMap1();
				

				initOnclick();
				regReceiver("dingding.common.action");
				if ("1".equals(responseBody.getString("isLongDistance"))) {
					iv_changtu2.setVisibility(View.GONE);
				} else if ("2".equals(responseBody
						.getString("isLongDistance"))) {
					iv_changtu2.setVisibility(View.VISIBLE);
				}
			}
			// Token reply: stores the chat token on the logged-in user and calls connectRongIM
			// again, this time with a token, to finish opening the chat.
			if (requestId == 135) {
				JSONObject responseBody = object.getJSONObject("responseBody");
				UserUtil.getLoginUser().setToken(responseBody.getString("token"));
				connectRongIM(responseBody.getString("token"));
			}
		} else {
			if (requestId == 123) {
				Tool.showDialog_xml_notcancer(this, R.layout.dialog_faile,
						"取消", "", new DialogCustomListener() {
							@Override
							public void confirm() {
								finish();
							}

							@Override
							public void cancel() {

							}
						});
			}
			// The toast text comes from RequestErrUtil for the server's response code, whichever
			// request failed.
			ToastUtil.shortToast(context,
					RequestErrUtil.getMsgByCode(resCode));
		}
	}

	/**
	 * A transport failure of the order load leaves nothing to show, so the dialog's confirm closes
	 * the screen; other request failures get no handling here beyond the base class.
	 */
	@Override
	protected void onHttpRequestErr(String response, int requestId) {
		super.onHttpRequestErr(response, requestId);
		if (requestId == 123) {
			Tool.showDialog_xml_notcancer(this, R.layout.dialog_faile, "取消",
					"", new DialogCustomListener() {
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
	 * Countdown state shared by the reply handlers that set it, computeTime that decrements it and
	 * timeHandler that displays it; isRun is also polled by the ticker thread.
	 */
	private int mHour = 0;
	private int mMin = 0;
	private int mSecond = 0;
	private boolean isRun = true;

	/**
	 * Starts a thread that sleeps one second and then posts message 1 to timeHandler, repeating
	 * until isRun is false; the flag is checked only after each message is posted, so timeHandler
	 * checks it again.
	 */
	private void startRun() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				while (isRun) {
					try {
						Thread.sleep(1000);
						Message message = Message.obtain();
						message.what = 1;
						timeHandler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	/**
	 * Decrements with borrowing, e.g. 1:00:00 becomes 0:59:59: the seconds wrap to 59 and take one
	 * minute, and the minutes wrap to 59 and take one hour.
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
	 * Created when the activity is constructed on the main thread, so handleMessage runs there and
	 * may update the TextViews.
	 */
	private Handler timeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// A message posted just before isRun was cleared still arrives, and this check
				// keeps it from ticking.
				if (isRun) {
					computeTime();
					// Values below 10 get a leading zero, e.g. mMin 5 is shown as "05".
					if (mHour < 10) {
						tv_hour.setText("0" + mHour);
					} else {
						tv_hour.setText("" + mHour);
					}
					if (mMin < 10) {
						tv_minutes.setText("0" + mMin);
					} else {
						tv_minutes.setText("" + mMin);
					}
					if (mSecond < 10) {
						tv_seconds.setText("0" + mSecond);
					} else {
						tv_seconds.setText("" + mSecond);
					}
					// Stops at 0:00:00 so the next tick does not wrap the display.
					if (mHour == 0 && mMin == 0 && mSecond == 0) {
						isRun = false;
					}
				}
			}
		}
	};

	/**
	 * Parses "yyyy-MM-dd HH:mm:ss" in the device's default time zone into epoch milliseconds; a
	 * null or malformed string is caught and gives 0.
	 */
	private long initStartTime(String stratTime) {
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long time = 0;
		try {
			Date date = format.parse(stratTime);
			time = date.getTime();
			System.out.println("Time:" + time);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	/**
	 * Stores the payment deadline under "endTime_long" for long-distance orders and "endTime"
	 * otherwise, so the two kinds of order keep separate countdowns.
	 */
	public void saveTime(Long savetime) {
		Editor editor = userInfoPreferences.edit();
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
		editor.commit();
	}

	/**
	 * Reads the deadline from the same key saveTime chose for the active order, returning 0 when
	 * none has been saved.
	 */
	public Long getTime() {
		long time;
		if ("main".equals(getIntent().getExtras().getString("from"))) {
			if ("2".equals(lastOrder.getIsLongDistance())) {
				time = userInfoPreferences.getLong("endTime_long", 0L);
			} else {
				time = userInfoPreferences.getLong("endTime", 0L);
			}
		} else {
			if ("2".equals(passengerList.getIsLongDistance())) {
				time = userInfoPreferences.getLong("endTime_long", 0L);
			} else {
				time = userInfoPreferences.getLong("endTime", 0L);
			}
		}
		return time;
	}

	/**
	 * Handles push broadcasts only for the shown order, matched on the "oid" extra, which must be
	 * present; the "modular" extra picks the event: grabbed, paid, cancelled by the passenger, or
	 * arrival confirmed.
	 */
	@Override
	protected void onMyReceive(Intent intent) {
		super.onMyReceive(intent);
		if ("main".equals(getIntent().getExtras().getString("from"))) {
			// 只处理当前订单的推送
				if ((intent.getStringExtra("oid")
						.equals(lastOrder.getOid()))) {

					if ("competitiveOrderPush".equals(intent
							.getStringExtra("modular"))) {

						// Grab push: switches to the waiting-for-payment panel and takes the
						// passenger's name, avatar and chat details from the saved push record,
						// which is expected to exist here.
						lastOrder.setOrderStatus("2");
						dengdaizhifu.setVisibility(View.VISIBLE);
						zhifuchenggong.setVisibility(View.GONE);
						bt_qiangdan.setVisibility(View.GONE);
						dd_order_ll_top.setVisibility(View.VISIBLE);
						initTitle("等待支付");
						tv_miaoshu1.setText("乘客支付后我们会短信通知您");
						tv_miaoshu2.setText("规定时间内乘客未支付，系统自动取消订单");
						dianhua.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.dd_order_call2));
						xinxi.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.dd_order_message2));
						person = (ImageButton) findViewById(R.id.dd_order_iv_touxiang);
					
								if ("2".equals(lastOrder.getIsLongDistance())) {
									jPush_DriverCompetitiveOrder = SaveDataAndGetDataFileUtil
											.getJPush_DriverCompetitiveOrder_long();
								} else {
									jPush_DriverCompetitiveOrder = SaveDataAndGetDataFileUtil
											.getJPush_DriverCompetitiveOrder();
								}
							
						passenger_nickname = jPush_DriverCompetitiveOrder.getNickName();
						image_url = jPush_DriverCompetitiveOrder.getUserTabloidAvatar();
						
								if (jPush_DriverCompetitiveOrder.getNickName() != null) {
									if ("1".equals(jPush_DriverCompetitiveOrder.getSex())) {
										name.setText(jPush_DriverCompetitiveOrder.getNickName()+"先生");
									}
									if ("2".equals(jPush_DriverCompetitiveOrder.getSex())) {
										name.setText(jPush_DriverCompetitiveOrder.getNickName()+"女士");
									}
									ImageLoaderUtil.LoadCirclePic(
											jPush_DriverCompetitiveOrder.getUserAvatar(),
											person, R.drawable.headpicture);
								} 

						// Resets the counters to ten minutes (600 s gives mSecond 0, mMin 10,
						// mHour 0) without starting a ticker, so they show only if one is already
						// running.
						long daojishi = 10 * 60;

						mSecond = (int) (daojishi % 60);
						long fen = daojishi / 60;
						mMin = (int) (fen % 60);
						mHour = (int) (fen / 60);
					}
					// Payment push: stops the countdown, marks the order status "3" and enables
					// calling and chat.
					if ("passengerPayPush".equals(intent
							.getStringExtra("modular"))) {
						dianhua.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.dd_order_call1));
						xinxi.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.dd_order_message1));
						initTitle("支付成功");
						isRun = false;
						if ("main".equals(getIntent().getExtras().getString(
								"from"))) {
							lastOrder.setOrderStatus("3");
						} else {
							passengerList.setOrderStatus("3");
						}
						dd_order_ll_top.setVisibility(View.VISIBLE);
						person = (ImageButton) findViewById(R.id.dd_order_iv_touxiang);
						if ("main".equals(getIntent().getExtras().getString(
								"from"))) {
							if ("2".equals(lastOrder.getIsLongDistance())) {
								jPush_DriverCompetitiveOrder = SaveDataAndGetDataFileUtil
										.getJPush_DriverCompetitiveOrder_long();
							} else {
								jPush_DriverCompetitiveOrder = SaveDataAndGetDataFileUtil
										.getJPush_DriverCompetitiveOrder();
							}
						} else {
							if ("2".equals(passengerList.getIsLongDistance())) {
								jPush_DriverCompetitiveOrder = SaveDataAndGetDataFileUtil.getJPush_DriverCompetitiveOrder_long();
							} else {
								jPush_DriverCompetitiveOrder = SaveDataAndGetDataFileUtil.getJPush_DriverCompetitiveOrder();
							}
						}
						// The call target is looked up when the button is tapped: the push
						// record's phone if a record was loaded, otherwise the active order's
						// number.
						dianhua.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								if (jPush_DriverCompetitiveOrder != null) {
									callPhone(jPush_DriverCompetitiveOrder
											.getTellPhone());
								} else {
									if ("main".equals(getIntent().getExtras()
											.getString("from"))) {
										callPhone(lastOrder.getTelNo());
									} else {
										callPhone(passengerList
												.getTellPhone());
									}
								}

							}
						});
						dengdaizhifu.setVisibility(View.GONE);
						bt_qiangdan.setVisibility(View.GONE);
						zhifuchenggong.setVisibility(View.VISIBLE);
						xinxi.setOnClickListener(new OnClickListener() {
							public void onClick(View arg0) {
								connectRongIM(UserUtil.getLoginUser().getToken());
							}
						});
					}
					// Passenger-cancel push: clears the saved push record for the order's distance
					// type, logs out of chat, drops the order and returns to the main screen.
					if ("cancelOrderPush".equals(intent
							.getStringExtra("modular"))) {
						ToastUtil.showToast(this, "乘客已取消订单");
						intent = new Intent(this, DdMainActivity.class);
						if ("main".equals(getIntent().getExtras().getString("from"))) {
							if ("2".equals(lastOrder.getIsLongDistance())) {
								SaveDataAndGetDataFileUtil
										.setJPush_DriverCompetitiveOrder_long(null);
							} else {
								SaveDataAndGetDataFileUtil.setJPush_DriverCompetitiveOrder(null);
							}
						} else {
							if ("2".equals(passengerList.getIsLongDistance())) {
								SaveDataAndGetDataFileUtil
										.setJPush_DriverCompetitiveOrder_long(null);
							} else {
								SaveDataAndGetDataFileUtil.setJPush_DriverCompetitiveOrder(null);
							}
						}
						if(RongIM.getInstance().getRongIMClient() != null){
							RongIM.getInstance().logout();
						}
						
						lastOrder = null;
						passengerList = null;
						jPush_DriverCompetitiveOrder = null;
						startActivity(intent);
						finish();
					}
					// Arrival push: an integral of 0 ends the message with a full stop, while e.g.
					// 20 appends a sentence about 20 points earned; confirming clears the
					// short-distance push record and returns to the main screen.
					if ("confirmArrivalPush".equals(intent
							.getStringExtra("modular"))) {
						if(RongIM.getInstance().getRongIMClient() != null){
							RongIM.getInstance().logout();
						}
						int integral = intent.getIntExtra("integral", 0);
						String text = "您的订单已完成，稍后会把乘客的付款转到您的钱包";
						if (integral == 0) {
							text += "。";
						} else {
							text += ",同时您将得到" + integral + "叮叮积分。";
						}
						initTitle("已到达");
						Tool.showConfirmDialog(this, text,
								new DialogCustomListener() {
									@Override
									public void confirm() {
										lastOrder = null;
										passengerList = null;
										jPush_DriverCompetitiveOrder = null;
										SaveDataAndGetDataFileUtil
												.setJPush_DriverCompetitiveOrder(null);
										Intent intent = new Intent(context,
												DdMainActivity.class);
										context.startActivity(intent);
										finish();
									}

									@Override
									public void cancel() {
									}
								});
						initTitle("订单完成");
					}
				}
			
		} else {
				// Non-main branch of the same handling, applied to passengerList; here the grab
				// push also sets passengerList's status to "2".
				if ((intent.getStringExtra("oid")
						.equals(passengerList.getOid()))) {
					if ("competitiveOrderPush".equals(intent
							.getStringExtra("modular"))) {

						passengerList.setOrderStatus("2");
						dengdaizhifu.setVisibility(View.VISIBLE);
						zhifuchenggong.setVisibility(View.GONE);
						bt_qiangdan.setVisibility(View.GONE);
						dd_order_ll_top.setVisibility(View.VISIBLE);
						initTitle("等待支付");
						tv_miaoshu1.setText("乘客支付后我们会短信通知您");
						tv_miaoshu2.setText("规定时间内乘客未支付，系统自动取消订单");
						dianhua.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.dd_order_call2));
						xinxi.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.dd_order_message2));
						person = (ImageButton) findViewById(R.id.dd_order_iv_touxiang);
					
						if ("main".equals(getIntent().getExtras().getString(
								"from"))) {
							if ("2".equals(lastOrder.getIsLongDistance())) {
								jPush_DriverCompetitiveOrder = SaveDataAndGetDataFileUtil
										.getJPush_DriverCompetitiveOrder_long();
							} else {
								jPush_DriverCompetitiveOrder = SaveDataAndGetDataFileUtil
										.getJPush_DriverCompetitiveOrder();
							}
						} else {
							if ("2".equals(passengerList.getIsLongDistance())) {
								jPush_DriverCompetitiveOrder = SaveDataAndGetDataFileUtil
										.getJPush_DriverCompetitiveOrder_long();
							} else {
								jPush_DriverCompetitiveOrder = SaveDataAndGetDataFileUtil
										.getJPush_DriverCompetitiveOrder();
							}
						}
						
						passenger_nickname = jPush_DriverCompetitiveOrder.getNickName();
						image_url = jPush_DriverCompetitiveOrder.getUserTabloidAvatar();
						if (jPush_DriverCompetitiveOrder.getNickName() != null) {
							if ("1".equals(jPush_DriverCompetitiveOrder.getSex())) {
								name.setText(jPush_DriverCompetitiveOrder.getNickName()+"先生");
							}
							if ("2".equals(jPush_DriverCompetitiveOrder.getSex())) {
								name.setText(jPush_DriverCompetitiveOrder.getNickName()+"女士");
							}
							ImageLoaderUtil.LoadCirclePic(
									jPush_DriverCompetitiveOrder.getUserAvatar(),
									person, R.drawable.headpicture);
						} 

						long daojishi = 10 * 60;

						mSecond = (int) (daojishi % 60);
						long fen = daojishi / 60;
						mMin = (int) (fen % 60);
						mHour = (int) (fen / 60);
					}
					if ("passengerPayPush".equals(intent
							.getStringExtra("modular"))) {
						dianhua.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.dd_order_call1));
						xinxi.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.dd_order_message1));
						initTitle("支付成功");
						isRun = false;
						if ("main".equals(getIntent().getExtras().getString(
								"from"))) {
							lastOrder.setOrderStatus("3");
						} else {
							passengerList.setOrderStatus("3");
						}
						dd_order_ll_top.setVisibility(View.VISIBLE);
						person = (ImageButton) findViewById(R.id.dd_order_iv_touxiang);
					
						if ("main".equals(getIntent().getExtras().getString(
								"from"))) {
							if ("2".equals(lastOrder.getIsLongDistance())) {
								jPush_DriverCompetitiveOrder = SaveDataAndGetDataFileUtil
										.getJPush_DriverCompetitiveOrder_long();
							} else {
								jPush_DriverCompetitiveOrder = SaveDataAndGetDataFileUtil
										.getJPush_DriverCompetitiveOrder();
							}
						} else {
							if ("2".equals(passengerList.getIsLongDistance())) {
								jPush_DriverCompetitiveOrder = SaveDataAndGetDataFileUtil
										.getJPush_DriverCompetitiveOrder_long();
							} else {
								jPush_DriverCompetitiveOrder = SaveDataAndGetDataFileUtil
										.getJPush_DriverCompetitiveOrder();
							}
						}
						dianhua.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								if (jPush_DriverCompetitiveOrder != null) {
									callPhone(jPush_DriverCompetitiveOrder
											.getTellPhone());
								} else {
									if ("main".equals(getIntent().getExtras()
											.getString("from"))) {
										callPhone(lastOrder.getTelNo());
									} else {
										callPhone(passengerList
												.getTellPhone());
									}
								}

							}
						});
						dengdaizhifu.setVisibility(View.GONE);
						bt_qiangdan.setVisibility(View.GONE);
						zhifuchenggong.setVisibility(View.VISIBLE);
						xinxi.setOnClickListener(new OnClickListener() {
							public void onClick(View arg0) {
								connectRongIM(UserUtil.getLoginUser().getToken());
							}
						});
					}
					if ("cancelOrderPush".equals(intent
							.getStringExtra("modular"))) {
						ToastUtil.showToast(this, "乘客已取消订单");
						intent = new Intent(this, DdMainActivity.class);
						if ("main".equals(getIntent().getExtras().getString(
								"from"))) {
							if ("2".equals(lastOrder.getIsLongDistance())) {
								SaveDataAndGetDataFileUtil
										.setJPush_DriverCompetitiveOrder_long(null);
							} else {
								SaveDataAndGetDataFileUtil
										.setJPush_DriverCompetitiveOrder(null);
							}
						} else {
							if ("2".equals(passengerList.getIsLongDistance())) {
								SaveDataAndGetDataFileUtil
										.setJPush_DriverCompetitiveOrder_long(null);
							} else {
								SaveDataAndGetDataFileUtil
										.setJPush_DriverCompetitiveOrder(null);
							}
						}
						if(RongIM.getInstance().getRongIMClient() != null){
							RongIM.getInstance().logout();
						}
						
						lastOrder = null;
						passengerList = null;
						jPush_DriverCompetitiveOrder = null;
						startActivity(intent);
						finish();
					}
					if ("confirmArrivalPush".equals(intent
							.getStringExtra("modular"))) {
						if(RongIM.getInstance().getRongIMClient() != null){
							RongIM.getInstance().logout();
						}
						int integral = intent.getIntExtra("integral", 0);
						String text = "您的订单已完成，稍后会把乘客的付款转到您的钱包";
						if (integral == 0) {
							text += "。";
						} else {
							text += ",同时您将得到" + integral + "叮叮积分。";
						}
						initTitle("已到达");
						Tool.showConfirmDialog(this, text,
								new DialogCustomListener() {
									@Override
									public void confirm() {
										lastOrder = null;
										passengerList = null;
										jPush_DriverCompetitiveOrder = null;
										SaveDataAndGetDataFileUtil
												.setJPush_DriverCompetitiveOrder(null);
										Intent intent = new Intent(context,
												DdMainActivity.class);
										context.startActivity(intent);
										finish();
									}

									@Override
									public void cancel() {
									}
								});
						initTitle("订单完成");
					}
				}
			
		}
	}

	/**
	 * isExtend tracks whether the details panel is open; isRunAnim blocks new toggles while an
	 * animation is running.
	 */
	private boolean isExtend = false;
	private boolean isRunAnim = false;
	
	/**
	 * Collapses the details panel after its first layout and lets the arrow icon animate it open
	 * or closed.
	 */
	public void pulldown() {
		ll_details.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				// The listener removes itself, so the natural height is measured once, before the
				// panel is set to height 0.
				ll_details.getViewTreeObserver().removeGlobalOnLayoutListener(
						this);
				height = ll_details.getHeight();
				ll_details.getLayoutParams().height = 0;
				ll_details.requestLayout();
			}
		});

		iv_xiala = (ImageView) findViewById(R.id.iv_xiala);
		iv_xiala.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!isRunAnim) {
					ValueAnimator animator;
					// Animates the layout height over 350 ms, from the measured height to 0 when
					// closing or from 0 to it when opening, requesting layout on every frame.
					if (isExtend) {
						animator = ValueAnimator.ofInt(height, 0);
					} else {
						animator = ValueAnimator.ofInt(0, height);
					}
					animator.addUpdateListener(new
					AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animator)
					{
					int animatedValue = (Integer) animator.getAnimatedValue();
					ll_details.getLayoutParams().height = animatedValue;
					ll_details.requestLayout();
					}
					});
					animator.setDuration(350);
					animator.addListener(new SafeDesAnimListner());
					animator.start();
					// The state and icon flip when the animation starts, not when it ends, so the
					// icon shows the state being moved to.
					isExtend = !isExtend;
					iv_xiala.setBackgroundResource(isExtend ?
					R.drawable.shouqi: R.drawable.xiala );
				}
			}
		});
	}
	/**
	 * Keeps isRunAnim true from the start of an animation to its end, which is what the click
	 * guard in pulldown checks.
	 */
	class SafeDesAnimListner implements AnimatorListener { 
		@Override
		public void onAnimationCancel(Animator arg0) {
		}
		@Override
		public void onAnimationEnd(Animator arg0) {
		isRunAnim = false;
		}
		@Override
		public void onAnimationRepeat(Animator arg0) {
		}
		@Override
		public void onAnimationStart(Animator arg0) {
		isRunAnim = true;
		}
	}

	@Override
	public void onBack() {
		// Going back reopens the main screen before the base class handles the back action.
		Intent intent = new Intent(this, DdMainActivity.class);
		startActivity(intent);
		super.onBack();
	}

	// 定位回调信息
	@Override
	public void onLocationChanged(Location location) {
	}

	// 设置高德地图
	private void initGaodeMap(Bundle savedInstanceState) {
		// mapView.onCreate must get the saved state before getMap is used; enabling the
		// my-location layer makes the map call activate on this LocationSource.
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		aMap.setLocationSource(this);// 设置定位监听
		aMap.setOnMarkerClickListener(this);
		aMap.getUiSettings().setZoomControlsEnabled(false);// 缩放
		aMap.setOnInfoWindowClickListener(this);
		aMap.setMyLocationEnabled(true);// 显示定位图层
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
		// Drive route results arrive in onDriveRouteSearched.
		routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);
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

	// 定位
	@Override
	public void activate(OnLocationChangedListener listener) {
		// Creates the location manager once and asks for updates on the "lbs" provider every 2000
		// ms or 10 m, delivered to onLocationChanged(AMapLocation).
		mListener = listener;
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(context);
			mAMapLocationManager.requestLocationData(
					"lbs", 2000, 10, this);
		}

	}

	// 销毁定位
	@Override
	public void deactivate() {
		// Stops and destroys the manager; nulling it lets a later activate create a new one.
		mListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destroy();
		}
		mAMapLocationManager = null;
	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// Passes the fix to the map's location layer, keeps it as latLng, then deactivates, so
		// only the first fix is ever recorded.
		if (mListener != null && aLocation != null) {
			mListener.onLocationChanged(aLocation);
			latLng = new LatLng(aLocation.getLatitude(),
					aLocation.getLongitude());
			deactivate();
		}
	}

	// 显示乘客的起点终点，并连接两点之间的路线
	private void addOverlayToMap1() {
		// Coordinates arrive as strings and are parsed into doubles; the route request sends them
		// as "lon,lat", e.g. "116.40,39.90", and its reply is drawn under id 678.
		position1 = new LatLng(Double.parseDouble(passengerList
				.getStartLatitude()), Double.parseDouble(passengerList
				.getStartLongitude()));
		position2 = new LatLng(Double.parseDouble(passengerList
				.getEndLatitude()), Double.parseDouble(passengerList
				.getEndLongitude()));
		// 获取起终点路线
		GetMapShowRouteEnitiy getMapShowRouteEnitiy = new GetMapShowRouteEnitiy(
				passengerList.getStartLongitude() + ","
						+ passengerList.getStartLatitude(), passengerList
						.getEndLongitude() + "," + passengerList.getEndLatitude());
		RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("",
				"getMapShowRoute", getMapShowRouteEnitiy);
		httpRequestByPost(requestNetBaseBean, 678);
	
		MarkerOptions markerOption1 = new MarkerOptions().position(
				position1).title(passengerList.getStartAddress())
				.icon(BitmapDescriptorFactory.
						fromResource(R.drawable.qidian2x))
				.draggable(true)
				.perspective(true);
		MarkerOptions markerOption2 = new MarkerOptions().position(
				position2).title(passengerList.getEndAddress())
				.icon(BitmapDescriptorFactory.
						fromResource(R.drawable.zhongdian2x))
				.draggable(true)
				.perspective(true);
		 ArrayList<MarkerOptions> markerOptionlst = new ArrayList();
		 markerOptionlst.add(markerOption2);	
		 aMap.addMarkers(markerOptionlst, true);
		 aMap.addMarker(markerOption1).showInfoWindow();
	}

	// 添加路径
	private void addOverlayToMap2() {
		// Same as addOverlayToMap1 but for lastOrder, with the same request id, so the 678 handler
		// draws the route for either source.
		position1 = new LatLng(Double.parseDouble(lastOrder.getStartLatitude()),
				Double.parseDouble(lastOrder.getStartLongitude()));
		position2 = new LatLng(Double.parseDouble(lastOrder.getEndLatitude()),
				Double.parseDouble(lastOrder.getEndLongitude()));
		GetMapShowRouteEnitiy getMapShowRouteEnitiy = new GetMapShowRouteEnitiy(
				lastOrder.getStartLongitude() + "," + lastOrder.getStartLatitude(),
				lastOrder.getEndLongitude() + "," + lastOrder.getEndLatitude());
		RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("",
				"getMapShowRoute", getMapShowRouteEnitiy);
		httpRequestByPost(requestNetBaseBean, 678);
		
		MarkerOptions markerOption1 = new MarkerOptions().position(
				position1).title(lastOrder.getStartAddress())
				.icon(BitmapDescriptorFactory.
						fromResource(R.drawable.qidian2x))
				.draggable(true)
				.perspective(true);
		MarkerOptions markerOption2 = new MarkerOptions().position(
				position2).title(lastOrder.getEndAddress())
				.icon(BitmapDescriptorFactory.
						fromResource(R.drawable.zhongdian2x))
				.draggable(true)
				.perspective(true);
		 ArrayList<MarkerOptions> markerOptionlst = new ArrayList();
		 markerOptionlst.add(markerOption2);	
		 aMap.addMarkers(markerOptionlst, true);
		 aMap.addMarker(markerOption1).showInfoWindow();
	}

	// 获取百度或高德地图
	@Override
	public boolean onMarkerClick(Marker arg0) {
		// Remembers the tapped marker as the navigation target and offers only the navigation apps
		// found installed.
		biaojiwu = arg0.getPosition();
		boolean baidu = Tool.isPkgInstalled(context, "com.baidu.BaiduMap");
		boolean gaode = Tool.isPkgInstalled(context, "com.autonavi.minimap");
		if (baidu == false && gaode == false) {
			Tool.showConfirmDialog(DdOrderActivity.this,
					"请先下载安装高德或百度地图，然后使用此功能",
					new DialogCustomListener() {
						public void confirm() {

						};

						public void cancel() {

						};
					});
		} else {
			menuWindow = new SelectPicPopupWindow(DdOrderActivity.this,
					itemsOnClick, baidu, gaode);
			menuWindow.showAtLocation((View) findViewById(R.id.order),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
		// Returning false leaves the tap unconsumed, so the map's default marker behaviour still
		// runs.
		return false;
	}

	@Override
	public void onInfoWindowClick(Marker arg0) {

		// Same choice as onMarkerClick, but when neither app is installed it shows a toast instead
		// of a dialog, and the popup is anchored to the map container.
		biaojiwu = arg0.getPosition();
		boolean baidu = Tool.isPkgInstalled(context, "com.baidu.BaiduMap");
		boolean gaode = Tool.isPkgInstalled(context, "com.autonavi.minimap");
		if (baidu == false && gaode == false) {
			ToastUtil.showToast(this, "请先安装百度地图或高德地图");
		} else {
			menuWindow = new SelectPicPopupWindow(DdOrderActivity.this,
					itemsOnClick, baidu, gaode);
			menuWindow.showAtLocation((View) findViewById(R.id.ll_ditu),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	// 为弹出窗口实现监听类
	private OnClickListener itemsOnClick = new OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_baidu:
				// Baidu navigation starts from the driver's position, so it waits for the first
				// fix and dismisses the popup without navigating while latLng is null.
				if (latLng == null) {
					ToastUtil.showToast(DdOrderActivity.this, "正在定位...");
					menuWindow.dismiss();
					break;
				}
				double mLon1 = latLng.longitude;
				double mLat1 = latLng.latitude;
				double mLat2 = biaojiwu.latitude;
				double mLon2 = biaojiwu.longitude;
				double x = mLon2, y = mLat2;
				double mLat = mLat1;
				double mLon = mLon1;
				// GeoPoint takes whole microdegrees, so each coordinate is scaled by 1E6 and
				// truncated, e.g. 39.9 becomes 39900000.
				GeoPoint pt1 = new GeoPoint((int) (mLat * 1E6), (int) (mLon * 1E6));
				GeoPoint pt2 = new GeoPoint((int) (y * 1E6), (int) (x * 1E6));
				// 构建Route起终点参数
				NaviPara para = new NaviPara();
				para.startPoint = pt1;
				para.startName = "从这里开始";
				para.endPoint = pt2;
				para.endName = "到这里结束";
				BaiduMapNavigation.openBaiduMapNavi(para, DdOrderActivity.this);
				menuWindow.dismiss();
				break;
			case R.id.btn_gaode:
				// Builds the Gaode navigation URI carrying the target's latitude and longitude;
				// setPackage sends the intent to that app alone.
				String pa = "androidamap://navi?sourceApplication="
						+ "SplashActivity" + "&poiname=" + "fangheng" + "&lat="
						+ biaojiwu.latitude + "&lon=" + biaojiwu.longitude
						+ "&dev=" + "1" + "&style=" + "2";
				Intent in = new Intent("android.intent.action.VIEW",
						android.net.Uri.parse(pa));
				in.setPackage("com.autonavi.minimap");
				startActivity(in);
				menuWindow.dismiss();
				break;
			default:
				break;
			}
		}

	};

	/**
	 * 路线规划监听回调
	 */

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		// rCode 0 is success, and only then is the first path drawn; 27 and 32 get their own
		// messages and any other code is shown in the text.
		if (rCode == 0) {
			if (result != null && result.getPaths() != null) {
				if (result.getPaths().size() > 0) {
					driveRouteResult = result;
					final DrivePath drivePath = driveRouteResult.getPaths()
							.get(0);
					// Clearing the map also removes the markers and route line added earlier
					// before the overlay draws its own route and endpoint icons.
					aMap.clear();
					DrivingRoute drivingRouteOverlay = new DrivingRoute(this,
							aMap, drivePath, driveRouteResult.getStartPos(),
							driveRouteResult.getTargetPos());
					drivingRouteOverlay.removeFromMap();
					drivingRouteOverlay.addToMap();
					drivingRouteOverlay.zoomToSpan();
				} else {
					ToastUtil
							.showToast(this, "对不起，没有搜索到相关数据！");

				}
			} else {
				ToastUtil
						.showToast(this, "对不起，没有搜索到相关数据！");

			}
		} else if (rCode == 27) {
			ToastUtil.showToast(this, "搜索失败,请检查网络连接！");

		} else if (rCode == 32) {
			ToastUtil.showToast(this, "key验证无效！");

		} else {
			ToastUtil.showToast(this, "未知错误，请稍后重试!错误码为" + rCode);

		}

	}

	/**
	 * Route overlay that reuses the start and end marker icons used elsewhere on this screen.
	 */
	class DrivingRoute extends DrivingRouteOverlay {

		public DrivingRoute(Context arg0, AMap arg1, DrivePath arg2,
				LatLonPoint arg3, LatLonPoint arg4) {
			super(arg0, arg1, arg2, arg3, arg4);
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
	public void onBusRouteSearched(BusRouteResult arg0, int arg1) {

	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult arg0, int arg1) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 取消订单
		case 661:
			// A null data intent means no reason came back, so nothing happens; resultCode is not
			// checked.
			if (data != null) {
				yuanyin = data.getStringExtra("reason");
				// Confirming sends cancelOrder with the chosen reason and the active order's id;
				// the reply is handled under 888.
				Tool.showDialog_xml(DdOrderActivity.this, R.layout.qutongzhi,
						"已通知", "再想想", new DialogCustomListener() {
							@Override
							public void confirm() {
								showProgressDialog("正在取消....");

								if ("main".equals(getIntent().getExtras()
										.getString("from"))) {

									CancelOrderEntityBean cancelOrderEntityBean = new CancelOrderEntityBean(
											UserUtil.getLoginUser().getLoginId(),
											lastOrder.getOid(), "1", "1",
											yuanyin, "1");
									RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean(
											"", "cancelOrder",
											cancelOrderEntityBean);

									httpRequestByPost(requestNetBaseBean, 888);
								} else {
									CancelOrderEntityBean cancelOrderEntityBean = new CancelOrderEntityBean(
											UserUtil.getLoginUser().getLoginId(),
											passengerList.getOid(), "1", "1",
											yuanyin, "1");
									RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean(
											"", "cancelOrder",
											cancelOrderEntityBean);

									httpRequestByPost(requestNetBaseBean, 888);
								}
							}

							@Override
							public void cancel() {
							}
						});
			}

			break;

		default:
			break;
		}
	}

	/**
	 * The chat button stays disabled until a connect callback fires; without a token it first
	 * fetches one under request 135, whose handler calls this method again.
	 */
	public void connectRongIM(String rongIMToken) {
		xinxi.setEnabled(false);
		if (rongIMToken == null) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("userId", UserUtil.getLoginUser().getLoginId());
			httpRequestByPost(map, "getTokenByRongCloud", 135);
		} else {
			RongIM.connect(rongIMToken, new RongIMClient.ConnectCallback() {

				@Override
				public void onTokenIncorrect() {
					xinxi.setEnabled(true);
					ToastUtil.showToast(DdOrderActivity.this, "获取身份失败");
				}

				@Override
				public void onSuccess(String userid) {
					xinxi.setEnabled(true);
						// The chat partner is the push record's grabbing user when a record is
						// loaded, otherwise the active order's user or passenger id.
						if (jPush_DriverCompetitiveOrder != null) {
									passenger_uid = jPush_DriverCompetitiveOrder.getGrabOrderUserId();
								} else {
									if ("main".equals(getIntent().getExtras().getString(
											"from"))) {

										passenger_uid = lastOrder.getUserId();
									} else {
										passenger_uid = passengerList.getPassengerId();
									}
								}
						// Caches the partner's name and avatar before opening the private chat, so
						// the chat screen can show them at once.
						RongIM.getInstance().refreshUserInfoCache(new UserInfo(passenger_uid, passenger_nickname, image_url == null ? null : Uri.parse(image_url)));
				RongIM.getInstance().startPrivateChat(DdOrderActivity.this, passenger_uid, passenger_nickname);
				}

				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {
					xinxi.setEnabled(true);
					ToastUtil.showToast(DdOrderActivity.this, "连接失败");
				}
			});
		}
	}

	/**
	 * Answers the chat UI's lookups: the logged-in user gets their own profile, the current
	 * partner gets the stored nickname and avatar, and any other id gets null.
	 */
	@Override
	public UserInfo getUserInfo(String userId) {
		if (UserUtil.getLoginUser().getLoginId().equals(userId)) {
			return new UserInfo(UserUtil.getLoginUser().getLoginId(),UserUtil.getLoginUser().getNickName(),Uri.parse(UserUtil.getLoginUser().getUserTabloidAvatar()));
			
		} else if (passenger_uid.equals(userId)) {
			return new UserInfo(passenger_uid, passenger_nickname, image_url == null ? null : Uri.parse(image_url));
			
		} else {
			return null;
		}
	}
}
