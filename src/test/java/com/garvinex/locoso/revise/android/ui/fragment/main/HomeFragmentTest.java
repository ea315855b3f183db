/*
 * Drives the main screen under Robolectric and checks what the home tab shows and where its taps
 * lead. Each test builds MainActivity and finds HomeFragment's view through home. It then polls
 * until the expected data shows, idling the main looper and sleeping between checks so that work
 * posted back to the main thread can reach the views. Assertions read the visible TextView texts
 * that texts collects depth-first, and taps are checked through the Intents that the activity's
 * shadow records as started.
 */
package com.garvinex.locoso.revise.android.ui.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.activity.CityListActivity;
import com.garvinex.locoso.revise.android.activity.MainActivity;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.search.ShopDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import server.ServerRule;

/** The home tab: the current city's adverts, tools and recommended merchants, from the server. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

	/**
	 * JUnit creates a new test object for each test method, so each test gets its own rule
	 * instance.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Returns the root view of the first HomeFragment the support FragmentManager holds. When
	 * there is none it throws an AssertionError rather than returning null, so the test stops with
	 * a clear message.
	 */
	private View home(MainActivity main) {
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof HomeFragment) {
				return fragment.getView();
			}
		}
		throw new AssertionError("no home tab");
	}

	/** The texts that show in a view, once they include the expected one (20 s at most). */
	private List<String> textsOnceShowing(View root, String expected) throws InterruptedException {
		// The first read comes before any idling, so if the expected text already shows, the loop
		// body never runs.
		List<String> texts = texts(root, new ArrayList<String>());
		// Each round collects the texts into a fresh list and stops once expected is among them or
		// 20000 ms of wall-clock time have passed. On timeout it returns the last texts without
		// failing, and the caller's assertions report what is missing.
		for (long deadline = System.currentTimeMillis() + 20000; !texts.contains(expected)
				&& System.currentTimeMillis() < deadline; texts = texts(root, new ArrayList<String>())) {
			// idle runs the tasks queued on the main looper, and the 20 ms sleep gives other
			// threads time between rounds.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return texts;
	}

	/**
	 * Pre-order walk that appends each visible TextView's text to out and returns that same list.
	 * A view that isn't VISIBLE returns before recursing, so its whole subtree is skipped.
	 */
	private List<String> texts(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (view instanceof TextView) {
			// Subclasses such as Button and EditText match too, so their labels are collected as
			// well.
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return out;
	}

	@Test
	public void theHomeTabShowsTheCitysRecommendedMerchantsAndTools() throws Exception {
		// setup() takes the activity through create, start, postCreate and resume and makes it
		// visible, so the fragment's view exists before home looks for it.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View home = home(main);

		// Waits on one merchant's name only; the checks below then expect the others to be there
		// as well.
		List<String> texts = textsOnceShowing(home, "金马快捷酒店");
		assertEquals("昆明", ((TextView) home.findViewById(R.id.areaSelectTV)).getText().toString());
		// Kunming's recommended merchants, not its others nor another city's
		assertTrue(texts.containsAll(java.util.Arrays.asList("滇味米线馆", "春城火锅", "金马快捷酒店")));
		assertFalse(texts.contains("翠湖咖啡"));
		assertFalse(texts.contains("古城客栈"));
		// an advert for each of them, and the tools on pages of eight
		assertEquals(View.VISIBLE, home.findViewById(R.id.adLY).getVisibility());
		// With eight tools to a page, two pages means the city has between nine and sixteen tools.
		assertEquals(2, ((ViewPager) home.findViewById(R.id.toolViewPager)).getAdapter().getCount());
		assertTrue(texts.contains("号码查询"));

		// a merchant opens its page
		ListView merchants = (ListView) home.findViewById(R.id.recoMerchantLV);
		// performItemClick calls the list's OnItemClickListener directly with the first laid-out
		// row, position 0 and id 0, without any touch event.
		merchants.performItemClick(merchants.getChildAt(0), 0, 0);
		// getNextStartedActivity removes the intent from the shadow's queue, so each started
		// activity can be read only once.
		Intent shop = shadowOf(main).getNextStartedActivity();
		assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("1001", shop.getStringExtra("CompanyDetail"));
		assertEquals("0871-65312345", shop.getStringExtra("Tel"));

		// the number-query tool turns to the category tab
		for (View tool : home.findViewById(R.id.toolViewPager).getTouchables()) {
			// getTouchables yields the touchable views under the tool pager. The icon with id
			// item_iv is clicked only when the item_tv label in the same parent reads 号码查询.
			if (tool.getId() == R.id.item_iv && "号码查询".equals(((TextView) ((View) tool.getParent()).findViewById(R.id.item_tv)).getText().toString())) {
				tool.performClick();
			}
		}
		// Index 1 of mainPager is the category tab the comment above refers to.
		assertEquals(1, ((ViewPager) main.findViewById(R.id.mainPager)).getCurrentItem());
	}

	@Test
	public void aMerchantWithTwoNumbersOffersThemWhenItsPhoneIsTapped() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View home = home(main);
		textsOnceShowing(home, "金马快捷酒店");

		ListView merchants = (ListView) home.findViewById(R.id.recoMerchantLV);
		// getChildAt counts laid-out rows only, so this needs at least three rows on screen; the
		// third one is the merchant with two numbers.
		merchants.getChildAt(2).findViewById(R.id.phoneIV).performClick();
		// Lets the work posted by the click run before the dialog is read.
		shadowOf(Looper.getMainLooper()).idle();
		// Robolectric keeps track of the most recently created AlertDialog, which here is the
		// dialog offering the numbers.
		AlertDialog numbers = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(2, numbers.getListView().getAdapter().getCount());
		// Picking the second number (index 1) must start ACTION_DIAL, which opens the dialer with
		// the number filled in instead of calling it.
		shadowOf(numbers.getListView()).performItemClick(1);
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0871-63370001", dial.getDataString());
	}

	@Test
	public void pickingAnotherCityReloadsTheTab() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View home = home(main);
		textsOnceShowing(home, "金马快捷酒店");

		home.findViewById(R.id.areaSelectTV).performClick();
		Intent pick = shadowOf(main).getNextStartedActivity();
		assertEquals(CityListActivity.class.getName(), pick.getComponent().getClassName());
		// receiveResult delivers the picked city to the activity as if CityListActivity had
		// finished with RESULT_OK and these extras.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putExtra("cityName", "大理").putExtra("cityId", "12915"));

		// Waits for a 大理 merchant. After that, Kunming's merchants must be gone, the label must be
		// updated and the application's current city id must be the picked one.
		List<String> texts = textsOnceShowing(home, "古城客栈");
		assertTrue(texts.contains("古城客栈"));
		assertFalse(texts.contains("滇味米线馆"));
		assertEquals("大理", ((TextView) home.findViewById(R.id.areaSelectTV)).getText().toString());
		assertEquals("12915", MicrolifeApplication.getInstance().getCurrentCityId());
	}

	@Test
	public void anAdvertOpensTheCompanyModeManagerRoutesItTo() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View home = home(main);
		ViewPager ads = (ViewPager) home.findViewById(R.id.adViewPager);
		// Polls until the advert pager has an adapter or 20 s have passed; the sleep sits in the
		// update clause, so it runs after each idle.
		for (long end = System.currentTimeMillis() + 20000; ads.getAdapter() == null
				&& System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		// the shown advert is one of Kunming's recommended companies, in their order
		int shown = ads.getCurrentItem();
		// findViewWithTag boxes shown to an Integer, so it finds the page only if the page's tag
		// is that Integer.
		ads.findViewWithTag(shown).performClick();
		Intent shop = shadowOf(main).getNextStartedActivity();
		assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals(new String[] { "1001", "1002", "1004" }[shown % 3], shop.getStringExtra("CompanyDetail"));
	}
}
