/*
 * Drives the older order screens under Robolectric against the in-process backend from AppTest.
 * Each screen is started with an intent like the one its caller sends, then driven by clicks,
 * broadcast pushes or fed-back activity results. Orders and users are seeded straight into
 * backend.orders and backend.users by order and driver. Tests assert either on those same
 * JSONObjects, which the backend changes on cancel or arrival, or on request bodies read back from
 * the backend log by line. syncOrders must run before any screen that reads the saved last order.
 */
package com.dradevik.dddc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.LocationManagerProxy;
import com.dradevik.dddc.ddactivity.CancelReason;
import com.dradevik.dddc.ddactivity.DaChe;
import com.dradevik.dddc.ddactivity.DdMainActivity;
import com.dradevik.dddc.ddactivity.DdPayActivity;
import com.dradevik.dddc.ddactivity.DriverOrder;
import com.dradevik.dddc.ddactivity.GotoPay;
import com.dradevik.dddc.ddactivity.OrderReceive;
import com.dradevik.dddc.ddactivity.PaySuccess;
import com.dradevik.dddc.ddactivity.TimerActivity;
import com.dradevik.dddc.ddbean.JPush_DriverCompetitiveOrder;
import com.dradevik.dddc.ddbean.LastOrder;
import com.dradevik.dddc.ddbean.PassengerList;
import com.dradevik.dddc.ddfragment.GrabOrderByWayFragment;
import com.dradevik.dddc.ddutils.SaveDataAndGetDataFileUtil;
import com.dradevik.dddc.ddutils.SharePreferenceUtil;
import com.dradevik.dddc.ddutils.Tool;
import com.dradevik.dddc.ddutils.UserUtil;
import com.dradevik.dddc.ddviews.reflushlistview.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import android.support.v4.app.FragmentActivity;

/** The older order screens, started as their callers start them: DaChe, TimerActivity, GotoPay, DriverOrder, OrderReceive. */
public class OldOrderTest extends AppTest {

	@Test
	public void passengerFormChecksItsInputAndPublishesTheOrder() {
		middayClock();
		login("13544440001");
		DaChe dache = start(DaChe.class, new Intent());
		// Nothing is filled in yet, so the first click must be refused with the time prompt and
		// publish nothing.
		dache.findViewById(R.id.dache_ok).performClick();
		assertEquals("请您设置时间", ShadowToast.getTextOfLatestToast());

		fillIn(dache);
		// The fare shown after filling in is the one later expected as totalMoney in the published
		// request.
		assertTrue(screen(dache), screen(dache).contains("[7]"));
		dache.findViewById(R.id.dache_ok).performClick();

		// Publishing happens off the main thread, so this polls the backend log until this test's
		// publishAboutCar entry appears.
		waitFor("the published order", () -> line("publishAboutCar") != null);
		JSONObject sent = JSON.parseObject(line("publishAboutCar"));
		assertEquals(UserUtil.getLoginUser().getLoginId(), sent.getString("userId"));
		// The start address and currentCity come from the Address that fillIn feeds to the
		// geocoder, not from the seeded orders.
		assertEquals("北京市西城区西单", sent.getString("startAddress"));
		assertEquals("国贸", sent.getString("endAddress"));
		assertEquals("7", sent.getString("totalMoney"));
		assertEquals("1", sent.getString("number"));
		assertEquals("北京市", sent.getString("currentCity"));
	}

	@Test
	public void departurePickedLateInTheEveningIsForTomorrow() {
		lateEveningClock();
		login("13544440010");
		DaChe dache = start(DaChe.class, new Intent());
		fillIn(dache);
		dache.findViewById(R.id.dache_ok).performClick();

		waitFor("the published order", () -> line("publishAboutCar") != null);
		// Tomorrow's date is today's plus 86400000 ms, one day. With a late-evening clock, the
		// first offered time must roll past midnight to that date at hour 00.
		String tomorrow = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + 86400000L));
		assertTrue(line("publishAboutCar"), JSON.parseObject(line("publishAboutCar")).getString("setOutTime").startsWith(tomorrow + " 00:"));
	}

	@Test
	public void waitingPassengerCancelsTheOrder() {
		login("13544440002");
		// Status "1" with no grabber: a published order still waiting, owned by the logged-in
		// passenger.
		JSONObject order = order("T1", "1", UserUtil.getLoginUser().getLoginId(), null);
		TimerActivity timer = start(TimerActivity.class, new Intent().putExtra("routeID", "T1"));
		timer.findViewById(R.id.txt_right).performClick();
		// Confirms the cancel dialog that the right title button opens.
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		waitFor("the cancel", () -> timer.isFinishing());
		// The backend updates the very object order() returned, so the cancel shows up here as
		// status "5".
		assertEquals("5", order.getString("orderStatus"));
		assertEquals("您的订单已经取消", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void grabPushOnTheTimerOpensThePayPageWhichPaysTheOrder() {
		login("13544440003");
		// Status "2" with driver D2 as grabber, so the order counts as grabbed.
		order("T2", "2", UserUtil.getLoginUser().getLoginId(), driver("D2", "李师傅"));
		syncOrders();
		TimerActivity timer = start(TimerActivity.class, new Intent().putExtra("routeID", "T2"));
		JPush_DriverCompetitiveOrder grab = JSON.parseObject("{\"nickName\":\"李师傅\",\"vehicleModel\":\"卡罗拉\",\"lisencePlate\":\"京B54321\"}",
				JPush_DriverCompetitiveOrder.class);
		Bundle push = new Bundle();
		push.putSerializable("responseBody", grab);
		// The grab push arrives as a broadcast on the shared action, keyed by modular, with the
		// grab as the serializable "responseBody".
		timer.sendBroadcast(new Intent("dingding.common.action").putExtra("modular", "competitiveOrderPush").putExtras(push));
		// Idling the main looper runs the receiver, which shows the dialog read below.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("京B54321", ((TextView) dialog.findViewById(R.id.timerpage_dialog_chepai)).getText().toString());
		dialog.findViewById(R.id.timerpage_dialog_qukankan).performClick();
		Intent next = shadowOf(timer).getNextStartedActivity();
		assertEquals(GotoPay.class.getName(), next.getComponent().getClassName());
		assertEquals("T2", next.getStringExtra("routeID"));
		assertEquals("李师傅", ((JPush_DriverCompetitiveOrder) next.getSerializableExtra("jPush_DriverCompetitiveOrder")).getNickName());

		// The pay page is started with exactly the intent the timer sent, so routeID and the grab
		// object reach it as in the app.
		GotoPay pay = start(GotoPay.class, next);
		pay.findViewById(R.id.gotopaypage_ok).performClick();
		DdPayActivity payment = start(DdPayActivity.class, shadowOf(pay).getNextStartedActivity());
		// "[20元]" is the seeded totalMoney of 20. The balance line also has to load before the
		// wait ends.
		waitFor("the order's balance", () -> screen(payment).contains("[20元]") && screen(payment).contains("( 余额0.0元 )"));
	}

	@Test
	public void payPageFromMainLoadsTheDriverAndCancelsWithAReason() {
		login("13544440004");
		JSONObject order = order("T3", "2", UserUtil.getLoginUser().getLoginId(), driver("D3", "张师傅"));
		syncOrders();
		// Stores the grab start time as now. The last test removes it instead, to cover the other
		// branch.
		SharePreferenceUtil.getUserInfoSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("StartTime", Tool.getDateHMS()).commit();
		// The intent carries only from=main and no routeID. The driver shown must come from state
		// saved by syncOrders.
		GotoPay pay = start(GotoPay.class, new Intent().putExtra("from", "main"));
		waitFor("the driver", () -> screen(pay).contains("[张师傅]"));
		assertTrue(screen(pay), screen(pay).contains("[桑塔纳] [京A12345] [黑色]"));
		assertTrue(screen(pay), screen(pay).contains("[20]"));

		pay.findViewById(R.id.txt_right).performClick();
		assertEquals(CancelReason.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
		// Feeds back CancelReason's result with request code 100 and the chosen reason, which
		// leads to the confirm dialog clicked next.
		shadowOf(pay).receiveResult(new Intent(pay, CancelReason.class), 100, new Intent().putExtra("reason", "行程有变"));
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		waitFor("the cancel", () -> pay.isFinishing());
		assertEquals("5", order.getString("orderStatus"));
		// The backend stores the reason sent with the cancel under _cancelReason.
		assertEquals("行程有变", order.getString("_cancelReason"));
	}

	@Test
	public void paidPassengerConfirmsArrivalAndAnUnpaidOrderIsRefused() {
		login("13544440005");
		JSONObject order = order("T4", "2", UserUtil.getLoginUser().getLoginId(), driver("D4", "赵师傅"));
		syncOrders();
		Bundle extras = new Bundle();
		extras.putSerializable("jPush_DriverCompetitiveOrder", new JPush_DriverCompetitiveOrder());
		Intent intent = new Intent().putExtra("type", "paysucess").putExtra("routeID", "T4").putExtras(extras);
		GotoPay pay = start(GotoPay.class, intent);
		pay.findViewById(R.id.gotopaypage_ok).performClick();
		// With the order still at status "2" (grabbed, not paid), confirming arrival must be
		// refused.
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		waitFor("the refusal", () -> "该订单不是已支付状态".equals(ShadowToast.getTextOfLatestToast()));

		// Sets the backend order to "3", the status the page accepts as paid. Confirming arrival
		// then moves it to "4".
		order.put("orderStatus", "3");
		pay.findViewById(R.id.gotopaypage_ok).performClick();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		waitFor("the arrival", () -> pay.isFinishing());
		assertEquals("4", order.getString("orderStatus"));
	}

	@Test
	public void driverListsNearbyPassengersOpensOneAndGrabsIt() {
		login("13544440006");
		String me = UserUtil.getLoginUser().getLoginId();
		// driver() only seeds a user record, so here it also creates the publishing passengers.
		order("T5", "1", driver("P5", "陈女士"), null);
		// T6 is the driver's own order and T7 is already grabbed by D7. The list must show
		// neither.
		order("T6", "1", me, null);
		order("T7", "2", driver("P7", "周先生"), "D7");
		// Ten more waiting orders push the list past one page.
		for (int i = 0; i < 10; i++) {
			order("TP" + i, "1", driver("PP" + i, "何先生"), null);
		}
		DriverOrder list = start(DriverOrder.class, new Intent());
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.passenger_list)).getRefreshableView();
		waitFor("the list", () -> rows.getAdapter().getCount() > 0);
		int firstPage = rows.getAdapter().getCount();
		list.onPullUpToRefresh(null);
		// Eleven orders are listable: T5 plus TP0 to TP9. The pull-up must therefore add exactly
		// one row, the remainder after the first page.
		waitFor("the next page", () -> rows.getAdapter().getCount() == firstPage + 1);
		// Makes the ListView create its row views so screen() can read their text.
		shadowOf(rows).populateItems();
		assertTrue(screen(list), screen(list).contains("[陈女士] [待抢单]"));
		assertTrue(position(rows, "T6") < 0 && position(rows, "T7") < 0);

		shadowOf(rows).performItemClick(position(rows, "T5"));
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(OrderReceive.class.getName(), next.getComponent().getClassName());
		OrderReceive receive = start(OrderReceive.class, next);
		receive.findViewById(R.id.dd_order_rush).performClick();
		// Confirms the grab dialog. The grab request is then checked in the backend log.
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		waitFor("the grab", () -> line("competitiveOrder") != null);
		JSONObject sent = JSON.parseObject(line("competitiveOrder"));
		assertEquals("T5", sent.getString("oid"));
		assertEquals(me, sent.getString("userId"));
	}

	@Test
	public void driverCannotGrabOwnOrderAndAPaidPushOpensPaySuccess() {
		login("13544440007");
		// The order's passengerId is the logged-in user, so the grab must be refused before any
		// request.
		PassengerList own = JSON.parseObject("{\"oid\":\"T8\",\"orderStatus\":\"1\",\"passengerId\":\""
				+ UserUtil.getLoginUser().getLoginId() + "\"}", PassengerList.class);
		Bundle key = new Bundle();
		// OrderReceive takes its order as the serializable extra "key".
		key.putSerializable("key", own);
		OrderReceive receive = start(OrderReceive.class, new Intent().putExtras(key));
		receive.findViewById(R.id.dd_order_rush).performClick();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("您不能抢自己的订单", ShadowToast.getTextOfLatestToast());

		// A passengerPayPush broadcast makes the screen open PaySuccess and finish.
		receive.sendBroadcast(new Intent("dingding.common.action").putExtra("modular", "passengerPayPush"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PaySuccess.class.getName(), shadowOf(receive).getNextStartedActivity().getComponent().getClassName());
		assertTrue(receive.isFinishing());

		// Started from main, the screen has no "key" extra. It must pass on the saved last order,
		// T10, as the "key" of the next screen.
		SaveDataAndGetDataFileUtil.setLastOrder(JSON.parseObject("{\"oid\":\"T10\",\"orderStatus\":\"2\"}", LastOrder.class));
		OrderReceive fromMain = start(OrderReceive.class, new Intent().putExtra("from", "main"));
		fromMain.sendBroadcast(new Intent("dingding.common.action").putExtra("modular", "passengerPayPush"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("T10", ((LastOrder) shadowOf(fromMain).getNextStartedActivity().getSerializableExtra("key")).getOid());
	}

	@Test
	public void byWayListShowsNearbyOrders() {
		login("13544440008");
		// Replaces the default userType "2" from order() with "1" on this one order.
		order("T9", "1", driver("P9", "吴师傅"), null).put("userType", "1");
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		GrabOrderByWayFragment byWay = new GrabOrderByWayFragment();
		// The fragment needs a host activity. executePendingTransactions makes its view exist
		// before it is read.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, byWay).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		// Marks the fragment visible, as a pager would, before waiting for its list to fill.
		byWay.setUserVisibleHint(true);
		ListView rows = ((PullToRefreshListView) byWay.getView().findViewById(R.id.lv_grab_order)).getRefreshableView();
		waitFor("the list", () -> line("getNearbyUserList") != null && !rows.getAdapter().isEmpty()
				&& screen(host).contains("[吴师傅]"));
	}

	@Test
	public void payPageWithoutAStoredStartTimeShowsTheWholeWindow() {
		login("13544440009");
		order("T10", "2", UserUtil.getLoginUser().getLoginId(), driver("D10", "郑师傅"));
		syncOrders();
		// Removes the stored start time and grab so the page has only the backend order to go by.
		SharePreferenceUtil.getUserInfoSharedPreferences(RuntimeEnvironment.getApplication()).edit().remove("StartTime").commit();
		SaveDataAndGetDataFileUtil.setJPush_DriverCompetitiveOrder(null);
		GotoPay pay = start(GotoPay.class, new Intent().putExtra("from", "main"));
		try {
			waitFor("the driver", () -> screen(pay).contains("[郑师傅]"));
			assertTrue(screen(pay), screen(pay).contains("[09:59]"));
		} finally {
			// Clears the grab again even when the wait fails, so no stored grab leaks into later
			// tests.
			SaveDataAndGetDataFileUtil.setJPush_DriverCompetitiveOrder(null);
		}
	}

	/** A passenger order in the backend, as a user published it and a driver grabbed it. */
	private static JSONObject order(String oid, String status, String publisher, String grabber) {
		// Builds a backend order record. The underscore fields, _publisherId and _grabberId,
		// record who published it and who grabbed it. grabOrderTime is set to now only when there
		// is a grabber. The record is put in backend.orders under its oid, replacing any earlier
		// one, and the same object is returned so tests can watch or change backend state.
		JSONObject o = new JSONObject();
		o.put("oid", oid);
		o.put("orderStatus", status);
		o.put("isLongDistance", "1");
		o.put("userType", "2");
		o.put("setOutTime", "2026-01-05 08:00:00");
		o.put("startAddress", "西单");
		o.put("startLongitude", "116.37");
		o.put("startLatitude", "39.91");
		o.put("endAddress", "国贸");
		o.put("endLongitude", "116.46");
		o.put("endLatitude", "39.91");
		o.put("totalMoney", "20");
		o.put("number", "1");
		o.put("grabOrderTime", grabber == null ? null : now());
		o.put("_publisherId", publisher);
		o.put("_grabberId", grabber);
		backend.orders.put(oid, o);
		return o;
	}

	private static String now() {
		// Local time to the second, in the same layout as setOutTime.
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
	}

	private static int position(ListView rows, String oid) {
		// Linear search over the adapter's PassengerList items by oid. Returns -1 when the order
		// is not listed.
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			if (oid.equals(((PassengerList) rows.getAdapter().getItem(i)).getOid())) {
				return i;
			}
		}
		return -1;
	}

	/** A user of the backend with a car. */
	private static String driver(String id, String name) {
		JSONObject u = new JSONObject();
		u.put("loginId", id);
		// The phone number is derived from the id's hashCode, so different ids get different
		// numbers.
		u.put("tellphone", "139" + id.hashCode());
		u.put("nickName", name);
		u.put("lisencePlate", "京A12345");
		u.put("vehicleType", "大众");
		u.put("vehicleModel", "桑塔纳");
		u.put("vehicleColor", "黑色");
		// Stored under the id. Returning the id lets calls nest inside order().
		backend.users.put(id, u);
		return id;
	}

	/** The main screen's sync saves the user's current order, as it does at each start. */
	private static void syncOrders() {
		start(DdMainActivity.class, new Intent());
		// This only waits until some last order is saved. The seeded order must be the user's
		// current one for it to be the one stored.
		waitFor("the order sync", () -> SaveDataAndGetDataFileUtil.getLastOrder() != null);
	}

	/** Fills DaChe in as a user does: the start located in 西单, the first time and count offered, 国贸 as destination. */
	private static void fillIn(DaChe dache) {
		Address place = new Address(Locale.CHINA);
		place.setAddressLine(0, "北京市西城区西单");
		place.setLocality("北京市");
		Context app = RuntimeEnvironment.getApplication();
		// The geocoder answers any lookup with the single Address above, the source of
		// startAddress and currentCity.
		shadowOf(LocationManagerProxy.getGeocoder(app)).setFromLocation(Collections.singletonList(place));
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix(39.91, 116.37));
		// Delivers the simulated GPS fix to DaChe's listener before the form is used.
		shadowOf(Looper.getMainLooper()).idle();
		dache.findViewById(R.id.dache_time).performClick();
		// Accepts the time picker with its default value. The count picker below is accepted the
		// same way.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.selectdigital_double_ok).performClick();
		dache.findViewById(R.id.dache_pesoncount).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.selectdigital_double_ok).performClick();
		dache.findViewById(R.id.dache_endposition).performClick();
		Intent end = new Intent().putExtra("name", "国贸").putExtra("latitude", "39.91").putExtra("longitude", "116.46");
		// Answers the destination screen with request code 222 and the destination's name and
		// coordinates as strings.
		shadowOf(dache).receiveResult(shadowOf(dache).getNextStartedActivity(), 222, end);
	}

	private static Location fix(double lat, double lng) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		return l;
	}

	/** The request body of this test's last request for this action in the backend's log. */
	private static String line(String action) {
		// Returns the last matching body, or null if this test logged no such request. Entries
		// before logStart belong to earlier tests and are skipped. For an entry like
		// "publishAboutCar {"a":1} -> ok", the body is cut from after the action and its space up
		// to and including the "}" before " -> ", giving {"a":1}.
		String body = null;
		List<String> log = backend.getLog();
		for (String l : log.subList(logStart, log.size())) {
			if (l.startsWith(action + " {")) {
				body = l.substring(action.length() + 1, l.indexOf("} -> ") + 1);
			}
		}
		return body;
	}
}
