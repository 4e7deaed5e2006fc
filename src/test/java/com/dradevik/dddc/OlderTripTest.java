/*
 * Drives the older trip screens end to end under Robolectric against the test backend's XML store.
 * Each test makes accounts with user() and logIn(), seeds trips and responses straight into
 * backend.xml with trip() and respond(), then clicks through the activities and checks both the
 * screen text and the stored JSON objects. Robolectric does not start a queued activity or carry
 * its result back, so the tests start each next screen themselves from the intent the previous one
 * queued and return its result with receiveResult. The static counters lastUid and lastTrip keep
 * generated accounts, trips and responses distinct, and YztApplication.POST_TYPE and publishRoute
 * are static state set before screens open.
 */
package com.dradevik.dddc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.dradevik.dddc.activity.CarConfirmActivity;
import com.dradevik.dddc.activity.MainActivity;
import com.dradevik.dddc.activity.address.HistoryAddressActivity;
import com.dradevik.dddc.activity.address.OrderActivity;
import com.dradevik.dddc.activity.address.OrderDetailsActivity;
import com.dradevik.dddc.activity.address.PublishDetailActivity;
import com.dradevik.dddc.activity.publicsh.ChooseAddressAcivity;
import com.dradevik.dddc.activity.publicsh.ConfirmationActivity;
import com.dradevik.dddc.activity.publicsh.NoticeChooseActivity;
import com.dradevik.dddc.activity.publicsh.PublishsActivity;
import com.dradevik.dddc.activity.register.ReportActivity;
import com.dradevik.dddc.application.YztApplication;
import com.dradevik.dddc.vo.TaskRoute;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;

/** The older generation's trips against the XML side of the backend replacement: publish, my trips, rate and report, matching. */
public class OlderTripTest extends AppTest {
	/**
	 * Both counters are bumped before use, so the first account of a run gets 9001 and the first
	 * trip 9501. Trips and responses draw from the same lastTrip counter, so their TRIDs form one
	 * sequence and never collide.
	 */
	private static int lastUid = 9000, lastTrip = 9500;

	@Test
	public void passengerPublishesATripPickingTheStartBySearchAndTheEndByVoice() {
		JSONObject me = logIn("乘客", "2", "0");
		// The static post type is set to match the role passed to logIn before the publish screen
		// starts.
		YztApplication.POST_TYPE = "2";
		// flags 1000 with the jing, wei and address extras opens publishing from a known position.
		// The home screen's repost intent in the map test carries the same flags value.
		PublishsActivity publish = start(PublishsActivity.class, new Intent().putExtra("flags", 1000)
				.putExtra("jing", 39.9087).putExtra("wei", 116.3975).putExtra("address", "天安门"));

		// choose() only peeks at the chooser's request, so the intent stays queued for the
		// getNextStartedActivityForResult in the receiveResult call below.
		ChooseAddressAcivity start = choose(publish, R.id.edt_start);
		type(start, R.id.edtaddress, "国贸");
		pick(start, (ListView) start.findViewById(R.id.addresslistview));
		// The chooser's result is handed back by hand, paired with the request intent the publish
		// screen queued.
		shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				shadowOf(start).getResultIntent());

		ChooseAddressAcivity end = choose(publish, R.id.edt_end);
		end.findViewById(R.id.btnvoice).performClick();
		// The voice button only queues a request for NoticeChooseActivity. The test starts that
		// screen itself and keeps the intent to return the result against it.
		Intent voice = shadowOf(end).getNextStartedActivityForResult().intent;
		NoticeChooseActivity notice = start(NoticeChooseActivity.class, voice);
		notice.findViewById(R.id.nor).performClick();
		Bundle heard = new Bundle();
		// A single recognition candidate, so the place search that follows yields the one row
		// pick() waits for.
		heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList("中关村")));
		shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
		pick(notice, (ListView) notice.findViewById(R.id.addresslistview));
		assertEquals("中关村", ((TextView) notice.findViewById(R.id.iat_text)).getText().toString());
		// end passes the voice pick on as its own result and finishes, which the next assertion
		// checks.
		shadowOf(end).receiveResult(voice, Activity.RESULT_OK, shadowOf(notice).getResultIntent());
		assertTrue(end.isFinishing());
		shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				shadowOf(end).getResultIntent());
		// Each field shows the place name followed by its district, as the search row supplied it,
		// with the swap button between them.
		assertTrue(screen(publish), screen(publish).contains("[国贸北京市朝阳区] [换] [中关村北京市海淀区]"));

		publish.findViewById(R.id.btnpublish).performClick();
		// Publishing queues the confirmation screen for a result. The same intent is used at the
		// end to return confirm's result to publish.
		Intent next = shadowOf(publish).getNextStartedActivityForResult().intent;
		ConfirmationActivity confirm = start(ConfirmationActivity.class, next);
		TextView km = (TextView) confirm.findViewById(R.id.tv_distence);
		// The driving distance arrives asynchronously, so the label is polled until it ends in km
		// before its value is checked.
		waitFor("the driving distance", () -> km.getText().toString().endsWith("km"));
		assertEquals("15km", km.getText().toString());
		confirm.findViewById(R.id.btn_pay).performClick();
		waitFor("the publication", confirm::isFinishing);
		// Paying publishes the trip and closes the screen. Its result carries the TaskRouteID
		// under which backend.xml.tasks stores the new trip.
		JSONObject trip = backend.xml.tasks.get(shadowOf(confirm).getResultIntent().getStringExtra("TaskRouteID"));
		assertEquals(me.getString("UID"), trip.getString("PosterID"));
		assertEquals("2", trip.getString("PosterType"));
		assertEquals("国贸北京市朝阳区", trip.getString("StartPos"));
		// 116.3075 is the end longitude of the voice-picked place, the same value trip() seeds for
		// that destination.
		assertEquals("116.3075", trip.getString("EndLongitude"));
		assertEquals("15", trip.getString("RideFee"));
		// The published route is also kept in the static publishRoute, the field the map test sets
		// before opening the home screen.
		assertEquals(trip.getString("TRID"), YztApplication.publishRoute.getRouteID());
		shadowOf(publish).receiveResult(next, Activity.RESULT_OK, shadowOf(confirm).getResultIntent());
		assertTrue(publish.isFinishing());
	}

	@Test
	public void driverWithoutVehicleIsSentToRegisterIt() {
		// driverStatus 0 is a driver with no vehicle registered, which is the case that is
		// refused.
		logIn("车主", "1", "0");
		YztApplication.POST_TYPE = "1";
		// The intent carries the same route as trip(), with coordinates and addresses as strings.
		ConfirmationActivity confirm = start(ConfirmationActivity.class, new Intent().putExtra("startjing", "39.9088")
				.putExtra("startwei", "116.4605").putExtra("endjing", "39.9841").putExtra("endwei", "116.3075")
				.putExtra("saddress", "国贸").putExtra("eaddress", "中关村").putExtra("seatnum", "2").putExtra("gotime", "现在")
				.putExtra("backtime", "").putExtra("description", "").putExtra("actiontype", "1"));
		TextView km = (TextView) confirm.findViewById(R.id.tv_distence);
		waitFor("the driving distance", () -> km.getText().toString().endsWith("km"));
		confirm.findViewById(R.id.btn_pay).performClick();
		waitFor("the refusal", () -> "请先登记您的车辆".equals(ShadowToast.getTextOfLatestToast()));
		// After the refusal toast the screen sends the driver to vehicle registration and stays
		// open instead of finishing.
		assertEquals(CarConfirmActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
		assertTrue(!confirm.isFinishing());
	}

	@Test
	public void posterSeesResponsesToAnOpenTripAgreesToOneAndCancelsTheTrip() {
		JSONObject passenger = user("乘客", "2", "0");
		// Only the driver logs in. The passenger account exists just to answer the driver's trip.
		JSONObject driver = logIn("车主", "1", "1");
		JSONObject trip = trip(driver, "1");
		JSONObject response = respond(trip, passenger);

		// Tab 0 lists open trips. The seeded trip is the only one, so openTrip() opens it.
		PublishDetailActivity detail = openTrip(0);
		assertTrue(screen(detail), screen(detail).contains("[出发时间] [2026-12-17 08:30]"));
		detail.findViewById(R.id.btnpublish).performClick();
		OrderActivity order = start(OrderActivity.class, next(detail, OrderActivity.class));
		ListView list = (ListView) order.findViewById(R.id.orderlist);
		// Responses load asynchronously. populateItems then lays out the rows so getChildAt can
		// reach the agree button.
		waitFor("the responses", () -> list.getAdapter().getCount() == 1);
		shadowOf(list).populateItems();
		// 15km and the points come from the trip's Distance and RideFee of 15.
		assertTrue(screen(order), screen(order).contains("[乘客] [乘客] [等待同意] [同意] [国贸] [中关村] [15km] [15积分]"));
		list.getChildAt(0).findViewById(R.id.btn_agree).performClick();
		waitFor("the agreement", () -> "已同意".equals(ShadowToast.getTextOfLatestToast()));
		// response is the same object respond() stored in the backend, so the assertions see the
		// backend's in-place change of both statuses to 1.
		assertEquals("1", response.getString("Status"));
		assertEquals("1", response.getString("TradeStatus"));

		detail.findViewById(R.id.btnremove).performClick();
		waitFor("the cancellation", detail::isFinishing);
		assertEquals("删除成功 ", ShadowToast.getTextOfLatestToast());
		// Removing the trip sets its Status to 3 rather than deleting it from the store.
		assertEquals("3", trip.getString("Status"));
	}

	@Test
	public void partnersOfAFinishedTripRateEachOtherOnceAndReport() {
		JSONObject driver = user("车主", "1", "1");
		JSONObject passenger = logIn("乘客", "2", "0");
		JSONObject trip = trip(driver, "1");
		// A TRTRID and TradeStatus 8 mark the passenger's response as a finished trade. Trip
		// Status 2 moves the trip to the history tab that openRecords() reads.
		respond(trip, passenger).fluentPut("TRTRID", "8888").put("TradeStatus", "8");
		trip.put("Status", "2");

		OrderDetailsActivity details = openRecords();
		assertTrue(screen(details), screen(details).contains("[车主] [赞] [举报]"));
		details.findViewById(R.id.btnzan).performClick();
		waitFor("the rating", () -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		// _commendNum counts ratings received. The second tap is refused, so the count stays at 1.
		assertEquals("1", driver.getString("_commendNum"));
		details.findViewById(R.id.btnzan).performClick();
		waitFor("the refusal", () -> "已评论过".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", driver.getString("_commendNum"));

		details.findViewById(R.id.btnreport).performClick();
		ReportActivity report = start(ReportActivity.class, shadowOf(details).getNextStartedActivity());
		type(report, R.id.content, "没有按时到达");
		report.findViewById(R.id.txt_right).performClick();
		waitFor("the report", report::isFinishing);
		assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
		// The report just sent is the last one in backend.xml.reports.
		JSONObject sent = backend.xml.reports.get(backend.xml.reports.size() - 1);
		assertEquals(driver.getString("UID"), sent.getString("TargetID"));
		assertEquals("没有按时到达", sent.getString("Description"));
		assertEquals(trip.getString("TRID"), sent.getString("TRTRID"));

		// The same driver account now logs in, and the rating goes the other way.
		logIn(driver);
		OrderDetailsActivity own = openRecords();
		assertTrue(screen(own), screen(own).contains("[车主] [2026-12-17"));
		// On the driver's records the passengers are rows of driverlist. The first row's rating
		// button raises the passenger's count.
		ListView rows = (ListView) own.findViewById(R.id.driverlist);
		shadowOf(rows).populateItems();
		rows.getChildAt(0).findViewById(R.id.btnzan).performClick();
		waitFor("the rating", () -> "1".equals(passenger.getString("_commendNum")));
	}

	@Test
	public void homeMapShowsNearbyTripsAndWaitsForResponsesToTheOwnTrip() {
		JSONObject other = user("乘客", "2", "0");
		JSONObject me = logIn("车主", "1", "1");
		// The other user's trip is posted as type 2 and the own one as type 1. Only the own trip
		// becomes publishRoute, whose responses the home screen waits for.
		JSONObject near = trip(other, "2");
		JSONObject waiting = trip(me, "1");
		YztApplication.publishRoute = route(waiting);

		MainActivity main = start(MainActivity.class, null);
		// The fix is close to the seeded trips' start, so the nearby search finds them.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.909);
		fix.setLongitude(116.46);
		shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		ItemizedOverlay<?> overlay = (ItemizedOverlay<?>) ((MapView) main.findViewById(R.id.bmapsView)).getOverlays().get(0);
		// The overlay holds two items, and the first one is the other user's trip.
		waitFor("the nearby trips", () -> overlay.getAllItem().size() == 2);
		assertEquals(near.getString("TRID"), ((TaskRoute) overlay.getAllItem().get(0)).getRouteID());
		// The countdown shows 90 or 89, depending on whether a second passed before the check.
		assertTrue(screen(main), screen(main).contains("[等待附近搭客回应  90]") || screen(main).contains("[等待附近搭客回应  89]"));

		// Threads alive now are remembered, so pollsEnded() waits only for poll threads started
		// after this point.
		Set<Thread> running = Thread.getAllStackTraces().keySet();
		// Idling 91 seconds of looper time runs out the 90-second wait and brings up the repost
		// dialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
		Intent again = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(PublishsActivity.class.getName(), again.getComponent().getClassName());
		// The repost keeps the destination and uses flags 1000, like the passenger test's publish
		// intent.
		assertEquals("中关村", again.getStringExtra("endpos"));
		assertEquals(1000, again.getIntExtra("flags", 0));
		// Posting again takes the user longer than a poll: the first wait's last poll sees it stopped.
		pollsEnded(running);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		pollsEnded(running);

		// The new trip already has a response when the repost result comes back, so the resumed
		// polling finds it within the next 10 seconds.
		JSONObject republished = trip(me, "1");
		respond(republished, other);
		YztApplication.publishRoute = route(republished);
		shadowOf(main).receiveResult(again, Activity.RESULT_OK, new Intent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		Intent order = next(main, OrderActivity.class);
		assertEquals(republished.getString("TRID"), order.getStringExtra("routeid"));
		assertTrue(order.getBooleanExtra("isSelf", false));
		// One polling chain: the answers open OrderActivity once, and the screen started before it is the repost.
		assertEquals(PublishsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.finish();

		// The home screen again, over a trip no one answers: declining the repost cancels it on the server.
		JSONObject unanswered = trip(me, "1");
		YztApplication.publishRoute = route(unanswered);
		MainActivity home = start(MainActivity.class, null);
		// cancleid in the screen's preferences names the trip that declining the repost will
		// cancel.
		home.sp.edit().putString("cancleid", unanswered.getString("TRID")).commit();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancle).performClick();
		waitFor("the cancellation", () -> "3".equals(unanswered.getString("Status")));
		// Cancelling also clears the static publishRoute.
		assertEquals(null, YztApplication.publishRoute);
		home.finish();
	}

	/** Opens the first trip of the "trip notices" tab on the list of my trips. */
	private static PublishDetailActivity openTrip(int tab) {
		// The list of my trips opens on the open-trips tab. Tab 1 switches to history with
		// radioButton2.
		HistoryAddressActivity trips = start(HistoryAddressActivity.class, null);
		if (tab == 1) {
			trips.findViewById(R.id.radioButton2).performClick();
		}
		ListView list = ((com.dradevik.dddc.ddviews.reflushlistview.PullToRefreshListView) trips.findViewById(R.id.address_lv)).getRefreshableView();
		// The wait also needs the static ishistory flag to match the tab. For example, tab 1 waits
		// until it is true, so rows from the other tab are never taken.
		waitFor("my trips", () -> list.getAdapter().getCount() == 1 && (tab == 0) != YztApplication.ishistory);
		shadowOf(list).populateItems();
		assertTrue(screen(trips), screen(trips).contains(tab == 0 ? "[未完成] [国贸] [中关村]" : "[已完成] [国贸] [中关村]"));
		// populateItems has laid out the first row, which is passed as the clicked view.
		list.performItemClick(list.getChildAt(0), 0, 0);
		return start(PublishDetailActivity.class, shadowOf(trips).getNextStartedActivity());
	}

	/** Waits until each poll thread started since {@code running} has ended; each poll starts the next one. */
	private static void pollsEnded(Set<Thread> running) {
		// Unnamed Java threads get default names starting with "Thread-". Named threads and
		// threads in the snapshot are ignored, so only new unnamed threads must end.
		waitFor("the polls", () -> Thread.getAllStackTraces().keySet().stream()
				.allMatch(t -> running.contains(t) || !t.getName().startsWith("Thread-")));
	}

	/** The screen the activity opens once its request is answered. */
	private static Intent next(Activity a, Class<?> screen) {
		// The wait only peeks, so the queue is untouched until the class matches. The matching
		// intent is then consumed.
		waitFor(screen.getSimpleName(), () -> shadowOf(a).peekNextStartedActivity() != null
				&& screen.getName().equals(shadowOf(a).peekNextStartedActivity().getComponent().getClassName()));
		return shadowOf(a).getNextStartedActivity();
	}

	/** Opens the trade records of the first trip of the "trip history" tab. */
	private static OrderDetailsActivity openRecords() {
		PublishDetailActivity detail = openTrip(1);
		detail.findViewById(R.id.btnpublish).performClick();
		OrderDetailsActivity details = start(OrderDetailsActivity.class, next(detail, OrderDetailsActivity.class));
		// rel is shown once the records have loaded.
		waitFor("the records", () -> details.findViewById(R.id.rel).isShown());
		return details;
	}

	/** Picks the only place a search found; the screen closes with it as its result. */
	private static void pick(Activity chooser, ListView list) {
		waitFor("the places", () -> list.getAdapter().getCount() == 1);
		// getView builds row 0 for the click because the list may not have laid out children yet.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertTrue(chooser.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
	}

	/** Opens the address choice for the field; the user's finger is on its search box. */
	private static ChooseAddressAcivity choose(Activity publish, int field) {
		publish.findViewById(field).performClick();
		// Peeking leaves the request queued, so the caller can later take it with
		// getNextStartedActivityForResult to return the result.
		ChooseAddressAcivity choose = start(ChooseAddressAcivity.class, shadowOf(publish).peekNextStartedActivityForResult().intent);
		// Focus goes to the search box, so the typed text lands there.
		shadowOf(choose).setCurrentFocus(choose.findViewById(R.id.edtaddress));
		return choose;
	}

	/** An older-generation account in the backend: type 1 driver, 2 passenger; driverStatus 0 no vehicle registered. */
	private static JSONObject user(String name, String type, String driverStatus) {
		// The name is 139, then the counter, then 0000. The first call makes lastUid 9001 and the
		// name 13990010000, eleven digits.
		return olderUser("139" + ++lastUid + "0000", name, type, driverStatus);
	}

	private static JSONObject logIn(String name, String type, String driverStatus) {
		return logIn(user(name, type, driverStatus));
	}

	private static JSONObject logIn(JSONObject u) {
		// Logging in starts a screen. Taking it off the queue keeps it out of later next-activity
		// checks.
		shadowOf(olderLogIn(u.getString("UserName"))).getNextStartedActivity();
		return u;
	}

	/** An open trip from 国贸 to 中关村 published by the user. */
	private static JSONObject trip(JSONObject poster, String posterType) {
		// true makes the JSONObject keep insertion order.
		JSONObject t = new JSONObject(true);
		t.put("TRID", String.valueOf(++lastTrip));
		t.put("PosterType", posterType);
		t.put("PosterID", poster.getString("UID"));
		t.put("StartPos", "国贸");
		t.put("EndPos", "中关村");
		t.put("StartLatitude", "39.9088");
		t.put("StartLongitude", "116.4605");
		t.put("EndLatitude", "39.9841");
		t.put("EndLongitude", "116.3075");
		t.put("TOD", "2026-12-17T08:30");
		t.put("TOR", "");
		t.put("TOP", "2026-12-17T08:00:00");
		t.put("CreateTime", "2026-12-17T08:00:00");
		t.put("SeatNum", "1");
		t.put("Description", "");
		// Distance and RideFee of 15 are what the screens show as 15km and 15 points.
		t.put("Distance", "15");
		t.put("RideFee", "15");
		t.put("EventType", "1");
		t.put("TripType", "1");
		// Status 1 is open. The tests move it to 2 for a finished trip, and cancelling sets it to
		// 3.
		t.put("Status", "1");
		// The returned object is the one stored, so tests can change it directly and can read the
		// backend's changes from it.
		backend.xml.tasks.put(t.getString("TRID"), t);
		return t;
	}

	private static JSONObject respond(JSONObject trip, JSONObject replier) {
		JSONObject a = new JSONObject(true);
		// A response takes its TRID from the trip counter, so it never shares an ID with a trip.
		a.put("TRID", String.valueOf(++lastTrip));
		a.put("TaskRouteID", trip.getString("TRID"));
		a.put("ReplierID", replier.getString("UID"));
		a.put("TOA", "");
		a.put("CreateTime", "2026-12-17T08:05:00");
		// Status 0 and TradeStatus 0 are the waiting state shown before the poster agrees.
		a.put("Status", "0");
		a.put("Longitude", "116.46");
		a.put("Latitude", "39.91");
		a.put("TRTRID", "");
		a.put("TradeStatus", "0");
		backend.xml.responses.put(a.getString("TRID"), a);
		return a;
	}

	/** The trip as ConfirmationActivity keeps it after publishing. */
	private static TaskRoute route(JSONObject trip) {
		TaskRoute r = new TaskRoute(new GeoPoint(0, 0), "", "");
		// Only the ID and the start and end fields are copied from the trip JSON.
		r.setRouteID(trip.getString("TRID"));
		r.setStartPos(trip.getString("StartPos"));
		r.setEndPos(trip.getString("EndPos"));
		r.setEndLatitude(trip.getString("EndLongitude"));
		r.setEndLongitude(trip.getString("EndLatitude"));
		return r;
	}
}
