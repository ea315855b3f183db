/*
 * Checks the page listing a user's feedback, with a new ServerRule per test. The first test
 * registers a user and sends feedback through MicrolifeAPIV1.doFeedback. It then builds
 * MyFeedbackActivity, waits for one row, and checks that the tips view is hidden and that the row
 * shows the text and its source. The second test expects the no-feedback toast for a user who sent
 * nothing.
 */
package com.garvinex.locoso.revise.android.ui.person.myfeedback;

import static com.garvinex.locoso.revise.android.ui.person.UserSteps.inBackground;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.newName;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.register;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.rowText;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.rows;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.waitFor;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.waitForToast;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.ui.person.UserSteps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ServerRule;

/** My feedback: what the user sent with the feedback form lists here. */
@RunWith(RobolectricTestRunner.class)
public class MyFeedbackActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void feedbackThePersonSentIsListed() throws Exception {
		register(newName("fbk"), "first1");
		inBackground(new Runnable() {
			@Override
			public void run() {
				// The arguments are the application context, the feedback text, a contact phone
				// and an empty string.
				new MicrolifeAPIV1().doFeedback(RuntimeEnvironment.getApplication(), "希望增加夜宵分类", "13700000000", "");
			}
		});

		final Activity mine = Robolectric.buildActivity(MyFeedbackActivity.class, new Intent()).setup().get();
		waitFor("my feedback", new UserSteps.Condition() {
			@Override
			public boolean holds() {
				return ((ListView) mine.findViewById(R.id.my_feedlist)).getAdapter().getCount() == 1;
			}
		});
		// my_tips is checked only after the row has arrived, since the wait above is what ensures
		// the list has loaded.
		assertEquals(View.GONE, mine.findViewById(R.id.my_tips).getVisibility());
		ListView list = rows(mine, R.id.my_feedlist);
		assertEquals("希望增加夜宵分类", rowText(list, 0, R.id.feed_detail));
		// The source text is not passed in by the test, so it comes from the app's own request.
		assertEquals("来自：Android客户端", rowText(list, 0, R.id.feed_by));
	}

	@Test
	public void someoneWhoSentNoFeedbackIsToldSo() throws Exception {
		register(newName("fbk"), "first1");
		Robolectric.buildActivity(MyFeedbackActivity.class, new Intent()).setup();
		waitForToast("你还没有反馈信息哦!");
	}
}
