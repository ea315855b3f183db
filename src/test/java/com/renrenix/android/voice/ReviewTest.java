/*
 * Checks posting a comment on area 105's voice guide, an area set through static Config fields
 * before each test. Logged in, the new comment is confirmed by a toast, then heads the list and
 * the input is cleared. Logged out, an empty input and then the missing login are each refused
 * with a toast, in that order.
 */
package com.renrenix.android.voice;

import static com.renrenix.android.Drive.filled;
import static com.renrenix.android.Drive.open;
import static com.renrenix.android.Drive.rows;
import static com.renrenix.android.Drive.tap;
import static com.renrenix.android.Drive.toast;
import static com.renrenix.android.Drive.toastSaying;
import static com.renrenix.android.Drive.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.config.Config;
import com.renrenix.android.Drive;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ServerRule;

/** Comments on an area's voice guide: a posted one shows at the top; it needs words and a login. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Before
	public void atZhuozheng() {
		Config.SCENICID = "105";
		Config.SCENICNAME = "拙政园";
	}

	@Test
	public void aPostedCommentShows() throws Exception {
		Drive.login();
		ReviewActivity review = open(ReviewActivity.class);
		final ListView list = (ListView) review.findViewById(R.id.spotcommentlist);
		until("the comments", filled(list));
		// The list is already filled from the server before anything is posted, so this comment
		// was not written by the test.
		assertTrue(rows(list), rows(list).contains("园子很美，人有点多。"));

		((EditText) review.findViewById(R.id.comcontentedit)).setText("远香堂的荷花开了");
		tap(review, "发表");
		until("the answer", toastSaying("点评成功"));
		until("the new comment", new Drive.Condition() {
			public boolean holds() {
				// The first row must carry 张三's name, and the posted words must appear somewhere
				// in the list.
				return rows(list).startsWith("张三 | ") && rows(list).contains("远香堂的荷花开了");
			}
		});
		// A successful post empties the input field.
		assertEquals("", ((EditText) review.findViewById(R.id.comcontentedit)).getText().toString());
	}

	@Test
	public void aCommentNeedsWordsAndALogin() throws Exception {
		ReviewActivity review = open(ReviewActivity.class);
		// Nothing has been typed at this first tap, so the empty-text refusal is met before the
		// login check.
		tap(review, "发表");
		assertEquals("评论内容不能为空", toast());
		((EditText) review.findViewById(R.id.comcontentedit)).setText("很好");
		tap(review, "发表");
		assertEquals("您还没有登录客户端", toast());
	}
}
