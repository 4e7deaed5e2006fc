/*
 * Builds and publishes a ride request. The start point comes from an AMap location fix or a place
 * picked in SetPosition, and the destination also comes from SetPosition. The departure time,
 * passenger count and note are picked in bottom dialogs. Each position result recomputes the
 * straight-line distance in whole kilometres, which sets the fare and enables or greys out the
 * confirm button. Confirming checks the fields and posts a publishAboutCar request; on success it
 * sends a broadcast and opens TimerActivity with the new order id. The MapView created in onCreate
 * receives the activity's lifecycle calls.
 */
package com.dradevik.dddc.ddactivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.baidu.location.BDLocation;
import com.dradevik.dddc.R;
import com.dradevik.dddc.ddbean.PassengerOrder;
import com.dradevik.dddc.ddbean.RequestNetBaseBean;
import com.dradevik.dddc.ddinterfaces.ConfirmListener;
import com.dradevik.dddc.ddinterfaces.LocationListener;
import com.dradevik.dddc.ddinterfaces.LocationListenerByGaoDe;
import com.dradevik.dddc.ddutils.BottomDialogUtil;
import com.dradevik.dddc.ddutils.LocationPositionByGaoDe;
import com.dradevik.dddc.ddutils.LocationUtil;
import com.dradevik.dddc.ddutils.ToastUtil;
import com.dradevik.dddc.ddutils.Tool;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/*
 * 打车的activity
 */
public class DaChe extends DdBaseActivity implements View.OnClickListener {
	private TextView timeTextView;
	private TextView startpositionTextView;
	private TextView endposition;
	private TextView distanceAndMoney;
	private TextView money;
	private TextView pesoncountTextView;
	private TextView hongbaoTextView;
	private TextView liuyanTextView;
	private LinearLayout centerinfoLayout;
	private TextView okTextView;

	/**
	 * Index 0 is latitude and index 1 is longitude. Both stay 0,0 until a location fix or a picked
	 * place fills them.
	 */
	private double[] startLocation = new double[2];// 出发地址经纬度
	private double[] endLocation = new double[2];// 目的地址经纬度

	private String latitude;// 维度
	private String longitude;// 经度
	private String addrStr;// 具体地址
	private MapView mapView;

	/**
	 * Full departure timestamp, yyyy-MM-dd HH:mm plus the seconds part from Tool.getDateSS. It is
	 * set only when a time is confirmed, and it is sent as the order time.
	 */
	private String riqi;// 出发日期
	private boolean nextDay;// 可选时间是否已是明天
	String city;// 出发城市
	private String destination;// 目的地
	/**
	 * Straight-line distance in whole kilometres, truncated. The same number is used as the fare
	 * in yuan.
	 */
	private int distance;// 两地距离

	private String pesoncount;
	private String time;
	int dialogType = 0;
	/**
	 * Rebuilt by getTimeDatas before each time dialog: the selectable hours, the minutes allowed
	 * in the first offered hour, and the minutes for any later hour.
	 */
	List<String> hoursList = new ArrayList<String>();
	List<String> firstMinuteList = new ArrayList<String>();
	List<String> otherMinuteList = new ArrayList<String>();

	private String[] pesonCounts = new String[] { "1", "2", "3" };
	private String[] liuyans = new String[] { "请务必准时到达", "随时可走", "有行李，需提供后备箱", "有孕妇",
			"有老人", "有小孩", "有宠物", "需要走高速", "只限男性上车", "只限女生上车" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dache);
		initTitle("发布订单");
		initview();
		// Runs after initview because the location callback writes into startpositionTextView. It
		// also creates mapView, which the lifecycle overrides rely on.
		locationByGaode(savedInstanceState);
	}

	private void initview() {// 初始化数据布局
		timeTextView = (TextView) findViewById(R.id.dache_time);
		timeTextView.setOnClickListener(this);
		startpositionTextView = (TextView) findViewById(R.id.dache_startposition);
		startpositionTextView.setOnClickListener(this);
		endposition = (TextView) findViewById(R.id.dache_endposition);
		endposition.setOnClickListener(this);
		distanceAndMoney = (TextView) findViewById(R.id.dache_distanceAndMoney);
		money = (TextView) findViewById(R.id.dache_money);
		pesoncountTextView = (TextView) findViewById(R.id.dache_pesoncount);
		pesoncountTextView.setOnClickListener(this);
		hongbaoTextView = (TextView) findViewById(R.id.dache_hongbao);
		hongbaoTextView.setOnClickListener(this);
		liuyanTextView = (TextView) findViewById(R.id.dache_liuyan);
		liuyanTextView.setOnClickListener(this);
		centerinfoLayout = (LinearLayout) findViewById(R.id.dache_centerinfo);
		okTextView = (TextView) findViewById(R.id.dache_ok);
		okTextView.setOnClickListener(this);
	}

	private void requestLocation() {// 定位用户位置
		LocationUtil.location(context, new LocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				latitude = "" + location.getLatitude();
				longitude = "" + location.getLongitude();
				addrStr = location.getAddrStr();
				startpositionTextView.setText(addrStr);
				startLocation[0] = location.getLatitude();
				startLocation[1] = location.getLongitude();
				city = location.getCity();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dache_time:// 出发时间
			dialogType = 1;
			// The lists are rebuilt from the current clock each time the dialog opens, so the
			// earliest slot stays at least 15 minutes ahead.
			getTimeDatas();
			BottomDialogUtil.getBottomDoubleDialog(this,
					context, hoursList, otherMinuteList,
					firstMinuteList, new ConfirmListener() {
						@Override
						public void confirm(String data1, String data2) {
							timeTextView.setText(data1 + ":" + data2);
							time = data1 + ":" + data2;
							// Joins the date (tomorrow's when the picker offered the next day)
							// with the picked hour:minute and the current seconds.
							Calendar day = Calendar.getInstance();
							if (nextDay) {
								day.add(Calendar.DATE, 1);
							}
							riqi = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + " " + time + ":"
									+ Tool.getDateSS();
						}
					});
			BottomDialogUtil.showBottomDialog();
			break;
		case R.id.dache_startposition:// 出发地址
			Intent intent = new Intent(context,SetPosition.class);
			intent.putExtra("positionType", "出发地址");
			intent.putExtra("type", 1);
			// The reply is matched in onActivityResult by result code 111, not by this request
			// code.
			startActivityForResult(intent,111);
			break;
		case R.id.dache_endposition:// 目的地址
			Intent intent0 = new Intent(context,SetPosition.class);
			intent0.putExtra("positionType", "目的地址");
			intent0.putExtra("type", 2);
			// The reply is matched in onActivityResult by result code 222.
			startActivityForResult(intent0,222);
			break;
		case R.id.dache_pesoncount:
			dialogType = 2;
			BottomDialogUtil.getBottomSingelDialog(this,
					context, pesonCounts, new ConfirmListener() {

						@Override
						public void confirm(String data1, String data2) {
							pesoncountTextView.setText(data1);
							pesoncount = data1;
						}
					});
			BottomDialogUtil.showBottomDialog();
			break;
		case R.id.dache_hongbao:// 红包的功能还没有开通
			ToastUtil.shortToast(context, "功能暂未开通");
			break;
		case R.id.dache_liuyan:// 留言
			dialogType = 3;
			BottomDialogUtil.getBottomSingelDialog(this,
					context, liuyans, new ConfirmListener() {

						@Override
						public void confirm(String data1, String data2) {
							liuyanTextView.setText(data1);
						}
					});
			BottomDialogUtil.showBottomDialog();
			break;
		case R.id.dache_ok:// 提交发布订单
			// Checks run in this order and only the first missing item is reported. An empty city
			// means no location callback has arrived yet. With all set, the order is published
			// (reply 111).
			if (TextUtils.isEmpty(time)) {
				ToastUtil.shortToast(context, "请您设置时间");
			} else if (TextUtils.isEmpty(destination)) {
				ToastUtil.shortToast(context, "请您设置目的地");
			} else if (TextUtils.isEmpty(pesoncount)) {
				ToastUtil.shortToast(context, "请您设置人数");
			} else if (TextUtils.isEmpty(city)) {
				ToastUtil.shortToast(context, "当前网络异常");
			} else {
				// For both ends, longitude is passed before latitude, so endLocation[1] comes
				// first. The fare is the text currently shown, and the note is whatever the note
				// view displays.
				PassengerOrder passengerOrder = new PassengerOrder(getUserId_2(), "2", riqi, addrStr, longitude,
						latitude, destination, "" + endLocation[1], "" + endLocation[0], "" + distance,
						money.getText().toString(), "0", liuyanTextView.getText().toString(), pesoncount, city, "1",
						"", "0");
				// Flag 111 routes the reply to the publish branch of onHttpRequestResult.
				httpRequestByPost(new RequestNetBaseBean("", "publishAboutCar", passengerOrder), 111);
			}
			break;
		}
	}

	@Override
	protected void onHttpRequestResult(String responeStr, int webFlag) {
		super.onHttpRequestResult(responeStr, webFlag);
		// A 200 response code is the only success path. Any other code shows the server's
		// responseMessage.
		JSONObject jsonObject = JSON.parseObject(responeStr);
		if (jsonObject.getIntValue("responseCode") == 200) {
			if (webFlag == 111) {
				ToastUtil.shortToast(context, "您的订单已经发布");
				// Sends a broadcast with type dingdan, so receivers of this action learn that an
				// order was published.
				Intent intent = new Intent("dingding.common.action");
				intent.putExtra("type", "dingdan");
				context.sendBroadcast(intent);
				JSONObject body = jsonObject.getJSONObject("responseBody");
				Intent intent1 = new Intent(context,TimerActivity.class);
				// The oid in responseBody identifies the new order for TimerActivity. finish then
				// closes this form.
				intent1.putExtra("routeID", body.getString("oid"));
				startActivity(intent1);
				finish();
			}
		} else {
			ToastUtil.shortToast(context, jsonObject.getString("responseMessage"));
		}
	}

	private void getTimeDatas() {// 打车的时候选择的时间问题，选择的时间一定要在当前时间加上十五分钟之后,加的时间既是准点的时间
		hoursList.clear();
		firstMinuteList.clear();
		otherMinuteList.clear();
		// The result is split on ':', so Tool.getDateHM must return HH:mm.
		String times = Tool.getDateHM();
		String strs[] = times.split(":");
		int hour = Integer.parseInt(strs[0]);
		int minute = Integer.parseInt(strs[1]);
		int tempMinute = minute;
		int type = 0;
		int start = 0;
		// Up to :40, the first slot is now plus 15 minutes, rounded up to a multiple of 5, within
		// the current hour. At :23, 38 rounds to 40, giving 40, 45, 50, 55. At :40, 55 stays 55.
		if (minute <= 40) {
			tempMinute += 15;
			type = tempMinute / 5;
			int yu = tempMinute % 5;
			tempMinute = (type * 5) + (yu > 0 ? 5 : 0);
			for (int i = tempMinute; i < 60; i += 5) {
				if (i < 10) {
					firstMinuteList.add("0" + i);
				} else {
					firstMinuteList.add("" + i);
				}
			}
		} else {// 当供选择的时间大于当前时间的十五分钟
			// After :40, now plus 15 minutes falls in the next hour, so the first offered hour is
			// hour+1. At :44, 59 rounds up to 00. At :47, 02 rounds up to 05. At :56, 11 rounds up
			// to 15.
			if (minute <= 45) {
				start = 0;
			} else if (minute <= 50 && minute > 45) {
				start = 5;
			} else if (minute <= 55 && minute > 50) {
				start = 10;
			} else if (minute <= 60 && minute > 55) {
				start = 15;
			}
			for (int i = start; i < 60; i += 5) {
				if (i < 10) {
					firstMinuteList.add("0" + i);
				} else {
					firstMinuteList.add("" + i);
				}
			}
			hour++;
		}
		// After 23:40 this makes hour 24: the earliest slot is tomorrow, whose hours start at 00.
		nextDay = hour == 24;
		// Hours run from the first offered hour to 23. When the slot falls on the next day, all 24
		// hours are listed.
		for (int i = nextDay ? 0 : hour; i < 24; i++) {
			if (i < 10) {
				hoursList.add("0" + i);
			} else {
				hoursList.add("" + i);
			}
		}

		// Any later hour allows every 5-minute step from 00 to 55.
		for (int i = 0; i < 60; i += 5) {
			if (i < 10) {
				otherMinuteList.add("0" + i);
			} else {
				otherMinuteList.add("" + i);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == 111){
			startpositionTextView.setText(data.getStringExtra("name"));
			
			latitude = data.getStringExtra("latitude");
			longitude = data.getStringExtra("longitude");
			addrStr = data.getStringExtra("name");
			startpositionTextView.setText(addrStr);
			startLocation[0] = Double.parseDouble(latitude);
			startLocation[1] = Double.parseDouble(longitude);
			// Distance is recomputed only once a destination exists.
			// AMapUtils.calculateLineDistance returns metres, and dividing by 1000 then casting
			// truncates. So 1,800 m gives 1 km and a fare of 1, while 950 m gives 0, which
			// disables and greys out the confirm button.
			if (!TextUtils.isEmpty(destination)) {
				distance=(int) (AMapUtils.calculateLineDistance(new LatLng(startLocation[0], startLocation[1]),new LatLng(endLocation[0], endLocation[1]))/1000);
				if (distance < 1) {
					ToastUtil.shortToast(context, "距离太短，建议您步行");
					distanceAndMoney.setText("大约" + distance + "km，搭车需0元");
					money.setText("0");
					okTextView.setEnabled(false);
					okTextView.setBackgroundResource(R.drawable.ok_button_10dp_gray);
				} else {
					distanceAndMoney.setText("大约" + distance + "km，搭车需"
							+ distance / 1 + "元");
					money.setText("" + distance / 1);
					okTextView.setEnabled(true);
					okTextView.setBackgroundResource(R.drawable.ok_button_10dp_red);
				}
			}
		}
		if(resultCode == 222){
			endposition.setText(data.getStringExtra("name"));
			// Coordinates are stored and the fare recomputed only when both position views show
			// text.
			if(!TextUtils.isEmpty(startpositionTextView.getText().toString()) && !TextUtils.isEmpty(endposition.getText().toString()) ){
				endLocation[0] = Double.parseDouble(data.getStringExtra("latitude"));
				endLocation[1] = Double.parseDouble(data.getStringExtra("longitude"));
				distance=(int) (AMapUtils.calculateLineDistance(new LatLng(startLocation[0], startLocation[1]),new LatLng(endLocation[0], endLocation[1]))/1000);
				if (distance < 1) {
					ToastUtil.shortToast(context, "距离太短，建议您步行");
					distanceAndMoney.setText("大约" + distance + "km，搭车需0元");
					money.setText("0");
					okTextView.setEnabled(false);
					okTextView.setBackgroundResource(R.drawable.ok_button_10dp_gray);
				} else {
					distanceAndMoney.setText("大约" + distance + "km，搭车需"
							+ distance / 1 + "元");
					money.setText("" + distance / 1);
					okTextView.setEnabled(true);
					okTextView.setBackgroundResource(R.drawable.ok_button_10dp_red);
				}
				
				// The distance and fare area stays hidden until a destination is accepted.
				centerinfoLayout.setVisibility(View.VISIBLE);

				// destination is set only inside this branch, so the submit check passes only
				// after it has run.
				destination = data.getStringExtra("name");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * MapView needs the hosting activity's lifecycle calls forwarded to it.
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
	 * 高德地图定位开始
	 * @param savedInstanceState
	 */
	private void locationByGaode(Bundle savedInstanceState){
		mapView = (MapView) findViewById(R.id.map);
		// Passing the saved state lets the map restore itself.
		mapView.onCreate(savedInstanceState);
		LocationPositionByGaoDe locationPositionByGaoDe = new LocationPositionByGaoDe();
		locationPositionByGaoDe.location(context, mapView, new LocationListenerByGaoDe() {
			
			@Override
			public void onReceiveLocation(AMapLocation amapLocation) {
				// Each fix overwrites the start point, including one picked in SetPosition
				// earlier. It also sets city, which the submit check requires.
				latitude = "" + amapLocation.getLatitude();
				longitude = "" + amapLocation.getLongitude();
				addrStr = amapLocation.getAddress();
				startpositionTextView.setText(addrStr);
				startLocation[0] = amapLocation.getLatitude();
				startLocation[1] = amapLocation.getLongitude();
				city = amapLocation.getCity();
				
			}
		});
	}
}
