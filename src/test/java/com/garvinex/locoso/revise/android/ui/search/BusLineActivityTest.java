/*
 * Tests the route planner screen opened as its 线路导航 entry, with no end point set. typePlace() taps
 * a start or end field, types into the input and confirms. It then waits for the
 * RouteSearchPoiDialog of found places and picks that dialog's first row. A travel mode tap then
 * starts the map route screen or refuses with a toast. Position properties are cleared before each
 * test, and dialogs are dismissed after each one. The history list is read through its adapter,
 * and the second open() shows it outlives the activity that wrote it.
 */
package com.garvinex.locoso.revise.android.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.search.map_line.MapBusLineActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ServerRule;

/** The route planner (BusLineActivity): two typed places, a travel mode, and the past routes. */
@RunWith(RobolectricTestRunner.class)
public class BusLineActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Before
	public void noPosition() {
		// Clearing these means no position is set for the test, so the start comes only from a
		// place typed in typePlace.
		System.clearProperty("amap.location.lat");
		System.clearProperty("amap.location.lon");
	}

	/**
	 * The screen's locating timer, a thread, toasts "定位超时！" 9 s after the screen opens while the
	 * locating dialog shows; shut, it says nothing in a later test.
	 */
	@After
	public void shutTheDialogs() {
		// getShownDialogs covers every dialog shown during the test, so place dialogs left over
		// from typePlace are shut as well.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			dialog.dismiss();
		}
	}

	/** The planner as its "线路导航" entry opens it: no end point set. */
	private static BusLineActivity open() {
		Intent intent = new Intent().putExtra("NAME", "线路导航").putExtra("ADDRESS", "线路导航");
		BusLineActivity activity = Robolectric.buildActivity(BusLineActivity.class, intent).setup().get();
		// Idling for 100 ms lets the startup work the screen posted to the main looper run before
		// the test reads the screen.
		idle(100);
		return activity;
	}

	/**
	 * Runs the main looper, then sleeps 20 ms, until the time is up. Being a do-while, it runs at
	 * least once even for a millis of 0 or less.
	 */
	private static void idle(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Sleep's checked exception is rethrown unchecked, so the helper can be used from
				// tests that declare no throws.
				throw new IllegalStateException(e);
			}
		} while (System.currentTimeMillis() < end);
	}

	/** Taps the field, types the place, confirms, and picks the first place found. */
	private static void typePlace(BusLineActivity activity, int field, String typed) {
		activity.findViewById(field).performClick();
		// The field tap must open the search input; if it does not, the test stops here instead of
		// typing into a hidden view.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.bus_line_search_input).getVisibility());
		((TextView) activity.findViewById(R.id.builder)).setText(typed);
		activity.findViewById(R.id.bus_line_search_confirm).performClick();
		long deadline = System.currentTimeMillis() + 10000;
		// The latest dialog may still be the locating dialog, so the loop waits up to 10 seconds
		// for the places dialog to be on top.
		while (!(ShadowDialog.getLatestDialog() instanceof RouteSearchPoiDialog) && System.currentTimeMillis() < deadline) {
			idle(20);
		}
		Dialog places = ShadowDialog.getLatestDialog();
		assertTrue("no places found for " + typed, places instanceof RouteSearchPoiDialog);
		ListView list = findList(places.getWindow().getDecorView());
		// Row 0 is the first place found: for 翠湖 it becomes 翠湖咖啡 and for 金马 it becomes 金马快捷酒店, as
		// the route test expects.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		idle(50);
	}

	/**
	 * Depth-first search that returns the first ListView found, or null when the tree has none.
	 */
	private static ListView findList(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = findList(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static String historyRow(BusLineActivity activity, int position) {
		ListView history = (ListView) activity.findViewById(R.id.near_search_input_list);
		// getView without a convertView builds the row afresh, so its text can be read even if the
		// list has not laid it out.
		View row = history.getAdapter().getView(position, null, history);
		return ((TextView) row.findViewById(R.id.category_item_txt)).getText().toString();
	}

	@Test
	public void aBusTripBetweenTwoTypedPlacesOpensItsRouteAndStaysInTheHistory() {
		BusLineActivity activity = open();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.defaultiamge).getVisibility());

		typePlace(activity, R.id.self_textview, "翠湖");
		typePlace(activity, R.id.shop_textview, "金马");
		activity.findViewById(R.id.radiobus).performClick();

		Intent route = shadowOf(activity).getNextStartedActivity();
		assertEquals(MapBusLineActivity.class.getName(), route.getComponent().getClassName());
		// The replay below must give these same coordinate extras, so a history row keeps both
		// places' positions and not only their names.
		assertEquals(1, route.getIntExtra("point", 0));
		assertEquals(25.0475, route.getDoubleExtra("GLAT0", 0), 1e-6);
		assertEquals(25.0312, route.getDoubleExtra("GLAT", 0), 1e-6);
		assertEquals("翠湖咖啡", route.getStringExtra("MyLocation"));
		assertEquals("金马快捷酒店", route.getStringExtra("MerchantsLocation"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.history_record).getVisibility());
		// A history row joins the two place names with ——, start first.
		assertEquals("翠湖咖啡——金马快捷酒店", historyRow(activity, 0));

		// the next visit lists the past search, and tapping it plans the same trip again
		BusLineActivity again = open();
		assertEquals(View.VISIBLE, again.findViewById(R.id.history_record).getVisibility());
		assertEquals("翠湖咖啡——金马快捷酒店", historyRow(again, 0));
		ListView history = (ListView) again.findViewById(R.id.near_search_input_list);
		// Tapping a history row plans the trip at once and starts the route screen without asking
		// for the places again.
		history.performItemClick(history.getAdapter().getView(0, null, history), 0, 0);
		Intent replay = shadowOf(again).getNextStartedActivity();
		assertEquals(MapBusLineActivity.class.getName(), replay.getComponent().getClassName());
		assertEquals(1, replay.getIntExtra("point", 0));
		assertEquals(25.0475, replay.getDoubleExtra("GLAT0", 0), 1e-6);
		assertEquals(102.7489, replay.getDoubleExtra("GLNG", 0), 1e-6);
	}

	@Test
	public void aTripWithoutAStartIsRefusedAndNotKept() {
		BusLineActivity activity = open();
		typePlace(activity, R.id.shop_textview, "金马");

		activity.findViewById(R.id.radiowalk).performClick();

		// A walk with only an end point set gives this toast and starts nothing. It also leaves
		// the default image showing and the history empty.
		assertEquals("请选择你的位置", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.defaultiamge).getVisibility());
		assertEquals(0, ((ListView) activity.findViewById(R.id.near_search_input_list)).getAdapter().getCount());
	}
}
