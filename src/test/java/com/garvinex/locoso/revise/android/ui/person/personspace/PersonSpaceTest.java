/*
 * Drives the personal space screen under Robolectric in two login states and checks the top
 * button's label, the header row's nickname and where the rows lead. In each test the activity is
 * built first. Then menu() waits until the adapter holds more than its header and lays the rows
 * out. The checks then read the started intents from the activity's shadow. The logged-in test
 * calls logIn before it builds the activity, so the screen sees the account on its first load.
 */
package com.garvinex.locoso.revise.android.ui.person.personspace;

import static com.garvinex.locoso.revise.android.ui.person.UserSteps.logIn;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.person.UserSteps;
import com.garvinex.locoso.revise.android.ui.person.credit.PersonCreditActivity;
import com.garvinex.locoso.revise.android.ui.person.msgcenter.MsgCenterViewV2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ServerRule;

/** The personal space (the home menu's 个人中心): its header and menu follow the login. */
@RunWith(RobolectricTestRunner.class)
public class PersonSpaceTest {

	/**
	 * JUnit builds a new instance of the class for each test, so each test runs with its own
	 * ServerRule.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	/** Opens the space and waits for its menu; returns the list (header at 0). */
	private static ListView menu(final Activity space) throws InterruptedException {
		final ListView list = (ListView) space.findViewById(R.id.person_personcenter_list);
		waitFor("the menu", new UserSteps.Condition() {
			@Override
			public boolean holds() {
				// A count above 1 means rows beyond the header at position 0 have arrived; with
				// only the header the wait goes on.
				return list.getAdapter().getCount() > 1;
			}
		});
		// populateItems lays the adapter's rows out as children, which tapRow and the header
		// checks then read through getChildAt.
		shadowOf(list).populateItems();
		return list;
	}

	/** Taps the menu row named name; returns the screen it opened. */
	private static String tapRow(Activity space, ListView list, String name) {
		// Starts at 1 to skip the header row. Matching goes by the item_txt label, so a renamed
		// row ends in the AssertionError below.
		for (int i = 1; i < list.getChildCount(); i++) {
			if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.item_txt)).getText().toString())) {
				shadowOf(list).performItemClick(i);
				// getNextStartedActivity takes the intent off the queue, so each tapRow call in
				// turn reads only the screen its own tap opened.
				return shadowOf(space).getNextStartedActivity().getComponent().getClassName();
			}
		}
		throw new AssertionError("no row " + name);
	}

	@Test
	public void loggedOutItOffersTheLogin() throws Exception {
		Activity space = Robolectric.buildActivity(PersonSpace.class, new Intent()).setup().get();
		ListView list = menu(space);
		assertEquals("登录", ((TextView) space.findViewById(R.id.person_personcenter_main_topbar_tv_load)).getText().toString());
		assertEquals("未登录", ((TextView) list.getChildAt(0).findViewById(R.id.person_nickname)).getText().toString());
		// While logged out, tapping the header row opens the binding screen with loadType set to
		// mainLogin.
		shadowOf(list).performItemClick(0);
		Intent login = shadowOf(space).getNextStartedActivity();
		assertEquals(PersonBangding.class.getName(), login.getComponent().getClassName());
		assertEquals("mainLogin", login.getStringExtra("loadType"));
	}

	@Test
	public void loggedInItShowsTheAccountAndLeadsToItsPages() throws Exception {
		logIn("zhangsan", "secret1");
		Activity space = Robolectric.buildActivity(PersonSpace.class, new Intent()).setup().get();
		ListView list = menu(space);
		assertEquals("注销", ((TextView) space.findViewById(R.id.person_personcenter_main_topbar_tv_load)).getText().toString());
		assertEquals("张三", ((TextView) list.getChildAt(0).findViewById(R.id.person_nickname)).getText().toString());
		assertEquals(MsgCenterViewV2.class.getName(), tapRow(space, list, "消息中心"));
		assertEquals(PersonCreditActivity.class.getName(), tapRow(space, list, "积分中心"));
		assertEquals(PersonUpdatePassword.class.getName(), tapRow(space, list, "修改密码"));
	}
}
