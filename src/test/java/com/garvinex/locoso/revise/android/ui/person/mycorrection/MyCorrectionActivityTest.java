/*
 * Checks the page listing a user's corrections, with a new ServerRule per test. The first test
 * registers a user and sends a correction for company "1001" through MicrolifeAPIV1. It then
 * builds MyCorrectionActivity and waits for one row. It checks the company name, the review state
 * and the numbered correction lines, and checks that a tap opens that company. The second test
 * expects the no-corrections toast for a user who sent none.
 */
package com.garvinex.locoso.revise.android.ui.person.mycorrection;

import static com.garvinex.locoso.revise.android.ui.person.UserSteps.inBackground;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.newName;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.register;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.rowText;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.rows;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.waitFor;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.ui.person.UserSteps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ServerRule;

/** My corrections: a correction the user sent on a company page lists here, under review. */
@RunWith(RobolectricTestRunner.class)
public class MyCorrectionActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void aCorrectionThePersonSentIsListedWithItsCompany() throws Exception {
		register(newName("cor"), "first1");
		inBackground(new Runnable() {
			@Override
			public void run() {
				// The new name and the new phone are the only non-empty text fields sent. They
				// become the two numbered lines checked below.
				new MicrolifeAPIV1().setCorrection("1001", "1", "0", "0", "1", "0", "0", "", "", "",
						"滇味米线总店", "", "0871-65319999", "", "", 0);
			}
		});

		final Activity mine = Robolectric.buildActivity(MyCorrectionActivity.class, new Intent()).setup().get();
		waitFor("my correction", new UserSteps.Condition() {
			@Override
			public boolean holds() {
				return ((ListView) mine.findViewById(R.id.history_list)).getAdapter().getCount() == 1;
			}
		});
		ListView list = rows(mine, R.id.history_list);
		// The row shows the company's current name, not the corrected name sent above.
		assertEquals("滇味米线馆", rowText(list, 0, R.id.cname));
		assertEquals("正在审核", rowText(list, 0, R.id.state));
		// correct_content holds the correction text as child TextViews of one LinearLayout, not as
		// separate list rows.
		LinearLayout lines = (LinearLayout) list.getChildAt(0).findViewById(R.id.correct_content);
		assertEquals("1.名称纠错：滇味米线总店", ((TextView) lines.getChildAt(0)).getText().toString());
		// The phone line is numbered 2 but sits at child index 2, not 1, so the index and the
		// number do not match.
		assertEquals("2.电话纠错：0871-65319999", ((TextView) lines.getChildAt(2)).getText().toString());

		shadowOf(list).performItemClick(0);
		// A tap passes the company id under CompanyDetail, the same extra the comment page uses.
		assertEquals("1001", shadowOf(mine).getNextStartedActivity().getStringExtra("CompanyDetail"));
	}

	@Test
	public void someoneWhoCorrectedNothingIsToldSo() throws Exception {
		register(newName("cor"), "first1");
		Robolectric.buildActivity(MyCorrectionActivity.class, new Intent()).setup();
		waitForToast("您没有纠错信息哦");
	}
}
