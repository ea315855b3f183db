/*
 * Drives LoginActivity by typing a name and password and clicking the login button, then polls the
 * main looper until the result shows. Success means ShopActivity is started and the owner is kept
 * in GlobalData. Failure means a toast appears, nothing is started and no owner is kept.
 */
package com.garvinex.locoso.revise.android.ui.shop.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.shop.GlobalData;
import com.garvinex.locoso.revise.android.ui.shop.ShopActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ServerRule;

/** A shop owner logs in with the account's name and password; a wrong password is refused. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	/**
	 * JUnit applies this rule around every test here.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void theOwnerLogsInAndReachesTheShop() throws Exception {
		LoginActivity login = logIn("dianwei", "mixian88");
		Intent next = waitForNext(login);

		assertEquals(ShopActivity.class.getName(), next.getComponent().getClassName());
		// The owner of the dianwei account is expected to carry id 1001.
		assertEquals(1001L, GlobalData.getLoginModel().getId());
	}

	@Test
	public void aWrongPasswordOrAnUnknownNameIsRefused() throws Exception {
		// GlobalData is static, so an owner kept by an earlier test is cleared first; otherwise
		// the null check below could fail for reasons of its own.
		GlobalData.setLoginModel(null);
		for (String[] account : new String[][] { { "dianwei", "mixian99" }, { "nobody", "mixian88" } }) {
			// Clearing toasts each round makes waitForToast wait for this attempt's toast instead
			// of seeing the previous one.
			ShadowToast.reset();
			LoginActivity login = logIn(account[0], account[1]);
			waitForToast();

			assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(login).getNextStartedActivity());
			assertNull(GlobalData.getLoginModel());
		}
	}

	private LoginActivity logIn(String name, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_username)).setText(name);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	private Intent waitForNext(LoginActivity login) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		Intent next = null;
		// getNextStartedActivity also removes what it returns, so the intent is kept as soon as it
		// is found.
		while (next == null && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
			next = shadowOf(login).getNextStartedActivity();
		}
		return next;
	}

	private void waitForToast() throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		// Waits for any toast at all; the caller checks its text.
		while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
