/*
 * Drives the recharge tab of AppRecommendActivity under Robolectric, submitting the account form
 * three times: an empty account and a mismatched pair each give a toast, and a matching pair shows
 * the log-in prompt, whose positive button must start PersonBangding.
 */
package com.garvinex.locoso.revise.android.ui.apprecommend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.person.personspace.PersonBangding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The recharge page of App推荐: its account checks, then a user not logged in is sent to log in. */
@RunWith(RobolectricTestRunner.class)
public class AppRecommendActivityTest {

	@Test
	public void theRechargeFormChecksTheAccountAndAsksToLogIn() {
		// setup() takes the activity through create, start and resume, so its views exist before
		// findViewById is called.
		AppRecommendActivity apps = Robolectric.buildActivity(AppRecommendActivity.class).setup().get();
		apps.findViewById(R.id.tabs_3).performClick();
		// Runs the tasks the tab click posted, so the recharge form is in place before send looks
		// up its fields.
		ShadowLooper.idleMainLooper();

		send(apps, "", "");
		assertEquals("账号不能为空！", ShadowToast.getTextOfLatestToast());
		send(apps, "12345", "12354");
		assertEquals("两次输入的账号不一致！", ShadowToast.getTextOfLatestToast());

		// The second entry differs only by a trailing space, yet the test expects the log-in
		// dialog, not the mismatch toast.
		send(apps, "12345", "12345 ");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("登录即可充值哦,赶紧登录吧~", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(PersonBangding.class.getName(),
				shadowOf(apps).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Fills both account fields, clicks btn_send and idles the main looper, so the resulting toast
	 * or dialog exists before the caller asserts on it.
	 */
	private static void send(AppRecommendActivity apps, String account, String again) {
		((EditText) apps.findViewById(R.id.tx_name)).setText(account);
		((EditText) apps.findViewById(R.id.tx_price)).setText(again);
		apps.findViewById(R.id.btn_send).performClick();
		ShadowLooper.idleMainLooper();
	}
}
