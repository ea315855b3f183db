/*
 * Uses the UserSteps helpers to act as the user: it registers a fresh name, records a share and a
 * comment, then opens the credit screens and waits on the main looper until their lists hold the
 * expected rows. Lists are compared as name-to-points maps, and taps on the screen's buttons are
 * checked through the intents they start. A third test opens the credit screen with no one logged
 * in and expects a refusal toast with the list hidden. Registration leaves the new user logged in
 * for the requests that follow it.
 */
package com.garvinex.locoso.revise.android.ui.person.credit;

import static com.garvinex.locoso.revise.android.ui.person.UserSteps.inBackground;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.newName;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.register;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.rowText;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.rows;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.tap;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.waitFor;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.db.DB_User;
import com.garvinex.locoso.revise.android.ui.person.UserSteps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.TreeMap;

import server.ServerRule;

/** Credits: the total and the entries follow what the user did; the rules page lists the rules and points. */
@RunWith(RobolectricTestRunner.class)
public class PersonCreditActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The entries a credit list shows, name to points (entries of one second may come in any order). */
	private static String entries(Activity activity, int list) {
		// rows() lays the list out first, so getChildAt returns real row views.
		ListView rows = rows(activity, list);
		// A TreeMap sorts by name, so rows in any order print the same string, e.g. {分享应用=+5,
		// 发表点评=+5, 注册账号=+20}. Two rows with one name would keep only the later one's points.
		Map<String, String> shown = new TreeMap<String, String>();
		for (int i = 0; i < rows.getChildCount(); i++) {
			shown.put(rowText(rows, i, R.id.tv_item_name), rowText(rows, i, R.id.tv_item_detail));
		}
		return shown.toString();
	}

	@Test
	public void theTotalAndEntriesFollowWhatTheUserDid() throws Exception {
		// newName gives a name no earlier test used, so registration is not refused as a
		// duplicate.
		register(newName("crd"), "first1");
		final DB_User user = new DB_User(RuntimeEnvironment.getApplication());
		new MicrolifeAPIV1().setCreditData("share");
		// The comment request blocks, so it runs on another thread and is joined for up to 10 s.
		// It is made as the just-registered user through that user's stored casId.
		inBackground(new Runnable() {
			@Override
			public void run() {
				new MicrolifeAPIV1().doCommitComment("环境不错", "食客", user.getLoginCasid(), "0", "3", "net", "1003", "", 3.0f);
			}
		});

		final Activity credits = Robolectric.buildActivity(PersonCreditActivity.class, new Intent()).setup().get();
		// Three entries are expected: the registration, the share and the comment.
		waitFor("three entries", new UserSteps.Condition() {
			@Override
			public boolean holds() {
				return ((ListView) credits.findViewById(R.id.lv_credit_list)).getAdapter().getCount() == 3;
			}
		});
		// The total is 20 for registering plus 5 for the share plus 5 for the comment, which makes
		// 30.
		assertEquals("30", text(credits, R.id.show_credit));
		assertEquals("{分享应用=+5, 发表点评=+5, 注册账号=+20}", entries(credits, R.id.lv_credit_list));

		// The started intent is taken from the queue and used to build the history screen by hand,
		// since nothing launches it here.
		tap(credits, R.id.bt_all);
		Intent all = shadowOf(credits).getNextStartedActivity();
		assertEquals(PersonAllCreditActivity.class.getName(), all.getComponent().getClassName());
		final Activity history = Robolectric.buildActivity(PersonAllCreditActivity.class, all).setup().get();
		waitFor("the whole history", new UserSteps.Condition() {
			@Override
			public boolean holds() {
				return ((ListView) history.findViewById(R.id.credit_list_all)).getAdapter().getCount() == 3;
			}
		});
		assertEquals("{分享应用=+5, 发表点评=+5, 注册账号=+20}", entries(history, R.id.credit_list_all));

		// This tap is on the credit screen again, not the history screen.
		tap(credits, R.id.bt_exch);
		assertEquals(PersonCreditRulesActivity.class.getName(),
				shadowOf(credits).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theRulesPageShowsTheRulesAndThePoints() throws Exception {
		final Activity rules = Robolectric.buildActivity(PersonCreditRulesActivity.class, new Intent()).setup().get();
		// Waits until the isshow view is gone; the texts below are only read after that.
		waitFor("the rules", new UserSteps.Condition() {
			@Override
			public boolean holds() {
				return rules.findViewById(R.id.isshow).getVisibility() == View.GONE;
			}
		});
		assertEquals("什么是积分？", text(rules, R.id.tv_title1));
		assertEquals("如何获得积分？", text(rules, R.id.tv_title2));
		assertEquals("行为", text(rules, R.id.colum1));
		// The first points row matches the registration entry, worth +20, on the credit list.
		ListView points = rows(rules, R.id.get_listview);
		assertEquals("注册账号", rowText(points, 0, R.id.tv_addcolum1));
		assertEquals("+20", rowText(points, 0, R.id.tv_addcolum2));
		assertEquals("积分有效期是多久？", text(rules, R.id.tv_title3));
		LinearLayout content = (LinearLayout) rules.findViewById(R.id.ll_content);
		// The last child of ll_content carries the final section's title.
		View more = content.getChildAt(content.getChildCount() - 1);
		assertEquals("积分可以做什么？", ((TextView) more.findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void withoutALoginTheServerRefusesAndTheListGivesWay() throws Exception {
		// No user is registered in this test, so the credit request is made without a login.
		Activity credits = Robolectric.buildActivity(PersonCreditActivity.class, new Intent()).setup().get();
		waitForToast("请先登录");
		// The info view takes the list's place once the request is refused.
		assertEquals(View.VISIBLE, credits.findViewById(R.id.tv_info).getVisibility());
		assertEquals(View.GONE, credits.findViewById(R.id.lv_credit_list).getVisibility());
	}
}
