/*
 * Checks the page listing a user's comments, with a new ServerRule per test. The first test
 * registers a fresh user, posts a comment through MicrolifeAPIV1 under that user's login casid,
 * and then builds MyCommentActivity. It waits for one row, checks the row's content and author
 * name, and checks that a tap starts ShopDetailActivity for the commented company. The second test
 * expects the no-comments toast for a user who posted nothing.
 */
package com.garvinex.locoso.revise.android.ui.person.mycomment;

import static com.garvinex.locoso.revise.android.ui.person.UserSteps.inBackground;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.newName;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.register;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.rowText;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.rows;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.waitFor;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.db.DB_User;
import com.garvinex.locoso.revise.android.ui.person.UserSteps;
import com.garvinex.locoso.revise.android.ui.search.ShopDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ServerRule;

/** My comments: what the user commented on a company (the company page's comment request) lists here. */
@RunWith(RobolectricTestRunner.class)
public class MyCommentActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void aCommentThePersonPostedIsListedAndOpensItsCompany() throws Exception {
		register(newName("cmt"), "first1");
		// DB_User is read after register, so getLoginCasid returns the new user's id and the
		// comment is tied to that account.
		final DB_User user = new DB_User(RuntimeEnvironment.getApplication());
		inBackground(new Runnable() {
			@Override
			public void run() {
				// "1001" is the company id; the tap at the end expects this same value back as the
				// CompanyDetail extra.
				new MicrolifeAPIV1().doCommitComment("米线很地道", "食客", user.getLoginCasid(), "0", "3", "net", "1001", "", 4.0f);
			}
		});

		final Activity mine = Robolectric.buildActivity(MyCommentActivity.class, new Intent()).setup().get();
		waitFor("my comment", new UserSteps.Condition() {
			@Override
			public boolean holds() {
				// The list fills from a reply that can arrive after setup, so the test waits for
				// the single row before reading it.
				return ((ListView) mine.findViewById(R.id.history_list)).getAdapter().getCount() == 1;
			}
		});
		ListView list = rows(mine, R.id.history_list);
		assertEquals("米线很地道", rowText(list, 0, R.id.tv_content));
		assertEquals("食客", rowText(list, 0, R.id.user_name));

		shadowOf(list).performItemClick(0);
		// getNextStartedActivity only reads the intent the tap produced; ShopDetailActivity itself
		// is never built in this test.
		Intent opened = shadowOf(mine).getNextStartedActivity();
		assertEquals(ShopDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("1001", opened.getStringExtra("CompanyDetail"));
	}

	@Test
	public void someoneWhoCommentedNothingIsToldSo() throws Exception {
		register(newName("cmt"), "first1");
		Robolectric.buildActivity(MyCommentActivity.class, new Intent()).setup();
		waitForToast("您没有评论信息哦");
	}
}
