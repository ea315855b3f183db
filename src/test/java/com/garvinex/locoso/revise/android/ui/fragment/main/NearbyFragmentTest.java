/*
 * Opens MainActivity, switches to the nearby tab through its tab item and waits until both the
 * grid of kinds of business and the merchant list have laid-out rows. The tests then compare the
 * names that rows reads out. Two tests write the application's lat and lon before opening the tab,
 * one close to the merchants and one 30 km away, and check the order and selection of merchants
 * that results. The first test leaves the position alone and also checks the Intent that a tapped
 * kind starts.
 */
package com.garvinex.locoso.revise.android.ui.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.CompanyListActivity;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.activity.MainActivity;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.ServerRule;

/** The nearby tab: the city's kinds of business, and the merchants around the position the app knows. */
@RunWith(RobolectricTestRunner.class)
public class NearbyFragmentTest {

	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Set by openOnTheNearbyTab, so the tests can read the intents the activity started.
	 */
	private MainActivity main;

	/** Opens the home screen on the nearby tab and waits (20 s at most) for its merchants. */
	private View openOnTheNearbyTab() throws InterruptedException {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Switches tabs through the tab item's click listener, the same way a user does.
		main.findViewById(R.id.tab_item_nearby).performClick();
		View tab = null;
		// If no NearbyFragment is attached, tab stays null and the findViewById below throws a
		// NullPointerException.
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof NearbyFragment) {
				tab = fragment.getView();
			}
		}
		AdapterView<?> merchants = (AdapterView<?>) tab.findViewById(R.id.nearbyReMerchantLV);
		AdapterView<?> kinds = (AdapterView<?>) tab.findViewById(R.id.nearbySortGV);
		// the merchants and the kinds of business come by two requests
		for (long deadline = System.currentTimeMillis() + 20000; (merchants.getChildCount() == 0 || kinds.getChildCount() == 0)
				&& System.currentTimeMillis() < deadline;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return tab;
	}

	/**
	 * Reads the nameId text of each laid-out child, in order, from either a list or a grid. Rows
	 * that are not laid out are not included.
	 */
	private List<String> rows(View tab, int listId, int nameId) {
		AdapterView<?> list = (AdapterView<?>) tab.findViewById(listId);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			names.add(((TextView) list.getChildAt(i).findViewById(nameId)).getText().toString());
		}
		return names;
	}

	@Test
	public void withoutAPositionItShowsTheCitysMerchants() throws Exception {
		View tab = openOnTheNearbyTab();

		assertEquals("周边", ((TextView) tab.findViewById(R.id.titleTV)).getText().toString());
		assertEquals(Arrays.asList("米线", "火锅", "咖啡", "快捷酒店"), rows(tab, R.id.nearbySortGV, R.id.sortNameTV));
		assertEquals(Arrays.asList("滇味米线馆", "春城火锅", "翠湖咖啡", "金马快捷酒店"), rows(tab, R.id.nearbyReMerchantLV, R.id.companyNameTV));

		// a kind of business opens the companies of that kind around
		AdapterView<?> kinds = (AdapterView<?>) tab.findViewById(R.id.nearbySortGV);
		// Position 2 is the third kind, which is 咖啡 in the grid asserted above.
		kinds.performItemClick(kinds.getChildAt(2), 2, 2);
		Intent companies = shadowOf(main).getNextStartedActivity();
		assertEquals(CompanyListActivity.class.getName(), companies.getComponent().getClassName());
		assertEquals("咖啡", companies.getStringExtra("sortKey"));
		// getIntExtra falls back to 0 when the extra is missing, so reading 1 shows that the type
		// was actually set.
		assertEquals(1, companies.getIntExtra("type", 0));
	}

	@Test
	public void withAPositionItShowsTheMerchantsWithin5kmNearestFirst() throws Exception {
		// the position found on an earlier start: by Green Lake, Kunming
		MicrolifeApplication.getInstance().lat = 25.0475;
		MicrolifeApplication.getInstance().lon = 102.7032;

		View tab = openOnTheNearbyTab();

		List<String> names = rows(tab, R.id.nearbyReMerchantLV, R.id.companyNameTV);
		// Only the first three rows are checked for the nearest-first order. The third row's
		// distance must read 1.9km.
		assertEquals(Arrays.asList("翠湖咖啡", "滇味米线馆", "春城火锅"), names.subList(0, 3));
		AdapterView<?> merchants = (AdapterView<?>) tab.findViewById(R.id.nearbyReMerchantLV);
		assertEquals("1.9km", ((TextView) merchants.getChildAt(2).findViewById(R.id.companyDistanceTV)).getText().toString());
	}

	@Test
	public void farFromEveryMerchantItFallsBackToTheCitysRecommendedOnes() throws Exception {
		// the position found on an earlier start: 30 km out of Kunming
		MicrolifeApplication.getInstance().lat = 25.30;
		MicrolifeApplication.getInstance().lon = 102.90;

		View tab = openOnTheNearbyTab();

		// The fallback list leaves out 翠湖咖啡, so it differs from the full city list the first test
		// sees.
		assertEquals(Arrays.asList("滇味米线馆", "春城火锅", "金马快捷酒店"), rows(tab, R.id.nearbyReMerchantLV, R.id.companyNameTV));
	}
}
