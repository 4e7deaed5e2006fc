/*
 * Checks the app start from the manifest's launcher entry: the splash screen shows the version,
 * then finishes and opens DdMainActivity, which shows the banners and the logged-out state. launch
 * resolves the launcher activity by intent, so the test follows whatever the manifest declares.
 * The single test also checks that the first start copies the cars database and sets the "count"
 * preference to 1, and that a second launch does not copy again.
 */
package com.dradevik.dddc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.dradevik.dddc.application.Constants;
import com.dradevik.dddc.ddactivity.DdMainActivity;
import com.dradevik.dddc.ddviews.XCSlideMenu;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The start: the launcher opens the splash, which opens the main screen after two seconds. */
public class StartTest extends AppTest {

	/** Launches the manifest's MAIN/LAUNCHER activity and returns the screen the splash opens. */
	static DdMainActivity launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The launcher intent is limited to the app's own package, so the package manager resolves
		// it to this app's entry and no other.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
		@SuppressWarnings("unchecked")
		Activity splash = start((Class<Activity>) Class.forName(info.activityInfo.name), launcher);
		assertEquals("v2.0.2", ((TextView) splash.findViewById(R.id.verson_name)).getText().toString());
		// waitFor polls until the splash has started the next screen and finished itself.
		waitFor("the splash to open the next screen and close", splash::isFinishing);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(DdMainActivity.class.getName(), next.getComponent().getClassName());
		return start(DdMainActivity.class, next);
	}

	@Test
	public void launcherOpensMainScreenAndCopiesDatabasesOnce() throws Exception {
		DdMainActivity main = launch();
		waitFor("the banners", () -> main.findViewById(R.id.vp_banner).isShown());
		String screen = screen(main);
		// Prints the screen text so a failure can be read from the test output.
		System.out.println(screen);
		assertTrue(screen, screen.contains("未登录"));
		// The passenger tab is selected when the main screen opens.
		assertTrue(main.findViewById(R.id.btn_passenger).isSelected());
		XCSlideMenu menu = (XCSlideMenu) main.findViewById(R.id.slideMenu);
		main.findViewById(R.id.dd_personpage).performClick();
		// getState is true once the personal page tap has opened the slide menu.
		assertTrue(menu.getState());
		File cars = new File(Constants.DB_LOCATION, "cars.db");
		// A non-empty file shows the first launch copied the database into DB_LOCATION.
		assertTrue(cars.length() > 0);
		assertEquals(1, main.getSharedPreferences("count", 0).getInt("count", 0));
		// a later launch finds the counter and copies nothing again
		cars.delete();
		// After deleting the copy, a second launch with the counter already set must not recreate
		// the file.
		launch();
		assertTrue(!cars.exists());
	}
}
