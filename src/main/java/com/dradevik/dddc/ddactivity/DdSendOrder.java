/*
 * Lets a driver or a passenger compose and publish a ride order: the user chooses start and end
 * points, departure time, head count and a message, sees the fare, and submits. onCreate sets the
 * title from the user type or the screenCondition extra, starts map location, and wires the views.
 * For the commute modes it prefills the home and company route and asks the server for distance
 * and price. Each later change of the start or end point sends the same calculateDistance request
 * (id 333): a SetPosition result, a swap, or a route delivered through onNewIntent. Its reply
 * fills the distance, money, fee and coupon fields that the confirm dialog and the publishAboutCar
 * request (id 111) read. Start coordinates live in static Constants fields shared beyond this
 * screen. End coordinates go to Constants for screenCondition "1"/"2" and to
 * destinationLatitude/destinationLongtitude otherwise, and every request and saved order picks the
 * store by that same test.
 */
package com.dradevik.dddc.ddactivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.MapView;
import com.dradevik.dddc.R;
import com.dradevik.dddc.application.Constants;
import com.dradevik.dddc.ddbean.CalculateDistance;
import com.dradevik.dddc.ddbean.LastOrder;
import com.dradevik.dddc.ddbean.PassengerList;
import com.dradevik.dddc.ddbean.PassengerOrder;
import com.dradevik.dddc.ddbean.RequestNetBaseBean;
import com.dradevik.dddc.ddbean.UserRouteList;
import com.dradevik.dddc.ddinterfaces.ConfirmListener;
import com.dradevik.dddc.ddinterfaces.DialogCustomListener;
import com.dradevik.dddc.ddinterfaces.LocationListenerByGaoDe;
import com.dradevik.dddc.ddutils.BottomDialogUtil;
import com.dradevik.dddc.ddutils.DateTimePickerDialog;
import com.dradevik.dddc.ddutils.LocationPositionByGaoDe;
import com.dradevik.dddc.ddutils.RequestErrUtil;
import com.dradevik.dddc.ddutils.SaveDataAndGetDataFileUtil;
import com.dradevik.dddc.ddutils.ToastUtil;
import com.dradevik.dddc.ddutils.Tool;
import com.dradevik.dddc.ddutils.UserUtil;
import com.dradevik.dddc.ddviews.wheel.AbstractWheelTextAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 发单界面
 */
public class DdSendOrder extends DdBaseActivity implements View.OnClickListener {
	/** 行程、路费 */
	private LinearLayout ll_xingcheng;
	/**
	 * Fare panel, hidden before each distance request and shown again only when the reply passes
	 * the short-trip and long-distance checks.
	 */
	private LinearLayout ll_lufei;
	/** 设为常驻线路 */
	private RelativeLayout rl_set_path;
	/** 编辑常驻路线 */
	private TextView tv_set_path;
	/** 发单区域 */
	private LinearLayout ll_send_order;
	/** 选择时间 */
	private TextView tv_chooseTime;
	/** 选择人数 */
	private TextView tv_peopleNum;
	
	private TextView tv_startPosition;
	private TextView tv_endPosition;
	private ImageView iv_changePlace;
	private ImageView iv_chooseAddress;
	private ImageView iv_jifei;
	/** 设置留言 */
	private TextView tv_message;
	private TextView tv_money;
	private TextView tv_distance;
	private TextView tv_sure;
	private ImageButton back;
	private MapView mapView;
	private String latitude;
	private String longitude;
	private Calendar calendar;
	/**
	 * Platform cost from the latest distance reply, shown in the confirm dialog and copied into
	 * the created PassengerList.
	 */
	private String fee;
	//计费规则
	private TextView moneyRule;
	//总费用
	private String money_zong;
	//距离
	private int distance;
	//订单费用
	private String orderCost;

	public String fenzhong;
	public String xiaoshi;
	public int m;
	public int h;
	public int d;
	private String week;
	private String time;
	/**
	 * Full departure timestamp sent with the order and stored with it, built at confirm time from
	 * s_time, or in onNewIntent from a saved route's time.
	 */
	private String dates;
	/**
	 * Departure text in "MM-dd HH:mm" form, kept equal to what tv_chooseTime shows, and the base
	 * that dates is built from.
	 */
	private String s_time;
	private String show_time;
	private String standard_time;
	private PassengerOrder passengerOrder;
	private CalculateDistance calculateDistance;
	/**
	 * End address text. Together with addrStr it gates every recalculation: a distance request is
	 * sent only when both are non-empty.
	 */
	private String destination = "";
	/**
	 * "1" when the chosen departure is today and "2" when it is tomorrow. The order result handler
	 * uses it to pick which weekday helper labels the trip.
	 */
	private String isToday = "1";
	private String addrStr = "";
	private String purposeLatitude;
	private String purposeLongitude;
	/**
	 * End coordinates used when screenCondition is neither "1" nor "2"; the commute modes keep
	 * theirs in Constants.endLatitude/endLongitude instead.
	 */
	private String destinationLatitude = "";
	private String destinationLongtitude = "";
	/**
	 * Start coordinates taken only from a route delivered in onNewIntent, and used just for that
	 * route's distance request.
	 */
	private String startLatitude;
	private String startLongitude;
	int dialogType = 0;
	// 出行人数
	private String[] pesonCounts = new String[] { "1", "2", "3" };
	/**
	 * Head count picked from pesonCounts. It stays null until chosen, and submitting is refused
	 * while it is empty.
	 */
	private String pesoncount;
	//乘客信息留言
	private String[] message_passenger = new String[]{"车内不抽烟，不进食","我很有礼貌哦","爱聊天，路上不无聊","求大侠接单","不用进小区","加班汪，求接单","不想多人拼","有行李，需要后背箱","有孕妈，请照顾","请走高速","只限同性车主","带萌宠，会管好的","需中途上下人","有点累不想聊天","有小孩","有老人，请照顾","替他人下单"};
	//车主信息留言
	private String[] message_owners = new String[]{"车内不抽烟，不进食","我很有礼貌哦","爱聊天，路上不无聊","车内有同行人员","不进小区","走高速","只限同性乘客","带萌宠，会管好的","需中途上下人","有点累不想聊天"};
	/**
	 * Trip mode from the launching intent; the titles show "1" to work, "2" from work, "3" nearby
	 * and "4" long distance. Modes "1" and "2" also decide where end coordinates are stored.
	 */
	private String screenCondition;
	private double[] startLocation = new double[2];
	private double[] endLocation = new double[2];
	private String locationLatitude;
	private String locationLongtitude;
	/**
	 * Coupon amount and id, set from a distance reply only for non-drivers when that reply carries
	 * a ucId, then sent with the order.
	 */
	private String couponMoney;
	private String ucId;
	//距离
	private double net_distance;
	
	/**
	 * Sets the title, then reads screenCondition again so drivers get it too, because the first
	 * read happens only in the non-driver branch. locationByGaode runs first because it creates
	 * mapView, which the lifecycle overrides below call into.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dd_send_order);

		if ("1".equals(Constants.UserType)) {
			initTitle("我是车主");
		} else {
			screenCondition = getIntent().getStringExtra("screenCondition");
			if ("1".equals(screenCondition)) {
				initTitle("上班搭车");
			} else if ("2".equals(screenCondition)) {
				initTitle("下班搭车");
			} else if ("3".equals(screenCondition)) {
				initTitle("附近搭车");
			} else if ("4".equals(screenCondition)) {
				initTitle("长途搭车");
			}
		}
		screenCondition = getIntent().getStringExtra("screenCondition");
		locationByGaode(savedInstanceState);
		initView();
		initActionBar();
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		// Binds every view and click handler, shows a default time, and for commute modes either
		// sends the user to set up routes or prefills addresses and time and starts a price
		// calculation.
		back = (ImageButton) findViewById(R.id.ib_back);
		back.setOnClickListener(this);

		/** 路费 */
		ll_lufei = (LinearLayout) findViewById(R.id.ll_lufei);
		/** 行程 */
		ll_xingcheng = (LinearLayout) findViewById(R.id.ll_xingcheng);
		/** 设为常驻线路 */
		rl_set_path = (RelativeLayout) findViewById(R.id.rl_set_path);
		/** 编辑常驻路线 */
		tv_set_path = (TextView) findViewById(R.id.tv_set_path);
		tv_set_path.setOnClickListener(this);
		/** 发单区域 */
		ll_send_order = (LinearLayout) findViewById(R.id.ll_send_order);
		/** 选择时间 */
		tv_chooseTime = (TextView) findViewById(R.id.tv_choose_time);
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
		// The default departure is 15 minutes from now, so at 08:50 the field shows today's "MM-dd
		// 09:05".
		Date curDate = new Date(System.currentTimeMillis() + 15 * 60 * 1000);
		s_time = formatter.format(curDate);
		tv_chooseTime.setText(s_time);
		tv_chooseTime.setOnClickListener(this);

		/** 选择人数 */
		tv_peopleNum = (TextView) findViewById(R.id.tv_choose_people);
		tv_peopleNum.setOnClickListener(this);

		/** 标记出发地目的地 */
		tv_startPosition = (TextView) findViewById(R.id.tv_set_chufadi);
		tv_startPosition.setOnClickListener(this);
		
		tv_endPosition = (TextView) findViewById(R.id.tv_set_mudidi);
		tv_endPosition.setOnClickListener(this);
		/**如果未设置上下班路线**/
		if(UserUtil.getLoginUser().getHomeAddress() == null
				&&UserUtil.getLoginUser().getCompanyAddress() == null
				&&("1".equals(screenCondition)||"2".equals(screenCondition))){
			Tool.showConfirmDialog(context, "您还未设置上下班路线，请先去设置",
					new DialogCustomListener() {
						
						@Override
						public void confirm() {
							Intent intent = new Intent(context,SetRoute.class);
							startActivity(intent);
						}
						
						@Override
						public void cancel() {
							
						}
					});
		}else if("1".equals(screenCondition)){
			// To-work trips go from home to company. Writing the static Constants here is what
			// later swaps, submits and saved orders read.
			Constants.startLongitude = UserUtil.getLoginUser().getHomeLongitude();
			Constants.startLatitude = UserUtil.getLoginUser().getHomeLatitude();
			Constants.endLongitude = UserUtil.getLoginUser().getCompanyLongitude();
			Constants.endLatitude = UserUtil.getLoginUser().getCompanyLatitude();
			tv_startPosition.setText(UserUtil.getLoginUser().getHomeAddress());
			tv_endPosition.setText(UserUtil.getLoginUser().getCompanyAddress());
			addrStr = tv_startPosition.getText().toString();//起点
			destination = tv_endPosition.getText().toString();
			
			String time = UserUtil.getLoginUser().getStartworkTime();
			// A stored time such as "08:30:00" (length 8) is cut to "08:30", so s_time ends up as
			// "MM-dd HH:mm".
			if(time.length() == 8){
				time =time.substring(0, time.length() - 3);
			}
			
			// compareCurrentTime supplies today's or tomorrow's "MM-dd" and sets isToday as a side
			// effect.
			s_time = compareCurrentTime(time)+" "+time;
			tv_chooseTime.setText(s_time);
			
			showProgressDialog("正在计算距离和价格，请稍等···");
			calculateDistance = new CalculateDistance(UserUtil.getLoginUser().getHomeLongitude(), UserUtil.getLoginUser().getHomeLatitude(), 
					UserUtil.getLoginUser().getCompanyLongitude(), UserUtil.getLoginUser().getCompanyLatitude(), UserUtil.getLoginUser().getLoginId());
			RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("","calculateDistance",calculateDistance);
			httpRequestByPost(requestNetBaseBean, 333);
		}else if("2".equals(screenCondition)){
			// From-work trips run the other way, from company to home, with coordinates swapped to
			// match.
			Constants.startLongitude = UserUtil.getLoginUser().getCompanyLongitude();
			Constants.startLatitude = UserUtil.getLoginUser().getCompanyLatitude();
			Constants.endLongitude = UserUtil.getLoginUser().getHomeLongitude();
			Constants.endLatitude = UserUtil.getLoginUser().getHomeLatitude();
			
			
			tv_startPosition.setText(UserUtil.getLoginUser().getCompanyAddress());
			tv_endPosition.setText(UserUtil.getLoginUser().getHomeAddress());
			
			addrStr = tv_startPosition.getText().toString();//起点
			destination = tv_endPosition.getText().toString();
			
			String time = UserUtil.getLoginUser().getEndworkTime();
			if(time.length() == 8){
				time = time.substring(0, time.length() - 3);
			}
			
			s_time = compareCurrentTime(time) + " "+time;
			tv_chooseTime.setText(s_time);
			Tool.dingdingLog(UserUtil.getLoginUser().getStartworkTime());
			showProgressDialog("正在计算距离和价格，请稍等···");
			calculateDistance = new CalculateDistance(UserUtil.getLoginUser().getCompanyLongitude(), UserUtil.getLoginUser().getCompanyLatitude(), 
					UserUtil.getLoginUser().getHomeLongitude(), UserUtil.getLoginUser().getHomeLatitude(), UserUtil.getLoginUser().getLoginId());
			RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("","calculateDistance",calculateDistance);
			httpRequestByPost(requestNetBaseBean, 333);
		}
		
		
		/** 更换地址 */
		iv_changePlace = (ImageView) findViewById(R.id.iv_change_place);
		iv_changePlace.setOnClickListener(this);

		/** 选择地址 */
		iv_chooseAddress = (ImageView) findViewById(R.id.iv_choose_address);
		iv_chooseAddress.setOnClickListener(this);

		/** 设置留言 */
		tv_message = (TextView) findViewById(R.id.tv_set_message);
		tv_message.setOnClickListener(this);
		// Hints differ by role: a driver offers seats and messages passengers, a passenger asks
		// for seats and messages the driver.
		if ("1".equals(Constants.UserType)) {// 车主
			tv_message.setHint("给乘客留言");
			tv_peopleNum.setHint("请选择可载人数");
		} else if ("2".equals(Constants.UserType)) {// 乘客
			tv_message.setHint("给车主留言");
			tv_peopleNum.setHint("请选择搭车人数");
		}

		/** 行程信息 */
		tv_money = (TextView) findViewById(R.id.tv_car_money);
		tv_distance = (TextView) findViewById(R.id.tv_distance);
		
		/** 确定 */
		tv_sure = (TextView) findViewById(R.id.tv_sure_order);
		tv_sure.setOnClickListener(this);
		
		/** 是否是长途 */
		iv_changtu = (ImageView) findViewById(R.id.iv_changtu);
	}
	private ImageView iv_changtu ;
	
	
	/**
	 * Picks the date for a fixed clock time. It parses today's date plus time plus the current
	 * seconds with the "yyyy年MM月dd日 HH:mm:ss" pattern. If that moment is more than 15 minutes away
	 * it returns today's "MM-dd" and sets isToday "1"; otherwise it returns tomorrow's and sets
	 * "2". Example: for "08:30", at 08:00 the cut-off is 08:15, so the result is today; at 08:20
	 * it is tomorrow. If parsing throws, the result is null and isToday is left unchanged.
	 */
	private String compareCurrentTime(String time) {
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd");
		
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		long curTime = curDate.getTime();
		String str = null;
		DateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
		try {
			Date dateTime = format
					.parse(Tool.getDataYMD() + " " + time + ":" + Tool.getDateSS());

			if (curTime < dateTime.getTime() - 15*60*1000) {// 是今天
				Date date = new Date(System.currentTimeMillis()); // 系统当前时间
				isToday = "1";
				str = formatter.format(date);
			} else {// 是明天
				Date date = new Date(System.currentTimeMillis() + 86400000); // 系统当前时间加上一天
				isToday = "2";
				str = formatter.format(date);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return str;
	}

	/**
	 * Turns the title bar's text button into a fare-rules link that opens WebViewActivity with
	 * bizType "rule" and bizId "jfgz".
	 */
	private void initActionBar() {
		moneyRule = getTextButton();
		moneyRule.setText("计费规则");
		moneyRule.setVisibility(View.VISIBLE);
		moneyRule.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WebViewActivity.class);
				intent.putExtra("bizType", "rule");
				intent.putExtra("bizId", "jfgz");
				startActivity(intent);
			}
		});
	}
	@Override
	public void onClick(View v) {
		// Every click in the form comes through here, keyed by view id.
		switch (v.getId()) {
		/** 返回 */
		case R.id.ib_back:
			finish();
			break;
		/** 选择时间 */
		case R.id.tv_choose_time:
			showDialog();
			break;
		/** 选择人数 */
		case R.id.tv_choose_people:
			dialogType = 2;
			// One-choice bottom sheet over pesonCounts. The pick is written to both the label and
			// pesoncount, which the submit check reads.
			BottomDialogUtil.getBottomSingelDialog(DdSendOrder.this, context,
					pesonCounts, new ConfirmListener() {
						@Override
						public void confirm(String data1, String data2) {
							tv_peopleNum.setText(data1);
							pesoncount = data1;
						}
					});
			BottomDialogUtil.showBottomDialog();
			break;
		/** 出发地 */
		case R.id.tv_set_chufadi:
			// Opens the map picker for the start point, centred on the current start or on 0.0
			// when a coordinate is empty. A non-empty value that is not numeric makes parseDouble
			// throw.
			Intent intent = new Intent(context, SetPosition.class);
			intent.putExtra("positionType", "出发地址");
			intent.putExtra("type", 1);
			if(TextUtils.isEmpty(Constants.startLongitude)){
				intent.putExtra("Longitude", 0.0);
			}else{
				intent.putExtra("Longitude", Double.parseDouble(Constants.startLongitude));
			}
			if(TextUtils.isEmpty(Constants.startLatitude)){
				intent.putExtra("Latitude", 0.0);
			}else{
				intent.putExtra("Latitude", Double.parseDouble(Constants.startLatitude));
			}
			
			// onActivityResult branches on the result code, not on this request code, so the
			// picker's result code must be 111 for a start point.
			startActivityForResult(intent, 111);
			break;
		/** 目的地 */
		case R.id.tv_set_mudidi:
			Intent intent2;
			intent2 = new Intent(context, SetPosition.class);
			intent2.putExtra("positionType", "目的地址");
			intent2.putExtra("type", 2);
			// The picker's initial centre comes from whichever store the mode uses for end
			// coordinates.
			if("2".equals(screenCondition) || "1".equals(screenCondition)){
				if(TextUtils.isEmpty(Constants.endLongitude)){
					intent2.putExtra("Longitude", 0.0);
				}else{
					intent2.putExtra("Longitude", Double.parseDouble(Constants.endLongitude));
				}
				if(TextUtils.isEmpty(Constants.endLatitude)){
					intent2.putExtra("Latitude", 0.0);
				}else{
					intent2.putExtra("Latitude", Double.parseDouble(Constants.endLatitude));
				}
			}else{
				if(TextUtils.isEmpty(destinationLongtitude)){
					intent2.putExtra("Longitude", 0.0);
				}else{
					intent2.putExtra("Longitude", Double.parseDouble(destinationLongtitude));
				}
				if(TextUtils.isEmpty(destinationLatitude)){
					intent2.putExtra("Latitude", 0.0);
				}else{
					intent2.putExtra("Latitude", Double.parseDouble(destinationLatitude));
				}
			}
			startActivityForResult(intent2, 222);
			break;
		/** 更换地址 */
		case R.id.iv_change_place:
			// Swaps start and end. Both labels are read back first, so the swap uses what is on
			// screen. The coordinates are swapped inside the mode's store, e.g. in mode "3"
			// Constants.start* trades places with destinationLatitude/destinationLongtitude.
			addrStr = tv_startPosition.getText().toString();
			destination = tv_endPosition.getText().toString();
			String tempString = addrStr;
			addrStr = destination;
			destination = tempString;
			
			String tempLatitude = Constants.startLatitude;
			String tempLongitude = Constants.startLongitude;
			
			if("1".equals(screenCondition) || "2".equals(screenCondition)){
				Constants.startLatitude = Constants.endLatitude;
				Constants.startLongitude = Constants.endLongitude;
				Constants.endLatitude = tempLatitude;
				Constants.endLongitude = tempLongitude;
			}else{
				Constants.startLatitude = destinationLatitude;
				Constants.startLongitude = destinationLongtitude;
				destinationLatitude = tempLatitude;
				destinationLongtitude = tempLongitude;
			}
			
			

			// A side left empty by the swap is cleared and shows its hint rather than stale text.
			if (TextUtils.isEmpty(destination)) {
				tv_endPosition.setHint("请设置目的地");
				tv_endPosition.setText("");
			} else {
				tv_endPosition.setText(destination);
			}
			if (TextUtils.isEmpty(addrStr)) {
				tv_startPosition.setHint("请设置出发地");
				tv_startPosition.setText("");
			} else {
				tv_startPosition.setText(addrStr);
			}
			// 如果出发地和目的地选择了，则计价
			if (!TextUtils.isEmpty(addrStr) && !TextUtils.isEmpty(destination)) {
				tv_distance.setText("");
				tv_money.setText("");
				ll_lufei.setVisibility(View.GONE);
				ll_xingcheng.setVisibility(View.GONE);
				iv_changtu.setVisibility(View.GONE);
				
				showProgressDialog("正在计算距离和价格，请稍等···");
				if("1".equals(screenCondition) || "2".equals(screenCondition)){
					calculateDistance = new CalculateDistance(Constants.startLongitude,
							Constants.startLatitude, Constants.endLongitude, Constants.endLatitude,
							UserUtil.getLoginUser().getLoginId());
					RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("",
							"calculateDistance", calculateDistance);
					httpRequestByPost(requestNetBaseBean, 333);
				}else{
					calculateDistance = new CalculateDistance(Constants.startLongitude,
							Constants.startLatitude, destinationLongtitude, destinationLatitude,
							UserUtil.getLoginUser().getLoginId());
					RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("",
							"calculateDistance", calculateDistance);
					httpRequestByPost(requestNetBaseBean, 333);
				}
				
			}
			break;
		/** 选择地址 */
		case R.id.iv_choose_address:
			Intent intent1 = new Intent(this, SetRoute.class);
			intent1.putExtra("sendOrder", "sendOrder");
			startActivity(intent1);
			break;
		/** 设置留言 */
		case R.id.tv_set_message:
			dialogType = 3;
			// Passengers pick from message_passenger and drivers from message_owners. The choice
			// only sets the label, which is read when the order is built.
			if("2".equals(Constants.UserType)){
				BottomDialogUtil.getBottomSingelDialog(DdSendOrder.this, context,
						message_passenger, new ConfirmListener() {
					
							@Override
							public void confirm(String data1, String data2) {
								tv_message.setText(data1);
							}
						});
			}else{
				BottomDialogUtil.getBottomSingelDialog(DdSendOrder.this, context,
						message_owners, new ConfirmListener() {
						
							@Override
							public void confirm(String data1, String data2) {
								tv_message.setText(data1);
							}
						});
			}
			
			BottomDialogUtil.showBottomDialog();
			break;
		/** 确定发单 */
		case R.id.tv_sure_order:
			// Checks run in order: destination, start, head count, long-distance minimum. After
			// that, distance and money must both be filled, which is false while a calculation is
			// pending.
			if (TextUtils.isEmpty(tv_endPosition.getText().toString())) {
				ToastUtil.shortToast(context, "请您设置目的地");
			} else if (TextUtils.isEmpty(tv_startPosition.getText().toString())) {
				ToastUtil.shortToast(context, "请您设置出发地");
			} else if (TextUtils.isEmpty(pesoncount)) {
				ToastUtil.shortToast(context, "请您设置人数");
			}else if("4".equals(screenCondition) &&  net_distance< 50){
				ToastUtil.longToast(context, "长途订单出发地和目的地之间的距离必须>=50km，请重新选择！");
			} else {
				if (TextUtils.isEmpty(tv_distance.getText().toString())
						|| TextUtils.isEmpty(tv_money.getText().toString())) {
					ToastUtil.shortToast(context, "正在计算费用和距离，请稍等···");
				} else {
					destination = tv_endPosition.getText().toString();
					
					View view = View.inflate(context,R.layout.fadan, null);
					
					TextView go_time = (TextView) view.findViewById(R.id.tv_go_time);
					go_time.setText("出发时间："+tv_chooseTime.getText().toString());
					
					TextView go_address = (TextView) view.findViewById(R.id.tv_go_address);
					go_address.setText("路线：从"+tv_startPosition.getText().toString()+"到"+destination);
					
					TextView go_money = (TextView) view.findViewById(R.id.tv_go_money);
					
					TextView go_fee = (TextView) view.findViewById(R.id.tv_go_fee);
					
					TextView go_all = (TextView) view.findViewById(R.id.tv_go_all);
					
					// Drivers see the fee the passenger pays on top and money_zong as mileage.
					// Passengers see the fee, orderCost as mileage, and money_zong as the total.
					if("1".equals(Constants.UserType)){
						go_fee.setText("乘客将额外支付"+fee+"元作为平台服务费");
						go_money.setText("里程费："+money_zong);
					}else if("2".equals(Constants.UserType)){
						go_fee.setText("平台费："+fee+"元");
						go_money.setText("里程费："+orderCost);
						go_all.setVisibility(View.VISIBLE);
						go_all.setText("共"+money_zong+"元");
					}
					
					Tool.showDialog_view_xml(context, view, "确定", "取消",
							new DialogCustomListener() {

								@Override
								public void confirm() {
									showProgressDialog("正在提交您的订单");
									// dates prefixes s_time with Tool.getDate() and appends
									// Tool.getDateSS(), and it is fixed at this moment for both
									// the request and the saved copies.
									dates = Tool.getDate() + "-" + s_time + ":" + Tool.getDateSS();
									// The location-failure toast appears only when both start
									// coordinates are empty.
									if (TextUtils.isEmpty(Constants.startLatitude)
											&& TextUtils.isEmpty(Constants.startLongitude)) {
										ToastUtil.shortToast(context, "定位失败");
									} else {
										// The end coordinates sent come from the same
										// mode-dependent store the distance request used.
										if("1".equals(screenCondition) || "2".equals(screenCondition)){
											passengerOrder = new PassengerOrder(userInfoPreferences.getString("UID", "UID"), Constants.UserType,
													dates, tv_startPosition.getText().toString(), Constants.startLongitude, Constants.startLatitude, 
													tv_endPosition.getText().toString(),Constants.endLongitude, Constants.endLatitude,
													tv_distance.getText().toString(), money_zong, "0", tv_message.getText().toString(),
													pesoncount, Constants.City, "1",ucId,couponMoney);
										}else{
											passengerOrder = new PassengerOrder(userInfoPreferences.getString("UID", "UID"), Constants.UserType,
													dates, tv_startPosition.getText().toString(), Constants.startLongitude, Constants.startLatitude, 
													tv_endPosition.getText().toString(),destinationLongtitude, destinationLatitude,
													tv_distance.getText().toString(), money_zong, "0", tv_message.getText().toString(),
													pesoncount, Constants.City, "1",ucId,couponMoney);
										}
										
										
										RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean(
												"", "publishAboutCar", passengerOrder);
										// The reply arrives in onHttpRequestResult under id 111.
										httpRequestByPost(requestNetBaseBean, 111);
									}
								}

								@Override
								public void cancel() {
									
								}

								
							});
				}
			}
			break;
		case R.id.tv_set_path:
			Intent intent4 = new Intent(context,SelectAddressActivity.class);
			startActivity(intent4);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 获得明天是周几
	 * 
	 * @return String 星期,如周一/周日等
	 */
	public String getWeek() {
		// Weekday label for tomorrow. Calendar.DAY_OF_WEEK counts Sunday as 1, and each value is
		// mapped to the following day's name. For example, Wednesday is 4, which becomes "周四"
		// (Thursday). Used when isToday is "2".
		Calendar c = Calendar.getInstance();
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		String mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
		if ("1".equals(mWay)) {
			mWay = "一";
		} else if ("2".equals(mWay)) {
			mWay = "二";
		} else if ("3".equals(mWay)) {
			mWay = "三";
		} else if ("4".equals(mWay)) {
			mWay = "四";
		} else if ("5".equals(mWay)) {
			mWay = "五";
		} else if ("6".equals(mWay)) {
			mWay = "六";
		} else if ("7".equals(mWay)) {
			mWay = "天";
		}
		return "周" + mWay;

	}

	/**
	 * 返回请求数据
	 * 
	 * @param response
	 * @param requestId
	 */
	@Override
	protected void onHttpRequestResult(String response, int requestId) {
		// Handles both request ids after the base class. A non-200 responseCode shows the message
		// from RequestErrUtil, and 200 dispatches to order creation (111) or the distance reply
		// (333).
		super.onHttpRequestResult(response, requestId);
		JSONObject jsonObject = JSON.parseObject(response);
		int resCode = jsonObject.getIntValue("responseCode");
		if (resCode == 200) {
			if (requestId == 111) {
				JSONObject responseBody = jsonObject.getJSONObject("responseBody");
				PassengerList passengerList = new PassengerList();
				passengerList.setOid(responseBody.getString("oid"));
				passengerList.setIsLongDistance(responseBody.getString("isLongDistance"));
				passengerList.setPassengerId(userInfoPreferences.getString("UID", "UID"));
				passengerList.setSetOutTime(dates);
				// Rebuilds a display time from the label. For example, "03-15 09:05" splits into
				// "03", "15" and "09:05", giving "03月15日 （周…）09:05".
				String starttime [] = tv_chooseTime.getText().toString().split(" ");
				String riqi [] = starttime[0].split("-");
				if("1".equals(isToday))
				passengerList.setTime(riqi[0]+"月"+riqi[1]+"日"+" （"+Tool.getWeek()+"）"+starttime[1]);
				if("2".equals(isToday))
				passengerList.setTime(riqi[0]+"月"+riqi[1]+"日"+" （"+getWeek()+"）"+starttime[1]);
				passengerList.setStartAddress(tv_startPosition.getText().toString());
				passengerList.setStartLatitude(Constants.startLatitude);
				passengerList.setStartLongitude(Constants.startLongitude);
				passengerList.setEndAddress(tv_endPosition.getText().toString());
				if("1".equals(screenCondition) || "2".equals(screenCondition)){
					passengerList.setEndLatitude(Constants.endLatitude);
					passengerList.setEndLongitude(Constants.endLongitude);
				}else{
					passengerList.setEndLatitude(destinationLatitude);
					passengerList.setEndLongitude(destinationLongtitude);
				}
				passengerList.setDistance(tv_distance.getText().toString());
				passengerList.setTotalMoney(money_zong);
				passengerList.setRedBag("");
				passengerList.setOrderStatus("1");
				passengerList.setMessage(tv_message.getText().toString());
				passengerList.setNumber(pesoncount);
				passengerList.setPlatformCost(fee);
				passengerList.setOrderCost(orderCost);

				// The created order opens DdOrderActivity for drivers and PassengerOrderActivity
				// for passengers. Only the passenger copy carries the coupon fields.
				if ("1".equals(Constants.UserType)) {// 车主
					Intent infoIntent = new Intent(this, DdOrderActivity.class);
					passengerList.setUserType("1");
					Bundle bundle = new Bundle();
					bundle.putSerializable("key", passengerList);
					infoIntent.putExtras(bundle);
					startActivity(infoIntent);
				} else if ("2".equals(Constants.UserType)) {// 乘客
					Intent info = new Intent(this, PassengerOrderActivity.class);
					passengerList.setUserType("2");
					passengerList.setUcId(ucId);
					passengerList.setCouponMoney(couponMoney);
					Bundle bundle = new Bundle();
					bundle.putSerializable("key", passengerList);
					info.putExtras(bundle);
					startActivity(info);
				}
				// Saves the order locally before finish(), while the views it reads from still
				// hold the submitted values.
				savelocal(responseBody);
				finish();
			}
			if(requestId == 333){
				JSONObject responseBody = jsonObject.getJSONObject("responseBody");
				net_distance = Double.parseDouble(responseBody.getString("distance"));
				// For trips under 1 the distance shows blanks, money stays empty and the button is
				// disabled, so the trip cannot be submitted.
				if(net_distance < 1){
					ToastUtil.showToast(this,"您的行程距离过短，建议步行！");
					tv_distance.setText("     ");
					tv_money.setText("");
					tv_sure.setEnabled(false);
					tv_sure.setBackgroundResource(R.drawable.ok_button_10dp_gray);
				}
				else if("4".equals(screenCondition)&& net_distance < 50){
						ToastUtil.longToast(context, "长途订单出发地和目的地之间的距离必须>=50km，请重新选择！");
				}else{
					
					ll_lufei.setVisibility(View.VISIBLE);
					ll_xingcheng.setVisibility(View.VISIBLE);
					tv_sure.setEnabled(true);
					tv_sure.setBackgroundResource(R.drawable.ok_button_10dp_red);
					tv_distance.setText(responseBody.getString("distance"));
					tv_money.setText(responseBody.getString("totalMoney"));
					// Drivers never get coupon data. In both branches money_zong becomes
					// totalMoney, the figure sent as the order's money.
					if(responseBody.getString("ucId") != null && !"1".equals(Constants.UserType)){
						ucId = responseBody.getString("ucId");
						couponMoney = responseBody.getString("couponMoney");
						money_zong = responseBody.getString("totalMoney");
						tv_money.setText(responseBody.getString("totalMoney"));
					}else{
						money_zong = responseBody.getString("totalMoney");
					}
					if("1".equals(responseBody.getString("isLongDistance"))){
						iv_changtu.setVisibility(View.GONE);
					}else if("2".equals(responseBody.getString("isLongDistance"))){
						iv_changtu.setVisibility(View.VISIBLE);
					}
					// fee and orderCost are only refreshed on an accepted reply, so a rejected
					// reply leaves the previous values in place.
					fee = responseBody.getString("platformCost");
					orderCost = responseBody.getString("orderCost");
				}
				
			}
		} else {
			ToastUtil.shortToast(context, RequestErrUtil.getMsgByCode(resCode));
		}

	}
	/**
	 * Saves a LastOrder copy of the just-created order. It goes to the normal slot when
	 * isLongDistance is "1" and to the long-distance slot for any other value.
	 */
	private void savelocal(JSONObject responseBody){
		LastOrder lastOrder = new LastOrder();
		lastOrder.setOid(responseBody.getString("oid"));
		lastOrder.setIsLongDistance(responseBody.getString("isLongDistance"));
		lastOrder.setSetOutTime(dates);
		lastOrder.setStartAddress(tv_startPosition.getText().toString());
		lastOrder.setStartLatitude(Constants.startLatitude);
		lastOrder.setStartLongitude(Constants.startLongitude);
		lastOrder.setEndAddress(tv_endPosition.getText().toString());
		if("1".equals(screenCondition) || "2".equals(screenCondition)){
			lastOrder.setEndLatitude(Constants.endLatitude);
			lastOrder.setEndLongitude(Constants.endLongitude);
		}else{
			lastOrder.setEndLatitude(destinationLatitude);
			lastOrder.setEndLongitude(destinationLongtitude);
		}
		lastOrder.setDistance(tv_distance.getText().toString());
		lastOrder.setTotalMoney(money_zong);
		lastOrder.setRedBag("");
		lastOrder.setOrderStatus("1");
		lastOrder.setMessage(tv_message.getText().toString());
		lastOrder.setNumber(pesoncount);
		if ("1".equals(Constants.UserType)) {// 车主
			lastOrder.setUserType("1");
		} else if ("2".equals(Constants.UserType)) {// 乘客
			lastOrder.setUserType("2");
			lastOrder.setUcId(ucId);
			lastOrder.setCouponMoney(couponMoney);
			
		}
		
		
		if("1".equals(responseBody.getString("isLongDistance"))){
			SaveDataAndGetDataFileUtil.setLastOrder(lastOrder);
		}else{
			SaveDataAndGetDataFileUtil.setLongLastOrder(lastOrder);
		}
	}

	/**
	 * Result code 111 sets the start point in Constants, and 222 sets the end point in the mode's
	 * store. After either, a distance request goes out once both address strings are non-empty. A
	 * null data intent skips all of this.
	 */
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		if (arg2 != null) {
			if (arg1 == 111) {
				tv_startPosition.setText(arg2.getStringExtra("name"));
				latitude = arg2.getStringExtra("latitude");
				longitude = arg2.getStringExtra("longitude");
				addrStr = arg2.getStringExtra("name");
				tv_startPosition.setText(addrStr);
				
				Constants.startLatitude = arg2.getStringExtra("latitude");
				Constants.startLongitude= arg2.getStringExtra("longitude");
			}
			if (arg1 == 222) {
				tv_endPosition.setText(arg2.getStringExtra("name"));
				destination = arg2.getStringExtra("name");
				// Keeps end coordinates where the commute or non-commute code paths will read
				// them.
				if("1".equals(screenCondition) || "2".equals(screenCondition)){
					Constants.endLatitude = arg2.getStringExtra("latitude");
					Constants.endLongitude = arg2.getStringExtra("longitude");
				}else{
					destinationLatitude = arg2.getStringExtra("latitude");
					destinationLongtitude = arg2.getStringExtra("longitude");
				}
			}

			// 如果出发地和目的地选择了，则计价
			if (!TextUtils.isEmpty(addrStr) && !TextUtils.isEmpty(destination)) {
				tv_distance.setText("");
				tv_money.setText("");
				ll_lufei.setVisibility(View.GONE);
				ll_xingcheng.setVisibility(View.GONE);
				iv_changtu.setVisibility(View.GONE);
				showProgressDialog("正在计算距离和价格，请稍等···");
				if("1".equals(screenCondition) || "2".equals(screenCondition)){
					calculateDistance = new CalculateDistance(Constants.startLongitude,
							Constants.startLatitude, Constants.endLongitude, Constants.endLatitude,
							UserUtil.getLoginUser().getLoginId());
				}else{
					calculateDistance = new CalculateDistance(Constants.startLongitude,
							Constants.startLatitude, destinationLongtitude, destinationLatitude,
							UserUtil.getLoginUser().getLoginId());
				}
				
				
				RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("",
						"calculateDistance", calculateDistance);
				httpRequestByPost(requestNetBaseBean, 333);
			}

		}
		super.onActivityResult(arg0, arg1, arg2);

	}

	/**
	 * Wheel adapter for a day picker: index 0 is "今天" in blue, and every later index is the
	 * calendar date moved forward by that many days, with its weekday and date.
	 */
	private class DayArrayAdapter extends AbstractWheelTextAdapter {
		// Count of days to be shown
		private final int daysCount = 60;

		// Calendar
		Calendar calendar;

		/**
		 * Constructor
		 */
		protected DayArrayAdapter(Context context, Calendar calendar) {
			super(context, R.layout.time2_day, 0);
			this.calendar = calendar;

			setItemTextResource(R.id.time2_monthday);
		}


		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			int day = index;
			Calendar newCalendar = (Calendar) calendar.clone();
			newCalendar.roll(Calendar.DAY_OF_YEAR, day);

			View view = super.getItem(index, cachedView, parent);

			TextView weekday = (TextView) view.findViewById(R.id.time2_weekday);
			if (day == 0) {
				weekday.setText("");
			} else {
				DateFormat format = new SimpleDateFormat("EEE");
				weekday.setText(format.format(newCalendar.getTime()));
			}

			TextView monthday = (TextView) view.findViewById(R.id.time2_monthday);
			if (day == 0) {
				monthday.setText("今天");
				monthday.setTextColor(0xFF0000F0);
			} else {
				DateFormat format = new SimpleDateFormat("MMM d");
				monthday.setText(format.format(newCalendar.getTime()) + "日");
				monthday.setTextColor(0xFF111111);
			}

			return view;
		}

		@Override
		public int getItemsCount() {
			// Returns 61 items, index 0 for today plus 60 more days.
			return 61;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return "";
		}
	}

	/**
	 * Opens the date-time picker at the bottom of the screen. The pick is zero-padded (9 and 5
	 * become "09:05") and dated today for day_index 0 or tomorrow for any other index, which
	 * updates the label, s_time and isToday.
	 */
	public void showDialog() {
		DateTimePickerDialog dialog = new DateTimePickerDialog(
				DdSendOrder.this, System.currentTimeMillis());
		dialog.setOnDateTimeSetListener(new DateTimePickerDialog.OnDateTimeSetListener() {
			@Override
			public void OnDateTimeSet(AlertDialog dialog, long date, int mHour, int mMinute, int day_index) {
				String hour;
				String minute;
				if (mHour < 10) {
					hour = "0" + mHour;
				} else {
					hour = mHour + "";
				}
				if (mMinute < 10) {
					minute = "0" + mMinute;
				} else {
					minute = mMinute + "";
				}
				if (day_index == 0) {
					SimpleDateFormat formatter = new SimpleDateFormat(
							"MM-dd");
					Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
					String str = formatter.format(curDate) + " " + hour + ":"
							+ minute;
					tv_chooseTime.setText(str);
					s_time = str;
					isToday = "1";
				} else {
					SimpleDateFormat formatter = new SimpleDateFormat(
							"MM-dd");
					Date curDate = new Date(System.currentTimeMillis() + 86400000);// 当前时间加上一天
					String str = formatter.format(curDate) + " " + hour + ":"
							+ minute;
					tv_chooseTime.setText(str);
					s_time = str;
					isToday = "2";
				}
			}
		});
		dialog.show();
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		dialogWindow.setAttributes(lp);
	}

	public static String getStringDate(Long date) {
		// Formats epoch milliseconds as "MM-dd HH:mm", the same layout as s_time.
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
		String dateString = formatter.format(date);
		return dateString;
	}

	private UserRouteList userRouteList;

	/**
	 * Loads a saved route sent back to this activity under the "order" extra. It fills both
	 * addresses and today's date with the route's time, and sends a distance request built from
	 * the route's own coordinates.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		tv_distance.setText("");
		tv_money.setText("");
		userRouteList = (UserRouteList) intent.getExtras().getSerializable(
				"order");
		if (userRouteList != null) {
			tv_startPosition.setText(userRouteList.getStartAddress());
			tv_endPosition.setText(userRouteList.getPurposeAddress());
			startLongitude = userRouteList.getStartLongitude();
			startLatitude = userRouteList.getStartLatitude();
			purposeLongitude = userRouteList.getPurposeLongitude();
			purposeLatitude = userRouteList.getPurposeLatitude();
			
			if("1".equals(screenCondition) || "2".equals(screenCondition)){
				Constants.endLatitude = userRouteList.getPurposeLatitude();
				Constants.endLongitude = userRouteList.getPurposeLongitude();
			}else{
				destinationLatitude = userRouteList.getPurposeLatitude();
				destinationLongtitude = userRouteList.getPurposeLongitude();
			}
			// Start coordinates go to Constants and end coordinates to the mode's store, so the
			// swap, submit and save read this route.
			Constants.startLatitude = userRouteList.getStartLatitude();
			Constants.startLongitude = userRouteList.getStartLongitude();
			// Uses today's month and day plus the route's set-out time, without the
			// today-or-tomorrow test used by compareCurrentTime.
			s_time = Tool.getDateMM() + "-" + Tool.getDatedd() + " " + userRouteList.getSetOutTime();
			tv_chooseTime.setText(s_time);
			dates = Tool.getDate() + "-" + Tool.getDateMM() + "-"
					+ Tool.getDatedd() + " " + userRouteList.getSetOutTime()
					+ ":" + Tool.getDateSS();
			
			tv_distance.setText("");
			tv_money.setText("");
			ll_lufei.setVisibility(View.GONE);
			ll_xingcheng.setVisibility(View.GONE);
			iv_changtu.setVisibility(View.GONE);
			showProgressDialog("正在计算距离和价格，请稍等···");
			calculateDistance = new CalculateDistance(startLongitude,
					startLatitude, purposeLongitude, purposeLatitude,
					UserUtil.getLoginUser().getLoginId());
			RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("",
					"calculateDistance", calculateDistance);
			httpRequestByPost(requestNetBaseBean, 333);
		}
	}

	/**
	 * The AMap MapView needs the host's lifecycle calls forwarded, here and in onPause,
	 * onSaveInstanceState and onDestroy.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	/**
	 * Creates mapView, restores its state and starts AMap location. An error message containing
	 * "空或失败" triggers a permission toast. Otherwise, modes "3", "4" and "5" use the current
	 * position as the start point, and Constants.City, which is sent with the order, is set.
	 */
	private void locationByGaode(Bundle savedInstanceState) {
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		LocationPositionByGaoDe locationPositionByGaoDe = new LocationPositionByGaoDe();
		locationPositionByGaoDe.location(this, mapView,
				new LocationListenerByGaoDe() {

					@Override
					public void onReceiveLocation(AMapLocation location) {
						if(location.getAMapException().getErrorMessage().contains("空或失败")){
							ToastUtil.shortToast(context, "请打开应用设置来允许示例出行确定您的位置");
						}else{
							if ("3".equals(screenCondition)
									|| "4".equals(screenCondition)
									|| "5".equals(screenCondition)) {
								addrStr = location.getAddress();
								tv_startPosition.setText(addrStr);
								latitude = location.getLatitude() + "";
								longitude = location.getLongitude() + "";
								
								Constants.startLatitude = location.getLatitude() + "";
								Constants.startLongitude = location.getLongitude() + "";
							}
							Constants.City = location.getCity();
						}
					}

				});
	}
}
