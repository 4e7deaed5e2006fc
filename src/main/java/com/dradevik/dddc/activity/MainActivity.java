/*
 * Old home screen showing a Baidu map centred on the current location, with nearby routes drawn as
 * an overlay and, while a published route is pending, a countdown and polling for responses. The
 * location callback recentres the map and calls ThreadUtil.runGetNear. The handler receives the
 * results of that call, of ThreadUtil.runResponse and of UITimer. waitForResponse and stopWaiting
 * start and stop the response polling and the countdown together. YztApplication.publishRoute is
 * the shared state: when it is set, waiting begins in onCreate, and cancleHistory clears it.
 */
package com.dradevik.dddc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.dradevik.dddc.R;
import com.dradevik.dddc.activity.address.OrderActivity;
import com.dradevik.dddc.application.YztApplication;
import com.dradevik.dddc.server.CancelTask;
import com.dradevik.dddc.utils.AppConstants;
import com.dradevik.dddc.utils.BaseDataService;
import com.dradevik.dddc.utils.CommonUtil;
import com.dradevik.dddc.utils.ThreadUtil;
import com.dradevik.dddc.utils.UITimer;
import com.dradevik.dddc.utils.XmlUtil;
import com.dradevik.dddc.vo.TaskRoute;
import com.dradevik.dddc.vo.UserInfo;

import java.util.List;

/**
 * 老版的首页：地图上每 10 秒显示附近的线路（ThreadUtil.runGetNear，消息 100/101）；发布了线路时每 10 秒取它的回应
 * （ThreadUtil.runResponse，消息 102/103），并倒计时 90 秒（UITimer，消息 104）；有回应时打开回应列表，
 * 超时没有回应时问是否重新发布（CommonUtil.outFive：重新发布是 PublishsActivity，否则取消这条线路）
 */
public class MainActivity extends BasicActivity implements BaseDataService.DataServiceResponder {
	private MapView mapView;
	private ItemizedOverlay<OverlayItem> nearby;
	private RelativeLayout timer;
	private UITimer uiTimer;
	private LocationClient location;
	private double lat, lon;
	private String address;

	/**
	 * Handles messages on the main thread: what 100 carries a List<OverlayItem>, 102 a list of
	 * responses, and 104 is the timeout. Any other what value is ignored.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:// 附近的线路
				// Nearby routes are replaced on each update rather than accumulated. refresh()
				// then redraws the map.
				nearby.removeAll();
				nearby.addItem((List<OverlayItem>) msg.obj);
				mapView.refresh();
				break;
			case 102:// 发布的线路收到回应
				List<?> responses = (List<?>) msg.obj;
				// A null or empty list means keep waiting. A non-empty list stops polling and the
				// countdown, then opens OrderActivity with the published route's details and
				// isSelf true.
				if (responses != null && !responses.isEmpty()) {
					stopWaiting();
					TaskRoute route = YztApplication.publishRoute;
					Intent intent = new Intent(MainActivity.this, OrderActivity.class);
					intent.putExtra("routeid", route.getRouteID());
					intent.putExtra("startpos", route.getStartPos());
					intent.putExtra("endpos", route.getEndPos());
					intent.putExtra("distance", route.getDistance());
					intent.putExtra("ridefee", route.getRideFee());
					intent.putExtra("isSelf", true);
					intent.putExtra("posttype", YztApplication.POST_TYPE);
					startActivity(intent);
				}
				break;
			case 104:// 90 秒没有回应
				stopWaiting();
				// outFive gets this activity as context and responder, together with the last
				// known coordinates and address.
				YztApplication.ISCANCLEABLE = false;
				CommonUtil.outFive(MainActivity.this, MainActivity.this, lat, lon, address, MainActivity.this);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addActivity(this);
		setContentView(R.layout.activity_main);
		// A userType of "1" publishes with POST_TYPE "1". Every other userType, including null,
		// gets "2".
		YztApplication.POST_TYPE = "1".equals(UserInfo.sharedUserInfo().userType) ? "1" : "2";
		mapView = (MapView) findViewById(R.id.bmapsView);
		// The overlay is created and added to the map once; the handler only swaps its items.
		nearby = new ItemizedOverlay<OverlayItem>(null, mapView);
		mapView.getOverlays().add(nearby);
		timer = (RelativeLayout) findViewById(R.id.rl_timer);
		uiTimer = new UITimer((TextView) findViewById(R.id.tv_timer), handler);
		location = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		// Asks for address data so that getAddrStr fills address, which is later passed to
		// outFive.
		option.setIsNeedAddress(true);
		location.setLocOption(option);
		location.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation l) {
				lat = l.getLatitude();
				lon = l.getLongitude();
				address = l.getAddrStr();
				// The map takes integer microdegrees: for example a latitude of 31.5 becomes
				// 31500000.
				mapView.getController().setCenter(new com.baidu.platform.comapi.basestruct.GeoPoint((int) (lat * 1E6),
						(int) (lon * 1E6)));
				// Each location fix calls runGetNear again, with the coordinates passed as
				// strings.
				ThreadUtil.runGetNear(sp, MainActivity.this, handler, lat + "", lon + "");
			}

			@Override
			public void onReceivePoi(BDLocation l) {
			}
		});
		location.start();
		// If a route was published before this screen opened, it is already pending, so waiting
		// resumes at once.
		if (YztApplication.publishRoute != null) {
			waitForResponse();
		}
	}

	/** 等待刚发布的线路的回应 */
	private void waitForResponse() {
		ThreadUtil.runResponse(sp, this, handler, YztApplication.publishRoute.getRouteID());
		// The same handler is given to the timer, which delivers the expiry as message 104.
		CommonUtil.initTimer(timer, uiTimer, handler);
	}

	private void stopWaiting() {
		ThreadUtil.stopResponse();
		CommonUtil.removeTimer(timer, uiTimer, handler);
	}

	/** 不再重新发布：取消超时的线路 */
	public void cancleHistory() {
		// The id to cancel is read from the preference "cancleid", not from publishRoute. Clearing
		// publishRoute keeps a later onCreate from resuming the wait.
		new CancelTask(this, XmlUtil.cancelTask(sp.getString("cancleid", "")), "CancelTask", this).execute();
		YztApplication.publishRoute = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning with RESPONSE_CODE_CONFIRM and RESULT_OK starts a fresh wait with new polling
		// and a new countdown.
		if (requestCode == AppConstants.RESPONSE_CODE_CONFIRM && resultCode == RESULT_OK) {
			waitForResponse();
		}
	}

	@Override
	protected void onResume() {
		// Set before super.onResume so that global code sees this activity as the current context.
		YztApplication.context = this;
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Stops both kinds of polling, the countdown and location updates before the activity goes
		// away.
		ThreadUtil.stopGetNear();
		stopWaiting();
		location.stop();
		super.onDestroy();
	}

	/**
	 * The outcome of CancelTask is not acted on here.
	 */
	@Override
	public void onFailure() {
	}

	@Override
	public void onResult(BaseDataService.DataServiceResult result) {
	}
}
