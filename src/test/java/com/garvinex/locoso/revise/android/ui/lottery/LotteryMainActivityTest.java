/*
 * Opens LotteryMainActivity and reads what each lottery row shows: a title and a ListView of its
 * latest draws, which each row requests separately. waitUntil polls the main looper until the
 * expected number of rows all have draws and the last row's first draw matches. draws builds a
 * row's draw titles from its adapter, and allDrawn is false while any row still has none. A second
 * test checks that the disclaimer SlidingDrawer opens with no handle on the first visit, and that
 * after confirming it a later visit starts with the drawer closed and its handle visible.
 */
package com.garvinex.locoso.revise.android.ui.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.SitesWapPageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.ServerRule;

/** The lottery page: each lottery with its latest draws, a draw's page, and the disclaimer gate. */
@RunWith(RobolectricTestRunner.class)
public class LotteryMainActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void thePageListsTheLatestDrawsOfEachLottery() throws Exception {
		LotteryMainActivity lottery = Robolectric.buildActivity(LotteryMainActivity.class).setup().get();
		ViewGroup content = lottery.findViewById(R.id.content);
		// Checking the last lottery's first draw, not just the counts, shows that this row's own
		// request has come back.
		waitUntil(content, 2, "超级大乐透 第25075期 01 12 18 25 34+07 09");
		// an answer that lands while the drawer is still sliding open is shown whole once it is open
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		assertEquals("甲彩票", title(content.getChildAt(0)));
		assertEquals(Arrays.asList("福彩3D 第2025180期 3 8 1", "双色球 第2025075期 05 11 16 22 27 31+08",
				"双色球 第2025074期 04 07 15 19 28 30+05", "双色球 第2025073期 02 09 13 20 26 32+11"),
				draws(content.getChildAt(0)));
		assertEquals("乙彩票", title(content.getChildAt(1)));
		assertEquals(Arrays.asList("超级大乐透 第25075期 01 12 18 25 34+07 09", "超级大乐透 第25074期 06 14 21 29 33+03 10"),
				draws(content.getChildAt(1)));
		// the disclaimer from the list's answer is in the drawer
		assertTrue(((TextView) lottery.findViewById(R.id.declaration_content)).getText().toString()
				.contains("彩票业务由示例甲科技有限公司"));

		// a draw opens its announcement page
		ListView draws = content.getChildAt(0).findViewById(R.id.lv);
		// Clicking the second draw, the 2025075 双色球 one, yields a page URL whose ID parameter
		// carries that issue number.
		shadowOf(draws).performItemClick(1);
		Intent page = shadowOf(lottery).getNextStartedActivity();
		assertEquals(SitesWapPageActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://wap.lottery-partner.example/action/wap.ashx?WapType=Y&action=22&ID=2025075",
				page.getStringExtra("param_wap_url"));
	}

	@Test
	public void theDisclaimerIsForcedOpenOnlyUntilConfirmed() {
		LotteryMainActivity first = Robolectric.buildActivity(LotteryMainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		SlidingDrawer drawer = first.findViewById(R.id.slidingdrawer);
		assertTrue(drawer.isOpened());
		// no handle to close it by: only the confirm button does
		assertEquals(View.GONE, first.findViewById(R.id.handle_img).getVisibility());
		// Only the confirm button closes the drawer; the two seconds of looper time let the close
		// finish before isOpened is read.
		first.findViewById(R.id.confirm).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(drawer.isOpened());

		// The confirmation outlives the first activity: a second instance built in the same test
		// starts with the drawer closed.
		LotteryMainActivity later = Robolectric.buildActivity(LotteryMainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(((SlidingDrawer) later.findViewById(R.id.slidingdrawer)).isOpened());
		assertEquals(View.VISIBLE, later.findViewById(R.id.handle_img).getVisibility());
	}

	/**
	 * Waits (10 s at most) until the page shows rows lotteries, each with its draws (each row asks
	 * for its own), and the last one's first draw.
	 */
	private static void waitUntil(ViewGroup content, int rows, String lastFirstDraw) throws InterruptedException {
		// Returns silently at the deadline, so a page that never filled shows up as failed asserts
		// after the call.
		long deadline = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			// Rows are compared only when their count is exactly the expected one and none has an
			// empty draw list.
			if (content.getChildCount() == rows && allDrawn(content)) {
				List<String> last = draws(content.getChildAt(rows - 1));
				if (last.get(0).equals(lastFirstDraw)) {
					return;
				}
			}
			Thread.sleep(20);
		}
	}

	/**
	 * With no rows this returns true, which is why waitUntil checks the row count first.
	 */
	private static boolean allDrawn(ViewGroup content) {
		for (int i = 0; i < content.getChildCount(); i++) {
			if (draws(content.getChildAt(i)).isEmpty()) {
				return false;
			}
		}
		return true;
	}

	private static String title(View row) {
		return ((TextView) row.findViewById(R.id.title)).getText().toString();
	}

	private static List<String> draws(View row) {
		ListView list = row.findViewById(R.id.lv);
		List<String> titles = new ArrayList<String>();
		// A hidden list or one with no adapter yields an empty list, which allDrawn treats as not
		// yet drawn.
		if (list.getVisibility() != View.VISIBLE || list.getAdapter() == null) {
			return titles;
		}
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each item is built through adapter.getView instead of being read from the list's
			// children, so draws are seen even when the ListView has not laid them out.
			View item = list.getAdapter().getView(i, null, list);
			titles.add(((TextView) item.findViewById(R.id.tv)).getText().toString());
		}
		return titles;
	}
}
