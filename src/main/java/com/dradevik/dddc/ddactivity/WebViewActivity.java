/*
 * Shows a web page in a WebView. The page is either the url extra or a redirect address on the app
 * host built from bizType and an optional bizId. When the starting page is on the app host, this
 * activity is bound as a JavaScript object that can return the login id, open the sign-in screen
 * and go back. A progress dialog covers loading until progress reaches 100, and the title bar
 * follows each finished page's title. Links to other hosts leave the WebView for an external
 * viewer.
 */
package com.dradevik.dddc.ddactivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dradevik.dddc.R;
import com.dradevik.dddc.ddutils.Tool;
import com.dradevik.dddc.ddutils.UserUtil;

/**
 * webviewactivity
 * 
 * 
 */
public class WebViewActivity extends DdBaseActivity {
	/** The app's own site: only its pages get the JavaScript bridge. */
	private static final String APP_HOST = "www.app-host.example";
	private String bizType;
	private String bizId;
	private String url;
	private WebView webView;
	private ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		initTitle("");
		// 优先取传入的url
		url = getIntent().getStringExtra("url");
		if (TextUtils.isEmpty(url)) {
			bizType = getIntent().getStringExtra("bizType");
			bizId = getIntent().getStringExtra("bizId");
			if (TextUtils.isEmpty(bizType)) {
				finish();
			}
			// For example, bizType=a with bizId=7 gives ...?bizType=a&bizId=7. An empty bizId
			// leaves out the &bizId part.
			url = "http://www.app-host.example/dingding-web/activityAction!pageRedirectProxy.action?bizType="
					+ bizType+(TextUtils.isEmpty(bizId)?"":"&bizId="+bizId);
		}

		initWebView();
	}

	/**
	 * 初始化WEBVIEW
	 */
	private void initWebView() {
		pd = new ProgressDialog(context);
		webView = (WebView) findViewById(R.id.webview);
		webView.loadUrl(url);
		Tool.dingdingLog(url);
		pd.setMessage("正在拼命加载中。。。");
		pd.show();
		// This is decided once, from the host of the starting URL. A url extra that points to
		// another host gets no bridge at all.
		if (APP_HOST.equals(Uri.parse(url).getHost())) {
			webView.addJavascriptInterface(this, "JavascriptInterface");
		}
		WebSettings setting = webView.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setDefaultTextEncodingName("UTF-8");
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the handler gets message 1 and hides the dialog. Lower values leave it
				// showing.
				if (newProgress == 100)
					handler.sendEmptyMessage(1);
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}
		});

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The host is compared exactly, so a subdomain or other host of the same site also
				// counts as external.
				if (!APP_HOST.equals(Uri.parse(url).getHost())) {
					// A link to another site opens in the browser, away from the bridge.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					return true;
				}
				view.loadUrl(url);
				return false;
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The title comes from the loaded document and replaces the empty title set in
				// onCreate.
				initTitle(view.getTitle());
			}
		});
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 判断当前线程是否已经中止
			if (!Thread.currentThread().isInterrupted())
				switch (msg.what) {
				case 0:
					pd.show();
					break;
				case 1:
					pd.hide();
					break;
				default:
					break;
				}
		}
	};

	/**
	 * 供H5调用，返回当前登录用户的loginId
	 */
	@Override
	@JavascriptInterface
	public String getUserId_2() {
		// Gives page scripts the login id of UserUtil's current login user.
		return UserUtil.getLoginUser().getLoginId();
	}

	@JavascriptInterface
	public void startActivityFromWeb(String type) {
		Intent intent = null;
		// Only the string signin maps to a screen. Any other type, null included, leaves intent
		// null, so nothing starts.
		if ("signin".equals(type)) {
			intent = new Intent(this, DdSignInActivity.class);
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

	@JavascriptInterface
	public void goBack() {
		// The bridge calls in on its own thread; the WebView is used on the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				onBack();
			}
		});
	}

	@Override
	public void onBack() {
		// Back steps through the WebView history first. Only from the first page is the cache
		// cleared and the activity finished. webView is set to null at that point, so nothing may
		// use it afterwards.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			webView.clearCache(true);
			webView.invalidate();
			webView.removeAllViews();
			webView = null;
			finish();
		}
	}
}
