/*
 * Exercises HomeCityActivity, opened with from set to 0, picking a city in three ways: from the
 * letter-indexed list after touching a letter on the strip, from the located-city line, and from
 * the province tree. Every pick is checked by assertPicked, which expects the activity to finish
 * with RESULT_OK and cityName and cityId extras. A position is supplied through the amap.location
 * system properties, which clearLocation removes after each test. Because the cities load off the
 * main thread, tests wait for the list's adapter through waitFor before tapping.
 */
package com.garvinex.locoso.revise.android.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.ServerRule.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import server.ServerRule;

/** The city picker with the letter index and the located city. */
@RunWith(RobolectricTestRunner.class)
public class HomeCityActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	@After
	public void clearLocation() {
		// System properties live for the whole JVM, so without clearing them a position set by one
		// test would reach the next.
		System.clearProperty("amap.location.lat");
		System.clearProperty("amap.location.lon");
		System.clearProperty("amap.location.city");
	}


	private static HomeCityActivity open() {
		Intent intent = new Intent().putExtra("from", 0);
		// setup creates, starts and resumes the activity with the from extra already in its
		// intent.
		return Robolectric.buildActivity(HomeCityActivity.class, intent).setup().get();
	}

	/** The shown row that heads the letter's cities, or -1. */
	private static int rowOf(ListView list, String letter) {
		// Only rows currently laid out are checked, and a row counts only when its letter header
		// is visible, so a row inside a letter's group, whose header is hidden, never matches.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView header = (TextView) list.getChildAt(i).findViewById(R.id.tai_first_alpha);
			if (header.getVisibility() == View.VISIBLE && letter.contentEquals(header.getText())) {
				return i;
			}
		}
		return -1;
	}

	private static void assertPicked(Activity activity, String name, String id) {
		ShadowActivity shadow = shadowOf(activity);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		// The picked name lacks the 市 that the list shows: the row reads 苏州市, but the result is
		// 苏州.
		assertEquals(name, shadow.getResultIntent().getStringExtra("cityName"));
		assertEquals(id, shadow.getResultIntent().getStringExtra("cityId"));
	}

	@Test
	public void touchingALetterBringsItsCitiesUpToPick() throws Exception {
		HomeCityActivity activity = open();
		final ListView list = (ListView) activity.findViewById(R.id.tal_list_view);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		});
		// S is below the screen until its letter is touched on the strip (热, A..Z)
		assertEquals(-1, rowOf(list, "S"));
		View strip = activity.findViewById(R.id.tal_alphabet_view);
		// Aims at the middle of the letter's cell, with the strip split into alphabetList.length
		// equal cells: with 热 then A to Z, S is index 19 of 27, so on a 540 px strip y = 540 *
		// 19.5 / 27 = 390.
		float y = strip.getHeight() * (Arrays.asList(HomeCityActivity.alphabetList).indexOf("S") + 0.5f)
				/ HomeCityActivity.alphabetList.length;
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point and time make one tap on the strip.
		strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, strip.getWidth() / 2f, y, 0));
		strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, strip.getWidth() / 2f, y, 0));
		shadowOf(Looper.getMainLooper()).idle();

		int row = rowOf(list, "S");
		assertTrue(row >= 0);
		View shown = list.getChildAt(row);
		assertEquals("苏州市", ((TextView) shown.findViewById(R.id.tai_name)).getText().toString());
		// performItemClick takes an adapter position, so the visible row index is offset by the
		// first visible position; the id is passed as 0.
		list.performItemClick(shown, list.getFirstVisiblePosition() + row, 0);

		assertPicked(activity, "苏州", "10892");
	}

	@Test
	public void offersTheLocatedCityOnlyWhileThereIsAPosition() throws Exception {
		System.setProperty("amap.location.lat", "25.61");
		System.setProperty("amap.location.lon", "100.27");
		System.setProperty("amap.location.city", "大理市");
		final HomeCityActivity located = open();
		final TextView here = (TextView) located.findViewById(R.id.address_textview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return here.getText().toString().equals("当前城市：大理");
			}
		});
		assertEquals("当前城市：大理", here.getText().toString());
		// the cities are read off the main thread: let them arrive before tapping
		final ListView list = (ListView) located.findViewById(R.id.tal_list_view);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		});
		here.performClick();
		assertPicked(located, "大理", "12915");

		// The properties are cleared mid-test so that the second activity starts without a
		// position.
		clearLocation();
		HomeCityActivity nowhere = open();
		TextView none = (TextView) nowhere.findViewById(R.id.address_textview);
		// idleFor advances the looper clock by 16 seconds and runs the delayed posts due in that
		// span, after which the line reads 定位失败.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
		assertEquals("定位失败", none.getText().toString());
		none.performClick();
		// With no position, tapping the line picks nothing and the activity stays open.
		assertFalse(nowhere.isFinishing());
	}

	@Test
	public void aCityPickedUnderItsProvinceIsTheOneShown() throws Exception {
		HomeCityActivity activity = open();
		// show_direc switches the screen to the province tree, an ExpandableListView.
		activity.findViewById(R.id.show_direc).performClick();
		ExpandableListView provinces = (ExpandableListView) activity.findViewById(R.id.city_elist);
		ExpandableListAdapter adapter = provinces.getExpandableListAdapter();
		int yunnan = 0;
		// Walks the group positions until the group object equals the string 云南.
		while (!"云南".equals(adapter.getGroup(yunnan))) {
			yunnan++;
		}
		provinces.expandGroup(yunnan);
		// A flat position counts group headers and expanded children, so the group is expanded
		// first to make its first child part of that count.
		int row = provinces.getFlatListPosition(ExpandableListView.getPackedPositionForChild(yunnan, 0));
		provinces.performItemClick(null, row, 0);

		// Yunnan's first child is 大理, with the same id 12915 as the located pick.
		assertPicked(activity, "大理", "12915");
	}
}
