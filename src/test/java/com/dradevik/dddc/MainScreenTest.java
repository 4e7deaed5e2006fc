/*
 * Robolectric tests of the main screen's own work: syncing the user's current order into
 * SaveDataAndGetDataFileUtil and starting or stopping PositionUpload, restoring a user saved in
 * preferences, and answering the chat's location request through SOSOLocationActivity. Orders are
 * seeded straight into the backend's map, and the screen is driven through its lifecycle.
 */
package com.dradevik.dddc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dradevik.dddc.application.Constants;
import com.dradevik.dddc.ddactivity.DdMainActivity;
import com.dradevik.dddc.ddactivity.SOSOLocationActivity;
import com.dradevik.dddc.ddservice.PositionUpload;
import com.dradevik.dddc.ddutils.SaveDataAndGetDataFileUtil;
import com.dradevik.dddc.ddutils.SharePreferenceUtil;
import com.dradevik.dddc.ddutils.UserUtil;

import org.junit.Test;

import io.rong.message.LocationMessage;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;

/** The main screen's own jobs: the current-order sync, the saved user, the chat's location request. */
public class MainScreenTest extends AppTest {

	@Test
	public void currentOrdersAreSyncedAndTrackingStartsAndStops() {
		login("13522223333");
		String id = UserUtil.getLoginUser().getLoginId();
		// An open order published by this user; with isLongDistance "1", the sync stores it as the
		// last order and leaves the long-distance slot empty, as asserted below.
		JSONObject order = new JSONObject();
		order.put("oid", "O77");
		order.put("orderStatus", "1");
		order.put("isLongDistance", "1");
		order.put("userType", "2");
		order.put("setOutTime", "2026-01-05 08:00:00");
		order.put("startAddress", "西单");
		order.put("endAddress", "国贸");
		order.put("_publisherId", id);
		backend.orders.put("O77", order);

		Application app = RuntimeEnvironment.getApplication();
		// The controller is kept so that a pause and resume can run the sync again.
		ActivityController<DdMainActivity> main = Robolectric.buildActivity(DdMainActivity.class, new Intent()).setup();
		waitFor("the order sync", () -> SaveDataAndGetDataFileUtil.getLastOrder() != null);
		assertEquals("O77", SaveDataAndGetDataFileUtil.getLastOrder().getOid());
		assertNull(SaveDataAndGetDataFileUtil.getLongLastOrder());
		// An open current order starts the PositionUpload service.
		assertEquals(PositionUpload.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		// The test changes the same object the backend holds, so the next sync reads status "4"
		// and drops the order.
		order.put("orderStatus", "4");
		main.pause().resume();
		waitFor("the finished order to be dropped", () -> SaveDataAndGetDataFileUtil.getLastOrder() == null);
		// Once no current order is left, PositionUpload is stopped.
		assertEquals(PositionUpload.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void savedUserIsLoggedInAtTheNextStartAndCertifiedDriverStartsOnDriverTab() {
		// A user saved under "loginUser" in the user-info preferences before the screen starts is
		// restored without any login.
		JSONObject saved = new JSONObject();
		saved.put("loginId", "90001");
		saved.put("tellphone", "13600001111");
		saved.put("nickName", "王");
		saved.put("sex", "1");
		saved.put("vstatus", "2");
		Application app = RuntimeEnvironment.getApplication();
		SharePreferenceUtil.getUserInfoSharedPreferences(app).edit().putString("loginUser", saved.toJSONString()).commit();

		DdMainActivity main = start(DdMainActivity.class, new Intent());
		// The menu shows the nickName followed by the suffix used for sex "1".
		assertEquals("王先生", ((TextView) main.findViewById(R.id.tv_menu_name)).getText().toString());
		// With vstatus "2", the screen opens on the driver tab and sets Constants.UserType to "1".
		assertTrue(main.findViewById(R.id.btn_driver).isSelected());
		assertEquals("1", Constants.UserType);
	}

	@Test
	public void chatAsksForALocationAndTheLocationScreenSendsTheFix() {
		DdMainActivity main = start(DdMainActivity.class, new Intent());
		// A one-slot array lets the callback lambda hand the sent message back to the test.
		final LocationMessage[] sent = new LocationMessage[1];
		main.onStartLocation(main, message -> sent[0] = message);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(SOSOLocationActivity.class.getName(), next.getComponent().getClassName());

		SOSOLocationActivity screen = start(SOSOLocationActivity.class, next);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.9);
		fix.setLongitude(116.4);
		// Feeding the fix to the shadow LocationManager and idling the looper delivers it to the
		// screen's listener before the send button is clicked.
		shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		screen.findViewById(R.id.btn_send).performClick();
		// Coordinates are compared with a tolerance of 1e-6.
		assertEquals(39.9, sent[0].getLat(), 1e-6);
		assertEquals(116.4, sent[0].getLng(), 1e-6);
		assertTrue(screen.isFinishing());
	}
}
