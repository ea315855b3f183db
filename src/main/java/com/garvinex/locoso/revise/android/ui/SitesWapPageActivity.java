package com.garvinex.locoso.revise.android.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;

/**
 * Shows a web page inside the app, under a title bar with a back button. The intent names the
 * page and how to show it:
 * <ul>
 * <li>"param_wap_url": the address to open;</li>
 * <li>"title": the title bar's text;</li>
 * <li>"setWebTitle" (boolean): show the page's own title once it has loaded instead;</li>
 * <li>"showStatusbar" (boolean): keep the phone's status bar, otherwise the page is full
 * screen;</li>
 * <li>"fromNotification" (boolean): opened from a push notification, so leaving the page opens
 * the app.</li>
 * </ul>
 * Links stay in the page; addresses that are not web pages (tel:, mailto: ...) go to the apps
 * that handle them. Back goes to the previous page first.
 */
public class SitesWapPageActivity extends BaseActivity {

	private WebView webView;
	private TextView titleTV;
	private ProgressBar progressBar;
	private JSInterfaceAction jsInterfaceAction;
	private boolean setWebTitle;
	private boolean fromNotification;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Defaults to false, so without the extra the page is full screen.
		if (!intent.getBooleanExtra("showStatusbar", false)) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		setContentView(R.layout.wappage);
		setWebTitle = intent.getBooleanExtra("setWebTitle", false);
		fromNotification = intent.getBooleanExtra("fromNotification", false);

		View backTV = findViewById(R.id.backTV);
		backTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				leave();
			}
		});
		titleTV = (TextView) findViewById(R.id.titleTV);
		String title = intent.getStringExtra("title");
		// A missing title leaves the bar empty; with setWebTitle on, the page's own title fills it
		// later.
		titleTV.setText(TextUtils.isEmpty(title) ? "" : title);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		// Made before the page loads, so calls from the page's script can reach it through
		// getJSInterfaceAction.
		jsInterfaceAction = new JSInterfaceAction(this, new Handler(Looper.getMainLooper()));
		webView = (WebView) findViewById(R.id.webview);
		WebSettings settings = webView.getSettings();
		// Script and DOM storage are on because the page's script talks to the app through
		// JSInterface.
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setBuiltInZoomControls(true);
		// Exposed to the page's script as window.JSInterface.
		webView.addJavascriptInterface(new JSInterface(this), "JSInterface");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Only http and https pages load in this view. Both branches return true, so the
				// WebView never follows a link by itself.
				if (url.startsWith("http://") || url.startsWith("https://")) {
					view.loadUrl(url);
				} else {
					openOutside(url);
				}
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				// The bar hides at 100 and shows again when the next load reports a lower value.
				progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
			}

			@Override
			public void onReceivedTitle(WebView view, String pageTitle) {
				// Only a non-empty page title replaces the bar's text.
				if (setWebTitle && !TextUtils.isEmpty(pageTitle)) {
					titleTV.setText(pageTitle);
				}
			}
		});

		String url = intent.getStringExtra("param_wap_url");
		// Without an address a toast is shown and the screen closes at once.
		if (TextUtils.isEmpty(url)) {
			showMyToast("网页地址为空");
			finish();
			return;
		}
		// Trimmed, so spaces around the extra do not become part of the address.
		webView.loadUrl(url.trim());
	}

	/**
	 * What the page's script calls through JSInterface lands here.
	 */
	public JSInterfaceAction getJSInterfaceAction() {
		return jsInterfaceAction;
	}

	private void openOutside(String url) {
		try {
			// Fails when no app handles the address; a toast then tells the user.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
			showMyToast("无法打开该链接");
		}
	}

	/**
	 * Closes the page; opened from a notification, the app is opened in its place.
	 */
	private void leave() {
		if (fromNotification) {
			// Null when the package has no launcher entry; the page then just closes.
			Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
			if (launch != null) {
				startActivity(launch);
			}
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back walks the page history first; leave() runs only from the first page.
			if (webView != null && webView.canGoBack()) {
				webView.goBack();
			} else {
				leave();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			// Stopped and destroyed before super.onDestroy, so no load goes on after the screen is
			// gone.
			webView.stopLoading();
			webView.destroy();
		}
		super.onDestroy();
	}
}
