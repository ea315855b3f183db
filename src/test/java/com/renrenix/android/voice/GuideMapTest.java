/*
 * Robolectric tests that drive one scenic area's guide-map screens while ServerRule is in force.
 * They cover the static map with its spot marks and bubble, choosing a tour line and stepping
 * through its stops, and the star map filtered by the kinds of place ticked beforehand. They also
 * cover areas whose map or line data is missing. The area comes from the static Config.SCENICID
 * and SCENICNAME, so each test has them set before it opens a screen, and a few tests switch them
 * to area 103.
 */
package com.renrenix.android.voice;

import static com.renrenix.android.Drive.filled;
import static com.renrenix.android.Drive.follow;
import static com.renrenix.android.Drive.open;
import static com.renrenix.android.Drive.rows;
import static com.renrenix.android.Drive.tap;
import static com.renrenix.android.Drive.tapRow;
import static com.renrenix.android.Drive.toastSaying;
import static com.renrenix.android.Drive.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.config.Config;
import com.renrenix.android.Drive;
import com.renrenix.android.view.StaticMapView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.Marker;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import server.ServerRule;

/** An area's guide map with its points to listen at, and a tour line chosen from it. */
@RunWith(RobolectricTestRunner.class)
public class GuideMapTest {

	/**
	 * Applied around each test. The names, ids and counts asserted below depend on the data the
	 * screens load while it is in force.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Runs before each test. The Config fields are static and would otherwise keep area 103 from
	 * an earlier test that switched to it.
	 */
	@Before
	public void atShilin() {
		Drive.sdCard();
		Config.SCENICID = "101";
		Config.SCENICNAME = "石林风景区";
	}

	/**
	 * Opens the static map and blocks in until() until marks have been added. Both tests that
	 * start here need the marks before they count or tap children.
	 */
	private static StaticMapActivity map() throws InterruptedException {
		StaticMapActivity map = open(StaticMapActivity.class);
		final StaticMapView view = (StaticMapView) map.findViewById(R.id.staticMapFL);
		until("the map and its points", new Drive.Condition() {
			public boolean holds() {
				// More than one child means something has been added beside child 0, which the
				// first test counts as the base map.
				return view.getChildCount() > 1;
			}
		});
		return map;
	}

	@Test
	public void theMapShowsItsGuidePointsAndATapOffersTheSpot() throws Exception {
		StaticMapActivity map = map();
		StaticMapView view = (StaticMapView) map.findViewById(R.id.staticMapFL);
		// the base map, one mark for each of the four guide spots, and the spot's bubble
		assertEquals(6, view.getChildCount());

		// With the order given above (base map, four marks, bubble), child 2 is the second mark.
		// Tapping it selects 剑峰池 and also writes that spot's id, 10102, into the static
		// Config.SPOTID.
		view.getChildAt(2).performClick();
		// The bubble is the last child, index 5 of 6. It becomes visible once a mark is tapped.
		View bubble = view.getChildAt(5);
		assertEquals(View.VISIBLE, bubble.getVisibility());
		assertEquals("剑峰池", ((TextView) bubble.findViewById(R.id.spot_name)).getText().toString());
		assertEquals("10102", Config.SPOTID);

		bubble.performClick();
		// Robolectric's shadow records the started intent rather than running the screen, so the
		// test reads its target class and extras.
		Intent listen = Shadows.shadowOf(map).getNextStartedActivity();
		assertEquals(VoiceActivity2.class.getName(), listen.getComponent().getClassName());
		// The extra is the string "true", not a boolean.
		assertEquals("true", listen.getStringExtra("isfree"));
	}

	@Test
	public void aChosenLineLeadsFromStopToStop() throws Exception {
		StaticMapActivity map = map();
		// The menu has to be opened before its bt4 button, which leads to the line list, is
		// clicked.
		tap(map, "菜单");
		map.findViewById(R.id.bt4).performClick();
		ChooseLineActivity choose = follow(map, ChooseLineActivity.class);
		ListView lines = (ListView) choose.findViewById(R.id.lv_line);
		until("the lines", filled(lines));
		// Both lines must be listed in this order, each giving its name and its number of spots.
		assertEquals("大石林游览线 | 共3个景点\n阿诗玛寻踪线 | 共2个景点\n", rows(lines));

		tapRow(lines, "大石林游览线");
		LineMapActivity line = follow(choose, LineMapActivity.class);
		final Button prompt = (Button) line.findViewById(R.id.panelContent);
		until("the line's stops", new Drive.Condition() {
			public boolean holds() {
				return prompt.getText().length() > 0;
			}
		});
		// The prompt joins line name, start stop and next stop with semicolons. Forward moves one
		// stop on, so the next stop becomes 望峰亭, the third of the line's 3 spots.
		assertEquals("大石林游览线;起点：石林胜景;下一站：剑峰池", prompt.getText().toString());
		line.findViewById(R.id.forward).performClick();
		// The full text is passed as the message so that a failure shows what the prompt said.
		assertTrue(prompt.getText().toString(), prompt.getText().toString().endsWith("下一站：望峰亭"));
	}

	@Test
	public void aLineWithoutItsMapSaysSoAndLeavesTheClosedScreenAlone() throws Exception {
		// Area 103 has no line map. The screen must show the no-data toast, and the dialog must
		// not be left showing.
		Config.SCENICID = "103";
		Config.SCENICNAME = "崇圣寺三塔";
		Intent line = new Intent().putExtra("lineid", "1").putExtra("linename", "古塔线");
		LineMapActivity screen = open(LineMapActivity.class, line);
		until("the answer", toastSaying(screen.getString(R.string.responseNodata)));
		assertFalse(Drive.dialog().isShowing());

		// at 石林 the user closes the line before its map and stops have come
		Config.SCENICID = "101";
		Config.SCENICNAME = "石林风景区";
		// setup() brings the screen to resumed, and the answer may still be pending. It is then
		// finished and destroyed at once.
		ActivityController<LineMapActivity> closing = Robolectric.buildActivity(LineMapActivity.class, line).setup();
		closing.get().finish();
		LineMapActivity closed = closing.pause().stop().destroy().get();
		// For two seconds the main looper is idled every 20 ms, so any late answer is delivered to
		// the destroyed screen. The panel must still be empty afterwards.
		for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end;) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals("", ((Button) closed.findViewById(R.id.panelContent)).getText().toString());
	}

	@Test
	public void theStarMapShowsTheKindsOfPlaceChosen() throws Exception {
		// scenic spots are ticked from the start; the user ticks toilets too
		ChooseSignsActivity signs = open(ChooseSignsActivity.class);
		assertEquals(View.VISIBLE, signs.findViewById(R.id.scenic_iv1).getVisibility());
		((View) signs.findViewById(R.id.wc_iv1).getParent()).performClick();
		assertEquals(View.VISIBLE, signs.findViewById(R.id.wc_iv1).getVisibility());

		// Opened afresh, the star map must still know the choice made on the previous screen.
		StarMapActivity star = open(StarMapActivity.class);
		final AMap map = ((SupportMapFragment) star.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		until("the marks", new Drive.Condition() {
			public boolean holds() {
				return !map.getMarkers().isEmpty();
			}
		});
		// Titles are joined in getMarkers() order with a trailing space, so the assert also checks
		// their order.
		StringBuilder titles = new StringBuilder();
		for (Marker marker : map.getMarkers()) {
			titles.append(marker.getTitle()).append(' ');
		}
		// the four guide spots and the toilet; not the car park nor the restaurant
		assertEquals("石林胜景 剑峰池 望峰亭 阿诗玛 大石林卫生间 ", titles.toString());
	}

	@Test
	public void anAreaWithoutAMapSaysSo() throws Exception {
		Config.SCENICID = "103";
		Config.SCENICNAME = "崇圣寺三塔";
		// With no map for area 103, the toast appears and the screen finishes itself.
		final StaticMapActivity map = open(StaticMapActivity.class);
		until("the answer", toastSaying(map.getString(R.string.responseNodata)));
		assertTrue(map.isFinishing());
	}
}
