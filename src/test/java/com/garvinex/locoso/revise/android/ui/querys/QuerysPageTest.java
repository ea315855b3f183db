/*
 * Exercises the search page opened in edit mode for the city 昆明. type() sets the text and moves
 * the main looper's clock 600 ms ahead, past the page's pause before it searches. waitFor from
 * ServerRule then polls a condition until the answer shows. The tests cover the matches listed
 * while typing and their call button, and the search button that opens CompanyListActivity with
 * the keyword. They also cover clearing the text before the delayed search runs, and the
 * empty-field and no-match cases.
 */
package com.garvinex.locoso.revise.android.ui.querys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static server.ServerRule.waitFor;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.CompanyListActivity;
import com.garvinex.locoso.revise.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import server.ServerRule;

/** The search page: matches while typing, the keyword search, calling a match, and searching for nothing. */
@RunWith(RobolectricTestRunner.class)
public class QuerysPageTest {

	@Rule
	public ServerRule server = new ServerRule();


	private static QuerysPage open() {
		// Opened for 昆明, which is why the keyword test below expects only this city's companies
		// back.
		Intent intent = new Intent().putExtra("show", "edit").putExtra("city", "昆明").putExtra("cityId", "12914");
		return Robolectric.buildActivity(QuerysPage.class, intent).setup().get();
	}

	/** Types text and lets the page's pause before searching go by. */
	private static void type(QuerysPage page, String text) {
		((EditText) page.findViewById(R.id.voice_search_edit)).setText(text);
		// idleFor moves the looper's clock forward 600 ms and runs whatever falls due, so the
		// delayed search runs without any real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	@Test
	public void typingShowsTheMatchesAndTheirNumbersToCall() throws Exception {
		QuerysPage page = open();
		type(page, "米线");
		final ListView matches = (ListView) page.findViewById(R.id.querys_result_list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Rows are checked as laid-out children, so the wait is on getChildCount rather
				// than on the adapter.
				return matches.getChildCount() > 0;
			}
		});
		assertEquals(View.VISIBLE, matches.getVisibility());
		assertEquals(1, matches.getChildCount());
		View row = matches.getChildAt(0);
		assertEquals("滇味米线馆", ((TextView) row.findViewById(R.id.querys_item_name)).getText().toString());
		assertEquals("0871-65312345", ((TextView) row.findViewById(R.id.querys_item_num)).getText().toString());

		row.findViewById(R.id.iv_call).performClick();
		Intent dial = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// ACTION_DIAL with a tel: URI opens the dialer with the number filled in; it does not
		// place the call.
		assertEquals(Uri.parse("tel:0871-65312345"), dial.getData());
	}

	@Test
	public void searchingAKeywordListsTheCompaniesThatHaveIt() throws Exception {
		QuerysPage page = open();
		type(page, "火锅");
		page.findViewById(R.id.search_btn).performClick();

		Intent list = shadowOf(page).getNextStartedActivity();
		assertEquals(CompanyListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("火锅", list.getStringExtra("keyword"));
		CompanyListActivity companies = Robolectric.buildActivity(CompanyListActivity.class, list).setup().get();
		final ListView rows = (ListView) companies.findViewById(R.id.autoRefreshListView);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getVisibility() == View.VISIBLE && rows.getChildCount() > 0;
			}
		});
		// only 昆明's 火锅: 洱海鱼庄 is in 大理
		assertEquals(1, rows.getAdapter().getCount() - rows.getFooterViewsCount());
		assertEquals("春城火锅", ((TextView) rows.getChildAt(0).findViewById(R.id.companyNameTV)).getText().toString());
	}

	@Test
	public void clearingTheTextBeforeTheSearchGoesOutKeepsTheHotSearches() throws Exception {
		QuerysPage page = open();
		EditText edit = (EditText) page.findViewById(R.id.voice_search_edit);
		// Set directly, without the clock advance, so the 米线 search is still pending when type()
		// clears the field.
		edit.setText("米线");
		type(page, "");
		// no search for the text that was typed comes back over the hot searches
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, page.findViewById(R.id.ll_forshow).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.querys_result_null).getVisibility());
	}

	@Test
	public void anEmptyFieldOrAKeywordWithoutMatchesFindsNothing() throws Exception {
		QuerysPage page = open();
		page.findViewById(R.id.search_btn).performClick();
		// An empty field gives only this toast and starts nothing.
		assertEquals("请输入关键字!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(page).getNextStartedActivity());

		type(page, "没有这家店");
		final View none = page.findViewById(R.id.querys_result_null);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return none.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(View.VISIBLE, none.getVisibility());
		// The no-result view and the result list are shown one at a time.
		assertEquals(View.GONE, page.findViewById(R.id.querys_result_list).getVisibility());
	}
}
