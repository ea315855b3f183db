/*
 * Drives CompanyListActivity under Robolectric, with ServerRule in place, and checks the list
 * rows, tab titles, empty view and started intents. Each activity is built from an intent whose
 * extras hold sortKey and type. Tab choosers open in their own popup windows, so the helpers take
 * the newest window from ShadowWindowManagerImpl and idle the main looper after each tap. Answers
 * from the network arrive later, so each check polls with waitFor before it asserts.
 */
package com.garvinex.locoso.revise.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static server.ServerRule.waitFor;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garvinex.locoso.revise.android.api.YNLocosoAPI;
import com.garvinex.locoso.revise.android.model.SortCategorie;
import com.garvinex.locoso.revise.android.view.ExpandTabView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import server.ServerRule;

/**
 * The company list of the current city (昆明 unless another is picked): by category as the
 * category tab opens it, narrowed by the area and category tabs, around the user's position, and
 * calling a company.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class CompanyListActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Cleared after each test, so a position set by one test is not seen by the next.
	 */
	@After
	public void clearLocation() {
		System.clearProperty("amap.location.lat");
		System.clearProperty("amap.location.lon");
		System.clearProperty("amap.location.city");
	}


	/** The category tab (SortFragment) asks for the city's category tree, which the list reads. */
	private static void categoryTabVisited(String cityId) throws Exception {
		// A one-element array lets the anonymous listeners set a flag that the poll reads. Success
		// and error both end the wait, so only completion of the request matters.
		final boolean[] done = new boolean[1];
		YNLocosoAPI.getInstance().getSortCategorie(cityId, new Response.Listener<SortCategorie>() {
			@Override
			public void onResponse(SortCategorie response) {
				done[0] = true;
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				done[0] = true;
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return done[0];
			}
		});
	}

	/**
	 * setup() takes the activity through create, start and resume, so its first request goes out
	 * before the test acts.
	 */
	private static CompanyListActivity open(Bundle extras) {
		return Robolectric.buildActivity(CompanyListActivity.class, new Intent().putExtras(extras)).setup().get();
	}

	private static Bundle extras(String sortKey, int type) {
		Bundle extras = new Bundle();
		extras.putString("sortKey", sortKey);
		extras.putInt("type", type);
		return extras;
	}

	/** Checks the names the list shows, once the answer for the current filters has come. */
	private static void assertShown(final CompanyListActivity activity, final String... expected) throws Exception {
		// Polls until the on-screen names equal the expected ones, then asserts, so a mismatch is
		// reported with both lists.
		final ListView list = (ListView) activity.findViewById(R.id.autoRefreshListView);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return names(list).equals(Arrays.asList(expected));
			}
		});
		assertEquals(Arrays.asList(expected), names(list));
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		// A hidden list counts as showing nothing, so no non-empty expectation matches while the
		// empty view is up.
		if (list.getVisibility() != View.VISIBLE) {
			return names;
		}
		// Reads only the rows laid out as children, not every adapter item.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = (TextView) list.getChildAt(i).findViewById(R.id.companyNameTV);
			if (name != null) {
				names.add(name.getText().toString());
			}
		}
		return names;
	}

	@Test
	public void aCategoryListShowsThatCategoryOfTheCurrentCity() throws Exception {
		// The category tree of city 12914 is fetched first, as the category tab would fetch it,
		// before the list opens.
		categoryTabVisited("12914");
		CompanyListActivity activity = open(extras("火锅", 2));
		// 洱海鱼庄 is a 火锅 too, but in 大理
		assertShown(activity, "春城火锅");
	}

	@Test
	public void theAreaAndCategoryTabsNarrowTheList() throws Exception {
		categoryTabVisited("12914");
		CompanyListActivity activity = open(extras("", 2));
		assertShown(activity, "滇味米线馆", "春城火锅", "翠湖咖啡", "金马快捷酒店");

		openTab(activity, 1);
		tapChoice(activity, R.id.secondLevelLV, "五华区");
		assertShown(activity, "滇味米线馆", "翠湖咖啡");
		assertEquals("五华区", tabTitle(activity, 1));

		openTab(activity, 0);
		tapChoice(activity, R.id.oneLevelLV, "美食");
		tapChoice(activity, R.id.secondLevelLV, "咖啡");
		assertShown(activity, "翠湖咖啡");
		assertEquals("咖啡", tabTitle(activity, 0));

		// 全部 under 酒店 is the whole of 酒店, and 五华区 has no hotel
		openTab(activity, 0);
		tapChoice(activity, R.id.oneLevelLV, "酒店");
		tapChoice(activity, R.id.secondLevelLV, "全部");
		assertEquals("酒店", tabTitle(activity, 0));
		// The area chosen earlier still applies, so the hotel category ends in the empty view
		// rather than a list.
		assertNothing(activity, "暂无数据");
	}

	@Test
	public void theOpenTabTappedAgainClosesItsChooser() throws Exception {
		CompanyListActivity activity = open(extras("", 2));
		ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
		// The window count while no chooser is open; a shown popup adds one window.
		int shut = windows.getViews().size();
		openTab(activity, 1);
		// The chooser is the most recently added window.
		View chooser = windows.getViews().get(windows.getViews().size() - 1);
		// the finger comes down on the tab, above the chooser, whose window hears a touch outside
		long now = SystemClock.uptimeMillis();
		// Half the tab row's height above the popup's top. For example, a 48px row gives y = -24,
		// inside ExpandTabView's intercept range -48 <= y < 0, so the outside touch is consumed
		// and the popup stays open for the tab's own click to close.
		float onTheTab = -activity.findViewById(R.id.expandTabView).getHeight() / 2f;
		chooser.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_OUTSIDE, 10, onTheTab, 0));
		openTab(activity, 1);
		// Returning to the starting count shows that the second tap dismissed the chooser instead
		// of reopening it.
		assertEquals(shut, windows.getViews().size());
	}

	@Test
	public void aDistanceAroundTheUserKeepsTheCompaniesWithinItNearestFirst() throws Exception {
		// Set before open, so the position and city are in place when the activity starts.
		System.setProperty("amap.location.lat", "25.0480");
		System.setProperty("amap.location.lon", "102.7035");
		System.setProperty("amap.location.city", "昆明市");
		CompanyListActivity activity = open(extras("", 1));
		assertShown(activity, "滇味米线馆", "春城火锅", "翠湖咖啡", "金马快捷酒店");

		openTab(activity, 1);
		tapChoice(activity, R.id.oneLevelLV, "周边");
		tapChoice(activity, R.id.secondLevelLV, "1000m");
		assertShown(activity, "翠湖咖啡", "滇味米线馆");
		assertEquals("1000m", tabTitle(activity, 1));
		ListView list = (ListView) activity.findViewById(R.id.autoRefreshListView);
		assertEquals("63m", ((TextView) list.getChildAt(0).findViewById(R.id.companyDistanceTV)).getText().toString());
	}

	@Test
	public void tappingAPhoneDialsItOrOffersTheNumbersFirst() throws Exception {
		CompanyListActivity activity = open(extras("", 2));
		assertShown(activity, "滇味米线馆", "春城火锅", "翠湖咖啡", "金马快捷酒店");

		rowOf(activity, "滇味米线馆").findViewById(R.id.phoneIV).performClick();
		assertDials(activity, "0871-65312345");

		// the hotel has two numbers: the user picks one
		rowOf(activity, "金马快捷酒店").findViewById(R.id.phoneIV).performClick();
		// Idling runs the work the click posted, so the dialog exists before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog numbers = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(2, numbers.getListView().getAdapter().getCount());
		// Index 1 is the second number, and clicking that item must dial it.
		assertEquals("0871-63370001", numbers.getListView().getAdapter().getItem(1));
		shadowOf(numbers.getListView()).performItemClick(1);
		assertDials(activity, "0871-63370001");
	}

	@Test
	public void aCityTheServerDoesNotKnowHasNothingToList() throws Exception {
		Bundle extras = extras("", 2);
		extras.putString("cityId", "99999");
		extras.putString("cityName", "北京");
		assertNothing(open(extras), "暂无数据");
	}

	private static void assertNothing(final CompanyListActivity activity, final String reason) throws Exception {
		final View none = activity.findViewById(R.id.noDataLayout);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waits until the empty view is visible with the reason among its texts. The
				// asserts then require the reason to be its only text and the list to be gone.
				return none.getVisibility() == View.VISIBLE && texts(none).contains(reason);
			}
		});
		assertEquals(View.VISIBLE, none.getVisibility());
		assertEquals(Arrays.asList(reason), texts(none));
		assertEquals(View.GONE, activity.findViewById(R.id.autoRefreshListView).getVisibility());
	}

	private static View rowOf(CompanyListActivity activity, String name) {
		ListView list = (ListView) activity.findViewById(R.id.autoRefreshListView);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(name)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError(name + " is not listed");
	}

	private static void assertDials(CompanyListActivity activity, String number) {
		// getNextStartedActivity consumes the intent, so consecutive assertDials calls each check
		// their own dial.
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:" + number), dial.getData());
	}

	/** Taps tab number tab (0 category, 1 area) to open its chooser. */
	private static void openTab(CompanyListActivity activity, int tab) {
		((ExpandTabView) activity.findViewById(R.id.expandTabView)).getChildAt(tab).performClick();
		// Runs whatever the click posted to the main looper before the caller looks for the
		// chooser.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the row showing text in the open chooser's list (R.id.oneLevelLV or secondLevelLV). */
	private static void tapChoice(CompanyListActivity activity, int listId, String text) {
		ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
		List<View> views = windows.getViews();
		// The chooser lives in the newest window, so its list is looked up there rather than in
		// the activity.
		ListView list = (ListView) views.get(views.size() - 1).findViewById(listId);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (texts(row).contains(text)) {
				row.performClick();
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		// The failure message lists every text in the visible rows, to show what was offered.
		throw new AssertionError(text + " is not offered, only " + texts(list));
	}

	/**
	 * Depth-first, in child order; every TextView is collected, including subclasses such as
	 * Button and EditText.
	 */
	private static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	private static String tabTitle(CompanyListActivity activity, int tab) {
		// getTitle returns an empty string for a tab index out of range instead of throwing.
		return ((ExpandTabView) activity.findViewById(R.id.expandTabView)).getTitle(tab);
	}
}
