/*
 * Drives the category tab inside the real MainActivity, where the category tree comes from the
 * server asynchronously. openOnTheSortTab clicks the tab and polls the main looper until the top
 * ListView has rows. The top list chooses a category, and the GridView beside it shows that
 * category's sub-categories, first among them 全部. Tapping a sub-category starts an activity whose
 * sortKey extra is the sub-category's name, the parent's name for 全部, or an empty string for 全部
 * under 推荐. The city comes from MicrolifeApplication, set either before the activity is built or
 * later through a SwitchCityEvent on the default EventBus.
 */
package com.garvinex.locoso.revise.android.ui.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.CompanyListActivity;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.activity.MainActivity;
import com.garvinex.locoso.revise.android.eventbus.SwitchCityEvent;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;
import server.ServerRule;

/** The category tab: the server's category tree for the current city; a sub-category opens its companies. */
@RunWith(RobolectricTestRunner.class)
public class SortFragmentTest {

	@Rule
	public ServerRule server = new ServerRule();

	/** The names that the rows of a list show (the first text view of each row). */
	private List<String> rows(AdapterView<?> list, int nameId) {
		// Only rows that are currently children of the list are read, so entries scrolled out of
		// view are missing from the result.
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			names.add(((TextView) list.getChildAt(i).findViewById(nameId)).getText().toString());
		}
		return names;
	}

	private MainActivity openOnTheSortTab() throws InterruptedException {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_item_sort).performClick();
		ListView top = (ListView) sort(main).findViewById(R.id.sortListView);
		// Polls for up to 20 seconds, idling the main looper between 20 ms sleeps so results
		// posted from other threads are delivered; on timeout it returns anyway and the asserts
		// then fail on an empty list.
		for (long deadline = System.currentTimeMillis() + 20000; top.getChildCount() == 0
				&& System.currentTimeMillis() < deadline;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return main;
	}

	private View sort(MainActivity main) {
		// Returns the root view of the SortFragment held by the activity's fragment manager, and
		// fails the test when there is none.
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof SortFragment) {
				return fragment.getView();
			}
		}
		throw new AssertionError("no category tab");
	}

	/** Taps a row of a list and lets it redraw. */
	private void tap(AdapterView<?> list, int position) {
		// The position also serves as the row id; the idle lets the click's redraw run before the
		// caller reads the lists.
		list.performItemClick(list.getChildAt(position), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent next(MainActivity main) {
		// The intent is popped, so consecutive taps each read their own.
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void theTabListsTheCitysCategoriesAndOpensTheirCompanies() throws Exception {
		MainActivity main = openOnTheSortTab();
		View tab = sort(main);
		ListView top = (ListView) tab.findViewById(R.id.sortListView);
		GridView subs = (GridView) tab.findViewById(R.id.subSortGV);

		assertEquals("分类", ((TextView) tab.findViewById(R.id.titleTV)).getText().toString());
		assertEquals(Arrays.asList("推荐", "美食", "酒店", "生活服务"), rows(top, R.id.sortNameTop));
		// 推荐: the kinds of Kunming's recommended merchants
		assertEquals(Arrays.asList("全部", "米线", "火锅", "快捷酒店"), rows(subs, R.id.sortNameTV));
		tap(subs, 0);
		// 全部 under 推荐 carries an empty sortKey rather than a category name.
		assertEquals("", next(main).getStringExtra("sortKey"));

		// Choosing the second top row, 美食, replaces the grid with that category's sub-categories.
		tap(top, 1);
		assertEquals(Arrays.asList("全部", "火锅", "米线", "咖啡"), rows(subs, R.id.sortNameTV));
		tap(subs, 2);
		Intent companies = next(main);
		assertEquals(CompanyListActivity.class.getName(), companies.getComponent().getClassName());
		assertEquals("米线", companies.getStringExtra("sortKey"));
		// type is read with a default of 0, so the 2 has to come from the intent itself.
		assertEquals(2, companies.getIntExtra("type", 0));
		tap(subs, 0);
		// 全部 under a real category sends that category's own name as the sortKey.
		assertEquals("美食", next(main).getStringExtra("sortKey"));
	}

	@Test
	public void anotherCityRecommendsItsOwnKinds() throws Exception {
		// The city is set before the activity is built, so the tab loads this city's tree from the
		// start.
		MicrolifeApplication.getInstance().setCurrentCityName("大理");
		MicrolifeApplication.getInstance().setCurrentCityId("12915");

		View tab = sort(openOnTheSortTab());

		assertEquals(Arrays.asList("全部", "快捷酒店", "火锅"), rows((GridView) tab.findViewById(R.id.subSortGV), R.id.sortNameTV));
	}

	@Test
	public void switchingCityShowsTheNewCitysRecommendedKinds() throws Exception {
		MainActivity main = openOnTheSortTab();
		ListView top = (ListView) sort(main).findViewById(R.id.sortListView);
		GridView subs = (GridView) sort(main).findViewById(R.id.subSortGV);
		tap(top, 1);

		// The adapter is kept so the loop below can tell when the city switch has installed a new
		// one; row counts would not show this, since they are nonzero both before and after.
		Object before = top.getAdapter();
		EventBus.getDefault().post(new SwitchCityEvent("大理", "12915"));
		for (long deadline = System.currentTimeMillis() + 20000; top.getAdapter() == before
				&& System.currentTimeMillis() < deadline;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// One more idle lets the grid lay out its rows after the adapter swap.
		shadowOf(Looper.getMainLooper()).idle();

		// After the switch the grid shows 推荐's kinds for the new city, though 美食 was chosen before
		// it, and its 全部 still sends an empty key.
		assertEquals(Arrays.asList("全部", "快捷酒店", "火锅"), rows(subs, R.id.sortNameTV));
		tap(subs, 0);
		assertEquals("", next(main).getStringExtra("sortKey"));
	}
}
