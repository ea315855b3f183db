/*
 * Checks the Mine tab's nickname and where each of its rows leads, once with no user and once
 * after UserSteps.logIn. Each test hosts MineFragment in a bare FragmentActivity through
 * showMineTab. It then clicks rows through opens, which reads back the class of the activity the
 * click started. For a logged-out user the review row starts nothing and shows a dialog, and only
 * that dialog's positive button leads on to PersonBangding, while the account row goes there
 * directly.
 */
package com.garvinex.locoso.revise.android.ui.fragment.main;

import static com.garvinex.locoso.revise.android.ui.person.UserSteps.logIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.person.myappend.MyAppendShopActivity;
import com.garvinex.locoso.revise.android.ui.person.mycomment.MyCommentActivity;
import com.garvinex.locoso.revise.android.ui.person.mycorrection.MyCorrectionActivity;
import com.garvinex.locoso.revise.android.ui.person.myfeedback.MyFeedbackActivity;
import com.garvinex.locoso.revise.android.ui.person.personspace.NPersoncenterAvtivity;
import com.garvinex.locoso.revise.android.ui.person.personspace.PersonBangding;
import com.garvinex.locoso.revise.android.ui.person.personspace.Setting;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.ServerRule;

/** The Mine tab's rows: the account and the user's records, which ask a logged-out user to log in first. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentMenuTest {

	/**
	 * JUnit builds a new ServerRule for each test method and runs it around that test.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	private FragmentActivity showMineTab() {
		FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// Pending transactions are executed at once so the fragment's views exist before the tests
		// look them up; the idle that follows runs whatever the fragment posted to the main
		// looper.
		main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MineFragment.newInstance()).commit();
		main.getSupportFragmentManager().executePendingTransactions();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/**
	 * Returns null when the click started no activity, as when it showed a dialog instead.
	 * getNextStartedActivity pops the intent, so each call sees only what its own click started.
	 */
	private static String opens(FragmentActivity main, int row) {
		main.findViewById(row).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(main).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void aLoggedOutUserIsSentToLogInFirst() {
		FragmentActivity main = showMineTab();
		assertEquals("未登录", ((TextView) main.findViewById(R.id.mine_nickname)).getText().toString());
		// The null means no activity was started; the click left an AlertDialog as the latest
		// dialog instead.
		assertEquals(null, opens(main, R.id.mine_item_review));
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		// Confirming the dialog is what starts the log-in screen; the idle lets the click's posted
		// work run first.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PersonBangding.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// The account row needs no dialog for a logged-out user and starts PersonBangding straight
		// away.
		assertEquals(PersonBangding.class.getName(), opens(main, R.id.mine_item_info));
	}

	@Test
	public void aLoggedInUserReachesTheAccountAndTheRecords() throws Exception {
		// The log-in happens before the tab is built, and the nickname below shows the tab picked
		// that user up.
		logIn("zhangsan", "secret1");
		FragmentActivity main = showMineTab();
		assertEquals("张三", ((TextView) main.findViewById(R.id.mine_nickname)).getText().toString());
		assertEquals(NPersoncenterAvtivity.class.getName(), opens(main, R.id.mine_item_info));
		assertEquals(MyCommentActivity.class.getName(), opens(main, R.id.mine_item_review));
		assertEquals(MyCorrectionActivity.class.getName(), opens(main, R.id.mine_item_correction));
		assertEquals(MyFeedbackActivity.class.getName(), opens(main, R.id.mine_item_feedback));
		assertEquals(MyAppendShopActivity.class.getName(), opens(main, R.id.mine_item_add_client));
		assertEquals(Setting.class.getName(), opens(main, R.id.mine_item_setting));
	}
}
