/*
 * Tests the about-us list by tapping its entries and reading the intent each tap starts from the
 * activity's shadow. The scan entry is followed through a CaptureActivity built from that intent,
 * and the system property zxing.scan.text decides what the camera sees. The tests read the
 * scanner's result, hand it back to the about screen with receiveResult, and follow the next
 * activity it starts. The property is cleared after every test so that a scan text never carries
 * into the next one.
 */
package com.garvinex.locoso.revise.android.ui.main.aboutus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvinex.framework.zxing.CaptureActivity;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.SitesWapPageActivity;
import com.garvinex.locoso.revise.android.ui.main.AboutActivity;
import com.garvinex.locoso.revise.android.ui.main.DisclaimerActivity;
import com.garvinex.locoso.revise.android.ui.main.MainMenuFeedbackActivity;
import com.garvinex.locoso.revise.android.ui.person.share.ShareAllGird;
import com.garvinex.locoso.revise.android.ui.search.ShopDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The about-us list: its entries open their screens, and a scanned QR code opens what it names. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

	/**
	 * Built per test instance; the list below can be looked up because setup() has already laid
	 * out the screen.
	 */
	private final AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
	private final ListView list = about.findViewById(R.id.person_personcenter_list);

	@After
	public void noCamera() {
		System.clearProperty("zxing.scan.text");
	}

	@Test
	public void theEntriesOpenTheirScreens() {
		// The list must match in this exact order. 检查更新 and 扫一扫 are not checked here; the scan is
		// followed in the other tests.
		assertEquals(Arrays.asList("推荐好友", "检查更新", "最新功能", "二维码分享", "扫一扫", "关于我们", "意见反馈", "免责声明"), entries());

		// getNextStartedActivity removes the intent it returns, so each tap is read straight after
		// it is made.
		assertEquals(ShareAllGird.class.getName(), tap("推荐好友").getComponent().getClassName());
		assertEquals(WelcActivity.class.getName(), tap("最新功能").getComponent().getClassName());
		assertEquals(CodeActivity.class.getName(), tap("二维码分享").getComponent().getClassName());
		assertEquals(AboutActivity.class.getName(), tap("关于我们").getComponent().getClassName());
		assertEquals(MainMenuFeedbackActivity.class.getName(), tap("意见反馈").getComponent().getClassName());
		assertEquals(DisclaimerActivity.class.getName(), tap("免责声明").getComponent().getClassName());
	}

	@Test
	public void aScannedLinkOpensWhatItNames() {
		// a web link opens as a wap page titled for the scan
		Intent wap = openScanned("http://m.portal.example/pages/yn/down/yn_download.jsp");
		// A plain web address goes to the wap page, with the address under param_wap_url.
		assertEquals(SitesWapPageActivity.class.getName(), wap.getComponent().getClassName());
		assertEquals("http://m.portal.example/pages/yn/down/yn_download.jsp", wap.getStringExtra("param_wap_url"));
		assertEquals("二维码扫描", wap.getStringExtra("title"));

		// a company's short link opens that company by its number
		Intent company = openScanned("http://short-link.example/87111111");
		// The last path segment of the short link, 87111111, comes back as the entTel extra.
		assertEquals(ShopDetailActivity.class.getName(), company.getComponent().getClassName());
		assertEquals("87111111", company.getStringExtra("entTel"));
	}

	@Test
	public void aScanWithoutACodeOrCancelledReturnsNothing() {
		Intent scan = tap("扫一扫");
		// Building the scanner from the tap's own intent plays the part of the system launching
		// it.
		ActivityController<CaptureActivity> camera = Robolectric.buildActivity(CaptureActivity.class, scan).setup();
		// Runs anything the scanner posted at startup before checking whether it finished.
		shadowOf(Looper.getMainLooper()).idle();
		// nothing in front of the camera: the scanner stays open
		assertFalse(camera.get().isFinishing());

		// With no scan text set, only the 取消 button ends the scan, and it leaves RESULT_CANCELED.
		clickButton(camera.get(), "取消");
		ShadowActivity shadow = shadowOf(camera.get());
		assertEquals(Activity.RESULT_CANCELED, shadow.getResultCode());
		// Handing the cancelled result back must start no activity at all.
		shadowOf(about).receiveResult(scan, shadow.getResultCode(), shadow.getResultIntent());
		assertNull(shadowOf(about).getNextStartedActivity());
	}

	@Test
	public void aCodeAimedAtAfterTheScannerOpensIsScanned() {
		Intent scan = tap("扫一扫");
		CaptureActivity camera = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(camera.isFinishing());

		// Set only after the scanner is open. idleFor then advances the main looper's clock by one
		// second so that work scheduled for later runs and picks up the text.
		System.setProperty("zxing.scan.text", "http://short-link.example/87111111");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(camera.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
		// The scanned text comes back under the qr_code extra.
		assertEquals("http://short-link.example/87111111", shadowOf(camera).getResultIntent().getStringExtra("qr_code"));
	}

	/** Taps 扫一扫 with text in front of the camera, hands the scan back, and opens the result screen. */
	private Intent openScanned(String text) {
		// Set before the scanner is built, so a plain idle is enough for it to finish with this
		// text.
		System.setProperty("zxing.scan.text", text);
		Intent scan = tap("扫一扫");
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		CaptureActivity camera = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(camera.isFinishing());
		ShadowActivity shadow = shadowOf(camera);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		// Delivers the scanner's result as the about screen's activity result for the original
		// scan intent.
		shadowOf(about).receiveResult(scan, shadow.getResultCode(), shadow.getResultIntent());

		Intent result = shadowOf(about).getNextStartedActivity();
		// The scan first opens the result screen, which shows the raw text. The activity that this
		// screen starts is what the code names.
		assertEquals(CodeResutActivity.class.getName(), result.getComponent().getClassName());
		CodeResutActivity shown = Robolectric.buildActivity(CodeResutActivity.class, result).setup().get();
		assertEquals(text, ((TextView) shown.findViewById(R.id.code_result)).getText().toString());
		return shadowOf(shown).getNextStartedActivity();
	}

	/**
	 * Reads names from the adapter's ItemBean items rather than row views, so no layout pass is
	 * needed.
	 */
	private List<String> entries() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((ItemBean) list.getAdapter().getItem(i)).getName());
		}
		return names;
	}

	/** Taps the entry of that name and returns the activity it started. */
	private Intent tap(String name) {
		// Positions come from entries(), so the tap follows whatever order the adapter holds.
		shadowOf(list).performItemClick(entries().indexOf(name));
		return shadowOf(about).getNextStartedActivity();
	}

	private static void clickButton(Activity screen, String text) {
		ArrayList<View> found = new ArrayList<View>();
		// Matches views by their shown text; get(0) throws IndexOutOfBoundsException if nothing
		// matches.
		screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}
}
