/*
 * Drives the My shop screen with the ServerRule applied. Each test logs a shop account in through
 * ShopController, fetches its company with the returned session, and starts ShopActivity with that
 * company in its intent. The helper open collects the controller's replies in a list and polls it
 * while idling the main looper, so each reply must arrive before the next call is made. Tests then
 * click an entry and read the activity that Robolectric recorded as started next.
 */
package com.garvinex.locoso.revise.android.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.shop.concern.ConcernActivity;
import com.garvinex.locoso.revise.android.ui.shop.login.LoginActivity;
import com.garvinex.locoso.revise.android.ui.shop.model.CompanyModel;
import com.garvinex.locoso.revise.android.ui.shop.model.LoginModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.ServerRule;

/**
 * My shop: the logged-in owner's company (fetched as the Mine tab does, login then getMyCompany)
 * shown with its name, stars, website and follower count; its entries open the shop's screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {

	/**
	 * JUnit applies this rule around every test in the class.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void theOwnersShopIsShownAndOpensItsFollowers() throws Exception {
		ShopActivity shop = open("dianwei", "mixian88");

		assertEquals("滇味米线馆", text(shop, R.id.myep_name));
		// The rating is a float, so it is compared within 0.01 of the expected 4.5.
		assertEquals(4.5f, ((RatingBar) shop.findViewById(R.id.ratingbar)).getRating(), 0.01f);
		assertEquals("www.dianwei-mixian.example", text(shop, R.id.tx_homepage));
		assertEquals("3", text(shop, R.id.tx_concern_count));

		shop.findViewById(R.id.ly_concern).performClick();
		// Robolectric returns and removes the oldest start the shop recorded; the follower entry's
		// start is the only one expected here.
		Intent next = shadowOf(shop).getNextStartedActivity();
		assertEquals(ConcernActivity.class.getName(), next.getComponent().getClassName());
		// The followers screen receives the shop's company id as a string extra.
		assertEquals("1001", next.getStringExtra(ConcernActivity.EXTRA_COMPANYID));
	}

	@Test
	public void aShopThatFailedTheAuditMayNotPublish() throws Exception {
		// The cuihu account's shop is expected to have failed the audit, so publishing must be
		// refused with a toast.
		ShopActivity shop = open("cuihu", "kafei66");

		shop.findViewById(R.id.ly_publish).performClick();
		assertEquals("网店审核未通过，不能发布优惠信息！", ShadowToast.getTextOfLatestToast());
		// Null here means the refused click started no screen at all.
		assertNull(shadowOf(shop).getNextStartedActivity());
	}

	@Test
	public void loggingOutForgetsTheOwnerAndOpensTheLogin() throws Exception {
		ShopActivity shop = open("dianwei", "mixian88");

		shop.findViewById(R.id.layout_logout).performClick();
		// Logging out clears the owner held statically in GlobalData.
		assertNull(GlobalData.getLoginModel());
		assertEquals(LoginActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
		// isFinishing shows the shop screen closed itself after starting the login.
		assertTrue(shop.isFinishing());
	}

	/** Logs in, fetches the company with the session, and opens the shop screen with it. */
	private ShopActivity open(String name, String password) throws InterruptedException {
		// Holds the callback's replies; open clears it between the two calls so that await returns
		// the newest reply.
		final List<Message> answers = new ArrayList<Message>();
		Handler.Callback callback = new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// The Message handed to handleMessage may be recycled once dispatch returns, so
				// its fields are copied into a fresh one before it is kept.
				Message copy = Message.obtain();
				copy.copyFrom(msg);
				answers.add(copy);
				return true;
			}
		};
		ShopController controller = new ShopController(callback);
		controller.login(name, password);
		// Blocks until the login reply arrives; its obj carries the LoginModel whose session the
		// company fetch needs.
		Message login = await(answers);
		assertEquals(ShopController.FLAG_LOGIN_SUCCESS, login.what);
		// Without this clear, await would return the login reply again instead of the company
		// reply.
		answers.clear();
		controller.getMyCompany(((LoginModel) login.obj).getSession());
		Message company = await(answers);
		assertEquals(ShopController.FLAG_GET_MYCOMPANY_SUCCESS, company.what);

		// The shown name, stars, website and follower count come from the CompanyModel passed
		// under this key; setup runs the activity through create, start and resume.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class);
		intent.putExtra("companyModel", (CompanyModel) company.obj);
		return Robolectric.buildActivity(ShopActivity.class, intent).setup().get();
	}

	/**
	 * Polls for up to 10000 ms in 20 ms steps, about 500 rounds, and idles the main looper each
	 * round so that replies posted to it are delivered. If no reply arrives, get(0) throws
	 * IndexOutOfBoundsException rather than returning null.
	 */
	private static Message await(List<Message> answers) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (answers.isEmpty() && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return answers.get(0);
	}

	/**
	 * Reads the shown text of a TextView in the shop screen as a String.
	 */
	private static String text(ShopActivity shop, int id) {
		return ((TextView) shop.findViewById(id)).getText().toString();
	}
}
