/*
 * Drives the company search screen under Robolectric: each test starts it with a keyword in its
 * intent and waits for the asynchronous answer. It then checks either the single list row and its
 * call button, or the no-results toast.
 */
package com.garvinex.locoso.revise.android.ui.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static server.ServerRule.waitFor;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import server.ServerRule;

/**
 * The company search screen, which asks the app's own server and the Neusoft search for the
 * current city (昆明) and shows each company once.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchCompanylistActivityTest {

	@Rule
	public ServerRule server = new ServerRule();


	/**
	 * setup() runs the screen through its start-up lifecycle with the keyword under SEARCHKEY and
	 * STATUS 0. The results arrive later, so callers must wait before reading the list.
	 */
	private static SearchCompanylistActivity search(String key) {
		Intent intent = new Intent().putExtra("SEARCHKEY", key).putExtra("STATUS", 0);
		return Robolectric.buildActivity(SearchCompanylistActivity.class, intent).setup().get();
	}

	@Test
	public void aKeywordListsEachMatchingCompanyOnceWithItsNumberToCall() throws Exception {
		SearchCompanylistActivity activity = search("火锅");
		final ListView list = (ListView) activity.findViewById(R.id.search_companylist_list_lv);
		// Polls until a row appears, so the count is not read from the empty list that setup
		// leaves behind.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getChildCount() > 0;
			}
		});
		// both searches find 春城火锅: it is listed once
		assertEquals(1, list.getChildCount());
		View row = list.getChildAt(0);
		assertEquals("1.春城火锅", ((TextView) row.findViewById(R.id.search_companylist_list_item_title_tv)).getText().toString());
		assertEquals("地址：昆明市盘龙区北京路88号", ((TextView) row.findViewById(R.id.search_companylist_list_item_desc_tv)).getText().toString());

		// The call button is expected to start ACTION_DIAL, not ACTION_CALL, with a tel: URI built
		// from the company's number. getNextStartedActivity takes that intent off Robolectric's
		// record of started activities.
		row.findViewById(R.id.btn_call).performClick();
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:0871-63112233"), dial.getData());
	}

	@Test
	public void aKeywordWithoutMatchesSaysSo() throws Exception {
		search("没有这家店");
		// The toast is raised only after the answer comes back, so the wait is on any toast; the
		// assertion then pins its text.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		assertEquals("没有找到相关搜索，请重新搜索!", ShadowToast.getTextOfLatestToast());
	}
}
