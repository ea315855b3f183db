/*
 * Tests the nearby search screen, whose position comes from the amap.location system properties;
 * standAt sets them and the @After step clears them. Each test builds the activity, then
 * waitForRows polls the NearSearchView4 adapter until it holds the expected count. The checks read
 * the map's markers, the distance and category buttons, and row titles through the adapter.
 * choose() opens the category popup and taps a row by its text. It returns that row's position, so
 * a test can check where the whole category sits in the list.
 */
package com.garvinex.locoso.revise.android.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.search.location.NearSearchView4;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.ServerRule;

/** The nearby search: the companies around the device's position, on the map and in the list. */
@RunWith(RobolectricTestRunner.class)
public class NearSearchActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	@After
	public void clearPosition() {
		// All five properties are cleared, so a later test such as the one without a position does
		// not inherit this test's place.
		for (String setting : new String[] { "lat", "lon", "city", "citycode", "address" }) {
			System.clearProperty("amap.location." + setting);
		}
	}

	@Test
	public void theCompaniesWithinTwoKilometresShowAsMarkersAndInTheList() throws Exception {
		// From this point two companies lie inside the 2km shown on the distance button, as the
		// marker and row checks below show.
		standAt("25.0380", "102.7350");
		NearSearchActivity nearby = Robolectric.buildActivity(NearSearchActivity.class).setup().get();
		NearSearchView4 view = (NearSearchView4) nearby.findViewById(R.id.NearSearchView4);
		waitForRows(view, 2);

		List<String> markers = new ArrayList<String>();
		for (Marker marker : ((MapView) nearby.findViewById(R.id.map)).getMap().getMarkers()) {
			markers.add(marker.getTitle());
		}
		assertTrue(markers.toString(), markers.contains("春城火锅") && markers.contains("金马快捷酒店") && markers.contains("我的位置"));
		// Three markers: the two companies plus 我的位置 for the device itself.
		assertEquals(3, markers.size());
		assertEquals("2km", ((TextView) nearby.findViewById(R.id.btn_distance)).getText().toString());

		// rightTV switches from the map to the result list, which must then be visible.
		nearby.findViewById(R.id.rightTV).performClick();
		assertEquals(View.VISIBLE, nearby.findViewById(R.id.nearby_searchresult_list).getVisibility());
		assertEquals("[春城火锅, 金马快捷酒店]", names(view).toString());
	}

	@Test
	public void choosingACategoryNarrowsTheList() throws Exception {
		standAt("25.0380", "102.7350");
		NearSearchActivity nearby = Robolectric.buildActivity(NearSearchActivity.class).setup().get();
		NearSearchView4 view = (NearSearchView4) nearby.findViewById(R.id.NearSearchView4);
		waitForRows(view, 2);

		// 所有分类 sits at position 0 of the picker opened on the whole list.
		assertEquals(0, choose(nearby, "所有分类"));
		// Picking 酒店 keeps one of the two companies, 金马快捷酒店, as the next checks show.
		choose(nearby, "酒店");

		waitForRows(view, 1);
		assertEquals("[金马快捷酒店]", names(view).toString());
		assertEquals("酒店", ((TextView) nearby.findViewById(R.id.btn_type)).getText().toString());

		// and back to every category
		assertEquals(0, choose(nearby, "所有分类"));
		waitForRows(view, 2);
		assertEquals("所有分类", ((TextView) nearby.findViewById(R.id.btn_type)).getText().toString());
	}

	@Test
	public void aCategorysPickerIsHeadedByTheWholeCategory() throws Exception {
		standAt("25.0380", "102.7350");
		// as the nearby screen's 酒店 button opens it
		NearSearchActivity nearby = Robolectric.buildActivity(NearSearchActivity.class,
				new Intent().putExtra("categoryId", "2")).setup().get();
		NearSearchView4 view = (NearSearchView4) nearby.findViewById(R.id.NearSearchView4);
		waitForRows(view, 1);

		assertEquals(2, choose(nearby, "星级酒店"));
		// No company near this point is in 星级酒店, so the list empties.
		waitForRows(view, 0);
		assertEquals("星级酒店", ((TextView) nearby.findViewById(R.id.btn_type)).getText().toString());

		assertEquals(0, choose(nearby, "酒店"));
		waitForRows(view, 1);
		assertEquals("酒店", ((TextView) nearby.findViewById(R.id.btn_type)).getText().toString());
	}

	@Test
	public void withoutAPositionItListsTheCitysCompaniesAtNoDistance() throws Exception {
		NearSearchActivity nearby = Robolectric.buildActivity(NearSearchActivity.class).setup().get();
		NearSearchView4 view = (NearSearchView4) nearby.findViewById(R.id.NearSearchView4);
		// a failed fix: the screen searches from no position, which the server takes as the whole city
		waitForRows(view, 4);
	}

	private static void standAt(String lat, String lon) {
		System.setProperty("amap.location.lat", lat);
		System.setProperty("amap.location.lon", lon);
		System.setProperty("amap.location.city", "昆明市");
		System.setProperty("amap.location.citycode", "0871");
		System.setProperty("amap.location.address", "云南省昆明市官渡区");
	}

	/**
	 * Polls every 20 ms for up to 10 seconds until the count matches exactly, then asserts it, so
	 * a timeout fails showing the actual count.
	 */
	private static void waitForRows(NearSearchView4 view, int rows) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
				&& view.getAdapter().getCount() != rows;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(rows, view.getAdapter().getCount());
	}

	private static List<String> names(NearSearchView4 view) {
		List<String> names = new ArrayList<String>();
		ListView list = view.getListview();
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			View row = view.getAdapter().getView(i, null, list);
			names.add(((TextView) row.findViewById(R.id.search_companylist_list_item_title_tv)).getText().toString());
		}
		return names;
	}

	/** Opens the category picker and taps the row that reads text; gives that row's position. */
	private static int choose(NearSearchActivity nearby, String text) {
		nearby.findViewById(R.id.btn_type).performClick();
		// getLatestPopupWindow gives the picker that the btn_type click just opened, so each
		// choose call reads a fresh popup.
		ListView categories = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.listview);
		int row = position(categories, text);
		categories.performItemClick(categories.getAdapter().getView(row, null, categories), row, row);
		return row;
	}

	private static int position(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Rows carry their label in the platform's text1 id; a text no row shows ends in the
			// AssertionError below.
			if (text.equals(((TextView) row.findViewById(android.R.id.text1)).getText().toString())) {
				return i;
			}
		}
		throw new AssertionError(text + " is not offered");
	}
}
