/*
 * Robolectric tests of the SMS-code login screen DdLoginNew, logging out from the AddresssSet
 * settings screen, and that screen's links. They use AppTest's login, type, click and waitFor
 * helpers, and check toasts, started intents and the backend's users map.
 */
package com.dradevik.dddc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dradevik.dddc.ddactivity.AddresssSet;
import com.dradevik.dddc.ddactivity.DdLawClause;
import com.dradevik.dddc.ddactivity.DdLiftStrategy;
import com.dradevik.dddc.ddactivity.DdLoginNew;
import com.dradevik.dddc.ddactivity.DdMainActivity;
import com.dradevik.dddc.ddactivity.GuanyuWomenActivity;
import com.dradevik.dddc.ddactivity.WebViewActivity;
import com.dradevik.dddc.ddutils.SharePreferenceUtil;
import com.dradevik.dddc.ddutils.UserUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in by phone and SMS code, log out, and the settings page. */
public class LoginTest extends AppTest {

	@Test
	public void sideMenuSendsLoggedOutUserToLoginWhereNewPhoneGetsAccount() {
		DdMainActivity main = start(DdMainActivity.class, new Intent());
		// While logged out, tapping ll_qianbao sends the user to DdLoginNew and finishes the main
		// screen.
		main.findViewById(R.id.ll_qianbao).performClick();
		assertEquals(DdLoginNew.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());

		DdLoginNew login = login("13811112222");
		assertEquals("13811112222", UserUtil.getLoginUser().getTellphone());
		// backend.users is keyed by login id, so the account the login created is found by
		// scanning for its tellphone.
		JSONObject user = null;
		for (JSONObject u : backend.users.values()) {
			if ("13811112222".equals(u.getString("tellphone"))) {
				user = u;
			}
		}
		assertEquals(user.getString("loginId"), UserUtil.getLoginUser().getLoginId());
		assertEquals(user.getString("loginId"), SharePreferenceUtil.getUserInfoSharedPreferences(login).getString("UID", null));
		assertEquals(DdMainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

		// A freshly started main screen shows the logged-in phone in the side menu.
		DdMainActivity again = start(DdMainActivity.class, new Intent());
		assertEquals("13811112222", ((TextView) again.findViewById(R.id.tv_menu_num)).getText().toString());
	}

	@Test
	public void wrongCodeAndMalformedPhoneAreRefused() {
		DdLoginNew login = start(DdLoginNew.class, null);
		type(login, R.id.et_phonenum, "1381111");
		login.findViewById(R.id.tv_huoqu).performClick();
		// The short number is refused on the phone before any request is sent: the toast is
		// already there without waiting, and no code was logged.
		assertEquals("您输入的手机号格式不对", ShadowToast.getTextOfLatestToast());
		assertNull(smsCode("1381111"));

		type(login, R.id.et_phonenum, "13933334444");
		login.findViewById(R.id.tv_huoqu).performClick();
		// Waits for the backend's log line rather than a toast, so the real code can be read.
		waitFor("the SMS code", () -> smsCode("13933334444") != null);
		// Picks a four-digit code that is sure to differ from the real one.
		String wrong = smsCode("13933334444").equals("1234") ? "4321" : "1234";
		type(login, R.id.et_yanzhengnum, wrong);
		login.findViewById(R.id.bt_login).performClick();
		waitFor("the refusal", () -> "验证码输入不正确".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(UserUtil.getLoginUser());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void logoutFromSettingsReturnsToLogin() {
		login("13755556666");
		String id = UserUtil.getLoginUser().getLoginId();
		AddresssSet set = start(AddresssSet.class, null);
		// Logging out first asks for confirmation in a dialog; click idles the main looper so the
		// button handler runs.
		set.findViewById(R.id.bt_zhuxiao).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		waitFor("the logout", () -> UserUtil.getLoginUser() == null);
		assertEquals(DdLoginNew.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
		assertTrue(set.isFinishing());
		// The backend records the account as offline after the logout.
		assertFalse(backend.users.get(id).getBooleanValue("_online"));
	}

	@Test
	public void settingsItemsOpenTheirPages() {
		AddresssSet set = start(AddresssSet.class, null);
		// ids and pages are paired by index, so each click must open the page at the same
		// position.
		int[] ids = { R.id.tv_falv, R.id.tv_gonglue, R.id.tv_guanyu };
		Class<?>[] pages = { DdLawClause.class, DdLiftStrategy.class, GuanyuWomenActivity.class };
		for (int i = 0; i < ids.length; i++) {
			set.findViewById(ids[i]).performClick();
			assertEquals(pages[i].getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
		}
		GuanyuWomenActivity about = start(GuanyuWomenActivity.class, null);
		about.findViewById(R.id.tv_yinsi_shuoming).performClick();
		Intent web = shadowOf(about).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		// The privacy link opens the web page with the bizId "yssm".
		assertEquals("yssm", web.getStringExtra("bizId"));
	}
}
