/*
 * Tests the city switcher under Robolectric. MainActivity's home tab opens CityListActivity, a
 * city is picked from its list, and the result is handed back to MainActivity by hand; then each
 * tab and the category screen are checked against the new city. The device position comes from
 * three system properties, which the second test sets and the @After method clears. Loads that
 * finish later are awaited with ServerRule.waitFor on a condition over the views.
 */
package com.garvinex.locoso.revise.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.ServerRule.waitFor;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.CompanyListActivity;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.db.DB_Set;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.fragment.main.HomeFragment;
import com.garvinex.locoso.revise.android.ui.fragment.main.NearbyFragment;
import com.garvinex.locoso.revise.android.ui.fragment.main.SortFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import server.ServerRule;

/** The switch-city list: the cities the server serves, the located city, and every tab following the city picked. */
@RunWith(RobolectricTestRunner.class)
public class CityListActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	@After
	public void clearLocation() {
		System.clearProperty("amap.location.lat");
		System.clearProperty("amap.location.lon");
		System.clearProperty("amap.location.city");
	}


	private static CityListActivity open() {
		Intent intent = new Intent().putExtra(CityListActivity.FROM, CityListActivity.FROM_HOME);
		// setup() takes the activity through create, start and resume, so its views are laid out
		// when it is returned.
		return Robolectric.buildActivity(CityListActivity.class, intent).setup().get();
	}

	/** Taps the city named in the list, once the server's cities show. */
	private static void pick(CityListActivity activity, String name) throws Exception {
		final ListView list = (ListView) activity.findViewById(R.id.citylistLV);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The list shows four rows once the server's cities arrive. The loop below looks
				// only at existing child rows, so waiting for the count keeps pick from searching
				// a half-filled list.
				return list.getChildCount() == 4;
			}
		});
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView row = (TextView) list.getChildAt(i).findViewById(R.id.provincecitytv);
			if (name.equals(row.getText().toString())) {
				// The row index is passed as both position and id; the caller then expects the
				// activity to be finishing with a result.
				list.performItemClick(list.getChildAt(i), i, i);
				return;
			}
		}
		// Reached only when no row's provincecitytv text equals the name exactly.
		throw new AssertionError(name + " is not listed");
	}

	private static Fragment tab(MainActivity main, Class<? extends Fragment> kind) {
		// Returns the first attached fragment of the class and fails the test if none is found.
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			if (kind.isInstance(fragment)) {
				return fragment;
			}
		}
		throw new AssertionError("no " + kind.getSimpleName());
	}

	private static String cityLabel(Fragment tab) {
		// Each tab shows the current city in areaSelectTV without the list's 市: picking 大理市 makes
		// the label 大理.
		return ((TextView) tab.getView().findViewById(R.id.areaSelectTV)).getText().toString();
	}

	@Test
	public void pickingACityMovesEveryTabToIt() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final Fragment home = tab(main, HomeFragment.class);
		final Fragment sort = tab(main, SortFragment.class);
		// Before any pick, the home tab shows 昆明.
		assertEquals("昆明", cityLabel(home));

		home.getView().findViewById(R.id.areaSelectTV).performClick();
		// The tap only records the start, so the list activity is built here from that same
		// intent.
		Intent toList = shadowOf(main).getNextStartedActivity();
		CityListActivity list = Robolectric.buildActivity(CityListActivity.class, toList).setup().get();
		pick(list, "大理市");
		ShadowActivity picked = shadowOf(list);
		assertTrue(list.isFinishing());
		// receiveResult passes the list's result code and intent to MainActivity as a returning
		// activity would; idling then lets the tabs update.
		shadowOf(main).receiveResult(toList, picked.getResultCode(), picked.getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();

		// 12915 is the picked city's id as the application now holds it.
		assertEquals("12915", MicrolifeApplication.getInstance().getCurrentCityId());
		assertEquals("大理", cityLabel(home));
		assertEquals("大理", cityLabel(tab(main, NearbyFragment.class)));
		// the category tab lists the new city's companies: its hotels are 大理's
		final GridView categories = (GridView) sort.getView().findViewById(R.id.subSortGV);
		// Waits until the grid has cells and DB_Set holds sort data for 12915, so the grid shows
		// the new city's categories and not the old ones.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return categories.getChildCount() > 0 && new DB_Set(MicrolifeApplication.getInstance()).getSortData("12915") != null;
			}
		});
		for (int i = 0; i < categories.getChildCount(); i++) {
			// There is no break, so every cell named 快捷酒店 is clicked; only the next started
			// activity is read below.
			if ("快捷酒店".equals(((TextView) categories.getChildAt(i).findViewById(R.id.sortNameTV)).getText().toString())) {
				categories.performItemClick(categories.getChildAt(i), i, i);
			}
		}
		Intent toCompanies = shadowOf(main).getNextStartedActivity();
		CompanyListActivity companies = Robolectric.buildActivity(CompanyListActivity.class, toCompanies).setup().get();
		final ListView rows = (ListView) companies.findViewById(R.id.autoRefreshListView);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getVisibility() == View.VISIBLE && rows.getChildCount() > 0;
			}
		});
		// With the footer row subtracted, exactly one company is listed for the hotel category in
		// 大理.
		assertEquals(1, rows.getAdapter().getCount() - rows.getFooterViewsCount());
		assertEquals("古城客栈", ((TextView) rows.getChildAt(0).findViewById(R.id.companyNameTV)).getText().toString());
	}

	@Test
	public void showsTheLocatedCityOnlyWhileThereIsAPosition() throws Exception {
		// These three properties are read as the device position; the header shows the city
		// without 市.
		System.setProperty("amap.location.lat", "31.30");
		System.setProperty("amap.location.lon", "120.58");
		System.setProperty("amap.location.city", "苏州市");
		CityListActivity located = open();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("苏州", ((TextView) located.findViewById(R.id.gpsCityName)).getText().toString());

		// With the properties cleared there is no position, and the header reads 定位失败.
		clearLocation();
		CityListActivity nowhere = open();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("定位失败", ((TextView) nowhere.findViewById(R.id.gpsCityName)).getText().toString());
	}
}
