/*
 * Builds a TrainActivity per test, fills its station fields or its train-number field, and clicks
 * the matching search. It then builds TrafficListViewActivity or TrafficListDetailActivity from
 * the intent that the search started. waitForStarted and waitForToast idle the main looper every
 * 20 ms for at most 10 s while the server answers, and return whatever they have when time runs
 * out. column and rows read list contents by building each row fresh from the adapter. column
 * takes one view id per row, and rows takes every TextView in layout order.
 */
package com.garvinex.locoso.revise.android.ui.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garvinex.locoso.revise.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.ServerRule;

/** The train timetable: station to station, by train number, and the searches that find nothing. */
@RunWith(RobolectricTestRunner.class)
public class TrainActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * A field initialiser runs for each test instance, so every test starts on a fresh screen.
	 */
	private final TrainActivity train = Robolectric.buildActivity(TrainActivity.class).setup().get();

	@Test
	public void aSearchBetweenTwoStationsListsTheTrainsThatServeBoth() throws Exception {
		Intent found = searchBetween("昆明", "大理");

		// The found trains travel in the intent, so the list screen is built from it rather than
		// from the search screen.
		ListView list = open(TrafficListViewActivity.class, found).findViewById(R.id.life_traffic_listview);
		assertEquals(Arrays.asList("D8761", "K9614"), column(list, R.id.life_traffic_listitem_tname));
		// get(1).get(2) is the third TextView of the second row (K9614), whose times cross
		// midnight.
		assertEquals("昆明   21:50   -明天到-   大理   03:10", rows(list).get(1).get(2));

		// the toggle shows the way back
		((ToggleButton) list.getRootView().findViewById(R.id.rightToggleBtn)).performClick();
		assertEquals(Arrays.asList("K9613", "D8762"), column(list, R.id.life_traffic_listitem_tname));
	}

	@Test
	public void aSearchByTrainNumberShowsThatTrainsStops() throws Exception {
		((EditText) train.findViewById(R.id.life_traffic_LinearLayout02_number)).setText("k9614");
		train.findViewById(R.id.life_traffic_LinearLayout02_search).performClick();
		// A train-number search opens the stop list directly, with no train list in between.
		Intent detail = waitForStarted(train);

		Activity stops = open(TrafficListDetailActivity.class, detail);
		assertEquals("k9614", ((TextView) stops.findViewById(R.id.life_trafficlistdetailview_title)).getText().toString());
		ListView list = stops.findViewById(R.id.life_traffic_listdetailview);
		assertEquals(Arrays.asList("昆明", "楚雄", "大理", "丽江"), column(list, R.id.life_traffic_listdetailitem_station));
		// A stop row has five texts in layout order: ordinal, station, distance, arrival and
		// departure.
		assertEquals(Arrays.asList("第3站", "大理", "距首站里程：328公里", "03:10到站", "03:22离站"), rows(list).get(2));
	}

	@Test
	public void aTrainOfTheListOpensItsStops() throws Exception {
		Activity trains = open(TrafficListViewActivity.class, searchBetween("苏州", "昆明"));
		ListView list = trains.findViewById(R.id.life_traffic_listview);
		// This time the detail intent is started by the list screen, so waitForStarted below
		// watches trains, not train.
		shadowOf(list).performItemClick(0);

		ListView stops = open(TrafficListDetailActivity.class, waitForStarted(trains)).findViewById(R.id.life_traffic_listdetailview);
		// The stops run from the train's first station to its last, beyond the searched pair.
		assertEquals(Arrays.asList("上海", "苏州", "杭州", "长沙", "贵阳", "昆明"), column(stops, R.id.life_traffic_listdetailitem_station));
	}

	@Test
	public void searchesThatCannotFindAnythingSaySo() throws Exception {
		// an empty (blank) station is refused before anything is sent
		((EditText) train.findViewById(R.id.life_traffic_LinearLayout01_fa)).setText("昆明");
		((EditText) train.findViewById(R.id.life_traffic_LinearLayout01_dao)).setText("  ");
		train.findViewById(R.id.life_traffic_LinearLayout01_search).performClick();
		// The toast is read at once, so a blank field must be refused before any request is made.
		assertEquals("请输入出发站名和目的站名", ShadowToast.getTextOfLatestToast());

		// an unknown station, and a pair served only the other way round by no train
		assertEquals("未找到相关列车", toastAfterSearchBetween("昆明", "拉萨"));
		assertEquals("未找到相关列车", toastAfterSearchBetween("丽江", "苏州"));

		((EditText) train.findViewById(R.id.life_traffic_LinearLayout02_number)).setText("Z999");
		train.findViewById(R.id.life_traffic_LinearLayout02_search).performClick();
		// waitForToast returns the latest toast even on timeout, so a different message shows up
		// in the assertion's failure.
		assertEquals("未找到相关车次", waitForToast("未找到相关车次"));
		// No stop screen is started for an unknown train number.
		assertNull(shadowOf(train).getNextStartedActivity());
	}

	private Intent searchBetween(String from, String to) throws InterruptedException {
		((EditText) train.findViewById(R.id.life_traffic_LinearLayout01_fa)).setText(from);
		((EditText) train.findViewById(R.id.life_traffic_LinearLayout01_dao)).setText(to);
		train.findViewById(R.id.life_traffic_LinearLayout01_search).performClick();
		// Returns null if nothing is started within 10 s; the caller's open then fails.
		return waitForStarted(train);
	}

	private String toastAfterSearchBetween(String from, String to) throws InterruptedException {
		// Clearing the toast record keeps the previous search's identical message from ending this
		// wait.
		ShadowToast.reset();
		((EditText) train.findViewById(R.id.life_traffic_LinearLayout01_fa)).setText(from);
		((EditText) train.findViewById(R.id.life_traffic_LinearLayout01_dao)).setText(to);
		train.findViewById(R.id.life_traffic_LinearLayout01_search).performClick();
		return waitForToast("未找到相关列车");
	}

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The next activity the screen started, waiting (10 s at most) for the server's answer. */
	private static Intent waitForStarted(Activity screen) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		Intent next;
		// getNextStartedActivity removes the intent it returns, so each started activity is seen
		// only once.
		while ((next = shadowOf(screen).getNextStartedActivity()) == null && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return next;
	}

	private static String waitForToast(String text) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (!text.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return ShadowToast.getTextOfLatestToast();
	}

	/** The texts of one view of each row of a list. */
	private static List<String> column(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each position gets a freshly built row with the list as parent, independent of what
			// is laid out.
			View row = list.getAdapter().getView(i, null, list);
			texts.add(((TextView) row.findViewById(id)).getText().toString());
		}
		return texts;
	}

	/** The texts of each row of a list, in layout order. */
	private static List<List<String>> rows(ListView list) {
		List<List<String>> rows = new ArrayList<List<String>>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			List<String> texts = new ArrayList<String>();
			collect(list.getAdapter().getView(i, null, list), texts);
			rows.add(texts);
		}
		return rows;
	}

	/**
	 * Depth-first walk, so the texts come out in the order of nesting in the layout, which the
	 * index-based assertions rely on. Buttons and EditTexts count as TextViews; other leaf views
	 * add nothing.
	 */
	private static void collect(View view, List<String> texts) {
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
