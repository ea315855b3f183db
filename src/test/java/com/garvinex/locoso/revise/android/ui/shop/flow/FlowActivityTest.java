/*
 * Checks the statistics screen by reading the values its chart views hold. The test logs in with
 * UserSteps, finds a pager page by its title text, and reads each chart's only line through
 * reflection. The pages load asynchronously, so page waits for the title to appear before the
 * charts are read, and checking a radio button moves the pager to another kind of visit. Without a
 * login, only a failure toast is awaited.
 */
package com.garvinex.locoso.revise.android.ui.shop.flow;

import static com.garvinex.locoso.revise.android.ui.person.UserSteps.logIn;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.waitFor;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.waitForToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.person.UserSteps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import server.ServerRule;

/**
 * The shop's statistics: each page charts the stored visits of its kind, the last seven days and the
 * latest month; without a login there is nothing to show.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowActivityTest {

	/**
	 * JUnit applies this rule around every test here.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void theChartsShowTheStoredVisitCounts() throws Exception {
		logIn("zhangsan", "secret1");
		FlowActivity flow = Robolectric.buildActivity(FlowActivity.class).setup().get();

		View clicks = page(flow, "网店点击量");
		assertEquals("(2026年12月)", ((TextView) clicks.findViewById(R.id.tv_month)).getText().toString());
		// The seven-day values, 25 through 41, are the last seven of the ten values in the month
		// chart below.
		assertArrayEquals(new int[] { 25, 30, 22, 17, 28, 35, 41 }, counts(clicks, R.id.linechartview));
		assertArrayEquals(new int[] { 12, 18, 9, 25, 30, 22, 17, 28, 35, 41 }, counts(clicks, R.id.linechartview1));
		// the page draws its charts, grid and all
		clicks.draw(new Canvas(Bitmap.createBitmap(clicks.getWidth(), clicks.getHeight(), Bitmap.Config.ARGB_8888)));

		((RadioGroup) flow.findViewById(R.id.group)).check(R.id.point2);
		// Checking the second radio button switches the pager; page then waits until a child
		// carrying the second title is present.
		assertArrayEquals(new int[] { 1, 0, 2, 1 }, counts(page(flow, "网店关注量"), R.id.linechartview));
	}

	@Test
	public void withoutALoginNothingIsShown() throws Exception {
		// Built without logging in first, so the screen's data fetch is expected to end in the
		// failure toast.
		Robolectric.buildActivity(FlowActivity.class).setup();
		waitForToast("获取数据失败");
	}

	/** The pager's page whose title comes to read title. */
	private static View page(FlowActivity flow, final String title) throws InterruptedException {
		final ViewPager pager = (ViewPager) flow.findViewById(R.id.viewpager);
		// A one-element array lets the anonymous condition hand the found page back out.
		final View[] found = new View[1];
		waitFor(title, new UserSteps.Condition() {
			@Override
			public boolean holds() {
				// Every child is scanned, so if two pages carry the same title, the later child
				// wins.
				for (int i = 0; i < pager.getChildCount(); i++) {
					TextView shown = (TextView) pager.getChildAt(i).findViewById(R.id.title);
					if (title.equals(shown.getText().toString())) {
						found[0] = pager.getChildAt(i);
					}
				}
				return found[0] != null;
			}
		});
		return found[0];
	}

	/** The values of the line the chart draws. */
	private static int[] counts(View page, int chart) {
		// The chart keeps its lines in a private field that is read by name, so renaming lineList
		// in the chart breaks this helper.
		List<XYChartData> lines = ReflectionHelpers.getField(page.findViewById(chart), "lineList");
		// Each chart is expected to draw exactly one line; with more, the values returned would be
		// ambiguous.
		assertEquals(1, lines.size());
		return lines.get(0).getCoordinateY();
	}
}
