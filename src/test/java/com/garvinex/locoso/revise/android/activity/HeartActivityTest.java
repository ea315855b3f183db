/*
 * Tests the favourites screen under Robolectric. Before each test the user is logged in and
 * follows nothing; a test may follow a company through the API on a separate thread. HeartActivity
 * is then opened and awaited until its list has rows or its no-data layout shows. A followed
 * company's row opens ShopDetailActivity with that company's id.
 */
package com.garvinex.locoso.revise.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.ui.person.UserSteps;
import com.garvinex.locoso.revise.android.ui.search.ShopDetailActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;


import server.ServerRule;

/** 我的关注 (favourites): the companies this phone follows, each opening its page. */
@RunWith(RobolectricTestRunner.class)
public class HeartActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	private final Application app = RuntimeEnvironment.getApplication();

	/** 张三 is logged in and, as the server has it, follows nothing yet. */
	@Before
	public void loggedInFollowingNothing() throws Exception {
		// Both tests start from an empty follow list.
		UserSteps.zhangsanFollowingNothing();
	}

	/** Opens the screen and waits until its list or its no-data notice shows. */
	private HeartActivity open() throws InterruptedException {
		HeartActivity heart = Robolectric.buildActivity(HeartActivity.class).setup().get();
		ListView list = (ListView) heart.findViewById(R.id.listview);
		View noData = heart.findViewById(R.id.noDataLayout);
		// Up to 200 rounds of 50 ms looper time plus a 10 ms sleep. The loop stops as soon as the
		// adapter has a row or the no-data layout is visible, and returns the screen either way.
		for (int i = 0; i < 200 && list.getAdapter().getCount() == 0 && noData.getVisibility() != View.VISIBLE; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
		return heart;
	}

	@Test
	public void followedCompaniesAreListedAndOpenTheirPage() throws Exception {
		// followed earlier, from the company's page
		Thread follow = new Thread() {
			@Override
			public void run() {
				new MicrolifeAPIV1().setAttentionCompanyDatasByHttp(app, "1003", "1", "翠湖咖啡");
			}
		};
		follow.start();
		follow.join();

		HeartActivity heart = open();
		ListView list = (ListView) heart.findViewById(R.id.listview);
		assertEquals(1, list.getAdapter().getCount());
		// The row is built straight from the adapter, without waiting for the list to lay it out.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("翠湖咖啡", ((TextView) row.findViewById(R.id.companyNameTV)).getText().toString());

		list.performItemClick(row, 0, 0);
		Intent page = shadowOf(heart).getNextStartedActivity();
		assertEquals(ShopDetailActivity.class.getName(), page.getComponent().getClassName());
		// The id given when following, 1003, comes back as the CompanyDetail extra.
		assertEquals("1003", page.getStringExtra("CompanyDetail"));
	}

	@Test
	public void withNothingFollowedTheScreenSaysSo() throws Exception {
		HeartActivity heart = open();
		assertEquals(View.VISIBLE, heart.findViewById(R.id.noDataLayout).getVisibility());
		assertEquals(View.GONE, heart.findViewById(R.id.listview).getVisibility());
	}
}
