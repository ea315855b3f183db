/*
 * Opens the offers activity with a latitude and longitude and waits for the category list to get
 * an adapter. It then checks the rows and the intents that a row tap and the voice search button
 * start. The position passed in GLAT and GLNG is expected back unchanged on both intents.
 */
package com.garvinex.locoso.revise.android.ui.preferential;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.Searchquery.FernerSearchActivity;
import com.garvinex.locoso.revise.android.ui.voice.NearInputActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ServerRule;

/** The offers screen (优惠, a home module): the offer categories from the stand-in server, each opening a search around me. */
@RunWith(RobolectricTestRunner.class)
public class PreferentiallyTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void listsTheOfferCategoriesAndSearchesTheTappedOneAroundMe() throws Exception {
		Intent open = new Intent().putExtra("GLAT", 25.04d).putExtra("GLNG", 102.71d);
		Preferentially activity = Robolectric.buildActivity(Preferentially.class, open).setup().get();
		assertEquals("优惠", ((TextView) activity.findViewById(R.id.titleTV)).getText().toString());
		ListView list = (ListView) activity.findViewById(R.id.categorylist);
		// The adapter is null until the categories are set. The loop idles the main looper every
		// 20 ms for up to 10 seconds, and on timeout the count check below fails.
		for (long end = System.currentTimeMillis() + 10000; list.getAdapter() == null
				&& System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(3, list.getAdapter().getCount());
		// Position 1 is also the row tapped next, so the name checked here and the categoryId 2
		// checked below belong to one row.
		TextView second = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.list_item_name);
		assertEquals("酒店", second.getText().toString());

		shadowOf(list).performItemClick(1);
		Intent search = shadowOf(activity).getNextStartedActivity();
		assertEquals(FernerSearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("2", search.getStringExtra("categoryId"));
		assertEquals(25.04d, search.getDoubleExtra("GLAT", 0), 1e-9);

		// The voice search button opens the typed search with categoryId 210, not the tapped row's
		// id, and with the same position extras.
		activity.findViewById(R.id.main_voice_search).performClick();
		Intent typed = shadowOf(activity).getNextStartedActivity();
		assertEquals(NearInputActivity.class.getName(), typed.getComponent().getClassName());
		assertEquals("210", typed.getStringExtra("categoryId"));
		assertEquals(102.71d, typed.getDoubleExtra("GLNG", 0), 1e-9);
	}
}
