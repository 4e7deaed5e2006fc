package com.dradevik.dddc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dradevik.dddc.activity.LoginActivity;
import com.dradevik.dddc.backend.JsonBackend;
import com.dradevik.dddc.backend.XmlBackend;
import com.dradevik.dddc.ddactivity.DdLoginNew;
import com.dradevik.dddc.ddutils.HttpUtil;
import com.dradevik.dddc.ddutils.SaveDataAndGetDataFileUtil;
import com.dradevik.dddc.ddutils.UserUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoField;
import java.util.TimeZone;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** Shared ground of the tests: one backend replacement per JVM, screens started and read as a user sees them. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static JsonBackend backend;

	/** Requests handed to HttpUtil's client whose answer is not yet posted to the main looper, counted from the hand-over, queued ones too. */
	protected static final AtomicInteger pending = new AtomicInteger();

	/** Before the first test sets up the app, so the settings are read with the replacement's address. */
	@BeforeClass
	public static void startBackend() throws Exception {
		if (backend == null) {
			backend = new JsonBackend().start();
			System.setProperty(JsonBackend.PROPERTY, backend.getBaseUrl());
			System.setProperty("dddc.apkurl", backend.fileUrl(""));
			System.setProperty(XmlBackend.PROPERTY, backend.getXmlUrl());
			// One request at a time: loopj 1.4.6 gives all requests one shared HttpContext, and HttpClient's
			// connection interceptor reads the connection from it, so a concurrent request could take up one
			// that another had just released ("Connection has been shut down") and fail.
			HttpUtil.client.setThreadPool(new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>()) {
				@Override
				public void execute(Runnable request) {
					pending.incrementAndGet();
					super.execute(request);
				}

				@Override
				protected void afterExecute(Runnable request, Throwable t) {
					pending.decrementAndGet();
				}
			});
		}
	}

	/** Where this test's lines begin in the backend's log. */
	protected static int logStart;

	/** Each test starts logged out and with no saved order, as a new install, and finds no order of earlier tests in the backend. */
	@Before
	public void loggedOut() {
		synchronized (backend) {
			logStart = backend.getLog().size();
			backend.orders.clear();
		}
		UserUtil.setLoginUser(null);
		SaveDataAndGetDataFileUtil.setLastOrder(null);
		SaveDataAndGetDataFileUtil.setLongLastOrder(null);
	}

	/** Lets the requests still on their way answer in this test, not in the next test's app. */
	@After
	public void finishPendingRequests() {
		waitFor("the pending requests", () -> pending.get() == 0);
		shadowOf(Looper.getMainLooper()).idle();
		if (zone != null) {
			TimeZone.setDefault(zone);
			zone = null;
		}
	}

	private static TimeZone zone;

	/** Sets the phone's clock to midday (by its time zone), so that today still has departure times to pick; undone after the test. */
	protected static void middayClock() {
		zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
	}

	/** Sets the phone's clock to 23:50 (by its time zone), when the next departure times fall on the next day; undone after the test. */
	protected static void lateEveningClock() {
		zone = TimeZone.getDefault();
		int offset = Math.floorMod(23 * 60 + 50 - ZonedDateTime.now(ZoneOffset.UTC).get(ChronoField.MINUTE_OF_DAY), 24 * 60);
		TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds((offset > 14 * 60 ? offset - 24 * 60 : offset) * 60)));
	}

	/** Logs in on DdLoginNew as a user does: asks for the SMS code, reads it from the backend's log, types it. */
	protected static DdLoginNew login(String phone) {
		DdLoginNew login = start(DdLoginNew.class, null);
		type(login, R.id.et_phonenum, phone);
		login.findViewById(R.id.tv_huoqu).performClick();
		waitFor("the SMS code", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		type(login, R.id.et_yanzhengnum, smsCode(phone));
		login.findViewById(R.id.bt_login).performClick();
		waitFor("the login", () -> UserUtil.getLoginUser() != null);
		return login;
	}

	/** An older-generation account in the XML replacement, as Register leaves one, with password "pw"; its UID is the phone. */
	protected static JSONObject olderUser(String phone, String name, String userType, String driverStatus) {
		JSONObject u = new JSONObject(true);
		u.put("UID", phone);
		u.put("UserName", phone);
		u.put("Password", "pw");
		u.put("UserType", userType);
		u.put("NickName", name);
		u.put("UserAvatar", "");
		u.put("Gender", "2");
		u.put("Age", "28");
		u.put("TelNo", phone);
		u.put("CreateTime", "2026-01-01 08:00:00");
		u.put("DetectRange", "5");
		u.put("Description", "");
		u.put("RegionID", "");
		u.put("driverStatus", driverStatus);
		backend.xml.users.put(phone, u);
		return u;
	}

	/** Logs in on the older generation's LoginActivity with password "pw". */
	protected static LoginActivity olderLogIn(String phone) {
		LoginActivity login = start(LoginActivity.class, null);
		type(login, R.id.accountedit, phone);
		type(login, R.id.password, "pw");
		login.findViewById(R.id.loginbtn).performClick();
		waitFor("the login", login::isFinishing);
		return login;
	}

	/** The last code the backend wrote to its log for this phone. */
	protected static String smsCode(String phone) {
		String code = null;
		for (String line : backend.getLog()) {
			if (line.startsWith("sms phone=" + phone + " ")) {
				code = line.substring(line.indexOf("code=") + 5);
			}
		}
		return code;
	}

	/** Taps a dialog button; the dialog hands the click on through the main looper. */
	protected static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Runs the main looper until cond holds, letting the background executors answer; fails after 20 s. */
	protected static void waitFor(String what, BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent);
		return c.setup().get();
	}

	/** The activity's name and the texts a user sees on it. */
	protected static String screen(Activity a) {
		StringBuilder sb = new StringBuilder(a.getClass().getSimpleName()).append(':');
		texts(a.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void texts(View v, StringBuilder sb) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(" [").append(((TextView) v).getText()).append(']');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}
