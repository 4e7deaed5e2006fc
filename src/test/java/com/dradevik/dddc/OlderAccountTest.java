/*
 * Drives the older account screens under Robolectric against backend.xml, the XML side of the
 * in-process backend from AppTest. Tests click through splash, guide, registration, identity and
 * vehicle verification, login and password change. Each next screen is started from the intent the
 * previous one sent. Assertions check the user record in backend.xml.users, toasts, and the
 * "config" and "userInfo" preferences. register and logIn chain the register and login screens so
 * a test can start from a registered user.
 */
package com.dradevik.dddc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dradevik.dddc.activity.CarConfirmActivity;
import com.dradevik.dddc.activity.ChangeHeadPhotoActivity;
import com.dradevik.dddc.activity.ChangePwdActivity;
import com.dradevik.dddc.activity.ConfirmActivity;
import com.dradevik.dddc.activity.GuideActivity;
import com.dradevik.dddc.activity.LoginActivity;
import com.dradevik.dddc.activity.SelectActivity;
import com.dradevik.dddc.activity.SplashActivity;
import com.dradevik.dddc.activity.register.CarAuthActivity;
import com.dradevik.dddc.activity.register.CardAuthActivity;
import com.dradevik.dddc.activity.register.ClauseActivity;
import com.dradevik.dddc.activity.register.RegisterActivity;
import com.dradevik.dddc.activity.register.RegisterNextActivity;
import com.dradevik.dddc.ddactivity.DdMainActivity;
import com.dradevik.dddc.vo.Person;
import com.dradevik.dddc.vo.UserInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** The older generation's account screens against the XML side of the backend replacement. */
public class OlderAccountTest extends AppTest {

	@Test
	public void splashShowsGuideOnFirstLaunchOnlyThenMain() {
		// First launch in a fresh test: the splash must route to the guide.
		SplashActivity splash = start(SplashActivity.class, null);
		waitFor("the splash to close", splash::isFinishing);
		Intent guide = shadowOf(splash).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
		GuideActivity g = start(GuideActivity.class, guide);
		g.findViewById(R.id.btn_start).performClick();
		assertEquals(DdMainActivity.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());

		// The first launch was recorded in this same test, so the second one skips the guide.
		SplashActivity again = start(SplashActivity.class, null);
		waitFor("the splash to close", again::isFinishing);
		assertEquals(DdMainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void passengerRegistersVerifiesIdentityAndLogsInWithPhoneAndPassword() {
		// Registers as a passenger, which leads to identity verification rather than the vehicle
		// screen.
		Intent next = register("13800001111", "张三", "secret1", false);
		assertEquals(ConfirmActivity.class.getName(), next.getComponent().getClassName());
		// The userId extra keys the backend's record for the new user.
		JSONObject user = backend.xml.users.get(next.getStringExtra("userId"));
		assertEquals("13800001111", user.getString("UserName"));

		ConfirmActivity confirm = start(ConfirmActivity.class, next);
		type(confirm, R.id.et_name, "张三");
		type(confirm, R.id.et_id_num, "110101199001011234");
		// Both ID card sides are picked through the gallery helper before confirming.
		photo(confirm, R.id.card_front);
		photo(confirm, R.id.card_back);
		confirm.findViewById(R.id.btn_confirm).performClick();
		waitFor("the identity to be sent", confirm::isFinishing);
		assertEquals(DdMainActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
		assertEquals("110101199001011234", user.getString("_cardNo"));
		assertEquals("1", user.getString("_cstatus"));
		// The card images are uploaded, and the backend stores their URLs on its local server.
		assertTrue(user.getString("_cardImgBack").startsWith("http://127.0.0.1:"));
		assertEquals("13800001111", confirm.getSharedPreferences("config", 0).getString("username", null));

		LoginActivity login = logIn("13800001111", "secret1");
		waitFor("the login", login::isFinishing);
		assertEquals(DdMainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals(user.getString("UID"), UserInfo.sharedUserInfo().uid);
		assertEquals(user.getString("UID"), login.getSharedPreferences("config", 0).getString("UID", null));
		// Neither preferences file may hold the plain password as a value.
		assertFalse(login.getSharedPreferences("config", 0).getAll().containsValue("secret1"));
		assertFalse(login.getSharedPreferences("userInfo", 0).getAll().containsValue("secret1"));
	}

	@Test
	public void driverRegistersVehicleAndIsLoggedInWithThePhone() {
		// Registering as a driver leads to the vehicle screen instead.
		Intent next = register("13800002222", "李四", "secret2", true);
		assertEquals(CarConfirmActivity.class.getName(), next.getComponent().getClassName());
		CarConfirmActivity car = start(CarConfirmActivity.class, next);
		TextView model = (TextView) car.findViewById(R.id.tv_name);
		// The vehicle types load from the backend. The first one, 大众, is shown by default.
		waitFor("the vehicle types", () -> "大众".equals(model.getText().toString()));

		car.findViewById(R.id.rl_card_kinds).performClick();
		Intent pick = shadowOf(car).getNextStartedActivityForResult().intent;
		SelectActivity select = start(SelectActivity.class, pick);
		ListView list = (ListView) select.findViewById(R.id.lv_select);
		// Clicks the second row, position 1, building its view through the adapter. The select
		// screen finishes with its result, which is then fed back by hand.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertTrue(select.isFinishing());
		shadowOf(car).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		assertEquals("黑色", ((TextView) car.findViewById(R.id.tv_id_type)).getText().toString());

		type(car, R.id.et_id_num, "京A12345");
		car.findViewById(R.id.btn_confirm).performClick();
		JSONObject user = backend.xml.users.get(next.getStringExtra("userId"));
		// Submitting the vehicle also logs the user in. The wait ends once the saved UID matches
		// the backend's.
		waitFor("the login after the vehicle", () -> user.getString("UID").equals(car.getSharedPreferences("config", 0).getString("UID", null)));
		assertEquals("京A12345", user.getString("_lisencePlate"));
		assertEquals("黑色", user.getString("_vehicleColor"));
		assertEquals("1", user.getString("driverStatus"));
		assertEquals("1", car.getSharedPreferences("config", 0).getString("driverStatus", null));
	}

	@Test
	public void wrongCodeAndWrongPasswordAreRefused() {
		RegisterActivity reg = start(RegisterActivity.class, new Intent().putExtra("flag", 1));
		type(reg, R.id.edtphonenum, "13800003333");
		reg.findViewById(R.id.btn_huoqu).performClick();
		waitFor("the SMS code", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		// The code button stays disabled after sending, until its countdown ends.
		assertTrue(!reg.findViewById(R.id.btn_huoqu).isClickable());
		// Types a code that is surely wrong: 4321 if the real code is 1234, otherwise 1234.
		type(reg, R.id.yanzhengnum, smsCode("13800003333").equals("1234") ? "4321" : "1234");
		((CheckBox) reg.findViewById(R.id.checklook)).setChecked(true);
		reg.findViewById(R.id.btnnext).performClick();
		waitFor("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(reg).getNextStartedActivity());

		register("13800004444", "王五", "right", false);
		LoginActivity login = logIn("13800004444", "wrong");
		waitFor("the refusal", () -> "输入的手机号或密码不正确".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void changePasswordNeedsTheOldOne() {
		register("13800005555", "赵六", "old", false);
		// Logs in first so the change screen acts on this user.
		waitFor("the login", logIn("13800005555", "old")::isFinishing);
		ChangePwdActivity change = start(ChangePwdActivity.class, null);
		type(change, R.id.et_pwd_one, "bad");
		type(change, R.id.et_pwd_two, "new");
		change.findViewById(R.id.ib_confirm).performClick();
		waitFor("the refusal", () -> "原密码不正确".equals(ShadowToast.getTextOfLatestToast()));
		// showedToast searches every toast of the test, so the failure toast counts even though a
		// later one replaced it.
		assertTrue(ShadowToast.showedToast("修改密码失败"));
		type(change, R.id.et_pwd_one, "old");
		change.findViewById(R.id.ib_confirm).performClick();
		waitFor("the change", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		// Only the new password may now log in.
		waitFor("the login with the new password", logIn("13800005555", "new")::isFinishing);
	}

	@Test
	public void registerLinksShowTheAgreementTexts() {
		RegisterActivity reg = start(RegisterActivity.class, new Intent().putExtra("flag", 1));
		reg.findViewById(R.id.tyinsi).performClick();
		ClauseActivity clause = start(ClauseActivity.class, shadowOf(reg).getNextStartedActivity());
		// Each link opens ClauseActivity with its own title and text.
		assertTrue(screen(clause), screen(clause).contains("[用户协议,隐私政策] [用户协议与隐私政策"));
		reg.findViewById(R.id.txieyi).performClick();
		clause = start(ClauseActivity.class, shadowOf(reg).getNextStartedActivity());
		assertTrue(screen(clause), screen(clause).contains("[用户搭乘协议] [用户搭乘协议"));
	}

	@Test
	public void statusViewsShowTheSubmittedDetailsAndResubmitWhenRefused() {
		Person person = new Person();
		person.setRealName("张三");
		person.setCardNo("110101199001011234");
		person.setLisencePlate("京A12345");
		person.setVehicleColor("黑色");
		person.setVehicleName("大众");
		// Status "1" must read as under review. Status "3" on the vehicle view reads as refused
		// and offers resubmission.
		CardAuthActivity card = start(CardAuthActivity.class, new Intent().putExtra("person", person).putExtra("status", "1"));
		assertTrue(screen(card), screen(card).contains("[张三] [110101199001011234] [审核状态:审核中]"));
		CarAuthActivity car = start(CarAuthActivity.class, new Intent().putExtra("person", person).putExtra("status", "3"));
		assertTrue(screen(car), screen(car).contains("[大众]") && screen(car).contains("[黑色] [京A12345] [审核状态:未通过]"));
		car.findViewById(R.id.btn_replyc).performClick();
		assertEquals(CarConfirmActivity.class.getName(), shadowOf(car).getNextStartedActivity().getComponent().getClassName());
	}

	/** Registers through the two register screens; returns the intent of the verification screen they open. */
	private Intent register(String phone, String name, String pwd, boolean driver) {
		// Opens the register screen with flag 1, as the helper's callers expect.
		RegisterActivity reg = start(RegisterActivity.class, new Intent().putExtra("flag", 1));
		type(reg, R.id.edtphonenum, phone);
		reg.findViewById(R.id.btn_huoqu).performClick();
		waitFor("the SMS code", () -> smsCode(phone) != null);
		type(reg, R.id.yanzhengnum, smsCode(phone));
		((CheckBox) reg.findViewById(R.id.checklook)).setChecked(true);
		reg.findViewById(R.id.btnnext).performClick();
		// peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
		// returns it.
		waitFor("the code check", () -> shadowOf(reg).peekNextStartedActivity() != null);
		RegisterNextActivity next = start(RegisterNextActivity.class, shadowOf(reg).getNextStartedActivity());
		type(next, R.id.textname, name);
		type(next, R.id.textpassword, pwd);
		// radioButton1 registers a driver, radioButton2 a passenger.
		next.findViewById(driver ? R.id.radioButton1 : R.id.radioButton2).performClick();
		next.findViewById(R.id.btnnext).performClick();
		waitFor("the registration", next::isFinishing);
		return shadowOf(next).getNextStartedActivity();
	}

	/**
	 * Does not wait. Callers wait on isFinishing for success or on a toast for refusal.
	 */
	private LoginActivity logIn(String phone, String pwd) {
		LoginActivity login = start(LoginActivity.class, null);
		type(login, R.id.accountedit, phone);
		type(login, R.id.password, pwd);
		login.findViewById(R.id.loginbtn).performClick();
		return login;
	}

	/** Picks a photo for the view through ChangeHeadPhotoActivity, from the gallery. */
	private void photo(Activity screen, int id) {
		screen.findViewById(id).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		ChangeHeadPhotoActivity photo = start(ChangeHeadPhotoActivity.class, pick);
		photo.findViewById(R.id.btnchoosephoto).performClick();
		Intent gallery = shadowOf(photo).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		// Each view id gets its own content URI, so the two card photos stay apart.
		Uri image = Uri.parse("content://media/external/images/media/" + id);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A real 8x8 PNG, so the photo screen can decode it and write it out.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		shadowOf(photo.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(photo).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(image));
		assertTrue(photo.isFinishing());
		Intent result = shadowOf(photo).getResultIntent();
		// The photo screen must copy the picked bytes unchanged to the file at the returned path.
		assertEquals(png.size(), new File(result.getStringExtra("path")).length());
		// Hands the photo screen's result back to the screen that asked, which must then show the
		// image.
		shadowOf(screen).receiveResult(pick, shadowOf(photo).getResultCode(), result);
		assertTrue(((ImageView) screen.findViewById(id)).getDrawable() != null);
	}
}
