/*
 * Shows a confirmation screen for publishing a ride route. It reads start and end coordinates,
 * addresses, times and seat count from the launching intent, centres a Baidu map on the start
 * point and runs a driving search between the two points. The search callback draws the first
 * route plan, derives the distance in kilometres and the points price from it, and dismisses the
 * progress dialog shown in onCreate. The publish button sends these values through PublicshServer
 * under action "PublishTask". onResult then either opens vehicle confirmation or stores the new
 * route in YztApplication and finishes with RESULT_OK.
 */
package com.dradevik.dddc.activity.publicsh;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.dradevik.dddc.R;
import com.dradevik.dddc.activity.BasicActivity;
import com.dradevik.dddc.activity.CarConfirmActivity;
import com.dradevik.dddc.application.YztApplication;
import com.dradevik.dddc.server.PublicshServer;
import com.dradevik.dddc.utils.AppConstants;
import com.dradevik.dddc.utils.BaseDataService;
import com.dradevik.dddc.utils.CommonUtil;
import com.dradevik.dddc.utils.Logs;
import com.dradevik.dddc.utils.TimeRender;
import com.dradevik.dddc.utils.XmlUtil;
import com.dradevik.dddc.utils.loader.ImageLoader;
import com.dradevik.dddc.vo.TaskRoute;
import com.dradevik.dddc.vo.UserInfo;

/**
 * 确认发布线路
 */
public class ConfirmationActivity extends BasicActivity implements
		View.OnClickListener, BaseDataService.DataServiceResponder {

	private ImageButton btnback;
	private Button btnok;
	BMapManager mBMapMan = null;
	com.baidu.mapapi.map.MapView mMapView = null;
	MKSearch mSearch = null;
	private TextView tfrom;
	private TextView tto;
	private String saddress;
	private String endaddress;
	private TextView juli;
	private TextView tvPrice;
	private Intent intent;
	private ProgressDialog ps;

	private String actiontype = "1";// 当前消息的类型
	private String startpos = "";// 开始的位置描述
	private String endpos = "";// 结束的位置描述 这些内容没有用上。

	private String eventtype = "2";// 消息的类型
	private String tod;
	private String tor;
	private TextView title;
	private String triptype = "";
	/**
	 * julis holds the route length in whole kilometres as rounded by getddb. It stays 0 until a
	 * driving result arrives, and the publish button treats 0 as an invalid route.
	 */
	private long julis = 0;
	/**
	 * ddb is the price in points and is computed the same way as julis, so the price equals the
	 * kilometre count; for example, 3,499 m gives 3 km and 3 points.
	 */
	private long ddb = 0;

	private TextView name;
	private ImageView img;

	private String seatnum;

	private String description;
	private String startlatitude;// 开始的纬度
	private String startlongitude;// 开始的经度
	private String endlatitude;// 结束的纬度
	private String endlongitude;// 结束的经度

	private String ridefee;
	private String distance;

	private String startwei;// 开始的纬度
	private String startjing;// 开始的经度
	private String endwei;// 结束的纬度
	private String endjing;// 结束的经度

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		addActivity(this);
		initWindow();
		// The map manager is created and initialized before the layout is inflated, and it is
		// later passed to MKSearch.init.
		mBMapMan = new BMapManager(getApplication());
		mBMapMan.init(new MKGeneralListener() {

			@Override
			public void onGetPermissionState(int iError) {

			}

			@Override
			public void onGetNetworkState(int arg0) {

			}
		});
		this.setContentView(R.layout.addresssure);
		// The dialog stays up until onGetDrivingRouteResult dismisses it, which happens on a null
		// result as well as on a found route.
		ps = CommonUtil.myProgressDialog(ConfirmationActivity.this, "查询中...");
		ps.show();
		// init must run before the map is centred, because it fills startjing and startwei from
		// the intent.
		init(); // 初始化
		mMapView = (com.baidu.mapapi.map.MapView) findViewById(R.id.bmapsView);
		mMapView.setBuiltInZoomControls(true); // 设置启用内置的缩放控件
		MapController mMapController = mMapView.getController();

		// Degree strings are scaled by 1E6 and truncated to integers, the form GeoPoint takes; for
		// example, 116.404 becomes 116404000.
		GeoPoint point = new GeoPoint(
				(int) (Double.parseDouble(startjing) * 1E6),
				(int) (Double.parseDouble(startwei) * 1E6));
		mMapController.setCenter(point);// 设置地图中心点
		mMapController.setZoom(13.0F); // 设置地图zoom级别
		mSearch = new MKSearch();
		mSearch.init(mBMapMan, new MKSearchListener() {

			@Override
			public void onGetAddrResult(MKAddrInfo arg0, int arg1) {}

			@Override
			public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {}

			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult res,
					int error) {
				// 路线规划
				// 错误号可参考MKEvent中的定义
				ps.dismiss();
				// A null result only shows a toast, so julis stays 0 and publishing remains
				// blocked.
				if (res == null) {
					Toast.makeText(ConfirmationActivity.this, "没有此路线", 500)
							.show();
					return;
				} else {
					RouteOverlay routeOverlay = new RouteOverlay(
							ConfirmationActivity.this, mMapView);
					// 只展示第一个方案
					routeOverlay.setData(res.getPlan(0).getRoute(0));
					// Only the first route of the first plan counts. Its distance in metres is
					// rounded to kilometres for both the shown distance and the price.
					julis = getddb(res.getPlan(0).getRoute(0).getDistance());// 得到距离
					ddb = getddb(res.getPlan(0).getRoute(0).getDistance());
					tvPrice.setText(ddb + "积分");// 得出定单的价格
					juli.setText(julis + "km");
					mMapView.getOverlays().add(routeOverlay);
					mMapView.refresh();
				}
			}

			@Override
			public void onGetPoiDetailSearchResult(int type, int error) {}

			@Override
			public void onGetPoiResult(MKPoiResult res, int arg1, int error) {}

			@Override
			public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1,
					int arg2) {}

			@Override
			public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {}

			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1) {}

			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1) {}
		});
		// The search starts only after mSearch.init, so the listener above receives its result.
		luxian();
	}

	private void init() {
		intent = new Intent();
		// The fresh Intent is replaced at once, so this field keeps the launching intent, which
		// onResult later fills with result extras.
		intent = getIntent();
		startjing = intent.getStringExtra("startjing");// 跳转来的时候传进来的经纬度
		startwei = intent.getStringExtra("startwei");
		endjing = intent.getStringExtra("endjing");
		endwei = intent.getStringExtra("endwei");

		saddress = intent.getStringExtra("saddress");
		endaddress = intent.getStringExtra("eaddress");

		description = intent.getStringExtra("description");

		seatnum = intent.getStringExtra("seatnum");

		tod = intent.getStringExtra("gotime");
		tor = intent.getStringExtra("backtime");

		actiontype = intent.getStringExtra("actiontype");

		// "现在" means leave now: the departure time becomes the current time formatted by
		// TimeRender, and eventtype 2 marks an immediate trip.
		if ("现在".equals(tod)) {
			eventtype = "2";// 如果是现在发布的线路那么就是2
			tod = TimeRender.formart(System.currentTimeMillis());
		} else {
			eventtype = "1";// 其他时间发布的行程是1
		}
		juli = (TextView) findViewById(R.id.tv_distence);

		// 确定发布按钮
		btnok = (Button) findViewById(R.id.btn_pay);
		btnok.setText("确定\n发布");
		btnok.setOnClickListener(this);

		btnback = (ImageButton) findViewById(R.id.ib_back);
		btnback.setOnClickListener(this);
		tvPrice = (TextView) findViewById(R.id.tv_price);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("发布线路");// 标题头

		img = (ImageView) findViewById(R.id.iv_head);
		name = (TextView) findViewById(R.id.tv_name);
		ImageView ivZan = (ImageView) findViewById(R.id.iv_icon_zan);
		ivZan.setVisibility(View.GONE);
		TextView tvZan = (TextView) findViewById(R.id.tv_zan);
		tvZan.setVisibility(View.GONE);
		LinearLayout below = (LinearLayout) findViewById(R.id.ll_below);
		below.setVisibility(View.GONE);

		// The label is the nickname's first character plus 先生 or 女士 for gender "1" or "2"; any
		// other gender leaves just the character. For example, nickname 张三 with gender 1 gives
		// 张先生.
		String str = UserInfo.sharedUserInfo().nickName;
		if (!TextUtils.isEmpty(str) && str.length() > 0) {
			str = str.substring(0, 1);
		}
		if ("1".equals(UserInfo.sharedUserInfo().gender)) {
			str = str + "先生";
		} else if ("2".equals(UserInfo.sharedUserInfo().gender)) {
			str = str + "女士";
		}
		// YztApplication.tridtype "1" labels the trip one-way; any other value labels it a return
		// trip.
		if ("1".equals(YztApplication.tridtype)) {
			String type = "单程";
			name.setText(str + "  " + seatnum + "人  " + type);
		} else {
			String type = "返程";
			name.setText(str + "  " + seatnum + "人  " + type);
		}

		ImageLoader imageLoader = new ImageLoader(this);
		imageLoader.DisplayImage(UserInfo.sharedUserInfo().userAvatar, img);

		tfrom = (TextView) findViewById(R.id.tv_from);
		tto = (TextView) findViewById(R.id.tv_to);
		tfrom.setText(saddress);
		tto.setText(endaddress);
		TextView gotime = (TextView) findViewById(R.id.gotime);
		gotime.setText("出发时间:" + tod);// 出发时间

	}

	/**
	 * 路线规划
	 */
	private void luxian() {

		MKPlanNode start = new MKPlanNode();
		start.pt = new GeoPoint((int) (Double.parseDouble(startjing) * 1E6),
				(int) (Double.parseDouble(startwei) * 1E6));// 得到开始的位置
		MKPlanNode end = new MKPlanNode();
		end.pt = new GeoPoint((int) (Double.parseDouble(endjing) * 1E6),
				(int) (Double.parseDouble(endwei) * 1E6));// 得到结束的位置
		// Both city arguments are null, so the search relies on the two point coordinates alone,
		// and the answer arrives asynchronously in onGetDrivingRouteResult.
		mSearch.setDrivingPolicy(0); // 设置驾车路线的搜索策略
		mSearch.drivingSearch(null, start, null, end);
		Log.e("luxian", "" + Double.parseDouble(startwei));
	}

	@Override
	public void onFailure() {
		CommonUtil.showToast(ConfirmationActivity.this, "网络异常");
	}

	@Override
	public void onResult(BaseDataService.DataServiceResult result) {
		// Only replies to the PublishTask request are handled. A msg of "300", or any code other
		// than "434" and "200", produces no action.
		if ("PublishTask".equals(result.action)) {
			if (!"300".equals(result.msg)) {
				// "434" shows the server's message and opens the vehicle confirmation screen for
				// the current user, leaving this screen open.
				if ("434".equals(result.msg)) {
					CommonUtil.showToast(ConfirmationActivity.this,
							(String) result.result);
					Intent intent = new Intent(ConfirmationActivity.this,
							CarConfirmActivity.class);// 车辆确认页面
					intent.putExtra("userId", UserInfo.sharedUserInfo().uid);
					intent.putExtra("flag", 99);// 车辆确认页面里面也有一个这样的标记
					startActivity(intent);
				} else {
					if ("200".equals(result.msg)) {// 发布行程成功
						String id = (String) result.result;
						Logs.logE(id);
						// The returned id is saved under "cancleid" in the sp preferences so the
						// trip can later be cancelled.
						sp.edit().putString("cancleid", id).commit();// 取消行程用的id
						// The TaskRoute is built from this screen's values, not from the server
						// reply. The setters that follow replace the GeoPoint(0, 0) and empty
						// strings passed to the constructor.
						TaskRoute route = new TaskRoute(new GeoPoint(0, 0), "",
								"");// 新的线路
						route.setDistance(julis + "");// 距离
						route.setStartPos(saddress);// 开始位置
						route.setEndPos(endaddress);// 结束位置
						route.setRideFee(ddb + "");// 积分
						route.setEndLatitude(endwei);// 开始结束的经纬度
						route.setStartLatitude(startwei);
						route.setStartLongitude(startjing);
						route.setEndLongitude(endjing);
						route.setSeatNum(seatnum);// 座椅的数量
						route.setDescription(description);// 描述
						route.setTrid(id);// 路线的id
						route.setRouteID(id);// 路线的id
						route.setPosterType(YztApplication.POST_TYPE);
						YztApplication.curRoute = route;// 当前路线
						YztApplication.publishRoute = route;// 把当前路线传个我的路线里的路线
						// These extras go on the launching intent held in the field, so the caller
						// receives distance, route text, price and id through setResult.
						intent.putExtra("Distance", julis);
						intent.putExtra("Circuit", saddress + "-" + endaddress);
						intent.putExtra("DDb", ddb + "叮叮币");
						intent.putExtra("TaskRouteID", id);// 路线ID值
						setResult(RESULT_OK, intent);

						// An immediate trip (eventtype 2) sets isOrder to false; a scheduled trip
						// sets it to true.
						if ("2".equals(eventtype)) {
							YztApplication.isOrder = false;
						} else {
							YztApplication.isOrder = true;
						}
						finish();

					}

				}

			}
		}

	}

	/**
	 * 根据距离(米)得到叮叮币
	 * 
	 * @param length
	 * @return
	 */
	private long getddb(long length) {

		// The metres are rounded to the nearest kilometre: 12,800 m gives 13 and 999 m gives 1. A
		// route of 500 m or less therefore yields 0, which the publish button refuses.
		long s = (long) Math.rint(length / 1000.0);
		return s;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:

			// Back returns RESPONSE_CODE_BACK instead of RESULT_OK, so the caller can tell a
			// cancel from a publish.
			setResult(AppConstants.RESPONSE_CODE_BACK);
			finish();

			break;
		// Publishing sends the values via PublicshServer with action "PublishTask", the name
		// onResult matches. The coordinates pass through Double.parseDouble, so they are sent in
		// Java's double string form.
		case R.id.btn_pay:

			// julis is 0 both when the route rounds to 0 km and when no driving result has arrived
			// yet, so this check also stops a publish before the route search completes.
			if (julis == 0) {
				CommonUtil
						.showToast(ConfirmationActivity.this, "起点和终点一样");
				break;
			}
			// Identical address texts are rejected even if their coordinates differ.
			if (saddress.equals(endaddress)) {
				CommonUtil
						.showToast(ConfirmationActivity.this, "起点和终点一样");
				break;
			}

			// 发布路线
			new PublicshServer(
					ConfirmationActivity.this,
					this,
					XmlUtil.publicsh(actiontype, YztApplication.POST_TYPE,
							eventtype, YztApplication.tridtype, julis + "",
							saddress, endaddress, Double.parseDouble(startwei)
									+ "", Double.parseDouble(startjing) + "",
							Double.parseDouble(endwei) + "",
							Double.parseDouble(endjing) + "", tod, tor,
							seatnum, ddb + "", description), "PublishTask")
					.execute();

			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		// The application-wide context points at this screen while it is in the foreground.
		YztApplication.context = this;
		super.onResume();
	}
}
