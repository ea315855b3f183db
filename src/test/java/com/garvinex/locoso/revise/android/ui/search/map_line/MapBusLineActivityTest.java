/*
 * Checks the route screen for walking, driving and bus between two fixed points, opened the way
 * the planner opens it. route starts the screen with the planner's extras and waits for the first
 * rows. METRES, rounded from ServiceRequest.distance between the two points, is the figure the
 * single walk and car steps are expected to show. assertLength checks the title's kilometres
 * against it.
 */
package com.garvinex.locoso.revise.android.ui.search.map_line;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ServiceRequest;
import com.garvinex.locoso.revise.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ServerRule;

/** A planned route (MapBusLineActivity), as the planner opens it: its length and its steps. */
@RunWith(RobolectricTestRunner.class)
public class MapBusLineActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	private static final LatLonPoint CUIHU = new LatLonPoint(25.0475, 102.7032);
	private static final LatLonPoint JINMA = new LatLonPoint(25.0312, 102.7489);

	/**
	 * Rounded to whole metres, as the step text shows them; for example, a distance of 4876.4
	 * gives 4876.
	 */
	private static final long METRES = Math.round(ServiceRequest.distance(CUIHU, JINMA));

	/** The route screen with the extras the planner sends, once its list shows rows (at most 10 s). */
	private static MapBusLineActivity route(int point) throws InterruptedException {
		// point selects the mode, and in these tests 1 is bus, 2 car and 3 walk, as the asserted
		// titles show. GLAT/GLNG carry the end and GLAT0/GLNG0 the start.
		Intent intent = new Intent().putExtra("point", point)
				.putExtra("GLAT", JINMA.getLatitude()).putExtra("GLNG", JINMA.getLongitude())
				.putExtra("GLAT0", CUIHU.getLatitude()).putExtra("GLNG0", CUIHU.getLongitude())
				.putExtra("MyLocation", "翠湖咖啡").putExtra("MerchantsLocation", "金马快捷酒店");
		MapBusLineActivity activity = Robolectric.buildActivity(MapBusLineActivity.class, intent).setup().get();
		ListView list = steps(activity);
		long deadline = System.currentTimeMillis() + 10000;
		// Polls for up to 10 s without asserting, so an empty list shows up in the caller's
		// checks.
		while (list.getAdapter().getCount() == 0 && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return activity;
	}

	private static ListView steps(MapBusLineActivity activity) {
		return (ListView) activity.findViewById(R.id.bus_map_content_list);
	}

	private static String row(ListView list, int position) {
		// Builds the row straight from the adapter, so it works whether or not the list has laid
		// that row out.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.bus_map_content_list_text)).getText().toString();
	}

	private static String text(MapBusLineActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void assertLength(MapBusLineActivity activity) {
		String title = text(activity, R.id.bus_map_handle_title);
		assertTrue(title, title.startsWith("全程约") && title.endsWith("公里"));
		// Strips the 3-character prefix 全程约 and the 2-character suffix 公里: 全程约4.876公里 has length
		// 10, and substring(3, 8) is 4.876. With METRES at 4876, the value must be within 0.001 of
		// 4.876.
		assertEquals(METRES / 1000.0, Double.parseDouble(title.substring(3, title.length() - 2)), 0.001);
	}

	@Test
	public void walkAndCarRoutesListTheirStepsWithTheirDistances() throws Exception {
		MapBusLineActivity walk = route(3);
		assertEquals("步行路线", text(walk, R.id.titleTV));
		assertEquals("翠湖咖啡", text(walk, R.id.bus_map_handle_content));
		assertEquals("——金马快捷酒店", text(walk, R.id.bus_map_handle_content_end));
		assertEquals(1, steps(walk).getAdapter().getCount());
		assertEquals("到达目的地步行" + METRES + "米", row(steps(walk), 0));
		assertLength(walk);

		MapBusLineActivity car = route(2);
		assertEquals("驾车路线", text(car, R.id.titleTV));
		assertEquals("到达目的地行驶" + METRES + "米", row(steps(car), 0));
		assertLength(car);
	}

	@Test
	public void aBusRouteShowsPlansNamedByTheirLinesWhoseStepsOpenOnATap() throws Exception {
		MapBusLineActivity bus = route(1);
		assertEquals("公交路线", text(bus, R.id.titleTV));
		assertEquals(View.VISIBLE, bus.findViewById(R.id.tabs).getVisibility());
		ListView plans = steps(bus);
		// the line whose stops lie nearest both ends comes first
		assertEquals("62路", row(plans, 0));

		// Tapping a plan expands it in the same list, with its steps at positions 1 and 2.
		plans.performItemClick(plans.getAdapter().getView(0, null, plans), 0, 0);

		assertEquals("62路(金马寺-翠湖),途径4站", row(plans, 1));
		assertEquals("到达目的地", row(plans, 2));
	}
}
