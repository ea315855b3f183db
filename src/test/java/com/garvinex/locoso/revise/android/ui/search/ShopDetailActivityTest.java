/*
 * Exercises the company detail page under Robolectric for companies 1001 to 1003: their details
 * and comments, photo viewing, following, the login prompt for guests and the error-report menu.
 * Every test goes through open, which starts the page with the id under CompanyDetail and idles
 * the main looper until the name field fills, because the details load asynchronously. Steps that
 * act on the page then poll the same way for a label or a toast, with a 10-second ceiling, so a
 * broken page fails on an assertion instead of hanging. Following needs an account, which logIn
 * writes beforehand.
 */
package com.garvinex.locoso.revise.android.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.db.DB_User;
import com.garvinex.locoso.revise.android.ui.attention.GetLocalAttedCoDatas;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ServerRule;
import uk.co.senab.photoview.ImagePagerActivity;

/** The company page: opened from a list by the company's id, it shows and does what the server holds. */
@RunWith(RobolectricTestRunner.class)
public class ShopDetailActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Before
	public void standInKunming() {
		System.setProperty("amap.location.lat", "25.0400");
		System.setProperty("amap.location.lon", "102.7100");
	}

	@After
	public void clearPosition() {
		System.clearProperty("amap.location.lat");
		System.clearProperty("amap.location.lon");
	}

	@Test
	public void openingACompanyShowsItsNamePhoneAddressAndComments() throws Exception {
		ShopDetailActivity page = open("1001");

		assertEquals("滇味米线馆", text(page, R.id.shopName));
		assertEquals("0871-65312345", text(page, R.id.phoneTV));
		assertEquals("昆明市五华区文林街12号", text(page, R.id.addressTV));
		assertTrue(visibleText(page.findViewById(R.id.content_layout)).contains("汤头鲜，米线滑。"));

		// The intro is a separate activity, so the test builds it from the intent the page
		// started; the check therefore covers the extras the page passes.
		page.findViewById(R.id.shop_message).performClick();
		ShopIntroActivity intro = Robolectric.buildActivity(ShopIntroActivity.class,
				shadowOf(page).getNextStartedActivity()).setup().get();
		assertEquals("老字号过桥米线。", text(intro, R.id.intro_tv));
	}

	@Test
	public void itsPhotosOpenFullScreen() throws Exception {
		ShopDetailActivity page = open("1001");
		GridView photos = (GridView) page.findViewById(R.id.photoGV);
		assertEquals(3, photos.getAdapter().getCount());

		// Clicks the second photo (position 1, id 1). The grid holds 3 photos but the pager gets 4
		// URLs, and the index sent equals the clicked position, so entry 1 of the array is
		// hall.png.
		photos.performItemClick(photos.getAdapter().getView(1, null, photos), 1, 1);

		Intent pager = shadowOf(page).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
		assertEquals(4, pager.getStringArrayExtra("image_urls").length);
		assertEquals("http://img.example/company/1001/hall.png", pager.getStringArrayExtra("image_urls")[1]);
		assertEquals(1, pager.getIntExtra("image_index", -1));

		// The logo starts no activity; it shows a popup, found as the latest popup Robolectric
		// tracked on the application.
		page.findViewById(R.id.complany_logo).performClick();
		PopupWindow full = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(full.isShowing());
		assertNotNull(full.getContentView().findViewById(R.id.imageview));
	}

	@Test
	public void followThenUnfollow() throws Exception {
		logIn();
		ShopDetailActivity page = open("1003");
		assertEquals("关注", text(page, R.id.follow_button));

		// The heart icon triggers the follow; follow_button is only read for its label, which
		// flips once the server's answer is handled.
		page.findViewById(R.id.heartIV).performClick();
		waitFor(page, R.id.follow_button, "取消关注");
		assertEquals("关注成功", ShadowToast.getTextOfLatestToast());

		// the app's list of followed companies, as the home page keeps it from the server
		GetLocalAttedCoDatas.addAttCo("1003");
		// Reopening rebuilds the page, and the label starts as 取消关注 only because of the addAttCo
		// call above.
		page = open("1003");
		assertEquals("取消关注", text(page, R.id.follow_button));
		page.findViewById(R.id.heartIV).performClick();
		waitFor(page, R.id.follow_button, "关注");
		assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void followingAsksAGuestToLogIn() throws Exception {
		// logIn is not called here, so the tap shows the login dialog instead of sending a
		// request, and the icon stays clickable for another try.
		ShopDetailActivity page = open("1003");

		page.findViewById(R.id.heartIV).performClick();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("只有登录用户才能使用关注功能哦,赶紧登录吧~", shadowOf(dialog).getMessage().toString());
		assertTrue(page.findViewById(R.id.heartIV).isClickable());
	}

	@Test
	public void reportingADuplicateIsAcceptedByTheServer() throws Exception {
		ShopDetailActivity page = open("1002");

		// The report menu is a popup, and its content1 entry is the duplicate report.
		page.findViewById(R.id.shop_error).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		Button duplicate = (Button) menu.getContentView().findViewById(R.id.content1);
		assertEquals("商家重复", duplicate.getText().toString());
		duplicate.performClick();
		// Idling lets the confirmation dialog posted by the click be shown before getLatestDialog
		// reads it.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();

		// Polls for at most 10 s and exits early on the success toast. If the toast never comes,
		// the assertion after the loop fails and shows the last toast.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
				&& !"提交成功".equals(ShadowToast.getTextOfLatestToast());) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
	}

	/** Logs in as the stand-in's user zhangsan, as the login screen leaves the account. */
	private static void logIn() {
		// Writes what a login would leave behind: account id, session, display name and the
		// logged-in flag. followThenUnfollow calls it before opening the page.
		DB_User user = new DB_User(RuntimeEnvironment.getApplication());
		user.setLoginCasid("90001");
		user.setAccounterSessionId("s-90001");
		user.setAccounterName("张三");
		user.setIsLogin(true);
	}

	/**
	 * Starts the page for a company id and idles the main looper in 20 ms steps until shopName is
	 * non-empty or 10 s pass. It returns the page either way, so a load that never finishes shows
	 * up as a failed assertion in the caller.
	 */
	private ShopDetailActivity open(String id) throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class);
		intent.putExtra("CompanyDetail", id);
		ShopDetailActivity page = Robolectric.buildActivity(ShopDetailActivity.class, intent).setup().get();
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
				&& text(page, R.id.shopName).isEmpty();) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return page;
	}

	/**
	 * Polls like open, but for an exact label on one view. It ends with the assertion, so a
	 * timeout reports both the expected text and the last text seen.
	 */
	private static void waitFor(Activity page, int id, String shown) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
				&& !shown.equals(text(page, id));) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(shown, text(page, id));
	}

	/**
	 * Throws ClassCastException if the id names a view that is not a TextView; a Button qualifies,
	 * because it extends TextView.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Collects the text of each TextView in the subtree, depth-first and one per line, whatever
	 * its visibility, and Buttons count too. A contains check on the result finds a comment
	 * without depending on how the layout is nested.
	 */
	private static String visibleText(View view) {
		StringBuilder texts = new StringBuilder();
		if (view instanceof TextView) {
			texts.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.append(visibleText(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts.toString();
	}
}
