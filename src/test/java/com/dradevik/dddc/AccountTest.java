/*
 * Robolectric tests that drive the password-account screens by typing into views and clicking
 * buttons. They check the outcome in toasts, started intents, UserUtil's logged-in user and the
 * shared backend's users map. Registration goes through registerNext, which follows the login
 * screen's register link and the SMS-code check; register then finishes with a password and logs
 * out again. passwordLogin only types and clicks, so each caller waits for its own toast or user.
 * The backend's users are not cleared between tests, so each test uses phone numbers of its own.
 */
package com.dradevik.dddc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.dradevik.dddc.ddactivity.DdDeal;
import com.dradevik.dddc.ddactivity.DdLoginActivity;
import com.dradevik.dddc.ddactivity.DdMainActivity;
import com.dradevik.dddc.ddactivity.DdPrivacy;
import com.dradevik.dddc.ddactivity.DdRegisterActivity;
import com.dradevik.dddc.ddactivity.DdRegisterNextActivity;
import com.dradevik.dddc.ddactivity.FindPassword;
import com.dradevik.dddc.ddactivity.ResetPasswordActivity;
import com.dradevik.dddc.ddactivity.UploadPicture;
import com.dradevik.dddc.ddactivity.VerifyNewPassword;
import com.dradevik.dddc.ddutils.MD5;
import com.dradevik.dddc.ddutils.SharePreferenceUtil;
import com.dradevik.dddc.ddutils.UserUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.imageio.ImageIO;

/** The password account screens: registration, password login, finding and resetting the password. */
public class AccountTest extends AppTest {

	@Test
	public void registeredUserLogsInWithPassword() {
		DdRegisterNextActivity next = registerNext("13610001000");
		next.findViewById(R.id.tv_xieyi).performClick();
		// getNextStartedActivity takes the intent off the queue, so the next assertion sees only
		// the page opened by the second click.
		assertEquals(DdPrivacy.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
		next.findViewById(R.id.tv_hecheng).performClick();
		assertEquals(DdDeal.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
		// screen() puts each visible text in brackets, so these checks match a whole TextView text
		// on each page.
		assertTrue(screen(start(DdPrivacy.class, null)).contains("[隐私说明]"));
		assertTrue(screen(start(DdDeal.class, null)).contains("[搭乘协议]"));

		type(next, R.id.et_password, "abc123");
		type(next, R.id.et_surname, "王");
		// Choosing ll_woman is what makes the stored sex "2" that is asserted below.
		next.findViewById(R.id.ll_woman).performClick();
		next.findViewById(R.id.registerbtn).performClick();
		// The registration answer arrives on a background thread; waitFor keeps idling the main
		// looper until the toast appears.
		waitFor("the registration", () -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));
		// The started intent carries the new user's id, which is the key into backend.users.
		Intent upload = shadowOf(next).getNextStartedActivity();
		assertEquals(UploadPicture.class.getName(), upload.getComponent().getClassName());
		JSONObject user = backend.users.get(upload.getStringExtra("userId"));
		assertEquals("13610001000", user.getString("tellphone"));
		assertEquals("王", user.getString("nickName"));
		assertEquals("2", user.getString("sex"));
		// The backend keeps the MD5 of the typed password, not the plain text.
		assertEquals(MD5.getMd5Value("abc123"), user.getString("_password"));

		// Clearing the user first means the wait below passes only once the password login itself
		// sets a user.
		UserUtil.setLoginUser(null);
		DdLoginActivity login = passwordLogin("13610001000", "abc123");
		waitFor("the login", () -> UserUtil.getLoginUser() != null);
		assertEquals(user.getString("loginId"), UserUtil.getLoginUser().getLoginId());
		// The login id is also saved under "UID" in the user-info preferences.
		assertEquals(user.getString("loginId"), SharePreferenceUtil.getUserInfoSharedPreferences(login).getString("UID", null));
		assertEquals(DdMainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// The backend marks the account online when the login succeeds.
		assertTrue(user.getBooleanValue("_online"));
	}

	@Test
	public void registrationAfterAnotherLoginActsForTheNewAccount() {
		// An earlier SMS login as a different phone must not carry over into the registration that
		// follows.
		login("13610007000");
		DdRegisterNextActivity next = registerNext("13610008000");
		type(next, R.id.et_password, "abc123");
		type(next, R.id.et_surname, "赵");
		next.findViewById(R.id.registerbtn).performClick();
		waitFor("the registration", () -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));
		String id = shadowOf(next).getNextStartedActivity().getStringExtra("userId");
		// The reset acts for whoever is logged in, and "abc123" matches only the account that was
		// just registered.
		ResetPasswordActivity reset = start(ResetPasswordActivity.class, null);
		type(reset, R.id.tv_yuanshi_mima, "abc123");
		type(reset, R.id.tv_xin_mima, "new789");
		type(reset, R.id.tv_queren_mima, "new789");
		reset.findViewById(R.id.txt_right).performClick();
		waitFor("the reset", () -> reset.isFinishing());
		// Checked against the id from the registration, so a reset applied to the earlier account
		// would fail here.
		assertEquals(MD5.getMd5Value("new789"), backend.users.get(id).getString("_password"));

		start(DdMainActivity.class, new Intent());
		// The wait passes once the application records any stopped service after the main screen
		// syncs orders for the new account.
		waitFor("the order sync", () -> shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService() != null);
	}

	@Test
	public void wrongPasswordIsRefused() {
		register("13610002000", "abc123");
		// The password differs from the registered one only in its last character.
		DdLoginActivity login = passwordLogin("13610002000", "abc124");
		waitFor("the refusal", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(UserUtil.getLoginUser());
		// A refused login starts no next screen.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void phoneWithAccountIsRefused() {
		// The SMS login creates the account; the intent it started is taken off the queue of
		// started activities.
		shadowOf(login("13610003000")).getNextStartedActivity();
		UserUtil.setLoginUser(null);
		// The count is taken before the attempt and compared afterwards, which shows that no
		// second user was added.
		int count = backend.users.size();
		DdRegisterNextActivity next = registerNext("13610003000");
		type(next, R.id.et_password, "abc123");
		type(next, R.id.et_surname, "李");
		next.findViewById(R.id.registerbtn).performClick();
		waitFor("the refusal", () -> "你的手机已经注册".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(count, backend.users.size());
		assertNull(shadowOf(next).getNextStartedActivity());
	}

	@Test
	public void uploadedPictureBecomesTheAvatar() throws Exception {
		String id = register("13610004000", "abc123");
		UploadPicture upload = start(UploadPicture.class, new Intent().putExtra("userId", id));
		// The photo button asks for an image with ACTION_PICK and waits for a result.
		upload.findViewById(R.id.ib_selector_photo).performClick();
		Intent pick = shadowOf(upload).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File photo = new File(upload.getCacheDir(), "me.jpg");
		// PNG data is written under a .jpg name; the 40x30 size is read back from the served URL
		// later.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
		// Returning the file's URI as the pick result is what starts the upload.
		shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		waitFor("the upload", () -> "图片上传成功".equals(ShadowToast.getTextOfLatestToast()));
		// The avatar is stored as a URL that the backend serves, so reading it checks the uploaded
		// image itself, not just the field.
		BufferedImage served = ImageIO.read(new URL(backend.users.get(id).getString("userAvatar")));
		assertEquals(40, served.getWidth());
		assertEquals(30, served.getHeight());
		// After the upload, the screen asks in a dialog whether to certify as a car owner.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("是否认证为车主？", shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void foundPasswordReplacesTheOldOne() {
		register("13610005000", "abc123");
		DdLoginActivity first = start(DdLoginActivity.class, null);
		// The textpassword link opens FindPassword.
		first.findViewById(R.id.textpassword).performClick();
		assertEquals(FindPassword.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

		FindPassword find = start(FindPassword.class, null);
		type(find, R.id.edtphonenum, "13610005000");
		find.findViewById(R.id.btn_huoqu).performClick();
		waitFor("the SMS code", () -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
		// smsCode returns the last code the backend logged for this phone.
		type(find, R.id.yanzhengnum, smsCode("13610005000"));
		find.findViewById(R.id.tv_finish).performClick();
		waitFor("the check", () -> "验证成功".equals(ShadowToast.getTextOfLatestToast()));
		Intent next = shadowOf(find).getNextStartedActivity();
		assertEquals(VerifyNewPassword.class.getName(), next.getComponent().getClassName());

		// VerifyNewPassword is started with the intent FindPassword produced, so any extras
		// FindPassword put on it reach the screen.
		VerifyNewPassword verify = start(VerifyNewPassword.class, next);
		// The same new password is typed into both fields.
		type(verify, R.id.et_phone, "new456");
		type(verify, R.id.et_pwd, "new456");
		verify.findViewById(R.id.ib_confirm).performClick();
		// peekNextStartedActivity leaves the intent queued, so the get on the next line still sees
		// it.
		waitFor("the new password", () -> shadowOf(verify).peekNextStartedActivity() != null);
		assertEquals(DdLoginActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());

		// Shows that the backend replaced the password and did not just add a second one.
		oldRefusedNewAccepted("13610005000", "abc123", "new456");
	}

	@Test
	public void resetPasswordChecksTheOldOne() {
		register("13610006000", "abc123");
		passwordLogin("13610006000", "abc123");
		waitFor("the login", () -> UserUtil.getLoginUser() != null);
		ResetPasswordActivity reset = start(ResetPasswordActivity.class, null);
		// A wrong old password must be refused by the backend.
		type(reset, R.id.tv_yuanshi_mima, "abc999");
		type(reset, R.id.tv_xin_mima, "new789");
		type(reset, R.id.tv_queren_mima, "new789");
		reset.findViewById(R.id.txt_right).performClick();
		waitFor("the refusal", () -> "原密码输入不正确".equals(ShadowToast.getTextOfLatestToast()));
		// After a refusal the screen stays open so the user can correct the input.
		assertFalse(reset.isFinishing());

		// Only the old password is retyped; both new-password fields still hold "new789".
		type(reset, R.id.tv_yuanshi_mima, "abc123");
		reset.findViewById(R.id.txt_right).performClick();
		waitFor("the reset", () -> reset.isFinishing());
		assertEquals("您的密码修改成功", ShadowToast.getTextOfLatestToast());

		// oldRefusedNewAccepted expects to start logged out; otherwise its first null check would
		// fail.
		UserUtil.setLoginUser(null);
		oldRefusedNewAccepted("13610006000", "abc123", "new789");
	}

	/**
	 * Tries the old password, which must get the refusal toast and leave no user, then the new
	 * password, which must log in as the same phone. Each passwordLogin resets toasts, so the
	 * toast waited on comes from that attempt.
	 */
	private void oldRefusedNewAccepted(String phone, String old, String now) {
		passwordLogin(phone, old);
		waitFor("the refusal", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(UserUtil.getLoginUser());
		passwordLogin(phone, now);
		waitFor("the login", () -> UserUtil.getLoginUser() != null);
		assertEquals(phone, UserUtil.getLoginUser().getTellphone());
	}

	/** From the login screen's register link through the SMS check to the second step, for the phone. */
	private static DdRegisterNextActivity registerNext(String phone) {
		// Resetting toasts makes sure the success toasts waited on below come from this walk, not
		// from an earlier test step.
		ShadowToast.reset();
		DdLoginActivity login = start(DdLoginActivity.class, null);
		login.findViewById(R.id.tv_register).performClick();
		// The register screen is started with the intent that the login's register click produced.
		DdRegisterActivity register = start(DdRegisterActivity.class, shadowOf(login).getNextStartedActivity());
		type(register, R.id.edtphonenum, phone);
		register.findViewById(R.id.tv_huoqu).performClick();
		waitFor("the SMS code", () -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
		type(register, R.id.yanzhengnum, smsCode(phone));
		register.findViewById(R.id.btnnext).performClick();
		waitFor("the check", () -> "验证成功".equals(ShadowToast.getTextOfLatestToast()));
		// The second step receives the intent the check started, so it gets whatever the first
		// step passed on.
		return start(DdRegisterNextActivity.class, shadowOf(register).getNextStartedActivity());
	}

	/** Registers the phone with the password; returns the new user's id. */
	private static String register(String phone, String password) {
		DdRegisterNextActivity next = registerNext(phone);
		type(next, R.id.et_password, password);
		type(next, R.id.et_surname, "张");
		next.findViewById(R.id.registerbtn).performClick();
		waitFor("the registration", () -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));
		// Registration leaves the new account logged in; clearing it lets callers start logged
		// out.
		UserUtil.setLoginUser(null);
		return shadowOf(next).getNextStartedActivity().getStringExtra("userId");
	}

	private static DdLoginActivity passwordLogin(String phone, String password) {
		// Clears earlier toasts so callers can wait for this login's own toast.
		ShadowToast.reset();
		DdLoginActivity login = start(DdLoginActivity.class, null);
		type(login, R.id.accountedit, phone);
		type(login, R.id.password, password);
		login.findViewById(R.id.loginbtn).performClick();
		return login;
	}
}
