/*
 * Drives BusLineActivity2 under Robolectric. The start and end come from the current location, the
 * shop's extras, a typed place picked from search results, or a long press on the map, and the
 * route in the chosen mode is listed step by step. The location comes from three system properties
 * that locateAt sets and @After clears, so a test that never calls locateAt starts without one.
 * All waiting goes through idle, which runs the main looper in 20 ms steps; the loops stop at 10 s
 * and leave the failure to the assertion that follows.
 */
package com.garvinex.locoso.revise.android.ui.search.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ServiceRequest;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.search.RouteSearchPoiDialog;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ServerRule;

/** The route screen opened from a shop (BusLineActivity2): plan a trip by bus, car or on foot. */
@RunWith(RobolectricTestRunner.class)
public class BusLineActivity2Test {

	@Rule
	public ServerRule server = new ServerRule();

	/** 翠湖咖啡 and 金马快捷酒店 of the stand-in server's companies. */
	private static final LatLonPoint CUIHU = new LatLonPoint(25.0475, 102.7032);
	private static final LatLonPoint JINMA = new LatLonPoint(25.0312, 102.7489);

	/**
	 * Whole metres, as in the car and walk step texts; the title's kilometres are compared with
	 * METRES / 1000.0.
	 */
	private static final long METRES = Math.round(ServiceRequest.distance(CUIHU, JINMA));

	/**
	 * Also shuts the dialogs: the screen's locating timer, a thread, toasts "定位超时！" 9 s after the
	 * screen opens while the locating dialog shows, which would land in a later test.
	 */
	@After
	public void clearLocation() {
		System.clearProperty("amap.location.lat");
		System.clearProperty("amap.location.lon");
		System.clearProperty("amap.location.citycode");
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			dialog.dismiss();
		}
	}

	private static void locateAt(LatLonPoint point) {
		System.setProperty("amap.location.lat", String.valueOf(point.getLatitude()));
		System.setProperty("amap.location.lon", String.valueOf(point.getLongitude()));
		System.setProperty("amap.location.citycode", "0871");
	}

	/** The route screen as a shop page opens it: the shop's position, name and address. */
	private static BusLineActivity2 openTowards(String name, LatLonPoint shop) {
		// ADDRESS is set to the name here; aShopWithoutAnAddressIsTheEndByItsName covers leaving
		// it out.
		Intent intent = new Intent().putExtra("GLAT", shop.getLatitude()).putExtra("GLNG", shop.getLongitude())
				.putExtra("NAME", name).putExtra("ADDRESS", name);
		intent.setClassName("com.garvinex.locoso.revise.android", BusLineActivity2.class.getName());
		BusLineActivity2 activity = Robolectric.buildActivity(BusLineActivity2.class, intent).setup().get();
		// A short idle lets the work the screen posted while starting run before the test reads
		// its fields.
		idle(200);
		return activity;
	}

	private static void idle(long millis) {
		long end = System.currentTimeMillis() + millis;
		// Because this is a do-while, the looper is idled at least once, even for a period of 0 or
		// less.
		do {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Wrapped in an unchecked exception so that callers, the test methods included,
				// need not declare InterruptedException.
				throw new IllegalStateException(e);
			}
		} while (System.currentTimeMillis() < end);
	}

	/** Idles until the list shows rows, at most 10 s. */
	private static ListView waitForRows(View screen, int listId) {
		ListView list = (ListView) screen.findViewById(listId);
		long deadline = System.currentTimeMillis() + 10000;
		// The adapter can be null until the first result is set, so it is checked before getCount.
		while ((list.getAdapter() == null || list.getAdapter().getCount() == 0) && System.currentTimeMillis() < deadline) {
			idle(20);
		}
		return list;
	}

	private static String row(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.bus_map_content_list_text)).getText().toString();
	}

	/** Taps the field, types the place into the dialog, confirms, and picks the first place found. */
	private static void typePlace(BusLineActivity2 activity, int field, String typed) {
		activity.findViewById(field).performClick();
		AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) input.findViewById(R.id.builder)).setText(typed);
		input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		long deadline = System.currentTimeMillis() + 10000;
		// The place search answers asynchronously, so the loop waits until the latest dialog is
		// the result list. On timeout, the assertion below names the typed text.
		while (!(ShadowDialog.getLatestDialog() instanceof RouteSearchPoiDialog) && System.currentTimeMillis() < deadline) {
			idle(20);
		}
		Dialog places = ShadowDialog.getLatestDialog();
		assertTrue("no places found for " + typed, places instanceof RouteSearchPoiDialog);
		// findList takes the first ListView in the dialog's window, found depth-first.
		ListView list = findList(places.getWindow().getDecorView());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// A short idle so the pick can fill the field.
		idle(50);
	}

	/**
	 * Searches depth-first and returns the first ListView found, or null when the tree holds none.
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

	private static String text(BusLineActivity2 activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The kilometres in "全程约…公里". */
	private static double kilometres(BusLineActivity2 activity) {
		String title = text(activity, R.id.bus_map_handle_title);
		assertTrue(title, title.startsWith("全程约") && title.endsWith("公里"));
		// Drops 全程约 and 公里, as in the example in MapBusLineActivityTest: 全程约4.876公里 gives 4.876.
		return Double.parseDouble(title.substring(3, title.length() - 2));
	}

	@Test
	public void aBusRouteBetweenTwoTypedPlacesListsItsPlansByTheirLines() {
		// A shop at (0, 0) under the name 线路导航 leaves the end unset, as
		// aMissingStartOrEndOrAnUnknownPlaceIsRefused shows, so both ends come from typed places.
		BusLineActivity2 activity = openTowards("线路导航", new LatLonPoint(0, 0));

		typePlace(activity, R.id.self_textview, "翠湖");
		typePlace(activity, R.id.shop_textview, "金马");
		assertEquals("翠湖咖啡", text(activity, R.id.self_textview));
		assertEquals("金马快捷酒店", text(activity, R.id.shop_textview));
		// radiobus picks the mode and rightTV starts the search.
		activity.findViewById(R.id.radiobus).performClick();
		activity.findViewById(R.id.rightTV).performClick();

		ListView plans = waitForRows(activity.getWindow().getDecorView(), R.id.lines);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.selectline).getVisibility());
		// Three plans are expected; selectline shows them until one is chosen, then hides.
		assertEquals(3, plans.getAdapter().getCount());
		plans.performItemClick(plans.getAdapter().getView(0, null, plans), 0, 0);

		// the line whose stops lie nearest both places: walk, ride, get off, walk
		ListView steps = waitForRows(activity.getWindow().getDecorView(), R.id.bus_map_content_list);
		assertEquals(View.GONE, activity.findViewById(R.id.selectline).getVisibility());
		assertTrue(row(steps, 0), row(steps, 0).matches("1\\.步行\\d+米"));
		assertEquals("2.乘坐62路(金马寺-翠湖),途经5站", row(steps, 1));
		assertEquals("3.在金马寺站下车", row(steps, 2));
		assertTrue(row(steps, 3), row(steps, 3).matches("4\\.步行\\d+米"));
		// The bus trip's total, walks included, must exceed METRES / 1000.0 km.
		assertTrue(kilometres(activity) > METRES / 1000.0);
		assertEquals("公交路线", text(activity, R.id.titleTV));
	}

	@Test
	public void carAndWalkRoutesFromMyPositionToTheShop() {
		locateAt(CUIHU);
		BusLineActivity2 activity = openTowards("金马快捷酒店", JINMA);
		// With a location set, the start shows 我的位置 without any input.
		assertEquals("我的位置", text(activity, R.id.self_textview));
		assertEquals("金马快捷酒店", text(activity, R.id.shop_textview));

		activity.findViewById(R.id.radiocar).performClick();
		activity.findViewById(R.id.rightTV).performClick();
		ListView steps = waitForRows(activity.getWindow().getDecorView(), R.id.bus_map_content_list);
		assertEquals("驾车路线", text(activity, R.id.titleTV));
		assertEquals("1.到达目的地行驶" + METRES + "米", row(steps, 0));
		assertEquals(METRES / 1000.0, kilometres(activity), 0.001);

		// The walk search reuses the same steps list, which still holds the car row, so the test
		// idles a fixed 300 ms instead of waiting for rows.
		activity.findViewById(R.id.radiowalk).performClick();
		activity.findViewById(R.id.rightTV).performClick();
		idle(300);
		assertEquals("步行路线", text(activity, R.id.titleTV));
		assertEquals(1, steps.getAdapter().getCount());
		assertEquals("1.到达目的地步行" + METRES + "米", row(steps, 0));
		assertEquals("我的位置", text(activity, R.id.bus_map_handle_content));
		assertEquals("——金马快捷酒店", text(activity, R.id.bus_map_handle_content_end));
	}

	@Test
	public void aMissingStartOrEndOrAnUnknownPlaceIsRefused() {
		BusLineActivity2 activity = openTowards("金马快捷酒店", JINMA);
		// locateAt has not been called yet, and @After cleared any earlier location, so there is
		// no start.
		activity.findViewById(R.id.rightTV).performClick();
		assertEquals("请选择你的位置", ShadowToast.getTextOfLatestToast());

		locateAt(CUIHU);
		// The start is known now, but the shop at (0, 0) gives no end; no route is planned, so the
		// title stays empty.
		activity = openTowards("线路导航", new LatLonPoint(0, 0));
		activity.findViewById(R.id.rightTV).performClick();
		assertEquals("请选择商家位置", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(activity, R.id.bus_map_handle_title));

		activity.findViewById(R.id.shop_textview).performClick();
		AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) input.findViewById(R.id.builder)).setText("火星基地");
		// A place the search cannot find ends in the failure toast, and the end field stays empty.
		input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		long deadline = System.currentTimeMillis() + 10000;
		while (!"搜索失败，请稍后重试！".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < deadline) {
			idle(20);
		}
		assertEquals("搜索失败，请稍后重试！", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(activity, R.id.shop_textview));
	}

	@Test
	public void aShopWithoutAnAddressIsTheEndByItsName() {
		// Without an ADDRESS extra, the end field falls back to NAME.
		Intent intent = new Intent().putExtra("GLAT", JINMA.getLatitude()).putExtra("GLNG", JINMA.getLongitude())
				.putExtra("NAME", "金马快捷酒店");
		intent.setClassName("com.garvinex.locoso.revise.android", BusLineActivity2.class.getName());
		BusLineActivity2 activity = Robolectric.buildActivity(BusLineActivity2.class, intent).setup().get();
		idle(200);
		assertEquals("金马快捷酒店", text(activity, R.id.shop_textview));
	}

	@Test
	public void aPlaceLongPressedOnTheMapBecomesTheEndByItsAddress() {
		locateAt(JINMA);
		BusLineActivity2 activity = openTowards("线路导航", new LatLonPoint(0, 0));

		// mView is reached directly, since the test shares the activity's package; the long press
		// opens the start/end chooser once the point's address is known.
		activity.mView.getMapView().longClick(new LatLng(25.0478, 102.7035));
		View chooser = waitForChooser("您选择的位置：昆明市五华区翠湖南路3号附近");
		// terminal makes the point the end; origin, used below, makes it the start.
		chooser.findViewById(R.id.choose_location_item_terminal).performClick();

		assertEquals("昆明市五华区翠湖南路3号附近", text(activity, R.id.shop_textview));
		activity.findViewById(R.id.radiowalk).performClick();
		activity.findViewById(R.id.rightTV).performClick();
		ListView steps = waitForRows(activity.getWindow().getDecorView(), R.id.bus_map_content_list);
		assertTrue(row(steps, 0), row(steps, 0).startsWith("1.到达目的地步行"));

		// a point outside every city the map knows has no address: it keeps its placeholder name
		activity.mView.getMapView().longClick(new LatLng(30.0, 110.0));
		// There is no title change to wait for here, so a fixed 1 s idle gives the address lookup
		// time; the chooser view from the first press is reused.
		idle(1000);
		chooser.findViewById(R.id.choose_location_item_origin).performClick();
		assertEquals("地图选点位置", text(activity, R.id.self_textview));
	}

	/** The start/end chooser that a long press opens, once its title reads the given text (at most 10 s). */
	private static View waitForChooser(String title) {
		// Rereads the latest popup on every pass, since a long press may show a new one; the loop
		// runs at least once.
		long deadline = System.currentTimeMillis() + 10000;
		View chooser;
		do {
			idle(20);
			chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		} while (!title.equals(((TextView) chooser.findViewById(R.id.choose_location_item_title)).getText().toString())
				&& System.currentTimeMillis() < deadline);
		assertEquals(title, ((TextView) chooser.findViewById(R.id.choose_location_item_title)).getText().toString());
		return chooser;
	}
}
