/*
 * Drives NearInputActivity's voice search and its suggestion list. The recognised words are placed
 * in the system property named by SPOKEN before the microphone is tapped. The property is cleared
 * after each test, and the silence test relies on it being unset. The history test stores one past
 * search, types a prefix, and moves the main looper's clock 600 ms. It then polls until near_bar
 * hides before reading the merged suggestions.
 */
package com.garvinex.locoso.revise.android.ui.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import server.ServerRule;

/** Speaking a search on the nearby input screen: the words fill the field and search as if typed. */
@RunWith(RobolectricTestRunner.class)
public class NearInputActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * The system property that carries the recognised words.
	 */
	private static final String SPOKEN = "iflytek.recognized.text";

	@After
	public void silence() {
		// Cleared so that words set in one test cannot be recognised in a later one.
		System.clearProperty(SPOKEN);
	}

	/** Opens the screen and taps the microphone. */
	private NearInputActivity speak() {
		NearInputActivity screen = Robolectric.buildActivity(NearInputActivity.class).setup().get();
		screen.findViewById(R.id.voice_search_image).performClick();
		// idle lets the recognition result posted by the tap reach the field before the caller
		// reads it.
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	@Test
	public void spokenWordsFillTheFieldAndSearchAsIfTyped() {
		System.setProperty(SPOKEN, "米线");
		NearInputActivity screen = speak();

		assertEquals("米线", ((EditText) screen.findViewById(R.id.voice_search_edit)).getText().toString());
		// Recognised words have the same effect as typing: the search layout and the search button
		// become visible.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.search_layout).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_search).getVisibility());
	}

	@Test
	public void sayingNothingShowsTheRecognizersErrorAndSearchesNothing() {
		NearInputActivity screen = speak();

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The dialog's message is read as the first child of its content frame.
		TextView said = (TextView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("您好像没有说话哦", said.getText().toString());
		assertEquals("", ((EditText) screen.findViewById(R.id.voice_search_edit)).getText().toString());
		assertEquals(View.GONE, screen.findViewById(R.id.search_layout).getVisibility());
	}

	@Test
	public void aMatchingPastSearchStaysAtTheTopWhenTheResultsArrive() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("SearchHistory", Context.MODE_PRIVATE).edit()
				.putString("history", "[{\"name\":\"米线\",\"tel\":\"\",\"id\":\"\",\"address\":\"\"}]").commit();
		NearInputActivity screen = Robolectric.buildActivity(NearInputActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.voice_search_edit)).setText("米");
		// idleFor advances the looper clock by 600 ms and runs any message delayed up to then
		// after the typing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		// the answer may already have landed while the clock moved on
		for (int i = 0; i < 200 && screen.findViewById(R.id.near_bar).getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(View.GONE, screen.findViewById(R.id.near_bar).getVisibility());

		ListView suggestions = (ListView) screen.findViewById(R.id.near_search_list);
		// A count above one means the server's results were added to the single history row.
		assertTrue("the results did not join the past search", suggestions.getAdapter().getCount() > 1);
		TextView first = (TextView) suggestions.getAdapter().getView(0, null, suggestions).findViewById(R.id.querys_item_name);
		// Row 0 must still be the stored 米线 entry after the results are merged in.
		assertEquals("米线", first.getText().toString());
	}
}
