/*
 * Tests the ride-publishing screens end to end under Robolectric, checking both what the screens
 * show and what the backend stores in its orders, routes and users maps. Each test logs in a user
 * by number, opens screens from DdMainActivity, fakes a location fix and a geocoder answer, then
 * walks the place picker, search, route and settings screens. Every screen is started on its own
 * from the intent its caller fired, so helpers hand each result back with receiveResult and idle
 * the main looper so the caller's posted work runs. The helpers chain: sendOrder opens DdSendOrder
 * and calls locate; pick opens SetPosition, waits for the nearby list, falls back to search and
 * ends in choose; publish chooses a seat, submits and confirms.
 */
package com.dradevik.dddc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.LocationManagerProxy;
import com.dradevik.dddc.ddactivity.CityListActivity;
import com.dradevik.dddc.ddactivity.DdMainActivity;
import com.dradevik.dddc.ddactivity.DdOrderActivity;
import com.dradevik.dddc.ddactivity.DdSendOrder;
import com.dradevik.dddc.ddactivity.PassengerOrderActivity;
import com.dradevik.dddc.ddactivity.PushSetting;
import com.dradevik.dddc.ddactivity.RouteNearByDegree;
import com.dradevik.dddc.ddactivity.SearchActivity;
import com.dradevik.dddc.ddactivity.SelectAddressActivity;
import com.dradevik.dddc.ddactivity.SetPosition;
import com.dradevik.dddc.ddactivity.SetRoute;
import com.dradevik.dddc.ddbean.LoginUser;
import com.dradevik.dddc.ddbean.PassengerList;
import com.dradevik.dddc.ddutils.SaveDataAndGetDataFileUtil;
import com.dradevik.dddc.ddutils.SharePreferenceUtil;
import com.dradevik.dddc.ddutils.UserUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Publishing a ride or an offer (DdSendOrder), picking places (SetPosition), routes, home and company, push settings. */
public class RideTest extends AppTest {

	/** The orders published here are saved on the device (a static cache); the next test class starts without them. */
	@Test
	public void passengerPublishesANearbyRideWhichBecomesTheCurrentOrder() {
		login("13700000001");
		// ib_home_near is a passenger-tab button; sendOrder also fixes the device at Tian'anmen,
		// so the start place is already filled in.
		DdSendOrder send = sendOrder(R.id.ib_home_near);
		// The start text is the address line that locate gave the shadow geocoder.
		assertEquals("北京市东城区天安门", text(send, R.id.tv_set_chufadi));
		pick(send, R.id.tv_set_mudidi, "国贸");
		// The price comes back asynchronously after the destination is set, so the test polls
		// until the label is non-empty.
		waitFor("the price", () -> text(send, R.id.tv_car_money).length() > 0);
		assertEquals("5.4", text(send, R.id.tv_distance));
		assertEquals("7", text(send, R.id.tv_car_money));
		// The time chooser is an AlertDialog whose content holds NumberPickers rather than named
		// views.
		send.findViewById(R.id.tv_choose_time).performClick();
		AlertDialog time = ShadowAlertDialog.getLatestAlertDialog();
		List<NumberPicker> wheels = new ArrayList<NumberPicker>();
		// pickers collects the wheels depth-first, so index 0 is the day wheel, 1 the hour and 2
		// the minute; for example day 1, hour 9 and minute 5 give "MM-dd 09:05" for tomorrow.
		pickers(time.getWindow().getDecorView(), wheels);
		wheels.get(0).setValue(1);// 明天
		wheels.get(1).setValue(9);
		wheels.get(2).setValue(5);
		click(time, AlertDialog.BUTTON_POSITIVE);
		// The expected label adds 86400000 ms, one day, to the current time and formats it as
		// MM-dd, then appends the chosen 09:05.
		String tomorrow = new SimpleDateFormat("MM-dd").format(new Date(System.currentTimeMillis() + 86400000)) + " 09:05";
		assertEquals(tomorrow, text(send, R.id.tv_choose_time));
		// publish returns the intent for the order screen that DdSendOrder opened before
		// finishing.
		Intent opened = publish(send);
		assertEquals(PassengerOrderActivity.class.getName(), opened.getComponent().getClassName());

		// The passenger order screen receives the new order as a PassengerList serialized under
		// the "key" extra.
		String oid = ((PassengerList) opened.getExtras().getSerializable("key")).getOid();
		JSONObject order = backend.orders.get(oid);
		assertEquals(UserUtil.getLoginUser().getLoginId(), order.getString("_publisherId"));
		// A passenger's ride is stored with userType "2"; the driver offer in the next test is
		// stored with "1".
		assertEquals("2", order.getString("userType"));
		assertEquals("国贸", order.getString("endAddress"));
		assertEquals("1", order.getString("number"));
		// setOutTime starts with "yyyy-", so substring(5, 16) skips those five characters and
		// keeps the eleven of "MM-dd HH:mm" to compare with the label.
		assertEquals(tomorrow, order.getString("setOutTime").substring(5, 16));
		// Publishing also caches the order on the device as the last order.
		assertEquals(oid, SaveDataAndGetDataFileUtil.getLastOrder().getOid());

		// Clearing the cache forces the next main screen to restore the order from the backend
		// instead of finding it locally.
		SaveDataAndGetDataFileUtil.setLastOrder(null);
		start(DdMainActivity.class, new Intent());
		waitFor("the order sync", () -> SaveDataAndGetDataFileUtil.getLastOrder() != null);
		assertEquals(oid, SaveDataAndGetDataFileUtil.getLastOrder().getOid());
	}

	@Test
	public void driverOffersALongRideToACityPickedFromTheList() {
		login("13700000002");
		// vstatus is set to "2" on the logged-in user before the main screen is started and reads
		// it.
		UserUtil.getLoginUser().setVstatus("2");
		DdMainActivity main = start(DdMainActivity.class, new Intent());
		// Switching to the driver tab matters because both tabs hold the same button ids, and
		// sendOrder finds only the visible one.
		main.findViewById(R.id.btn_driver).performClick();
		DdSendOrder send = sendOrder(main, R.id.ib_home_order);

		// The destination is picked step by step here instead of through pick, because the city
		// has to be changed on SetPosition before a place is chosen.
		send.findViewById(R.id.tv_set_mudidi).performClick();
		Intent asked = shadowOf(send).getNextStartedActivity();
		SetPosition place = start(SetPosition.class, asked);
		locate(place);
		place.findViewById(R.id.setposition_city).performClick();
		Intent city = shadowOf(place).getNextStartedActivity();
		CityListActivity cities = start(CityListActivity.class, city);
		ListView list = cities.findViewById(R.id.listView);
		// cityIndex finds the row whose item equals "天津" and throws if the list has none, so a
		// missing city fails here.
		list.performItemClick(null, cityIndex(list, "天津"), 0);
		// The city list's result is handed to SetPosition, which then reloads its places for the
		// new city.
		shadowOf(place).receiveResult(city, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
		waitFor("the places of Tianjin", () -> screen(place).contains("[五大道]"));
		choose(send, asked, place, "五大道");

		waitFor("the price", () -> text(send, R.id.tv_car_money).length() > 0);
		// The long-distance marker appears on its own for a Beijing to Tianjin trip, with no
		// long-distance button tapped.
		assertTrue(send.findViewById(R.id.iv_changtu).isShown());
		Intent opened = publish(send);
		// A driver's offer opens DdOrderActivity, not the passenger order screen.
		assertEquals(DdOrderActivity.class.getName(), opened.getComponent().getClassName());
		// Long-distance orders are cached apart from short ones, under getLongLastOrder.
		String oid = SaveDataAndGetDataFileUtil.getLongLastOrder().getOid();
		assertEquals("1", backend.orders.get(oid).getString("userType"));
		// The backend record flags the trip with isLongDistance "2".
		assertEquals("2", backend.orders.get(oid).getString("isLongDistance"));
	}

	@Test
	public void passengerPublishesASavedRoute() {
		middayClock();
		login("13700000009");
		// A saved route of type "3" leaving at 23:59 from Zhongguancun to Guomao, which route
		// writes straight into the backend.
		route("3", "23:59");
		DdMainActivity main = start(DdMainActivity.class, new Intent());
		shown(main.getWindow().getDecorView(), R.id.ib_home_near).performClick();
		// The send screen is built through a controller rather than start, so a later intent can
		// be delivered to this same instance.
		ActivityController<DdSendOrder> controller = Robolectric.buildActivity(DdSendOrder.class, shadowOf(main).getNextStartedActivity()).setup();
		DdSendOrder send = controller.get();
		send.findViewById(R.id.iv_choose_address).performClick();
		SetRoute routes = start(SetRoute.class, shadowOf(send).getNextStartedActivity());
		ListView list = routes.findViewById(R.id.lv_luxian);
		waitFor("the routes", () -> list.getCount() == 1);
		// A row view built from the adapter carries the row's select control; tapping it marks
		// route 0 without laying out the list.
		list.getAdapter().getView(0, null, list).findViewById(R.id.selectroute_listview_item_select).performClick();
		routes.findViewById(R.id.txt_right).performClick();
		// SetRoute answers by starting DdSendOrder with the chosen route; newIntent hands that
		// intent to the existing screen.
		controller.newIntent(shadowOf(routes).getNextStartedActivity());
		waitFor("the price", () -> text(send, R.id.tv_car_money).length() > 0);
		assertEquals("中关村", text(send, R.id.tv_set_chufadi));
		assertEquals("国贸", text(send, R.id.tv_set_mudidi));
		publish(send);
		// The newest order is taken as the last value of backend.orders, which relies on the map
		// keeping insertion order.
		JSONObject order = (JSONObject) backend.orders.values().toArray()[backend.orders.size() - 1];
		// Characters 11 to 15 of "yyyy-MM-dd HH:mm" are HH:mm, so the route's 23:59 must carry
		// over to the order unchanged.
		assertEquals("中关村 国贸 23:59", order.getString("startAddress") + " " + order.getString("endAddress") + " " + order.getString("setOutTime").substring(11, 16));
	}

	@Test
	public void placesOfTheDistrictAreListedWhereTheAddressNamesNoPlace() {
		// No login is needed, since SetPosition only lists places around the fix.
		SetPosition place = start(SetPosition.class, new Intent());
		// The address line names a street and number, not a place, so the screen has to list
		// district places instead, with Beijing West Station marked as the current one.
		locate(place, 39.8960, 116.3230, "北京市丰台区莲花池东路118号");
		waitFor("the places around", () -> screen(place).contains("[[当前]北京西站]"));
		// search asserts that Guomao reaches the list once picked on the search screen.
		search(place, "国贸");
	}

	@Test
	public void searchWithoutMatchShowsNothingFound() {
		// SearchActivity limits its search to the city passed in the "city" extra.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("city", "北京");
		SearchActivity search = start(SearchActivity.class, intent);
		type(search, R.id.search_text, "外滩");
		search.findViewById(R.id.btn_search).performClick();
		waitFor("the answer", () -> "未搜索到相关信息".equals(ShadowToast.getTextOfLatestToast()));
		// Nothing matched, so the result list stays empty as well as the toast being shown.
		assertEquals(0, ((ListView) search.findViewById(R.id.lv_search)).getCount());
	}

	@Test
	public void tripUnderOneKilometreKeepsSubmitDisabled() {
		login("13700000003");
		DdSendOrder send = sendOrder(R.id.ib_home_near);
		// Picking the current spot as destination makes the trip length zero, below the
		// one-kilometre minimum.
		pick(send, R.id.tv_set_mudidi, "[当前]天安门");
		waitFor("the distance", () -> "您的行程距离过短，建议步行！".equals(ShadowToast.getTextOfLatestToast()));
		// The submit button stays disabled, so no order can be published from this state.
		assertFalse(send.findViewById(R.id.tv_sure_order).isEnabled());
	}

	@Test
	public void longDistanceOrderUnderFiftyKilometresIsRefused() {
		login("13700000004");
		// ib_home_changtu opens the send screen for a long-distance order.
		DdSendOrder send = sendOrder(R.id.ib_home_changtu);
		// Tian'anmen to Guomao is about 5.4 km, well under the 50 km a long-distance order needs.
		pick(send, R.id.tv_set_mudidi, "国贸");
		String warning = "长途订单出发地和目的地之间的距离必须>=50km，请重新选择！";
		waitFor("the warning", () -> warning.equals(ShadowToast.getTextOfLatestToast()));
		// Resetting the toasts makes sure the next check sees the toast raised by the submit, not
		// the one raised when the destination was set.
		ShadowToast.reset();
		choosePeople(send);
		send.findViewById(R.id.tv_sure_order).performClick();
		assertEquals(warning, ShadowToast.getTextOfLatestToast());
		// The screen stays open after the refused submit, so the user can pick another place.
		assertFalse(send.isFinishing());
		// No stored order carries this user as publisher, so the refusal happened before anything
		// was sent.
		for (JSONObject o : backend.orders.values()) {
			assertFalse(UserUtil.getLoginUser().getLoginId().equals(o.getString("_publisherId")));
		}
	}

	@Test
	public void homeAndCompanyAreSetAndTheCommuteRideStartsFromThem() {
		login("13700000005");
		DdMainActivity main = start(DdMainActivity.class, new Intent());
		// ib_home_manager opens the route list.
		shown(main.getWindow().getDecorView(), R.id.ib_home_manager).performClick();
		// The controller is kept so the list screen can be paused and resumed later, which makes
		// it load the routes again.
		ActivityController<SetRoute> routes = Robolectric.buildActivity(SetRoute.class, shadowOf(main).getNextStartedActivity()).setup();
		// ll_weishezhi is the view shown while the user has no routes.
		waitFor("the empty list", () -> routes.get().findViewById(R.id.ll_weishezhi).isShown());
		routes.get().findViewById(R.id.bt_tianjialuxian).performClick();
		SelectAddressActivity address = start(SelectAddressActivity.class, shadowOf(routes.get()).getNextStartedActivity());
		// ll_home and ll_gongsi open SetPosition for the home and company addresses.
		pick(address, R.id.ll_home, "中关村");
		pick(address, R.id.ll_gongsi, "国贸");
		address.findViewById(R.id.bt_queding).performClick();
		waitFor("the save", address::isFinishing);
		LoginUser user = UserUtil.getLoginUser();
		// No times were chosen, so the saved user carries 08:00 and 18:00 as start and end of
		// work.
		assertEquals("中关村 国贸 08:00 18:00", user.getHomeAddress() + " " + user.getCompanyAddress() + " " + user.getStartworkTime() + " " + user.getEndworkTime());
		// The company address is also written to the user-info preferences.
		assertEquals("国贸", SharePreferenceUtil.getUserInfoSharedPreferences(main).getString("companyAddress", null));

		// Pausing and resuming makes SetRoute load its list again, which now holds the two commute
		// routes built from home and company.
		routes.pause().resume();
		waitFor("the commute routes", () -> ((ListView) routes.get().findViewById(R.id.lv_luxian)).getCount() == 2);
		// The morning route runs from home to company at the start time and the evening route back
		// at the end time.
		assertTrue(screen(routes.get()).contains("[08:00] [中关村] [国贸]"));
		assertTrue(screen(routes.get()).contains("[18:00] [国贸] [中关村]"));

		// ib_home_shangban starts the commute ride, so the start place is home rather than the
		// device's fix.
		DdSendOrder send = sendOrder(main, R.id.ib_home_shangban);
		assertEquals("中关村", text(send, R.id.tv_set_chufadi));
		waitFor("the price", () -> text(send, R.id.tv_distance).length() > 0);
		// Zhongguancun to Guomao gives 15.5 on the distance label.
		assertEquals("15.5", text(send, R.id.tv_distance));
	}

	@Test
	public void routesAreAddedSwitchedEditedAndDeleted() {
		login("13700000006");
		// Two saved routes, of types "1" and "2", exist before the screen opens.
		route("1", "08:00");
		route("2", "18:00");
		// A null intent stands for opening the list without extras.
		ActivityController<SetRoute> routes = Robolectric.buildActivity(SetRoute.class, null).setup();
		ListView list = routes.get().findViewById(R.id.lv_luxian);
		waitFor("the list", () -> list.getCount() == 2);
		routes.get().findViewById(R.id.ll_tianjialuxian).performClick();
		SelectAddressActivity add = start(SelectAddressActivity.class, shadowOf(routes.get()).getNextStartedActivity());
		// ll_chufadi and ll_mudidi pick the start and destination of a plain route.
		pick(add, R.id.ll_chufadi, "北京西站");
		pick(add, R.id.ll_mudidi, "王府井");
		add.findViewById(R.id.bt_queding).performClick();
		waitFor("the new route", add::isFinishing);
		routes.pause().resume();
		waitFor("the list", () -> list.getCount() == 3);
		// The newest route is the last value of backend.routes, relying on insertion order.
		JSONObject added = (JSONObject) backend.routes.values().toArray()[backend.routes.size() - 1];
		// A route added from the list is stored with type "3", enabled as "1" and leaving at 08:00
		// by default.
		assertEquals("3 1 08:00 北京西站 王府井", added.getString("routeType") + " " + added.getString("isEnable") + " "
				+ added.getString("setOutTime") + " " + added.getString("startAddress") + " " + added.getString("purposeAddress"));

		// Row 2 is the third row, the route just added; its switch turns the route off.
		list.getAdapter().getView(2, null, list).findViewById(R.id.iv_kaiguan).performClick();
		// added is the backend's own record, so the wait sees the server-side change of isEnable
		// to "2".
		waitFor("the switch", () -> "2".equals(added.getString("isEnable")));

		// Tapping a row opens SelectAddressActivity in edit mode for that route.
		list.performItemClick(null, 2, 2);
		SelectAddressActivity edit = start(SelectAddressActivity.class, shadowOf(routes.get()).getNextStartedActivity());
		// The save button starts disabled and is enabled only once something on the route changes.
		assertFalse(edit.findViewById(R.id.txt_right).isEnabled());
		pick(edit, R.id.ll_mudidi, "国贸");
		edit.findViewById(R.id.txt_right).performClick();
		waitFor("the edit", edit::isFinishing);
		assertEquals("国贸", added.getString("purposeAddress"));
		// Only the destination was changed; the start address is kept.
		assertEquals("北京西站", added.getString("startAddress"));

		// Opening the same route again, the confirm button of the edit screen deletes the route.
		list.performItemClick(null, 2, 2);
		SelectAddressActivity delete = start(SelectAddressActivity.class, shadowOf(routes.get()).getNextStartedActivity());
		delete.findViewById(R.id.bt_queding).performClick();
		waitFor("the delete", delete::isFinishing);
		// containsValue compares by content, so no stored route equals the deleted one.
		assertFalse(backend.routes.containsValue(added));
	}

	@Test
	public void fifthRouteIsRefused() {
		login("13700000007");
		// Four routes, two of them of type "3", reach the limit.
		for (String type : new String[] { "1", "2", "3", "3" }) {
			route(type, "07:30");
		}
		SetRoute routes = start(SetRoute.class, null);
		waitFor("the list", () -> ((ListView) routes.findViewById(R.id.lv_luxian)).getCount() == 4);
		// The add row is hidden at four routes, yet tapping it still raises the limit toast.
		assertFalse(routes.findViewById(R.id.ll_tianjialuxian).isShown());
		routes.findViewById(R.id.ll_tianjialuxian).performClick();
		assertEquals("当前最多设置4条路线", ShadowToast.getTextOfLatestToast());

		// a route screen opened before the fourth route was added
		SelectAddressActivity add = start(SelectAddressActivity.class, new Intent().putExtra("add", "1"));
		// The add screen checks the count again at save time, since it may have been opened before
		// the limit was reached.
		pick(add, R.id.ll_chufadi, "北京西站");
		pick(add, R.id.ll_mudidi, "王府井");
		add.findViewById(R.id.bt_queding).performClick();
		waitFor("the refusal", () -> "添加路线不能大于四条".equals(ShadowToast.getTextOfLatestToast()));
		// The refused screen stays open with its input.
		assertFalse(add.isFinishing());
		// backend.routes can also hold other users' routes, so those are subtracted before
		// counting this user's four.
		assertEquals(4, backend.routes.size() - routesOfOthers());
	}

	@Test
	public void pushSettingsAreKeptAndReadBack() {
		login("13700000008");
		// SetRoute's right-hand title button opens the push settings.
		SetRoute routes = start(SetRoute.class, null);
		routes.findViewById(R.id.txt_right).performClick();
		PushSetting push = start(PushSetting.class, shadowOf(routes).getNextStartedActivity());
		// The layout shows the switch shut; the loaded settings open it.
		waitFor("the settings", () -> shadowOf(((ImageView) push.findViewById(R.id.pushsetting_imageview_newordernotice)).getDrawable()).getCreatedFromResId() == R.drawable.button_open);
		// The degree label reads "非常顺" before the user changes it.
		assertEquals("非常顺", text(push, R.id.pushsetting_textview_degree));
		// The new-order notice switch is turned off.
		push.findViewById(R.id.pushsetting_imageview_newordernotice).performClick();
		push.findViewById(R.id.pushsetting_linearlayout_degree).performClick();
		Intent asked = shadowOf(push).getNextStartedActivity();
		RouteNearByDegree degree = start(RouteNearByDegree.class, asked);
		// Choosing the normal degree sets the result that the back button returns.
		degree.findViewById(R.id.routenearbydegree_linearlayout_normal).performClick();
		degree.findViewById(R.id.ib_back).performClick();
		// The degree screen's result code and intent are handed back by hand, as with SetPosition.
		shadowOf(push).receiveResult(asked, shadowOf(degree).getResultCode(), shadowOf(degree).getResultIntent());
		assertEquals("一般", text(push, R.id.pushsetting_textview_degree));
		// Leaving the settings screen saves them to the backend.
		push.findViewById(R.id.ib_back).performClick();
		JSONObject kept = backend.users.get(UserUtil.getLoginUser().getLoginId());
		// Turning the notice off stores orderReminder as "2"; the normal degree is stored as
		// regularRouteConditions "3".
		waitFor("the save", () -> kept.getJSONObject("_pushSetting") != null && "2".equals(kept.getJSONObject("_pushSetting").getString("orderReminder")));
		assertEquals("3", kept.getJSONObject("_pushSetting").getString("regularRouteConditions"));

		// A fresh settings screen reads the saved values back: degree normal, new-order notice
		// shut, weekend notice still open.
		PushSetting again = start(PushSetting.class, null);
		waitFor("the settings", () -> "一般".equals(text(again, R.id.pushsetting_textview_degree)));
		assertEquals(R.drawable.button_shut, shadowOf(((ImageView) again.findViewById(R.id.pushsetting_imageview_newordernotice)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.button_open, shadowOf(((ImageView) again.findViewById(R.id.pushsetting_imageview_weekendnotice)).getDrawable()).getCreatedFromResId());
	}

	/** A route of the logged-in user from Zhongguancun to Guomao in the backend, as earlier screens left it. */
	private static void route(String type, String time) {
		// The id is made unique from the map size and System.nanoTime, so routes added in one test
		// never overwrite each other.
		JSONObject r = new JSONObject();
		r.put("urId", "R" + backend.routes.size() + "-" + System.nanoTime());
		// The route is tied to the current login, which routesOfOthers uses to tell users apart.
		r.put("loginId", UserUtil.getLoginUser().getLoginId());
		r.put("routeType", type);
		r.put("isEnable", "1");
		r.put("setOutTime", time);
		r.put("startAddress", "中关村");
		r.put("startLongitude", "116.3075");
		r.put("startLatitude", "39.9841");
		r.put("purposeAddress", "国贸");
		r.put("purposeLongitude", "116.4605");
		r.put("purposeLatitude", "39.9088");
		backend.routes.put(r.getString("urId"), r);
	}

	private static int routesOfOthers() {
		// Counts the stored routes whose loginId differs from the logged-in user's, so one user's
		// routes can be counted when others remain.
		int n = 0;
		for (JSONObject r : backend.routes.values()) {
			if (!UserUtil.getLoginUser().getLoginId().equals(r.getString("loginId"))) {
				n++;
			}
		}
		return n;
	}

	/** Logged in, opens DdSendOrder from a passenger-tab button and gives it a fix at Tian'anmen. */
	private DdSendOrder sendOrder(int button) {
		return sendOrder(start(DdMainActivity.class, new Intent()), button);
	}

	/**
	 * Works on a given main screen, so a test can switch tabs first; the visible button is found
	 * because both tabs hold the same ids.
	 */
	private DdSendOrder sendOrder(DdMainActivity main, int button) {
		shown(main.getWindow().getDecorView(), button).performClick();
		DdSendOrder send = start(DdSendOrder.class, shadowOf(main).getNextStartedActivity());
		locate(send);
		return send;
	}

	/** The device's location at Tian'anmen, with the address Android's geocoder gives for it. */
	private static void locate(Activity a) {
		locate(a, 39.9087, 116.3975, "北京市东城区天安门");
	}

	private static void locate(Activity a, double latitude, double longitude, String line) {
		// The locality "北京市" is the city the screens read from the geocoder answer.
		Address address = new Address(Locale.CHINA);
		address.setAddressLine(0, line);
		address.setLocality("北京市");
		// The app's geocoder is fetched through LocationManagerProxy, and its shadow is set to
		// return this one address for any lookup.
		shadowOf(LocationManagerProxy.getGeocoder(a)).setFromLocation(Collections.singletonList(address));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		// simulateLocation passes the fix to the activity's registered location listeners.
		shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		// Idling the main looper runs the callbacks posted in answer to the fix before the caller
		// goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the view that opens SetPosition and picks the named place, searching for it unless it is listed. */
	private void pick(Activity caller, int view, String name) {
		caller.findViewById(view).performClick();
		Intent asked = shadowOf(caller).getNextStartedActivity();
		SetPosition place = start(SetPosition.class, asked);
		locate(place);
		// The current-place row, prefixed "[当前]", shows that the nearby list has loaded.
		waitFor("the places around", () -> screen(place).contains("[[当前]"));
		// Places already listed are chosen directly; others are found first through the search
		// screen.
		if (!screen(place).contains("[" + name + "]")) {
			search(place, name);
		}
		// asked is the intent the caller started, so the caller's result handling sees its own
		// request.
		choose(caller, asked, place, name);
	}

	/** Searches for the named place on SearchActivity from SetPosition and picks it, so that SetPosition lists it. */
	private static void search(SetPosition place, String name) {
		// setposition_button opens SearchActivity.
		place.findViewById(R.id.setposition_button).performClick();
		Intent searching = shadowOf(place).getNextStartedActivity();
		SearchActivity search = start(SearchActivity.class, searching);
		type(search, R.id.search_text, name);
		search.findViewById(R.id.btn_search).performClick();
		// Only the first hit is taken, so the search text must bring up the wanted place first.
		waitFor("the search", () -> ((ListView) search.findViewById(R.id.lv_search)).getCount() > 0);
		((ListView) search.findViewById(R.id.lv_search)).performItemClick(null, 0, 0);
		// The search result goes back to SetPosition, which adds the picked place to its list.
		shadowOf(place).receiveResult(searching, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		waitFor("the place picked", () -> screen(place).contains("[" + name + "]"));
	}

	/** Taps the named place on SetPosition and hands its answer to the caller. */
	private static void choose(Activity caller, Intent asked, SetPosition place, String name) {
		// Each list item is a map whose "name" entry is the shown place name.
		ListView list = place.findViewById(R.id.setposition_listView);
		for (int i = 0; i < list.getCount(); i++) {
			if (name.equals(((Map<?, ?>) list.getItemAtPosition(i)).get("name"))) {
				list.performItemClick(null, i, i);
			}
		}
		// A matching row ends SetPosition, so this fails when no row had the name.
		assertTrue(place.isFinishing());
		shadowOf(caller).receiveResult(asked, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
		// Idling lets the caller's result handling, such as the price request, start before the
		// test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The visible view with this id (both tabs hold the same ids). */
	private static View shown(View v, int id) {
		// Searches depth-first and returns the first visible view with the id, or null when none
		// is shown.
		if (v.getId() == id && v.isShown()) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = shown(((ViewGroup) v).getChildAt(i), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Collects every NumberPicker under v in depth-first order, which fixes the wheel order used
	 * in the first test.
	 */
	private static void pickers(View v, List<NumberPicker> found) {
		if (v instanceof NumberPicker) {
			found.add((NumberPicker) v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			pickers(((ViewGroup) v).getChildAt(i), found);
		}
	}

	/**
	 * City list items are plain strings, compared to the name as given.
	 */
	private static int cityIndex(ListView list, String city) {
		for (int i = 0; i < list.getCount(); i++) {
			if (city.equals(list.getItemAtPosition(i))) {
				return i;
			}
		}
		throw new AssertionError(city);
	}

	/**
	 * Opens the seat dialog and confirms it unchanged, so the order keeps one seat, as the first
	 * test's "number" check shows.
	 */
	private static void choosePeople(DdSendOrder send) {
		send.findViewById(R.id.tv_choose_people).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.selectdigital_double_ok).performClick();
	}

	/** Chooses one seat, submits, confirms, and returns the order screen that opens. */
	private static Intent publish(DdSendOrder send) {
		choosePeople(send);
		// Submitting with valid input raises a confirmation AlertDialog, whose positive button
		// sends the order.
		send.findViewById(R.id.tv_sure_order).performClick();
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		// The screen finishes once the backend has accepted the order and the order screen is
		// started.
		waitFor("the order screen", send::isFinishing);
		return shadowOf(send).getNextStartedActivity();
	}

	private static String text(Activity a, int id) {
		// Reads a TextView's current text; the cast fails for any other view type.
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
