/*
 * Exercises the order screens of the newer part of the app under Robolectric against the test
 * backend's JSON maps. Orders are seeded straight into backend.orders with order(), loginId()
 * switches the logged-in user, and certified() makes that user a driver on the driver tab. A
 * second party's action goes through otherPhone(), which sends a request with the app's own
 * HttpUtil, so the backend pushes to the logged-in user as it would to another device, and
 * pushed() reads those pushes back from the backend log. Saved orders and the user tab are static:
 * forgetSavedOrders() resets them after each test, and synced() reloads them before a screen that
 * reads them opens.
 */
package com.dradevik.dddc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.alibaba.fastjson.JSONObject;
import com.dradevik.dddc.application.Constants;
import com.dradevik.dddc.ddactivity.CancelReason;
import com.dradevik.dddc.ddactivity.DdGrabOrder;
import com.dradevik.dddc.ddactivity.DdLastOrder;
import com.dradevik.dddc.ddactivity.DdMainActivity;
import com.dradevik.dddc.ddactivity.DdOrderActivity;
import com.dradevik.dddc.ddactivity.DdOrderCancelSuccess;
import com.dradevik.dddc.ddactivity.DdSignInActivity;
import com.dradevik.dddc.ddactivity.PassengerOrderActivity;
import com.dradevik.dddc.ddactivity.SOSOLocationActivity;
import com.dradevik.dddc.ddbean.CancelOrderEntityBean;
import com.dradevik.dddc.ddbean.DriverCompetitiveOrder;
import com.dradevik.dddc.ddbean.GetTellPhoneValidate;
import com.dradevik.dddc.ddbean.PassengerList;
import com.dradevik.dddc.ddbean.RequestNetBaseBean;
import com.dradevik.dddc.ddbean.UserLoginByNum;
import com.dradevik.dddc.ddinterfaces.HttpRequestListener;
import com.dradevik.dddc.ddservice.PositionUpload;
import com.dradevik.dddc.ddutils.HttpUtil;
import com.dradevik.dddc.ddutils.SaveDataAndGetDataFileUtil;
import com.dradevik.dddc.ddutils.UserUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import io.rong.imkit.ConversationActivity;

/** Orders between a passenger and a driver: browse, grab, follow, cancel, confirm arrival, pushes, chat, sign-in. */
public class OrderTest extends AppTest {

	/** The app keeps its saved orders and tab in static fields: the next test starts without this one's. */
	@After
	public void forgetSavedOrders() {
		// Short and long orders and their grab pushes are saved separately, and all four are
		// cleared.
		SaveDataAndGetDataFileUtil.setLastOrder(null);
		SaveDataAndGetDataFileUtil.setLongLastOrder(null);
		SaveDataAndGetDataFileUtil.setJPush_DriverCompetitiveOrder(null);
		SaveDataAndGetDataFileUtil.setJPush_DriverCompetitiveOrder_long(null);
		// 2 is the passenger tab. certified() switches it to 1.
		Constants.UserType = "2";
	}

	@Test
	public void driverGrabsFromTheNearbyListAndThePassengerSeesIt() {
		String passenger = loginId("13710000001");
		// The passenger has no nickName, so the grab and the later screens run for a user without
		// one.
		backend.users.get(passenger).remove("nickName");
		// O81 is a short-distance request by a passenger with no grabber, so order() gives it
		// status 1.
		order("O81", passenger, "2", "1", null);
		String driver = loginId("13710000002");
		certified(driver);

		// screenCondition 3 is the nearby list used by drivers.
		DdGrabOrder grab = start(DdGrabOrder.class, new Intent().putExtra("screenCondition", "3"));
		waitFor("the nearby list", () -> listWith(grab.getWindow().getDecorView(), "O81") != null);
		ListView list = listWith(grab.getWindow().getDecorView(), "O81");
		// The list can hold other orders as well, so O81's position is looked up before clicking.
		int at = 0;
		while (!"O81".equals(((PassengerList) list.getAdapter().getItem(at)).getOid())) {
			at++;
		}
		// The click goes by position, with no row view passed.
		list.performItemClick(null, at, at);
		Intent next = shadowOf(grab).getNextStartedActivity();
		assertEquals(DdOrderActivity.class.getName(), next.getComponent().getClassName());

		DdOrderActivity order = start(DdOrderActivity.class, next);
		order.findViewById(R.id.bt_qiangdan).performClick();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		waitFor("the grab", () -> screen(order).contains("等待支付"));
		// A grab moves the order to status 2 and records the driver as grabber.
		assertEquals("2", backend.orders.get("O81").getString("orderStatus"));
		assertEquals(driver, backend.orders.get("O81").getString("_grabberId"));
		order.finish();

		login("13710000001");
		synced();
		// Logged in again, the passenger's recent orders show the grabbed order as awaiting
		// payment.
		assertTrue(screen(start(DdLastOrder.class, new Intent())).contains("待支付"));
	}

	@Test
	public void passengerBrowsesDriverOffersByConditionAndDistance() {
		String driver = loginId("13710000024");
		String other = loginId("13710000025");
		order("O92", driver, "1", "2", null);
		order("O93", other, "2", "2", null);
		order("O95", driver, "1", "1", null);
		// Moving O96's end north to latitude 40.2 takes it away from the company. O95 ends at
		// 116.461, 39.909, right by the company at 116.46, 39.91, so only O95 stays in the to-work
		// list.
		order("O96", driver, "1", "1", null).put("endLatitude", "40.2");
		String passenger = loginId("13710000026");
		JSONObject user = backend.users.get(passenger);
		user.put("homeAddress", "西单");
		user.put("homeLongitude", "116.37");
		user.put("homeLatitude", "39.90");
		user.put("companyAddress", "国贸");
		user.put("companyLongitude", "116.46");
		user.put("companyLatitude", "39.91");
		// Logging in again loads the home and company fields just written into the session's user.
		loginId("13710000026");
		Constants.UserType = "2";

		DdGrabOrder toWork = start(DdGrabOrder.class, new Intent().putExtra("screenCondition", "1"));
		waitFor("the to-work list", () -> listWith(toWork.getWindow().getDecorView(), "O95") != null);
		assertNull(listWith(toWork.getWindow().getDecorView(), "O96"));
		assertNull(listWith(toWork.getWindow().getDecorView(), "O92"));
		// The sort option is chosen by calling onClick with a new View that has the rl_time_early
		// id.
		toWork.findViewById(R.id.tv_sort).performClick();
		View early = new View(toWork);
		early.setId(R.id.rl_time_early);
		toWork.onClick(early);
		// Only log lines since logStart count. The list request must carry screenCondition 1 and
		// sortCondition 2.
		waitFor("the sorted to-work list", () -> backend.getLog().subList(logStart, backend.getLog().size()).stream()
				.anyMatch(l -> l.startsWith("getNearbyOrderList ") && l.contains("\"screenCondition\":\"1\"") && l.contains("\"sortCondition\":\"2\"")));

		// screenCondition 4 is the long-distance list. It shows the driver's long offer O92 but
		// not the passenger request O93.
		DdGrabOrder longDistance = start(DdGrabOrder.class, new Intent().putExtra("screenCondition", "4"));
		waitFor("the long-distance list", () -> listWith(longDistance.getWindow().getDecorView(), "O92") != null);
		assertNull(listWith(longDistance.getWindow().getDecorView(), "O93"));
	}

	@Test
	public void anOrderAlreadyTakenOrUnknownIsRefused() {
		String passenger = loginId("13710000003");
		String other = loginId("13710000004");
		// O82 already has a grabber, so order() gives it status 2.
		order("O82", passenger, "2", "1", other);
		certified(loginId("13710000005"));

		// Opened with only oid1, the screen loads the order from the backend. The address
		// appearing shows the load finished.
		DdOrderActivity pushed = start(DdOrderActivity.class, new Intent().putExtra("oid1", "O82"));
		waitFor("the order info", () -> screen(pushed).contains("西单"));
		pushed.findViewById(R.id.bt_qiangdan).performClick();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		waitFor("the refusal", () -> "该订单已被抢".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(other, backend.orders.get("O82").getString("_grabberId"));
		// A cancelOrderPush broadcast for the shown order closes the screen. Idling the main
		// looper delivers it.
		pushed.sendBroadcast(new Intent("dingding.common.action").putExtra("modular", "cancelOrderPush").putExtra("oid", "O82"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(pushed.isFinishing());

		// An unknown order gets a toast and a dialog that stays showing.
		DdOrderActivity unknown = start(DdOrderActivity.class, new Intent().putExtra("oid1", "O404"));
		waitFor("the failure dialog", () -> "该订单不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void theFourthCancelAndTheSixthGrabOfADayAreRefused() {
		String passenger = loginId("13710000027");
		for (int i = 1; i <= 4; i++) {
			order("C" + i, passenger, "2", "1", null);
			// Worked case: cancels of C1 to C3 answer 200, and the fourth cancel of the day
			// answers 219.
			assertEquals(i < 4 ? 200 : 219, otherPhone("cancelOrder", new CancelOrderEntityBean(passenger, "C" + i, "2", "1", "行程有变", "2")).getIntValue("responseCode"));
		}
		String driver = loginId("13710000028");
		certified(driver);
		for (int i = 1; i <= 5; i++) {
			order("G" + i, passenger, "2", "1", null);
			// Five grabs from another phone succeed. Each grabbed order is marked status 4 before
			// the next grab.
			assertEquals(200, otherPhone("competitiveOrder", new DriverCompetitiveOrder("G" + i, driver, "1", "", "")).getIntValue("responseCode"));
			backend.orders.get("G" + i).put("orderStatus", "4");
		}
		order("G6", passenger, "2", "1", null);
		DdOrderActivity sixth = start(DdOrderActivity.class, new Intent().putExtra("oid1", "G6"));
		waitFor("the order info", () -> screen(sixth).contains("西单"));
		sixth.findViewById(R.id.bt_qiangdan).performClick();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		waitFor("the refusal", () -> "接单次数超过5次".equals(ShadowToast.getTextOfLatestToast()));
		// The refused sixth grab leaves G6 waiting at status 1.
		assertEquals("1", backend.orders.get("G6").getString("orderStatus"));
	}

	@Test
	public void passengerCancelsAPaidOrderWithAReason() {
		String driver = loginId("13710000007");
		String passenger = loginId("13710000006");
		// Status 3 is a paid order, the state in which the passenger may cancel with a reason.
		order("O85", passenger, "2", "1", driver).put("orderStatus", "3");
		PassengerOrderActivity order = openSaved();

		// txt_right opens the reason screen. Its result is handed back by hand, and the
		// confirmation dialog then sends the cancel.
		order.findViewById(R.id.txt_right).performClick();
		Intent reasonIntent = shadowOf(order).getNextStartedActivity();
		CancelReason reason = start(CancelReason.class, reasonIntent);
		reason.findViewById(R.id.rl_route_change).performClick();
		reason.findViewById(R.id.txt_right).performClick();
		shadowOf(order).receiveResult(reasonIntent, shadowOf(reason).getResultCode(), shadowOf(reason).getResultIntent());
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		waitFor("the cancel", () -> "5".equals(backend.orders.get("O85").getString("orderStatus")));
		// The stored reason equals the text of the option the passenger chose.
		assertEquals(((TextView) reason.findViewById(R.id.tv_route_change)).getText().toString(), backend.orders.get("O85").getString("_cancelReason"));
		waitFor("the next screen", () -> order.isFinishing());
		assertEquals(DdOrderCancelSuccess.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
		// The driver is told by a cancelOrderPush carrying status 5, and the passenger's saved
		// order is cleared.
		assertEquals("5", pushed("cancelOrderPush", driver).getString("orderStatus"));
		assertEquals(null, SaveDataAndGetDataFileUtil.getLastOrder());
		JSONObject refund = backend.users.get(passenger).getJSONArray("_trades").getJSONObject(0);
		assertEquals(4, refund.getIntValue("tradeType"));
		// The refund is trade type 4, and the passenger's balance then equals its amount.
		assertEquals(refund.getDoubleValue("tradeMoney"), backend.users.get(passenger).getDoubleValue("_balance"), 1e-9);
	}

	@Test
	public void passengerConfirmsArrivalAndTheDriverGetsTheIntegral() {
		String driver = loginId("13710000009");
		String passenger = loginId("13710000008");
		order("O86", passenger, "2", "1", driver).put("orderStatus", "3");
		PassengerOrderActivity order = openSaved();

		order.findViewById(R.id.ll_querendaoda).performClick();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		waitFor("the arrival", () -> order.isFinishing());
		assertEquals("4", backend.orders.get("O86").getString("orderStatus"));
		// 30 is the order's totalMoney. The driver gets it as the pushed and stored integral and
		// as balance, recorded as a type 1 trade.
		assertEquals(30, pushed("confirmArrivalPush", driver).getIntValue("integral"));
		assertEquals(30, backend.users.get(driver).getIntValue("_integral"));
		assertEquals(30.0, backend.users.get(driver).getDoubleValue("_balance"), 1e-9);
		assertEquals(1, backend.users.get(driver).getJSONArray("_trades").getJSONObject(0).getIntValue("tradeType"));

		// O87 has a grabber but stays at status 2, unpaid, so confirming arrival is refused and
		// the status is unchanged.
		order("O87", passenger, "2", "1", driver);
		PassengerOrderActivity unpaid = openSaved();
		unpaid.findViewById(R.id.ll_querendaoda).performClick();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		waitFor("the refusal", () -> "该订单不是已支付状态".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("2", backend.orders.get("O87").getString("orderStatus"));
	}

	@Test
	public void pushesUpdateTheSavedOrderAndTheOpenScreens() throws InterruptedException {
		String driver = loginId("13710000012");
		String passenger = loginId("13710000011");
		// O83 is the short order and O90 the long one. Each is saved in its own slot, so pushes
		// for one must leave the other alone.
		order("O83", passenger, "2", "1", null);
		order("O90", passenger, "2", "2", null);
		synced();
		// setup() runs the screen through create, start and resume with the extras DdLastOrder
		// would send.
		ActivityController<PassengerOrderActivity> left = Robolectric.buildActivity(PassengerOrderActivity.class, fromMain()).setup();
		waitFor("the departure countdown", () -> pending.get() == 0);
		// The countdown ticks while the screen lives. After destroy it no longer changes, so
		// nothing keeps updating the dead screen.
		assertTrue(ticking(left.get()));
		left.pause().stop().destroy();
		assertFalse(ticking(left.get()));
		ActivityController<PassengerOrderActivity> open = Robolectric.buildActivity(PassengerOrderActivity.class, fromMain()).setup();
		DdLastOrder recent = start(DdLastOrder.class, new Intent());
		assertTrue(screen(recent).contains("待抢单"));
		// ActivityManager is made to report DdLastOrder as the top and base activity of the
		// running task before the pushes arrive.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = task.baseActivity = new ComponentName(recent, DdLastOrder.class);
		shadowOf((ActivityManager) recent.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

		// The grab from another phone makes the backend push to the passenger, which updates the
		// saved order, the grab push and the recent-orders screen.
		assertEquals(200, otherPhone("competitiveOrder", new DriverCompetitiveOrder("O83", driver, "1", "", "")).getIntValue("responseCode"));
		waitFor("the grab push", () -> screen(recent).contains("待支付"));
		assertEquals("2", SaveDataAndGetDataFileUtil.getLastOrder().getOrderStatus());
		assertEquals(driver, SaveDataAndGetDataFileUtil.getJPush_DriverCompetitiveOrder().getGrabOrderUserId());
		// The dialog's button leads the still-open order screen to show the pay action.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_qukankan).performClick();
		assertTrue(screen(open.get()).contains("去支付"));
		open.pause().stop().destroy();

		otherPhone("competitiveOrder", new DriverCompetitiveOrder("O90", driver, "1", "", ""));
		waitFor("the long order's push", () -> "2".equals(SaveDataAndGetDataFileUtil.getLongLastOrder().getOrderStatus()));
		// The long order's push changes only the long slot, and the short saved order is still
		// O83.
		assertEquals("O83", SaveDataAndGetDataFileUtil.getLastOrder().getOid());

		otherPhone("cancelOrder", new CancelOrderEntityBean(driver, "O83", "1", "1", "车辆故障", "1"));
		// When the driver cancels O83, its row on the recent screen hides and the long order row
		// stays.
		waitFor("the cancel push", () -> recent.findViewById(R.id.rl_order).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, recent.findViewById(R.id.rl_long_order).getVisibility());

		backend.users.get(passenger).put("vstatus", "1");
		// The passenger has applied as a driver (vstatus 1). The rejection push sets the local
		// user to vstatus 3 with the given description.
		backend.reviewDriverAuth(passenger, "行驶证不清楚", null, null);
		waitFor("the audit push", () -> "3".equals(UserUtil.getLoginUser().getVstatus()));
		assertEquals("行驶证不清楚", UserUtil.getLoginUser().getXszDescription());

		otherPhone("getTellPhoneValidate", new GetTellPhoneValidate("13710000011", 1));
		// Logging in with the same number from another device pushes a logout. The local user is
		// cleared and a dialog explains it.
		otherPhone("userLoginByNum", new UserLoginByNum("13710000011", smsCode("13710000011"), "2", "", "another", ""));
		waitFor("the second login push", () -> UserUtil.getLoginUser() == null);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("在Android设备登录"));
	}

	@Test
	public void chatConnectsWithTheIssuedTokenAndKeepsTheMessages() {
		String driver = loginId("13710000014");
		String passenger = loginId("13710000013");
		order("O88", passenger, "2", "1", driver).put("orderStatus", "3");
		DdMainActivity main = synced();
		PassengerOrderActivity order = start(PassengerOrderActivity.class, fromMain());

		order.findViewById(R.id.dd_order_iv_xinxi).performClick();
		// A one-element array lets the lambda store the intent it finds, which the polling
		// condition also checks.
		Intent[] conversation = new Intent[1];
		waitFor("the conversation", () -> (conversation[0] = started(order, ConversationActivity.class.getName())) != null);
		Intent next = conversation[0];
		assertEquals(driver, next.getStringExtra(ConversationActivity.TARGET_ID));
		// Opening the chat makes the backend issue the passenger a token.
		assertNotNull(backend.users.get(passenger).getString("token"));

		ConversationActivity chat = start(ConversationActivity.class, next);
		EditText input = (EditText) find(chat.getWindow().getDecorView(), EditText.class, null);
		input.setText("我在西单路口");
		find(chat.getWindow().getDecorView(), Button.class, "发送").performClick();
		assertTrue(screen(chat).contains(": 我在西单路口"));
		find(chat.getWindow().getDecorView(), Button.class, "位置").performClick();
		// The position button's location screen is recorded as started from the main activity.
		assertEquals(SOSOLocationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// A second chat screen on the same intent still shows the sent message.
		ConversationActivity again = start(ConversationActivity.class, next);
		assertTrue(screen(again).contains(": 我在西单路口"));
	}

	@Test
	public void driverCallsThePassengerAndNavigatesWithTheMapApp() {
		String passenger = loginId("13710000017");
		String driver = loginId("13710000018");
		order("O91", passenger, "2", "1", driver).put("orderStatus", "3");
		// The passenger has no avatar, so the order screen loads without one.
		backend.users.get(passenger).remove("userTabloidAvatar");
		synced();
		DdOrderActivity order = start(DdOrderActivity.class, fromMain());

		order.findViewById(R.id.dd_order_iv_dianhua).performClick();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		// Confirming the call dialog starts a call to the passenger's number.
		Intent call = started(order, Intent.ACTION_CALL);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13710000017", call.getDataString());

		order.findViewById(R.id.dd_order_iv_xinxi).performClick();
		waitFor("the conversation", () -> started(order, ConversationActivity.class.getName()) != null);

		// Both map apps are installed, so the navigation menu can offer each one.
		for (String app : new String[] { "com.autonavi.minimap", "com.baidu.BaiduMap" }) {
			PackageInfo mapApp = new PackageInfo();
			mapApp.packageName = app;
			shadowOf(order.getPackageManager()).installPackage(mapApp);
		}
		AMap map = ((MapView) order.findViewById(R.id.map)).getMap();
		// Markers appear once the route is drawn. Clicking the first one opens the popup menu.
		waitFor("the route", () -> !map.getMarkers().isEmpty());
		map.clickMarker(map.getMarkers().get(0));
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_baidu).performClick();
		// The Baidu choice first needs a position and only shows a locating toast.
		assertEquals("正在定位...", ShadowToast.getTextOfLatestToast());
		// The marker is clicked again to reopen the menu for the AMap choice.
		map.clickMarker(map.getMarkers().get(0));
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.btn_gaode).performClick();
		Intent navigate = started(order, Intent.ACTION_VIEW);
		assertEquals("com.autonavi.minimap", navigate.getPackage());
		assertTrue(navigate.getDataString().startsWith("androidamap://navi?"));
	}

	@Test
	public void driverWhoGrabbedTodayIsSignedIn() {
		String passenger = loginId("13710000019");
		order("O97", passenger, "2", "1", null);
		String driver = loginId("13710000015");
		certified(driver);
		// A grab from another phone counts as the driver's order today, which the sign-in screen
		// shows as signed in.
		otherPhone("competitiveOrder", new DriverCompetitiveOrder("O97", driver, "1", "", ""));
		DdSignInActivity signIn = start(DdSignInActivity.class, new Intent());
		waitFor("the sign-in status", () -> screen(signIn).contains("已签到"));
	}

	@Test
	public void tripPositionIsUploadedAndTheTimeTickRestartsTheService() {
		String passenger = loginId("13710000016");
		order("O89", passenger, "2", "1", null);
		synced();
		Application app = RuntimeEnvironment.getApplication();
		// Started services are cleared first, so the next started service must come from the time
		// tick.
		shadowOf(app).clearStartedServices();
		// The tick is a broadcast. Idling the main looper delivers it.
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		shadowOf(Looper.getMainLooper()).idle();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(PositionUpload.class.getName(), service.getComponent().getClassName());

		// The service is created and started from the intent the tick produced (flags 0, start id
		// 1).
		Robolectric.buildService(PositionUpload.class, service).create().startCommand(0, 1);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.91);
		fix.setLongitude(116.40);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		// The upload stores the open order's id and the fix's position on the user.
		waitFor("the upload", () -> "O89".equals(backend.users.get(passenger).getString("_locationOids")));
		assertEquals(39.91, Double.parseDouble(backend.users.get(passenger).getString("_latitude")), 1e-6);
	}

	/** The main screen, once it saved the user's current orders in place of those saved before. */
	private static DdMainActivity synced() {
		// The saved orders are cleared first, so the wait below ends only when the main screen has
		// saved fresh ones.
		SaveDataAndGetDataFileUtil.setLastOrder(null);
		SaveDataAndGetDataFileUtil.setLongLastOrder(null);
		DdMainActivity main = start(DdMainActivity.class, new Intent());
		waitFor("the order sync", () -> SaveDataAndGetDataFileUtil.getLastOrder() != null);
		return main;
	}

	/**
	 * Refreshes the saved orders first, then opens the passenger order screen the way DdLastOrder
	 * would.
	 */
	private static PassengerOrderActivity openSaved() {
		synced();
		return start(PassengerOrderActivity.class, fromMain());
	}

	/** Whether the departure countdown's seconds change within two seconds, as they do while it runs. */
	private static boolean ticking(Activity screen) throws InterruptedException {
		// Reads the seconds, sleeps two seconds of wall time, runs the main looper's pending tasks
		// and compares the text. Equal text means the countdown is not running.
		TextView seconds = (TextView) screen.findViewById(R.id.tv_seconds);
		shadowOf(Looper.getMainLooper()).idle();
		String before = seconds.getText().toString();
		Thread.sleep(2000);
		shadowOf(Looper.getMainLooper()).idle();
		return !before.equals(seconds.getText().toString());
	}

	/** What DdLastOrder sends to open the saved short order. */
	private static Intent fromMain() {
		// Both extras are always set: from is main and key 1 is 1.
		return new Intent().putExtra("from", "main").putExtra("1", "1");
	}

	/** What another phone sends: the request through the app's own HttpUtil, and its answer. */
	private static JSONObject otherPhone(String action, Object body) {
		// A one-element array lets the anonymous listener hand the answer back.
		final String[] answer = new String[1];
		HttpUtil.request(JSON.toJSONString(new RequestNetBaseBean("", action, body)), HttpUtil.RequestMethod.POST, new HttpRequestListener() {
			@Override
			public void onSuccess(String result) {
				answer[0] = result;
			}

			@Override
			public void onFailure(String error) {
				// A failure leaves an empty object, so the wait still ends and responseCode reads
				// 0.
				answer[0] = "{}";
			}
		});
		waitFor(action, () -> answer[0] != null);
		return JSON.parseObject(answer[0]);
	}

	/** The next activity a started with this action or class name, past the others it started before. */
	private static Intent started(Activity a, String what) {
		Intent next = shadowOf(a).getNextStartedActivity();
		// Intents that match neither the action nor the class name are consumed and skipped. The
		// result is null if none matches.
		while (next != null && !what.equals(next.getAction()) && !(next.getComponent() != null && what.equals(next.getComponent().getClassName()))) {
			next = shadowOf(a).getNextStartedActivity();
		}
		return next;
	}

	/** The body of the last push of this kind the backend sent to the user. */
	private static JSONObject pushed(String modular, String to) {
		JSONObject body = null;
		// The whole log is scanned and the last matching line wins, so an earlier push of the same
		// kind is ignored. The result is null if no line matches.
		for (String line : backend.getLog()) {
			if (line.startsWith("push " + modular + " to " + to + " ")) {
				// The body is everything after the first ": " in the line.
				body = JSON.parseObject(line.substring(line.indexOf(": ") + 2));
			}
		}
		return body;
	}

	/** The first view of this class under v, with this text when text is given. */
	private static View find(View v, Class<?> cls, String text) {
		// Depth-first, with a parent checked before its children. When text is given the view is
		// cast to TextView, so cls must be a TextView type.
		if (cls.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), cls, text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Logs in as phone in place of the user logged in before. */
	private static String loginId(String phone) {
		// Clearing the user first makes login() start from a logged-out state.
		UserUtil.setLoginUser(null);
		login(phone);
		return UserUtil.getLoginUser().getLoginId();
	}

	/** The logged-in user becomes a certified driver on the driver tab. */
	private static void certified(String id) {
		// Both the backend record and the session's user get vstatus 2, so server and app agree
		// that the user is a certified driver.
		backend.users.get(id).put("vstatus", "2");
		UserUtil.getLoginUser().setVstatus("2");
		Constants.UserType = "1";
	}

	/** An order as the backend keeps it: published by publisherId in the role userType, waiting to be grabbed. */
	private static JSONObject order(String oid, String publisherId, String userType, String isLongDistance, String grabberId) {
		JSONObject o = new JSONObject();
		o.put("oid", oid);
		// No grabber gives status 1, waiting to be grabbed. With a grabber the order starts at
		// status 2 with a grab time.
		o.put("orderStatus", grabberId == null ? "1" : "2");
		o.put("userType", userType);
		o.put("isLongDistance", isLongDistance);
		o.put("setOutTime", "2030-01-05 08:00:00");
		o.put("startAddress", "西单");
		o.put("startLongitude", "116.374");
		o.put("startLatitude", "39.907");
		o.put("endAddress", "国贸");
		o.put("endLongitude", "116.461");
		o.put("endLatitude", "39.909");
		o.put("distance", "9.6");
		o.put("totalMoney", "30");
		o.put("orderCost", "28");
		o.put("platformCost", "2");
		o.put("couponMoney", "0");
		o.put("number", "1");
		o.put("message", "准时");
		// The underscore keys are the backend's own record of publisher and grabber.
		o.put("_publisherId", publisherId);
		o.put("_grabberId", grabberId);
		if (grabberId != null) {
			o.put("grabOrderTime", "2030-01-01 08:00:00");
		}
		// The stored object is the one returned, so tests can change it and read the backend's
		// changes from it.
		backend.orders.put(oid, o);
		return o;
	}

	/** The list view under v that shows the order oid. */
	private static ListView listWith(View v, String oid) {
		// Searches depth-first and returns the first ListView whose adapter holds a PassengerList
		// with this oid. The result is null if there is none.
		if (v instanceof ListView) {
			ListView l = (ListView) v;
			try {
				for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++) {
					Object item = l.getAdapter().getItem(i);
					if (item instanceof PassengerList && oid.equals(((PassengerList) item).getOid())) {
						return l;
					}
				}
			} catch (IndexOutOfBoundsException e) {
				// an empty list's only row is the placeholder, which has no item
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView l = listWith(((ViewGroup) v).getChildAt(i), oid);
				if (l != null) {
					return l;
				}
			}
		}
		return null;
	}
}
