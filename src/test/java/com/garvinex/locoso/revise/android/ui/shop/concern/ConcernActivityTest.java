/*
 * Starts ConcernActivity directly with a company id extra and waits for the followers to load,
 * idling the main looper every 20 ms for at most 10 seconds. One test reads every row the list's
 * adapter can build. The other waits for the empty note and checks that the list is hidden.
 */
package com.garvinex.locoso.revise.android.ui.shop.concern;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.ServerRule;

/** The shop's followers: nick (or 匿名用户), device and masked mobile; a shop nobody follows says so. */
@RunWith(RobolectricTestRunner.class)
public class ConcernActivityTest {

	/**
	 * JUnit applies this rule around every test here.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void theFollowersOfTheShopAreListed() throws Exception {
		ConcernActivity concern = open("1001");
		ListView list = concern.findViewById(R.id.lv_shop_concern);
		// waitUntil does not fail on its own; if the list stays empty, the row assertion below
		// reports it.
		waitUntil(list);

		// Each row is nick, device and mobile joined by single spaces, so the third follower,
		// whose mobile text is empty, ends in a trailing space.
		assertEquals(Arrays.asList("米线控 Xiaomi MI 4 138****5678", "匿名用户 HUAWEI P7 139****6655", "春城吃货 iPhone "),
				rows(list));
	}

	@Test
	public void aShopWithoutFollowersShowsTheEmptyNote() throws Exception {
		// Company 1002 is expected to have no followers.
		ConcernActivity concern = open("1002");
		View empty = concern.findViewById(R.id.show_null_info);
		long deadline = System.currentTimeMillis() + 10000;
		while (empty.getVisibility() != View.VISIBLE && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}

		assertEquals(View.VISIBLE, empty.getVisibility());
		// The list must be GONE, not merely empty, while the note shows.
		assertEquals(View.GONE, concern.findViewById(R.id.lv_shop_concern).getVisibility());
	}

	private ConcernActivity open(String companyId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConcernActivity.class);
		intent.putExtra(ConcernActivity.EXTRA_COMPANYID, companyId);
		return Robolectric.buildActivity(ConcernActivity.class, intent).setup().get();
	}

	private void waitUntil(ListView list) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		// Loops while the adapter is missing or still has no rows, and stops at the deadline.
		while ((list.getAdapter() == null || list.getAdapter().getCount() == 0) && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are built from the adapter with no recycled view rather than read from the
			// laid-out children, so rows out of sight are read too.
			View row = list.getAdapter().getView(i, null, list);
			rows.add(text(row, R.id.tv_nickname) + " " + text(row, R.id.tv_devicename) + " " + text(row, R.id.tv_mobilenum));
		}
		return rows;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
