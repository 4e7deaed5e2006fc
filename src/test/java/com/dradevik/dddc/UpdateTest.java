/*
 * Tests the update check that DdMainActivity runs on start against a backend release set up by
 * setRelease. By the way it is used here, setRelease takes the latest version name and code, the
 * minimum version name and code, the release notes and the package bytes. A newer release gives a
 * cancelable dialog whose negative button opens the package address; an installed build below the
 * minimum gives a non-cancelable dialog that downloads the package; the installed release itself
 * gives no dialog. The @After method restores the installed release so each test starts from the
 * same state.
 */
package com.dradevik.dddc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.dradevik.dddc.application.Constants;
import com.dradevik.dddc.ddactivity.DdMainActivity;
import com.dradevik.dddc.ddactivity.GuanyuWomenActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The update check: offered when newer, forced below the minimum, silent for the installed version. */
public class UpdateTest extends AppTest {

	/**
	 * Runs after each test so the next one sees 2.0.2 build 29 as the latest release, with no
	 * minimum forcing an update.
	 */
	@After
	public void installedRelease() {
		backend.setRelease("2.0.2", 29, "1.0.0", 0, "", null);
	}

	private static AlertDialog updateDialog() {
		// The dialog appears only after the backend answers the check, hence the wait.
		waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void newerVersionIsOfferedAndOpensItsAddress() {
		// Build 30 is newer than the installed 29 while the minimum build 0 is below it, so the
		// update is offered but not forced.
		backend.setRelease("2.1.0", 30, "1.0.0", 0, "更快的定位", null);
		DdMainActivity main = start(DdMainActivity.class, new Intent());
		AlertDialog dialog = updateDialog();
		assertEquals("发现新版本(2.1.0)", shadowOf(dialog).getTitle().toString());
		assertEquals("更快的定位", shadowOf(dialog).getMessage().toString());
		// An optional update can be dismissed.
		assertTrue(shadowOf(dialog).isCancelable());
		// The negative button is the update action here: it opens the package address in a viewer.
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The address is the backend's file URL for "ddride" plus the version plus ".apk".
		assertEquals(backend.fileUrl("ddride2.1.0.apk"), view.getDataString());
	}

	@Test
	public void versionBelowMinimumForcesTheUpdateAndDownloadsIt() throws Exception {
		byte[] apk = "new package".getBytes("UTF-8");
		// Minimum build 29 with "2.5.0" above the installed 2.0.2 forces the update.
		backend.setRelease("3.0.0", 31, "2.5.0", 29, "必须更新", apk);
		start(DdMainActivity.class, new Intent());
		AlertDialog dialog = updateDialog();
		assertFalse(shadowOf(dialog).isCancelable());
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		// The dialog's title changes once the download has finished.
		waitFor("the downloaded package", () -> "新版本(3.0.0)已下载完成".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
		// The downloaded file in FILE_PATH must hold exactly the bytes the backend served.
		assertArrayEquals(apk, Files.readAllBytes(new File(Constants.FILE_PATH, "ddride3.0.0.apk").toPath()));
	}

	@Test
	public void latestVersionThatIsAlsoTheMinimumIsNotForcedToUpdate() {
		// The minimum equals the installed build 29, so the app is not below it and nothing is
		// forced.
		backend.setRelease("2.0.2", 29, "2.0.2", 29, "", null);
		start(DdMainActivity.class, new Intent());
		// Only log entries since this test began, from logStart on, are searched, so an earlier
		// test's check does not count.
		waitFor("the check", () -> backend.getLog().subList(logStart, backend.getLog().size()).toString().contains("checkUpdate"));
		// Idling the main looper lets the answer's callbacks run, so a missing dialog really means
		// none was shown.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void installedVersionSaysNothingButTheAboutPageSaysItIsLatest() {
		start(DdMainActivity.class, new Intent());
		waitFor("the check", () -> backend.getLog().subList(logStart, backend.getLog().size()).toString().contains("checkUpdate"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(ShadowDialog.getLatestDialog());

		GuanyuWomenActivity about = start(GuanyuWomenActivity.class, null);
		// The about page checks again on request and reports the installed version as the latest
		// with a toast.
		about.findViewById(R.id.rt_jiancha_gengxin).performClick();
		waitFor("the answer", () -> "您的版本已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
	}
}
