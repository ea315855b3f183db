/*
 * Starts SitesWapPageActivity against the ServerRule server with the param_wap_url and title
 * extras. It checks the title bar, the URL the WebView loaded and the JSInterface object
 * registered on it. It also checks that an empty address closes the screen.
 */
package com.garvinex.locoso.revise.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ServerRule;

/** The web page screen: a page opened from a home module, and its script bridge. */
@RunWith(RobolectricTestRunner.class)
public class SitesWapPageActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Builds the explicit intent that both tests start the screen with.
	 */
	private static Intent page(String url, String title) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SitesWapPageActivity.class);
		intent.putExtra("param_wap_url", url);
		intent.putExtra("title", title);
		return intent;
	}

	@Test
	public void loadsTheModulesPageAndItsScriptReachesTheApp() {
		// The address is passed with spaces around it, and the loaded URL has none, so the
		// activity trims it before loading.
		SitesWapPageActivity activity = Robolectric
				.buildActivity(SitesWapPageActivity.class, page(" http://m.portal.example/pages/news.html ", "城市资讯"))
				.setup().get();
		WebView web = (WebView) activity.findViewById(R.id.webview);

		assertEquals("城市资讯", ((TextView) activity.findViewById(R.id.titleTV)).getText().toString());
		assertEquals("http://m.portal.example/pages/news.html", shadowOf(web).getLastLoadedUrl());
		// the page's button calls JSInterface.checkLogin(1,'onLogin')
		JSInterface bridge = (JSInterface) shadowOf(web).getJavascriptInterface("JSInterface");
		// Calls the bridge method directly, as the page script would, and expects the JSON success
		// answer as a string.
		assertEquals("{\"status\":\"1\",\"message\":\"接口调用成功\"}", bridge.checkLogin(1, "onLogin"));

		activity.findViewById(R.id.backTV).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aPageWithoutAnAddressClosesAndSaysSo() {
		// An empty address finishes the activity during setup and shows a toast saying the page
		// address is empty.
		SitesWapPageActivity activity = Robolectric.buildActivity(SitesWapPageActivity.class, page("", "优惠信息"))
				.setup().get();
		assertTrue(activity.isFinishing());
		assertEquals("网页地址为空", ShadowToast.getTextOfLatestToast());
	}
}
