/*
 * Runs AttentionMainActivity under Robolectric, with ServerRule in place. It tells apart the two
 * ListViews in the ViewPager by layout: the page holding R.id.tv_tips is the list of companies to
 * follow, and the other page is the followed list. Rows are built straight from each adapter
 * rather than read from the screen. Follow and unfollow answer asynchronously, so each result is
 * awaited as a toast while the main looper is stepped.
 */
package com.garvinex.locoso.revise.android.ui.attention;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.db.DB_User;
import com.garvinex.locoso.revise.android.db.PushMSGDBHelper;
import com.garvinex.locoso.revise.android.service.ParsePullData;
import com.garvinex.locoso.revise.android.ui.person.UserSteps;
import com.garvinex.locoso.revise.android.ui.person.personspace.PersonBangding;
import com.garvinex.locoso.revise.android.ui.search.ShopDetailActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;


import server.ServerRule;

/** 我的关注: the city's companies under 发现, following them, the followed list, unfollowing. */
@RunWith(RobolectricTestRunner.class)
public class AttentionMainActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Set by open(); found is set back to null before reopening, so the wait in open() starts
	 * over.
	 */
	private Activity screen;
	private ListView followed;
	private ListView found;

	/** 张三 is logged in and, as the server has it, follows nothing yet. */
	@Before
	public void loggedInFollowingNothing() throws Exception {
		UserSteps.zhangsanFollowingNothing();
	}

	/**
	 * Advances the main looper by 50ms of virtual time and sleeps 10ms of real time, so both
	 * posted UI work and background requests make progress.
	 */
	private static void step() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		Thread.sleep(10);
	}

	/** Opens 我的关注 and waits for the city's companies under 发现. */
	private void open() throws InterruptedException {
		screen = Robolectric.buildActivity(AttentionMainActivity.class).setup().get();
		ViewPager pager = (ViewPager) screen.findViewById(R.id.attention_main_vp);
		// Runs at most 200 steps, until the discovery list has at least two items. Both pages are
		// scanned again on each step, because pages can appear between steps.
		for (int i = 0; i < 200 && (found == null || found.getAdapter().getCount() < 2); i++) {
			step();
			for (int page = 0; page < pager.getChildCount(); page++) {
				View view = pager.getChildAt(page);
				ListView list = (ListView) view.findViewById(R.id.lv);
				if (view.findViewById(R.id.tv_tips) != null) {
					found = list;
				} else {
					followed = list;
				}
			}
		}
		// The followed list must have been seen by the time the wait ends.
		assertNotNull(followed);
	}

	/** The rows of a list as the adapter shows them (a header row is skipped). */
	private static List<View> rows(ListView list) {
		List<View> rows = new ArrayList<View>();
		// When headers exist, getAdapter() returns the header-wrapping adapter, so its count
		// includes them; the first getHeaderViewsCount positions are therefore skipped. getView
		// with a null convertView builds a fresh row on each call.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			rows.add(list.getAdapter().getView(i, null, list));
		}
		return rows;
	}

	private static View row(ListView list, int nameId, String name) {
		for (View row : rows(list)) {
			if (name.equals(((TextView) row.findViewById(nameId)).getText().toString())) {
				return row;
			}
		}
		throw new AssertionError(name + " is not listed");
	}

	private static String names(ListView list, int nameId) {
		List<String> names = new ArrayList<String>();
		for (View row : rows(list)) {
			names.add(((TextView) row.findViewById(nameId)).getText().toString());
		}
		return names.toString();
	}

	private static String waitForToast() throws InterruptedException {
		// Reset first, so a toast from an earlier step is not taken for this one.
		ShadowToast.reset();
		for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
			step();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	private void follow(String name) throws InterruptedException {
		// The row is found by its R.id.tv_coupon2 name in the discovery list; the followed list
		// uses R.id.tv_coupon instead.
		row(found, R.id.tv_coupon2, name).findViewById(R.id.tx_take_attention).performClick();
	}

	@Test
	public void followTwoCompaniesSeeBothFollowedThenUnfollowOne() throws Exception {
		open();
		// The R.id.tv view beside the followed list is visible while nothing is followed.
		assertEquals(View.VISIBLE, ((View) followed.getParent()).findViewById(R.id.tv).getVisibility());
		assertEquals("[滇味米线馆, 春城火锅, 金马快捷酒店, 翠湖咖啡]", names(found, R.id.tv_coupon2));

		follow("滇味米线馆");
		assertEquals("关注成功", waitForToast());
		follow("春城火锅");
		assertEquals("关注成功", waitForToast());
		// The company followed later is listed first.
		assertEquals("[春城火锅, 滇味米线馆]", names(followed, R.id.tv_coupon));
		// A company already followed loses its follow control in the discovery list, while one not
		// followed keeps it.
		assertEquals(View.GONE, row(found, R.id.tv_coupon2, "春城火锅").findViewById(R.id.tx_take_attention).getVisibility());
		assertEquals(View.VISIBLE, row(found, R.id.tv_coupon2, "翠湖咖啡").findViewById(R.id.tx_take_attention).getVisibility());

		// R.id.iv2 on a followed row unfollows that company.
		row(followed, R.id.tv_coupon, "滇味米线馆").findViewById(R.id.iv2).performClick();
		assertEquals("取消关注成功", waitForToast());
		assertEquals("[春城火锅]", names(followed, R.id.tv_coupon));

		// the server keeps them: opened again, the screen shows the same
		found = null;
		open();
		assertEquals("[春城火锅]", names(followed, R.id.tv_coupon));
	}

	@Test
	public void openingAFollowedCompanyReadsItsPushedMessages() throws Exception {
		// two pulled messages, unread: one of 滇味米线馆, one of 春城火锅
		PushMSGDBHelper messages = new PushMSGDBHelper(RuntimeEnvironment.getApplication());
		// Messages for company ids 1001 and 1002 are stored unread before the screen opens.
		messages.saveItem(ParsePullData.parseData("{\"id\":\"5001\",\"cmd\":\"company\",\"title\":\"滇味米线馆：新品菌子米线上市\",\"para\":\"1001\",\"name\":\"滇味米线馆\"}"));
		messages.saveItem(ParsePullData.parseData("{\"id\":\"5004\",\"cmd\":\"company\",\"title\":\"春城火锅：周末八折\",\"para\":\"1002\",\"name\":\"春城火锅\"}"));
		open();
		follow("滇味米线馆");
		assertEquals("关注成功", waitForToast());
		follow("春城火锅");
		assertEquals("关注成功", waitForToast());

		List<View> shown = rows(followed);
		for (int i = 0; i < shown.size(); i++) {
			if ("滇味米线馆".equals(((TextView) shown.get(i).findViewById(R.id.tv_coupon)).getText().toString())) {
				// The position is offset by the header count, because ListView counts headers in
				// item positions; the id passed is the adapter index.
				followed.performItemClick(shown.get(i), i + followed.getHeaderViewsCount(), i);
			}
		}
		assertEquals(ShopDetailActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// its message is read, the other company's is not
		assertEquals(1, messages.queryReadStatu("5001"));
		assertEquals(0, messages.queryReadStatu("5004"));
	}

	@Test
	public void followingLoggedOutAsksToLogInAndAnUnknownAccountIsRefused() throws Exception {
		DB_User user = new DB_User(RuntimeEnvironment.getApplication());
		user.setIsLogin(false);
		open();
		follow("翠湖咖啡");
		assertEquals("登录已过期，请重新登录", waitForToast());
		assertEquals(PersonBangding.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		user.setIsLogin(true);
		// Logged in again, but with a login id the server refuses, so the follow fails with its
		// toast and the followed list stays empty.
		user.setLoginCasid("99999");
		follow("翠湖咖啡");
		assertEquals("您的账号有误哦", waitForToast());
		assertEquals("[]", names(followed, R.id.tv_coupon));
	}
}
