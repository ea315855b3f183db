/*
 * Opens the guide and checks its pager has three pages, its dot group has three children and its
 * cover view is hidden. It then moves to the last page and clicks the close button there, which
 * must finish the activity.
 */
package com.garvinex.locoso.revise.android.ui.main.aboutus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.garvinex.locoso.revise.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The newest-features guide: three pages with a dot each; the last page's button closes it. */
@RunWith(RobolectricTestRunner.class)
public class WelcActivityTest {

	@Test
	public void theGuidePagesThroughToItsCloseButton() {
		WelcActivity guide = Robolectric.buildActivity(WelcActivity.class).setup().get();
		ViewPager pages = guide.findViewById(R.id.guidePages);
		assertEquals(3, pages.getAdapter().getCount());
		assertEquals(3, ((ViewGroup) guide.findViewById(R.id.viewGroup)).getChildCount());
		assertEquals(View.GONE, guide.findViewById(R.id.cover_page).getVisibility());

		// Index 2 is the last of the three pages; the button is looked up inside the pager because
		// the page views hold it.
		pages.setCurrentItem(2);
		View close = pages.findViewById(R.id.guit_2);
		close.performClick();
		assertTrue(guide.isFinishing());
	}
}
