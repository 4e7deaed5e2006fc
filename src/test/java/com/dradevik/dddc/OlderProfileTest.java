/*
 * Exercises the personal-info hub, the settings screen and the address picker, checking the texts
 * shown, the intents fired and the backend user record that the screens change. user() seeds a
 * record aged 40, with a vehicle when driverStatus is "2", and olderLogIn logs that user in before
 * a screen starts. Robolectric only records started screens instead of running them, so results
 * from a gallery, crop or edit screen are handed back by hand with receiveResult. The log-out test
 * installs its own SecurityManager around a single click and restores the old one in a finally
 * block.
 */
package com.dradevik.dddc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dradevik.dddc.activity.ConfirmActivity;
import com.dradevik.dddc.activity.ContactorActivity;
import com.dradevik.dddc.activity.LoginActivity;
import com.dradevik.dddc.activity.MyHonorActivity;
import com.dradevik.dddc.activity.SystemMsgActivity;
import com.dradevik.dddc.activity.address.HistoryAddressActivity;
import com.dradevik.dddc.activity.publicsh.ChooseAddressAcivity;
import com.dradevik.dddc.activity.register.EditActivity;
import com.dradevik.dddc.activity.register.InstallActivity;
import com.dradevik.dddc.activity.register.PersonnelActivity;
import com.dradevik.dddc.application.YztApplication;
import com.dradevik.dddc.utils.AppConstants;
import com.dradevik.dddc.vo.UserInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

/** The older generation's profile hub and settings against the XML side of the backend replacement. */
public class OlderProfileTest extends AppTest {

	/**
	 * Two tasks are posted by this user, with statuses 2 and 3 and distances 12 and 30. The honor
	 * page then shows 2 trips but 12 km, the distance of the status-2 task alone.
	 */
	@Test
	public void profileShowsTheUserAndItsAddressesAndOpensItsPages() {
		JSONObject u = user("13700001111", "老张", "2");
		u.put("_homeAddress", "朝阳区望京");
		u.put("_balance", 150);
		u.put("_commendNum", "1");
		// Task IDs are "P" plus the distance, giving P12 and P30.
		for (String[] t : new String[][] { { "2", "12" }, { "3", "30" } })
			backend.xml.tasks.put("P" + t[1], new JSONObject().fluentPut("TRID", "P" + t[1]).fluentPut("PosterID", "13700001111")
					.fluentPut("Status", t[0]).fluentPut("Distance", t[1]));
		olderLogIn("13700001111");
		PersonnelActivity me = start(PersonnelActivity.class, null);
		waitFor("the profile", () -> screen(me).contains("[昵称] [老张] [性别] [女] [年龄] [40]"));
		// The balance must also be copied, as text, into the static YztApplication.DD_MONEY.
		assertTrue(screen(me), screen(me).contains("[2] [行程] [1] [获赞] [我的钉钉币] [150]") && "150".equals(YztApplication.DD_MONEY));
		assertTrue(screen(me), screen(me).contains("[手机号] [13700001111] [家] [朝阳区望京] [公司] [未设置]"));
		assertTrue(screen(me), screen(me).contains("[车型] [大众] [车身颜色] [黑色] [车牌号] [京A01111]"));

		me.findViewById(R.id.relname).performClick();
		// The name row is started for a result, so it is read through
		// getNextStartedActivityForResult; the current nickname travels as the "text" extra.
		Intent edit = shadowOf(me).getNextStartedActivityForResult().intent;
		assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("老张", edit.getStringExtra("text"));
		me.findViewById(R.id.rel1).performClick();
		assertEquals(SystemMsgActivity.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
		me.findViewById(R.id.rel2).performClick();
		assertEquals(ContactorActivity.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
		me.findViewById(R.id.btn_install).performClick();
		assertEquals(InstallActivity.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
		me.findViewById(R.id.ib_card_auth).performClick();
		Intent card = shadowOf(me).getNextStartedActivity();
		// Class and flag are compared as one string so that a failure shows both; a missing flag
		// reads as 0 instead of 99.
		assertEquals(ConfirmActivity.class.getName() + " 99", card.getComponent().getClassName() + " " + card.getIntExtra("flag", 0));
		me.findViewById(R.id.rel3).performClick();
		// The honor page is built from the intent the profile fired, so it shows the data the
		// profile passed along.
		MyHonorActivity honor = start(MyHonorActivity.class, shadowOf(me).getNextStartedActivity());
		assertTrue(screen(honor), screen(honor).contains("[行程次数] [2] [公里] [12]"));
		me.findViewById(R.id.rel4).performClick();
		assertEquals(HistoryAddressActivity.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * The gallery pick and the crop are answered by hand: first with a content URI, then with an
	 * 84×84 bitmap in the "data" extra. The profile then uploads the bitmap, and the backend
	 * stores an avatar URL on the local host.
	 */
	@Test
	public void avatarIsPickedCroppedAndUploaded() {
		JSONObject u = user("13700002222", "小李", "0");
		olderLogIn("13700002222");
		PersonnelActivity me = start(PersonnelActivity.class, null);
		waitFor("the profile", () -> screen(me).contains("[小李]"));
		me.findViewById(R.id.imageavater).performClick();
		// The avatar menu is a popup window, not a dialog, so it is reached through the
		// application's shadow.
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		menu.findViewById(R.id.btnchoosephoto).performClick();
		Intent pick = shadowOf(me).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(me).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(me).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(me).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(84, 84, Bitmap.Config.ARGB_8888)));
		waitFor("the upload", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		// Only the scheme and host are checked, because the port of the local backend can vary.
		assertTrue(u.getString("UserAvatar"), u.getString("UserAvatar").startsWith("http://127.0.0.1:"));
	}

	/**
	 * The plate is changed through EditActivity, whose result is fed back to the profile; the
	 * vehicle update that follows must keep the colour and image unchanged.
	 */
	@Test
	public void verifiedDriverChangesThePlateInTheProfile() {
		JSONObject u = user("13700003333", "王师傅", "2");
		olderLogIn("13700003333");
		PersonnelActivity me = start(PersonnelActivity.class, null);
		waitFor("the profile", () -> screen(me).contains("[京A03333]"));
		me.findViewById(R.id.rl_car_num).performClick();
		Intent edit = shadowOf(me).getNextStartedActivityForResult().intent;
		EditActivity plate = start(EditActivity.class, edit);
		type(plate, R.id.editcontent, "京B54321");
		plate.findViewById(R.id.txt_right).performClick();
		// The edit screen's result code and intent are copied to the profile by hand, since
		// Robolectric does not deliver them.
		shadowOf(me).receiveResult(edit, shadowOf(plate).getResultCode(), shadowOf(plate).getResultIntent());
		waitFor("the vehicle change", () -> "京B54321".equals(u.getString("_lisencePlate")));
		assertEquals("黑色", u.getString("_vehicleColor"));
		assertTrue(u.getString("_vehicleImg1").startsWith("http://"));
	}

	/**
	 * The first release carries the version the settings screen shows, v2.0.2, so the check
	 * answers that it is up to date. The second release is 2.2.0 and carries an APK body, so a
	 * dialog offers it. Confirming downloads the body to AppConstants.PACKAGE_PATH and posts
	 * notification 109, whose intent installs that file.
	 */
	@Test
	public void settingsFindANewVersionAndDownloadIt() throws Exception {
		// The APK body is plain text; only its length and content are compared.
		byte[] apk = "older apk".getBytes("UTF-8");
		backend.setRelease("2.0.2", 29, "1.0.0", 0, "", null);
		InstallActivity settings = start(InstallActivity.class, null);
		assertTrue(screen(settings), screen(settings).contains("[检查更新          v2.0.2]"));
		settings.findViewById(R.id.rel4).performClick();
		waitFor("the answer", () -> "当前版本已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));

		backend.setRelease("2.2.0", 31, "1.0.0", 0, "", apk);
		settings.findViewById(R.id.rel4).performClick();
		waitFor("the new version", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_title) != null
				&& "发现新版本2.2.0".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString()));
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
		File file = new File(AppConstants.PACKAGE_PATH);
		ShadowNotificationManager notes = shadowOf((NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE));
		// Both conditions are needed: the file can exist partly written before the download ends,
		// and the notification is awaited as well.
		waitFor("the download", () -> file.length() == apk.length && notes.getNotification(109) != null);
		assertEquals("older apk", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
		// getSavedIntent reads the intent wrapped inside the notification's PendingIntent.
		Intent install = shadowOf(notes.getNotification(109).contentIntent).getSavedIntent();
		assertEquals(Uri.fromFile(file), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	/**
	 * Typing into the search box yields one place, and picking it finishes the picker. The profile
	 * then sends the home address and its coordinates to the backend, and a fresh profile screen
	 * shows the saved value.
	 */
	@Test
	public void homeAddressIsSearchedAndSavedOnTheServer() {
		JSONObject u = user("13700004444", "小赵", "0");
		olderLogIn("13700004444");
		PersonnelActivity me = start(PersonnelActivity.class, null);
		waitFor("the profile", () -> screen(me).contains("[家] [未设置]"));
		me.findViewById(R.id.relhome).performClick();
		ChooseAddressAcivity choose = start(ChooseAddressAcivity.class, shadowOf(me).getNextStartedActivityForResult().intent);
		shadowOf(choose).setCurrentFocus(choose.findViewById(R.id.edtaddress));
		type(choose, R.id.edtaddress, "国贸");
		ListView list = (ListView) choose.findViewById(R.id.addresslistview);
		waitFor("the places", () -> list.getAdapter().getCount() == 1);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// The picker finishes right after the pick, but the save reaches the backend later, which
		// is why the record is awaited below.
		assertTrue(choose.isFinishing());
		waitFor("the address change", () -> "国贸北京市朝阳区".equals(u.getString("_homeAddress")) && u.getString("_homeLatitude") != null);
		// The prefix checks the latitude only roughly.
		assertTrue(u.getString("_homeLatitude"), u.getString("_homeLatitude").startsWith("39.9"));
		// A new profile screen loads the profile again, proving the address came back from the
		// backend and not from the old screen's state.
		PersonnelActivity again = start(PersonnelActivity.class, null);
		waitFor("the new address", () -> screen(again).contains("[家] [国贸北京市朝阳区] [公司] [未设置]"));
	}

	/**
	 * Logging out must clear the credential, the saved username and password and the
	 * isRuningGetNear flag, start LoginActivity and finish the screen.
	 */
	@Test
	public void logOutClearsTheLoginAndOpensTheLoginScreen() {
		user("13700005555", "老孙", "0");
		olderLogIn("13700005555");
		InstallActivity settings = start(InstallActivity.class, null);
		// Set to true first, so that the later check that it is false proves the logout cleared
		// it.
		YztApplication.isRuningGetNear = true;
		// AppExit ends with System.exit; refused here, its catch lets the screen finish instead of the JVM.
		SecurityManager before = System.getSecurityManager();
		// A one-element array, because the anonymous class can only capture effectively final
		// locals yet must count the exit calls.
		int[] exits = { 0 };
		System.setSecurityManager(new SecurityManager() {
			// Allowing every other permission keeps ordinary operations working while this manager
			// is installed.
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exits[0]++;
				// Throwing blocks the exit; the counter proves it was attempted exactly once.
				throw new SecurityException("exit " + status);
			}
		});
		try {
			settings.findViewById(R.id.btnloginout).performClick();
		} finally {
			// Restored in finally so that a failing click cannot leave exits blocked for later
			// tests.
			System.setSecurityManager(before);
		}
		assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		assertEquals(null, UserInfo.sharedUserInfo().credential);
		// Both reads default to "x", so an empty concatenation means both keys are present and
		// hold empty strings.
		assertEquals("", settings.sp.getString("username", "x") + settings.sp.getString("password", "x"));
		assertTrue(!YztApplication.isRuningGetNear && settings.isFinishing() && exits[0] == 1);
	}

	/** An older-generation user in the replacement; driverStatus 2 has a verified vehicle. */
	private static JSONObject user(String phone, String name, String driverStatus) {
		// Passes "1" as the third argument; the age of 40 shows on the profile.
		JSONObject u = olderUser(phone, name, "1", driverStatus);
		u.put("Age", "40");
		if ("2".equals(driverStatus)) {
			// Uses the phone's digits after its first seven; for a phone ending in 3333 the plate
			// is 京A03333.
			u.put("_lisencePlate", "京A0" + phone.substring(7));
			u.put("_vehicleType", "1");
			u.put("_vehicleColor", "黑色");
			u.put("_vehicleImg1", "http://127.0.0.1/car1.jpg");
		}
		return u;
	}
}
