/*
 * Exercises the profile, avatar and driver-certification screens against the in-memory backend
 * from AppTest. Editor screens are started for result; the test starts each one from the recorded
 * intent, acts on it, and uses answer() to hand the child's result back to the parent. Gallery
 * picks are answered with a generated 200x150 PNG or a text file. Certification goes through
 * UploadCarPic and SamplePic, then through backend.reviewDriverAuth, whose push broadcast pushed()
 * checks. Several tests share pendingDriver() and submitPhotos(), so their order of steps (login,
 * local profile fields, submission, wait for vstatus "1") is the same everywhere.
 */
package com.dradevik.dddc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dradevik.dddc.application.Constants;
import com.dradevik.dddc.ddactivity.AppTestActivity;
import com.dradevik.dddc.ddactivity.DdMainActivity;
import com.dradevik.dddc.ddactivity.DdMyData;
import com.dradevik.dddc.ddactivity.DdUserData;
import com.dradevik.dddc.ddactivity.DriverCertification;
import com.dradevik.dddc.ddactivity.MyInformation;
import com.dradevik.dddc.ddactivity.MyInformationCar;
import com.dradevik.dddc.ddactivity.MyInformationJob;
import com.dradevik.dddc.ddactivity.MyInformationName;
import com.dradevik.dddc.ddactivity.MyInformationPhoto;
import com.dradevik.dddc.ddactivity.MyInformationSex;
import com.dradevik.dddc.ddactivity.SamplePic;
import com.dradevik.dddc.ddactivity.SelectChePai;
import com.dradevik.dddc.ddactivity.SelectPinPai;
import com.dradevik.dddc.ddactivity.UploadCarPic;
import com.dradevik.dddc.ddbean.LoginUser;
import com.dradevik.dddc.ddutils.CopyFileFromRawUtils;
import com.dradevik.dddc.ddutils.UserUtil;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

/** The profile with its editors and avatar, the driver certification with its review, and the profile screens nothing opens. */
public class ProfileTest extends AppTest {

	@Test
	public void profileEditsAreSavedAndShowOnTheProfileAndTheSideMenu() {
		login("13500001111");
		MyInformation info = start(MyInformation.class, null);
		info.findViewById(R.id.rl_name).performClick();
		ShadowActivity.IntentForResult request = shadowOf(info).getNextStartedActivityForResult();
		MyInformationName name = start(MyInformationName.class, request.intent);
		type(name, R.id.et_name, "小李");
		name.findViewById(R.id.tv_save).performClick();
		// The editor asks for confirmation before it saves, and only the positive button sets the
		// result that answer() hands back.
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		answer(info, request, name);

		info.findViewById(R.id.rl_sex).performClick();
		request = shadowOf(info).getNextStartedActivityForResult();
		MyInformationSex sex = start(MyInformationSex.class, request.intent);
		sex.findViewById(R.id.rl_woman).performClick();
		sex.findViewById(R.id.tv_save).performClick();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		answer(info, request, sex);

		info.findViewById(R.id.rl_hometown).performClick();
		// Pressing OK on the region dialog without scrolling keeps its default selection, which
		// the test expects to be "北京  北京" with two spaces.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.selectdigital_double_ok).performClick();
		info.findViewById(R.id.txt_right).performClick();
		// Edits stay local until the title button saves them, so the test waits for the logged-in
		// user's nickname before reading the backend.
		waitFor("the save", () -> "小李".equals(UserUtil.getLoginUser().getNickName()));
		JSONObject user = backend.users.get(UserUtil.getLoginUser().getLoginId());
		assertEquals("小李", user.getString("nickName"));
		// Choosing the woman row is expected to be stored as sex "2".
		assertEquals("2", user.getString("sex"));
		assertEquals("北京  北京", user.getString("origin"));

		MyInformation again = start(MyInformation.class, null);
		// A fresh MyInformation must rebuild from the saved user, adding the 女士 title to the
		// nickname for sex "2".
		assertTrue(screen(again), screen(again).contains("[小李女士]") && screen(again).contains("[女]"));
		assertTrue(screen(again), screen(again).contains("[北京  北京]"));
		DdMainActivity main = start(DdMainActivity.class, new Intent());
		assertEquals("小李女士", ((TextView) main.findViewById(R.id.tv_menu_name)).getText().toString());
	}

	@Test
	public void nicknameWithoutASexGetsTheMaleTitleAndOpensTheNameEditor() {
		login("13500003334");
		// The nickname is set only on the local user and sex stays unset, which is the case
		// expected to fall back to the 先生 title.
		UserUtil.getLoginUser().setNickName("小李");
		MyInformation info = start(MyInformation.class, null);
		assertEquals("小李先生", ((TextView) info.findViewById(R.id.tv_name)).getText().toString());
		info.findViewById(R.id.rl_name).performClick();
		// The name editor receives the current nickname in its "name" extra.
		assertEquals("小李", shadowOf(info).getNextStartedActivityForResult().intent.getStringExtra("name"));
	}

	@Test
	public void avatarFromTheGalleryIsStoredAndServedAndANonImageIsRefused() throws IOException {
		login("13500002222");
		MyInformation info = start(MyInformation.class, null);
		// A file that is not an image, used to drive the upload's error path.
		File text = new File(info.getCacheDir(), "note.txt");
		try (FileOutputStream out = new FileOutputStream(text)) {
			out.write("no picture".getBytes());
		}
		info.findViewById(R.id.rl_picture).performClick();
		// The popup's select-picture entry starts the gallery pick that fromGallery() answers.
		shadowOf(info.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_selectpic).performClick();
		fromGallery(info, text);
		waitFor("the refusal", () -> "图片上传出现异常".equals(ShadowToast.getTextOfLatestToast()));
		// After the refused upload, the avatar must keep its earlier value.
		assertEquals("", UserUtil.getLoginUser().getUserAvatar());

		info.findViewById(R.id.rl_picture).performClick();
		shadowOf(info.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_selectpic).performClick();
		fromGallery(info, photo());
		waitFor("the upload", () -> "修改头像成功".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject user = backend.users.get(UserUtil.getLoginUser().getLoginId());
		assertEquals(user.getString("userTabloidAvatar"), UserUtil.getLoginUser().getUserTabloidAvatar());
		// photo() makes a 200-pixel-wide image; the full avatar must be served at that width and
		// the thumbnail at half of it, 100.
		assertEquals(200, served(user.getString("userAvatar")).getWidth());
		assertEquals(100, served(user.getString("userTabloidAvatar")).getWidth());
		info.findViewById(R.id.iv_picture).performClick();
		MyInformationPhoto big = start(MyInformationPhoto.class, shadowOf(info).getNextStartedActivity());
		// The image views record the loaded URL as their tag, which is how the test checks what
		// they show.
		assertEquals(user.getString("userAvatar"), big.findViewById(R.id.iv_my_picture).getTag());

		DdMainActivity main = start(DdMainActivity.class, new Intent());
		assertEquals(user.getString("userAvatar"), main.findViewById(R.id.bt_touxiang).getTag());
	}

	@Test
	public void certificationStaysPendingUntilTheReviewPassesIt() {
		// The plate and brand pickers read the databases copied here, so this must run before
		// those screens open.
		copyDatabases();
		login("13500003333");
		DriverCertification cert = start(DriverCertification.class, null);
		cert.findViewById(R.id.drivercertification_linearlayout_chepaihao).performClick();
		ShadowActivity.IntentForResult request = shadowOf(cert).getNextStartedActivityForResult();
		SelectChePai plate = start(SelectChePai.class, request.intent);
		GridView provinces = (GridView) plate.findViewById(R.id.gv_selectchepai);
		// A null view is enough because only the position is needed; position 0 picks the first
		// province.
		provinces.performItemClick(null, 0, 0);
		// Lowercase is typed on purpose: the saved plate is expected to be the chosen province
		// character followed by "A12345".
		type(plate, R.id.selectchepai_editText, "a12345");
		plate.findViewById(R.id.txt_right).performClick();
		answer(cert, request, plate);

		cert.findViewById(R.id.drivercertification_linearlayout_pinpai).performClick();
		request = shadowOf(cert).getNextStartedActivityForResult();
		SelectPinPai brand = start(SelectPinPai.class, request.intent);
		((ListView) brand.findViewById(R.id.selectpinpai_listview)).performItemClick(null, 0, 0);
		ListView models = (ListView) brand.findViewById(R.id.selectpinpai_listview_right);
		// The model name is read before the click so it can be compared with what the backend
		// stores.
		String model = (String) models.getAdapter().getItem(0);
		models.performItemClick(null, 0, 0);
		answer(cert, request, brand);

		cert.findViewById(R.id.drivercertification_linearlayout_color).performClick();
		// The colour dialog's default, confirmed without scrolling, is expected to be 黑色.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.selectdigital_double_ok).performClick();
		cert.findViewById(R.id.drivercertification_linearlayout_certification).performClick();
		assertEquals(UploadCarPic.class.getName(), shadowOf(cert).getNextStartedActivity().getComponent().getClassName());
		String plateText = ((TextView) plate.findViewById(R.id.selectchepai_textview_startchinese)).getText() + "A12345";
		assertEquals(plateText, UserUtil.getLoginUser().getLisencePlate());

		UploadCarPic upload = submitPhotos(1);
		// In these tests vstatus "1" means submitted and pending, "2" passed, "3" refused, "4"
		// reset, and "0" never submitted.
		waitFor("the submission", () -> "1".equals(UserUtil.getLoginUser().getVstatus()));
		assertEquals(DdMainActivity.class.getName(), shadowOf(upload).getNextStartedActivity().getComponent().getClassName());
		String id = UserUtil.getLoginUser().getLoginId();
		JSONObject user = backend.users.get(id);
		assertEquals("1", user.getString("vstatus"));
		assertEquals(plateText, user.getString("lisencePlate"));
		assertEquals(model, user.getString("vehicleModel"));
		assertEquals("黑色", user.getString("vehicleColor"));
		assertEquals(200, served(UserUtil.getLoginUser().getVehicleImage()).getWidth());

		DdMainActivity main = start(DdMainActivity.class, new Intent());
		main.findViewById(R.id.btn_driver).performClick();
		// Runs the work the driver-button click posted to the main thread, so the status text is
		// set before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("审核中:小叮叮正在加紧审核您的资料。", ((TextView) main.findViewById(R.id.tv_item)).getText().toString());
		// The sync count is read before UploadCarPic starts, so a larger count shows that the
		// screen fetched the status from the backend.
		long syncs = syncs();
		UploadCarPic pending = start(UploadCarPic.class, null);
		waitFor("the sync", () -> syncs() > syncs);
		assertEquals("审核中！", ((TextView) pending.findViewById(R.id.tv_zhuangtai)).getText().toString());

		// The first review of a pending submission succeeds; a second review of the same user must
		// return false.
		assertTrue(backend.reviewDriverAuth(id, null, null, null));
		assertFalse(backend.reviewDriverAuth(id, null, null, null));
		// Three null reasons pass the review, and the pushed message must carry vstatus "2".
		assertTrue(pushed(id).contains("\"vstatus\":\"2\""));
		UploadCarPic passed = start(UploadCarPic.class, null);
		waitFor("the passed review", () -> "认证成功！".equals(((TextView) passed.findViewById(R.id.tv_zhuangtai)).getText().toString()));
		assertEquals("2", UserUtil.getLoginUser().getVstatus());
	}

	@Test
	public void refusedReviewShowsTheReasonsAndOnlyTheRefusedPhotosAreRetaken() {
		String id = pendingDriver("13500004444", "京B54321");
		String licence = backend.users.get(id).getString("jszImage");
		// The second and fourth arguments give reasons for the licence-plate-registration photo
		// and the car photo, and the null third argument passes the licence photo, as the screen
		// assertions below expect.
		backend.reviewDriverAuth(id, "模糊,反光", null, "车牌遮挡");
		assertTrue(pushed(id).contains("\"xszDescription\":\"模糊,反光\""));

		UploadCarPic upload = start(UploadCarPic.class, null);
		waitFor("the refused review", () -> screen(upload).contains("[认证失败！]"));
		assertEquals("3", UserUtil.getLoginUser().getVstatus());
		String shown = screen(upload);
		assertTrue(shown, shown.contains("[认证失败！]"));
		assertTrue(shown, shown.contains("[审核失败] [模糊,反光]"));
		assertTrue(shown, shown.contains("[审核通过]"));
		assertTrue(shown, shown.contains("[审核失败] [车牌遮挡]"));
		upload.findViewById(R.id.txt_right).performClick();
		// Submitting again without retaking the refused photos is refused with a toast.
		assertEquals("请提交正确的照片", ShadowToast.getTextOfLatestToast());

		upload.findViewById(R.id.rt_xixngshizheng).performClick();
		// peek leaves the request in place so that retake() can still consume it with getNext.
		SamplePic sample = start(SamplePic.class, shadowOf(upload).peekNextStartedActivityForResult().intent);
		// The reason string "模糊,反光" is expected to be split at the comma into numbered items.
		assertTrue(screen(sample), screen(sample).contains("[1.模糊] [2.反光]"));
		retake(upload, 2);
		upload.findViewById(R.id.rt_cheliang).performClick();
		retake(upload, 2);
		upload.findViewById(R.id.txt_right).performClick();
		waitFor("the resubmission", () -> "1".equals(UserUtil.getLoginUser().getVstatus()));
		JSONObject user = backend.users.get(id);
		assertEquals("1", user.getString("vstatus"));
		// The licence photo was not retaken, so its stored URL must stay the same, and the old
		// refusal reason must be cleared.
		assertEquals(licence, user.getString("jszImage"));
		assertNull(user.getString("xszDescription"));
	}

	@Test
	public void reCertificationClearsTheSubmission() {
		String id = pendingDriver("13500005555", "京C11111");
		UploadCarPic upload = start(UploadCarPic.class, null);
		// On a pending submission, the title button asks whether to certify again; confirming
		// resets vstatus to "4", clears the stored photos and reopens DriverCertification.
		upload.findViewById(R.id.txt_right).performClick();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		waitFor("the reset", () -> "4".equals(UserUtil.getLoginUser().getVstatus()));
		assertEquals(DriverCertification.class.getName(), shadowOf(upload).getNextStartedActivity().getComponent().getClassName());
		assertEquals("4", backend.users.get(id).getString("vstatus"));
		assertNull(backend.users.get(id).getString("xszImage"));
		assertNull(UserUtil.getLoginUser().getVehicleImage());
	}

	@Test
	public void badPlateMissingChoicesMissingPhotosAndATakenPlateAreRefused() {
		pendingDriver("13500006666", "京D22222");
		// The first driver's plate passes review, so it is taken when the second user logs in and
		// tries to register it.
		backend.reviewDriverAuth(UserUtil.getLoginUser().getLoginId(), null, null, null);
		login("13500007777");
		copyDatabases();
		SelectChePai plate = start(SelectChePai.class, new Intent());
		// "12345" is refused as a plate and the screen stays open.
		type(plate, R.id.selectchepai_editText, "12345");
		plate.findViewById(R.id.txt_right).performClick();
		assertEquals("对不起您输入的车牌号码有误！", ShadowToast.getTextOfLatestToast());
		assertFalse(plate.isFinishing());
		DriverCertification cert = start(DriverCertification.class, null);
		cert.findViewById(R.id.drivercertification_linearlayout_certification).performClick();
		assertEquals("请选择车牌号", ShadowToast.getTextOfLatestToast());

		LoginUser me = UserUtil.getLoginUser();
		// The taken plate is set on the local user only; the backend is expected to refuse it when
		// the photos are submitted.
		me.setLisencePlate("京D22222");
		UploadCarPic upload = start(UploadCarPic.class, null);
		upload.findViewById(R.id.txt_right).performClick();
		assertEquals("请先选择图片", ShadowToast.getTextOfLatestToast());
		upload = submitPhotos(1);
		waitFor("the refusal", () -> "车牌号已被注册".equals(ShadowToast.getTextOfLatestToast()));
		// After the refusal, the submit button is enabled again and the backend's vstatus stays
		// "0".
		assertTrue(upload.findViewById(R.id.txt_right).isEnabled());
		assertEquals("0", backend.users.get(me.getLoginId()).getString("vstatus"));
	}

	@Test
	public void userDataAndMyDataScreensShowAndSaveTheProfile() {
		pendingDriver("13500008888", "京E33333");
		String id = UserUtil.getLoginUser().getLoginId();
		// The nickname is changed only in the backend, so showing "老王" proves that DdUserData
		// loads it from there.
		backend.users.get(id).put("nickName", "老王");
		DdUserData data = start(DdUserData.class, null);
		waitFor("the profile", () -> "老王".equals(((TextView) data.findViewById(R.id.et_name)).getText().toString()));

		DdMyData mine = start(DdMyData.class, null);
		type(mine, R.id.et_name, "小王");
		mine.findViewById(R.id.iv_my_photo).performClick();
		mine.findViewById(R.id.selector_photo).performClick();
		fromGallery(mine, photo());
		mine.findViewById(R.id.txt_right).performClick();
		waitFor("the avatar upload", () -> "修改头像成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("小王", backend.users.get(id).getString("nickName"));
		assertEquals("小王", UserUtil.getLoginUser().getNickName());
		// Uploaded avatars are served by the local backend, so the stored URL points at 127.0.0.1.
		assertTrue(backend.users.get(id).getString("userAvatar").startsWith("http://127.0.0.1:"));
		mine.findViewById(R.id.tv_car_data).performClick();
		// The tab click replaces a fragment, and idling the main looper lets that change finish
		// before the screen is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen(mine), screen(mine).contains("[京E33333]"));
		assertFalse(mine.findViewById(R.id.et_name).isShown());
		mine.findViewById(R.id.tv_my_data).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(mine.findViewById(R.id.et_name).isShown());

		// After recreate, the fragment is one restored by the fragment manager, and its photo
		// selector must still start an activity for result.
		DdMyData recreated = Robolectric.buildActivity(DdMyData.class).setup().recreate().get();
		Fragment restored = recreated.getSupportFragmentManager().getFragments().get(0);
		restored.getView().findViewById(R.id.selector_photo).performClick();
		assertNotNull(shadowOf(recreated).getNextStartedActivityForResult());
	}

	@Test
	public void occupationCarAndColourScreensDoTheirJobs() {
		pendingDriver("13500009999", "京F44444");
		MyInformationJob job = start(MyInformationJob.class, null);
		type(job, R.id.et_job, "教师");
		job.findViewById(R.id.txt_right).performClick();
		waitFor("the save", () -> "教师".equals(UserUtil.getLoginUser().getOccupation()));
		assertEquals("教师", backend.users.get(UserUtil.getLoginUser().getLoginId()).getString("occupation"));
		// Saving the occupation is expected to return to MyInformation.
		assertEquals(MyInformation.class.getName(), shadowOf(job).getNextStartedActivity().getComponent().getClassName());
		MyInformationJob again = start(MyInformationJob.class, null);
		assertEquals("教师", ((TextView) again.findViewById(R.id.et_job)).getText().toString());

		MyInformationCar car = start(MyInformationCar.class, null);
		assertTrue(screen(car), screen(car).contains("[京F44444]"));
		// AppTestActivity is expected to list colours that include 黑色.
		AppTestActivity colours = start(AppTestActivity.class, null);
		assertTrue(screen(colours), screen(colours).contains("[黑色]"));
	}

	/** What the splash does at the first start: copies the plate and car databases out of res/raw. */
	private static void copyDatabases() {
		Context app = RuntimeEnvironment.getApplication();
		// Both files are written under Constants.DB_LOCATION with the names the picker screens
		// open.
		CopyFileFromRawUtils.writeFile2phone(app, Constants.DB_LOCATION + File.separator + "cars.db", R.raw.cars);
		CopyFileFromRawUtils.writeFile2phone(app, Constants.DB_LOCATION + File.separator + "province_city_district.db", R.raw.province_city_district);
	}

	private static long syncs() {
		// Each call to the backend's syncDriverAuth adds one log line with this prefix.
		return backend.getLog().stream().filter(line -> line.startsWith("syncDriverAuth ")).count();
	}

	/** A logged-in driver whose certification waits for review, submitted through UploadCarPic. */
	private static String pendingDriver(String phone, String plate) {
		login(phone);
		LoginUser me = UserUtil.getLoginUser();
		// The car fields are set locally and saved with updataLoginUser before submission, since
		// UploadCarPic submits what the logged-in user holds.
		me.setLisencePlate(plate);
		me.setVehicleType("大众");
		me.setVehicleModel("朗逸");
		me.setVehicleColor("白色");
		UserUtil.updataLoginUser();
		submitPhotos(1);
		waitFor("the submission", () -> "1".equals(UserUtil.getLoginUser().getVstatus()));
		return me.getLoginId();
	}

	/** Opens UploadCarPic, takes the three photos through SamplePic and taps the title button to submit. */
	private static UploadCarPic submitPhotos(int taps) {
		UploadCarPic upload = start(UploadCarPic.class, null);
		// Each of the three photo rows opens its own SamplePic, which retake() answers before the
		// next row is clicked.
		for (int row : new int[] { R.id.rt_xixngshizheng, R.id.rt_jiashizheng, R.id.rt_cheliang }) {
			upload.findViewById(row).performClick();
			retake(upload, taps);
		}
		upload.findViewById(R.id.txt_right).performClick();
		return upload;
	}

	/** Answers the SamplePic that UploadCarPic just opened with a gallery photo; a refused photo needs two taps. */
	private static void retake(UploadCarPic upload, int taps) {
		// getNext consumes the recorded request, so each request can be answered only once.
		ShadowActivity.IntentForResult request = shadowOf(upload).getNextStartedActivityForResult();
		SamplePic sample = start(SamplePic.class, request.intent);
		for (int i = 0; i < taps; i++) {
			sample.findViewById(R.id.samplepic_textView_selectpic).performClick();
		}
		fromGallery(sample, photo());
		answer(upload, request, sample);
	}

	/** Hands a finished screen's result back to the screen that started it. */
	private static void answer(Activity parent, ShadowActivity.IntentForResult request, Activity child) {
		// The request intent is passed back with the child's result code and intent, as Android
		// would deliver them to onActivityResult.
		shadowOf(parent).receiveResult(request.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** The gallery's answer, as Android hands it back: RESULT_OK with the picked file's uri. */
	private static void fromGallery(Activity a, File file) {
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		// Checks that the screen really asked the gallery for a pick before answering it.
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	private static File photo() {
		// The same file name is used on every call, so each call overwrites the last image with a
		// new 200x150 blank PNG.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		try {
			ImageIO.write(new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB), "png", file);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
		return file;
	}

	private static BufferedImage served(String url) {
		// Reads the image over HTTP from the URL the backend stored, so the checks cover the
		// served bytes and not only the URL.
		try (InputStream in = new URL(url).openStream()) {
			return ImageIO.read(in);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/** The last message the backend handed to the JPush stand-in for this user, as the broadcast JPush sends. */
	private static String pushed(String id) {
		String message = null;
		// The last matching broadcast wins, so the message is the latest push.
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(i.getAction())) {
				message = i.getStringExtra(JPushInterface.EXTRA_MESSAGE);
			}
		}
		assertTrue(message, message.contains("\"modular\":\"driverAuditingPush\"") && message.contains("\"driverId\":\"" + id + "\""));
		return message;
	}
}
