/*
 * Starts the business centre with the server rule in place and waits for its list to fill. It then
 * checks the city label, the number of services, and the first row's title and message.
 */
package com.garvinex.locoso.revise.android.ui.others;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ServerRule;

/** The business centre: the services on offer in the current city. */
@RunWith(RobolectricTestRunner.class)
public class BusinessActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void listsTheServicesOfTheCurrentCity() throws InterruptedException {
		BusinessActivity activity = Robolectric.buildActivity(BusinessActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listview);
		// The adapter starts empty, so the loop idles the main looper every 20 ms for up to 10 s.
		// On timeout, the count assertion below fails.
		for (long end = System.currentTimeMillis() + 10000; list.getAdapter().getCount() == 0
				&& System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals("昆明", ((TextView) activity.findViewById(R.id.areaSelectTV)).getText().toString());
		assertEquals(2, list.getAdapter().getCount());
		// getView with no view to reuse inflates a fresh row for position 0 without a layout pass.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("企业彩铃", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals("为来电客户播放企业宣传语。", ((TextView) row.findViewById(R.id.message)).getText().toString());
	}
}
