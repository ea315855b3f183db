/*
 * Builds each nearby-search screen on its own with Robolectric, often from the exact Intent that
 * the previous screen started. The device's position is given through amap.location.* system
 * properties, which standNearTheStation sets before each test and clearPosition removes after it.
 * Each test therefore starts from the same spot, and the spot does not carry over into other
 * tests. Results come back asynchronously, so each test polls through idle for up to 10 s. It then
 * asserts on map marker titles, list rows, started Intents or an activity's result, all read
 * through Robolectric shadows.
 */
package com.garvinex.locoso.revise.android.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.Searchquery.FernerSearchActivity;
import com.garvinex.locoso.revise.android.ui.company.CompanyMapActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import server.ServerRule;

/** The screens around the nearby search: by category, by typed words, a company and a point on the map. */
@RunWith(RobolectricTestRunner.class)
public class NearbyScreensTest {

	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * These coordinates match the GLAT and GLNG extras the category and input screens are given.
	 * The address is the one the hotel screen and the picker's use_my result are expected to show.
	 */
	@Before
	public void standNearTheStation() {
		System.setProperty("amap.location.lat", "25.0380");
		System.setProperty("amap.location.lon", "102.7350");
		System.setProperty("amap.location.city", "昆明市");
		System.setProperty("amap.location.citycode", "0871");
		System.setProperty("amap.location.address", "云南省昆明市官渡区");
	}

	@After
	public void clearPosition() {
		// Removes each of the five properties set above, so no position is left behind for a later
		// test.
		for (String setting : new String[] { "lat", "lon", "city", "citycode", "address" }) {
			System.clearProperty("amap.location." + setting);
		}
	}

	@Test
	public void theCategoryPageOpensTheNearbySearchOfACategory() throws Exception {
		CategoryNearbyActivity categories = Robolectric.buildActivity(CategoryNearbyActivity.class,
				new Intent().putExtra("GLAT", 25.038d).putExtra("GLNG", 102.735d)).setup().get();
		ListView list = (ListView) waitFor(categories, R.id.categorylist);
		// Waits until the list has an adapter with at least three rows, for at most 10 s.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
				&& (list.getAdapter() == null || list.getAdapter().getCount() < 3);) {
			idle();
		}
		assertEquals(3, list.getAdapter().getCount());

		categories.findViewById(R.id.button_mshi).performClick();
		Intent search = shadowOf(categories).getNextStartedActivity();
		assertEquals(NearSearchActivity.class.getName(), search.getComponent().getClassName());
		// button_mshi must start the nearby search with category "1".
		assertEquals("1", search.getStringExtra("categoryId"));

		NearSearchActivity nearby = Robolectric.buildActivity(NearSearchActivity.class, search).setup().get();
		TextView first = (TextView) nearby.findViewById(R.id.search_companylist_list_item_title_tv);
		// Waits for at least two markers: the device's own position and one result.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
				&& markers(nearby).size() < 2;) {
			idle();
		}
		// 美食 within 2 km: only the hot-pot restaurant, besides my own position
		assertEquals("[我的位置, 春城火锅]", markers(nearby).toString());
		// first was looked up right after setup, but its text is only read after the wait.
		assertEquals("春城火锅", first.getText().toString());
	}

	@Test
	public void typedWordsSuggestCompaniesAndSearchNearby() throws Exception {
		NearInputActivity input = Robolectric.buildActivity(NearInputActivity.class,
				new Intent().putExtra("GLAT", 25.038d).putExtra("GLNG", 102.735d)).setup().get();
		((EditText) input.findViewById(R.id.voice_search_edit)).setText("火锅");
		ListView suggestions = (ListView) input.findViewById(R.id.near_search_list);
		// Setting the text is what sets off the suggestions; the loop waits until a suggestion row
		// shows the expected company.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
				&& !rowNames(suggestions).contains("春城火锅");) {
			idle();
		}
		// The message is the joined row names, so a failure shows what was suggested.
		assertTrue(rowNames(suggestions), rowNames(suggestions).contains("春城火锅"));

		input.findViewById(R.id.btn_search).performClick();
		Intent search = shadowOf(input).getNextStartedActivity();
		assertEquals(NearSearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("火锅", search.getStringExtra("searchKey"));
	}

	@Test
	public void theHotelSearchLooksInTheCityWhereIAm() throws Exception {
		NearSearchHotel hotels = Robolectric.buildActivity(NearSearchHotel.class).setup().get();
		TextView city = (TextView) hotels.findViewById(R.id.hotel_booking_city_name);
		// The city property holds 昆明市, but the label is expected to show 昆明, and the search Intent
		// later carries the same short form.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
				&& !"昆明".equals(city.getText().toString());) {
			idle();
		}
		assertEquals("云南省昆明市官渡区", ((TextView) hotels.findViewById(R.id.hotel_booking_address)).getText().toString());

		((EditText) hotels.findViewById(R.id.hotel_booking_hotel_search_key)).setText("快捷");
		hotels.findViewById(R.id.hotel_booking_search).performClick();
		Intent search = shadowOf(hotels).getNextStartedActivity();
		assertEquals(NearSearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("昆明", search.getStringExtra("city"));
		// cityCode must equal the amap.location.citycode property set before the test.
		assertEquals("0871", search.getStringExtra("cityCode"));
		assertEquals("快捷", search.getStringExtra("searchKey"));
	}

	@Test
	public void theOlderNearbySearchListsACategoryAroundMe() throws Exception {
		// Category "2" around the same position must find only 金马快捷酒店.
		FernerSearchActivity nearby = Robolectric.buildActivity(FernerSearchActivity.class,
				new Intent().putExtra("categoryId", "2")).setup().get();
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
				&& markers(nearby).size() < 2;) {
			idle();
		}
		assertEquals("[我的位置, 金马快捷酒店]", markers(nearby).toString());
	}

	@Test
	public void tappingMyOwnPositionOnTheOlderNearbyMapShowsItsLabel() throws Exception {
		FernerSearchActivity nearby = Robolectric.buildActivity(FernerSearchActivity.class,
				new Intent().putExtra("categoryId", "2")).setup().get();
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
				&& markers(nearby).size() < 2;) {
			idle();
		}
		for (Marker marker : ((MapView) nearby.findViewById(R.id.map)).getMap().getMarkers()) {
			if ("我的位置".equals(marker.getTitle())) {
				marker.click();
				assertTrue(marker.isInfoWindowShown());
			}
		}
	}

	@Test
	public void aCompanyShowsOnTheMap() throws Exception {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class).putExtra("CompanyDetail", "1002");
		ShopDetailActivity page = Robolectric.buildActivity(ShopDetailActivity.class, open).setup().get();
		// waitFor returns once addressTV has some text, which shows that the company's details
		// have arrived.
		waitFor(page, R.id.addressTV);
		page.findViewById(R.id.shop_address).performClick();
		Intent map = shadowOf(page).getNextStartedActivity();
		assertEquals(CompanyMapActivity.class.getName(), map.getComponent().getClassName());

		CompanyMapActivity companyMap = Robolectric.buildActivity(CompanyMapActivity.class, map).setup().get();
		assertEquals("春城火锅", ((TextView) companyMap.findViewById(R.id.company_map_layout_title)).getText().toString());
		assertEquals("昆明市盘龙区北京路88号", ((TextView) companyMap.findViewById(R.id.company_map_layout_address)).getText().toString());
		// The first marker on the company map is expected to be the company's own.
		Marker company = ((MapView) companyMap.findViewById(R.id.map)).getMap().getMarkers().get(0);
		assertEquals("春城火锅", company.getTitle());
		// The marker must sit at the company's latitude, within 1e-6.
		assertEquals(25.0453, company.getPosition().latitude, 1e-6);
	}

	@Test
	public void aPointPickedOnTheMapComesBackWithItsAddress() throws Exception {
		// pickedPoint has already tapped 25.0452, 102.7219 and waited for the address.
		MapSelectedAddress picker = pickedPoint();
		picker.findViewById(R.id.ensure).performClick();

		ShadowActivity shadow = shadowOf(picker);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		// GLAT must be the tapped latitude, not the 25.0400 the picker opened at.
		assertEquals(25.0452, shadow.getResultIntent().getDoubleExtra("GLAT", 0), 1e-6);
		// Newlines are removed before the check, since the address text may be split across lines.
		assertTrue(shadow.getResultIntent().getStringExtra("Address"),
				shadow.getResultIntent().getStringExtra("Address").replace("\n", "").contains("昆明市盘龙区北京路88号附近"));
	}

	@Test
	public void myPositionChosenAfterAPickedPointComesBackWithMyAddress() throws Exception {
		MapSelectedAddress picker = pickedPoint();
		// use_my switches the marker back to the device's own position. The loop compares the
		// marker's latitude with exactly the value parsed from the property (25.0380) and waits
		// until they match.
		picker.findViewById(R.id.use_my).performClick();
		AMap map = pickerMap(picker);
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
				&& map.getMarkers().get(0).getPosition().latitude != 25.0380;) {
			idle();
		}
		picker.findViewById(R.id.ensure).performClick();

		ShadowActivity shadow = shadowOf(picker);
		assertEquals(25.0380, shadow.getResultIntent().getDoubleExtra("GLAT", 0), 1e-6);
		assertEquals("云南省昆明市官渡区", shadow.getResultIntent().getStringExtra("Address"));
	}

	/** The map picker, opened at 25.04, 102.71, once a point on 北京路 is tapped and its address has come. */
	private static MapSelectedAddress pickedPoint() throws InterruptedException {
		// Opens the picker at the given point, taps 25.0452, 102.7219 through AMap's click and
		// waits until the first marker has a non-empty title, which is taken as the sign that the
		// address lookup has answered.
		MapSelectedAddress picker = Robolectric.buildActivity(MapSelectedAddress.class,
				new Intent().putExtra("GLAT", 25.0400d).putExtra("GLNG", 102.7100d)).setup().get();
		AMap map = pickerMap(picker);

		map.click(new LatLng(25.0452, 102.7219));
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
				&& (map.getMarkers().isEmpty() || map.getMarkers().get(0).getTitle().isEmpty());) {
			idle();
		}
		return picker;
	}

	private static AMap pickerMap(MapSelectedAddress picker) {
		// On this screen the map lives in a SupportMapFragment with id mapView, not in a MapView
		// with id map as on the other screens.
		return ((SupportMapFragment) picker.getSupportFragmentManager().findFragmentById(R.id.mapView)).getMap();
	}

	private static java.util.List<String> markers(Activity activity) {
		java.util.List<String> titles = new java.util.ArrayList<String>();
		for (Marker marker : ((MapView) activity.findViewById(R.id.map)).getMap().getMarkers()) {
			titles.add(marker.getTitle());
		}
		// in character order
		java.util.Collections.sort(titles);
		// Sorting makes the returned list, and its toString, independent of the order the markers
		// were added.
		return titles;
	}

	private static String rowNames(ListView list) {
		StringBuilder names = new StringBuilder();
		// The null check in the loop condition makes the result "" while there is no adapter yet.
		// getView(i, null, list) builds every row fresh from the adapter, so rows that are not
		// laid out are included too. Each name is followed by ';'.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			names.append(((TextView) row.findViewById(R.id.querys_item_name)).getText()).append(';');
		}
		return names.toString();
	}

	private static View waitFor(Activity activity, int id) throws InterruptedException {
		// Because && binds tighter than ||, the loop keeps waiting while the view is missing, or
		// while it is not a ListView and its text is empty. Callers may pass only ListView or
		// TextView ids, since any other view would fail the cast.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
				&& (activity.findViewById(id) == null || !(activity.findViewById(id) instanceof ListView)
						&& ((TextView) activity.findViewById(id)).getText().length() == 0);) {
			idle();
		}
		return activity.findViewById(id);
	}

	/** Lets the screen's posted and delayed work run, and the server answer. */
	private static void idle() throws InterruptedException {
		// idleFor moves the main looper's clock forward 20 ms and runs the delayed tasks that fall
		// due in that time. The real sleep then gives other threads time to run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		Thread.sleep(20);
	}
}
