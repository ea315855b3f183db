/*
 * Opens AirTicketListActivity against the ServerRule server and idles the main looper until the
 * fare list is visible. Tests then pick cities in the start and arrival dialogs and read each row
 * back as "start-arrival price date". Expected dates come from day(), counted from today, not
 * fixed dates. open() sets tickets and list, which choose() and fares() use, so every test calls
 * open first.
 */
package com.garvinex.locoso.revise.android.ui.airticket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import server.ServerRule;

/** Cut-price air tickets: the city's fares by date, narrowed by the start and arrival filters. */
@RunWith(RobolectricTestRunner.class)
public class AirTicketListActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Set by open() and null until then.
	 */
	private AirTicketListActivity tickets;
	private ListView list;

	@Test
	public void theFaresOfTheCityAreListedAndTheFiltersNarrowThem() throws Exception {
		// Rows are ordered by date and, within a day, by price. For example, on day 1 the fare of
		// 650 comes before the fare of 780.
		open();
		// the fares listed for the current city (昆明), earliest first, cheapest first on a day
		assertEquals(Arrays.asList("昆明-上海 650 " + day(1), "昆明-北京 780 " + day(1), "昆明-广州 420 " + day(2),
				"北京-昆明 820 " + day(2), "昆明-北京 690 " + day(3), "上海-昆明 590 " + day(4), "大理-北京 960 " + day(5)),
				fares());

		choose(R.id.startCity, "昆明");
		choose(R.id.arriveCity, "北京");
		assertEquals("昆明", ((Button) tickets.findViewById(R.id.startCity)).getText().toString());
		// Start 昆明 with arrival 北京 leaves only that pair's two fares, on days 1 and 3.
		assertEquals(Arrays.asList("昆明-北京 780 " + day(1), "昆明-北京 690 " + day(3)), fares());

		// back to any start: every fare to 北京
		choose(R.id.startCity, "全部城市");
		// "全部城市" clears only the start filter. The arrival stays 北京, so the fare from 大理 joins the
		// two from 昆明.
		assertEquals(Arrays.asList("昆明-北京 780 " + day(1), "昆明-北京 690 " + day(3), "大理-北京 960 " + day(5)), fares());
	}

	@Test
	public void aPairWithNoFareSaysSo() throws Exception {
		open();
		// No fare exists from 上海 to 北京, so the screen shows a toast and the tip and hides the
		// list.
		choose(R.id.startCity, "上海");
		choose(R.id.arriveCity, "北京");

		assertEquals("没有找到特价机票", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, tickets.findViewById(R.id.tv_tips).getVisibility());
		assertEquals(View.GONE, list.getVisibility());
	}

	@Test
	public void exchangeSwapsStartAndArrival() throws Exception {
		open();
		choose(R.id.startCity, "昆明");
		choose(R.id.arriveCity, "北京");
		// Exchange swaps the cities shown on the two filter buttons.
		tickets.findViewById(R.id.exchange).performClick();

		assertEquals("北京", ((Button) tickets.findViewById(R.id.startCity)).getText().toString());
		assertEquals("昆明", ((Button) tickets.findViewById(R.id.arriveCity)).getText().toString());
	}

	private void open() throws InterruptedException {
		tickets = Robolectric.buildActivity(AirTicketListActivity.class).setup().get();
		list = tickets.findViewById(R.id.at_listview);
		// Waits up to 10 s. Each pass runs the main-thread work already posted, then sleeps 20 ms
		// so the background request can finish. On timeout it returns without failing, and the
		// assertions that follow report the problem.
		long deadline = System.currentTimeMillis() + 10000;
		while (list.getVisibility() != View.VISIBLE && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Taps a filter button and picks a city in its dialog. */
	private void choose(int button, String city) {
		tickets.findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The idle after the tap lets the dialog show, so getLatestDialog returns the one this tap
		// opened.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		ListView cities = dialog.getListView();
		for (int i = 0; i < cities.getAdapter().getCount(); i++) {
			// Items are compared to the city String with equals, so the dialog's adapter must hold
			// Strings.
			if (city.equals(cities.getAdapter().getItem(i))) {
				shadowOf(dialog).clickOnItem(i);
				// Idling after the pick lets the list update run before the caller checks the
				// fares.
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError(city + " is not offered");
	}

	/** Each row as "start-arrival price date"; the footer is left out. */
	private List<String> fares() {
		List<String> rows = new ArrayList<String>();
		// Stops before the footer rows, assuming footers sit at the end of the adapter.
		for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.add(text(row, R.id.tv_startcity) + "-" + text(row, R.id.tv_arrivecity) + " " + text(row, R.id.tv_price)
					+ " " + text(row, R.id.tv_ordertime));
		}
		return rows;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static String day(int fromToday) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, fromToday);
		// Locale.ROOT keeps the yyyy-MM-dd text the same whatever the default locale.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(day.getTime());
	}
}
