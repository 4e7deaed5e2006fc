/*
 * Robolectric checks of the web page screen and six text pages, each started through the inherited
 * start helper. The web test loads a page from its two extras, then drives the bridge object and
 * the WebViewClient; the text test matches each page's title and body in the rendered screen text.
 */
package com.dradevik.dddc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.dradevik.dddc.ddactivity.DdConvention;
import com.dradevik.dddc.ddactivity.DdInsure;
import com.dradevik.dddc.ddactivity.DdQuestion;
import com.dradevik.dddc.ddactivity.DdRegulation;
import com.dradevik.dddc.ddactivity.DdRuleActivity;
import com.dradevik.dddc.ddactivity.DdSignInActivity;
import com.dradevik.dddc.ddactivity.DdStatement;
import com.dradevik.dddc.ddactivity.WebViewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The web page screen and its JavaScript bridge; the text pages. */
public class WebPagesTest extends AppTest {

	@Test
	public void webPageLoadsTheAddressOfItsPageAndItsBridgeOpensSignIn() throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
		intent.putExtra("bizType", "rule");
		intent.putExtra("bizId", "jfgz");
		WebViewActivity page = start(WebViewActivity.class, intent);
		WebView web = (WebView) page.findViewById(R.id.webview);
		// Both extras come back as the bizType and bizId query of the loaded address.
		assertEquals("http://www.app-host.example/dingding-web/activityAction!pageRedirectProxy.action?bizType=rule&bizId=jfgz",
				shadowOf(web).getLastLoadedUrl());

		// The bridge object is a WebViewActivity, hence the cast.
		WebViewActivity bridge = (WebViewActivity) shadowOf(web).getJavascriptInterface("JavascriptInterface");
		bridge.startActivityFromWeb("signin");
		assertEquals(DdSignInActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

		String loaded = shadowOf(web).getLastLoadedUrl();
		// A link to another site must open through ACTION_VIEW while the WebView stays on its
		// loaded address.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://elsewhere.example/page");
		assertEquals(Intent.ACTION_VIEW, shadowOf(page).getNextStartedActivity().getAction());
		assertEquals(loaded, shadowOf(web).getLastLoadedUrl());

		// Scripts call the bridge off the main thread, so goBack runs on its own thread; idling
		// the main looper then runs anything it posted there before finishing is checked.
		Thread script = new Thread(bridge::goBack);
		script.start();
		script.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(page.isFinishing());
	}

	@Test
	public void textPagesShowTheirPage() {
		Class<?>[] pages = { DdConvention.class, DdInsure.class, DdRuleActivity.class, DdRegulation.class, DdStatement.class,
				DdQuestion.class };
		String[] titles = { "搭车公约", "保险规则", "提现规则", "搭车规则", "法律声明", "常见问题" };
		int[] texts = { R.string.dd_gongyue_text, R.string.dd_baoxian_text, R.string.dd_rule_text, R.string.dd_guizhe_text,
				R.string.dd_shengming_text, R.string.dd_wenti_text };
		// The three arrays are parallel: index i pairs a page class with its title and body text.
		for (int i = 0; i < pages.length; i++) {
			@SuppressWarnings("unchecked")
			Activity a = start((Class<Activity>) pages[i], null);
			String shown = screen(a);
			// The check expects title and body bracketed side by side; on failure the message is
			// the whole screen text.
			assertTrue(shown, shown.contains("[" + titles[i] + "] [" + a.getString(texts[i]) + "]"));
		}
	}
}
