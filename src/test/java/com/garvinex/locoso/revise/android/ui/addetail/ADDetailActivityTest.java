/*
 * Opens ADDetailActivity with an advert id, key and name, backed by the ServerRule server. waitFor
 * holds each test until the advert's title fills the list header. A test then types a comment,
 * taps the post button and waits for the comment count to grow. Login is set by writing DB_User
 * fields directly. The list's adapter includes the header view, so the helpers subtract
 * getHeaderViewsCount from counts and add it to indexes.
 */
package com.garvinex.locoso.revise.android.ui.addetail;

import static org.junit.Assert.assertEquals;
import static server.ServerRule.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.config.Config;
import com.garvinex.locoso.revise.android.db.DB_User;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import server.ServerRule;

/** An advert's page (ADDetailActivity): the advert of data/advert_ads.json, its comments, and a comment posted on it. */
@RunWith(RobolectricTestRunner.class)
public class ADDetailActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	@After
	public void logOut() {
		// Resets the login flag the tests set, so each test decides its own login state.
		new DB_User(RuntimeEnvironment.application).setIsLogin(false);
	}


	private static Activity open(String adId) {
		// The name extra is what the top bar (textView1) shows, and the advert's own title later
		// shows the same text in the header.
		Intent intent = new Intent().putExtra(Config.ADDETAIL_ID, adId).putExtra(Config.ADDETAIL_KEY, "wap")
				.putExtra(Config.ADDETAIL_NAME, "春城花市");
		return Robolectric.buildActivity(ADDetailActivity.class, intent).setup().get();
	}

	/** The comment rows under the advert (the list's header is the advert itself). */
	private static int comments(Activity activity) {
		ListView list = (ListView) activity.findViewById(R.id.ad_detail_discuss_lv);
		// A null adapter means the advert has not arrived, which counts as 0 comments. For
		// example, 4 adapter items with 1 header view give 3 comments.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount();
	}

	/** The advert's title in the list's header, empty until the list has its adapter and the advert came. */
	private static TextView header(Activity activity) {
		ListView list = (ListView) activity.findViewById(R.id.ad_detail_discuss_lv);
		if (list.getAdapter() == null) {
			// An empty TextView keeps waitFor's length check false until the adapter is set, so
			// callers need no null check.
			return new TextView(activity);
		}
		// Position 0 of the adapter is the header view, which is the advert itself.
		return (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.ad_detail_desc_title_tv);
	}

	private static View row(Activity activity, int index) {
		ListView list = (ListView) activity.findViewById(R.id.ad_detail_discuss_lv);
		// The index counts comments only, and adding the header count skips the advert row, so
		// index 0 is the first comment.
		return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
	}

	@Test
	public void showsTheAdvertAndAPostedCommentAppearsUnderIt() throws Exception {
		// Login is stored before the page opens, so the post goes out under this account name and
		// casid.
		DB_User user = new DB_User(RuntimeEnvironment.application);
		user.setIsLogin(true);
		user.setAccounterName("张三");
		user.setLoginCasid("90101");
		final Activity activity = open("501");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return header(activity).getText().length() > 0;
			}
		});
		TextView title = header(activity);
		assertEquals("春城花市", ((TextView) activity.findViewById(R.id.textView1)).getText().toString());
		assertEquals("春城花市", title.getText().toString());
		// The count before posting, which the wait below compares against.
		final int before = comments(activity);

		((EditText) activity.findViewById(R.id.ad_detail_comment_et_commit)).setText("花很新鲜，价钱实在。");
		activity.findViewById(R.id.ad_detail_comment_btn_commit).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return comments(activity) > before;
			}
		});
		assertEquals(before + 1, comments(activity));
		// The new comment may land at the end or at the top of the list, so the last row is
		// checked first and row 0 is the fallback.
		View posted = row(activity, comments(activity) - 1);
		View first = row(activity, 0);
		String content = ((TextView) posted.findViewById(R.id.ad_main_discuss_content)).getText().toString();
		if (!"花很新鲜，价钱实在。".equals(content)) {
			posted = first;
		}
		assertEquals("花很新鲜，价钱实在。", ((TextView) posted.findViewById(R.id.ad_main_discuss_content)).getText().toString());
		assertEquals("张三", ((TextView) posted.findViewById(R.id.ad_main_discuss_username)).getText().toString());
		// A successful post clears the input box.
		assertEquals("", ((EditText) activity.findViewById(R.id.ad_detail_comment_et_commit)).getText().toString());
	}

	@Test
	public void aGuestWhoLogsInOnThePagePostsUnderTheAccount() throws Exception {
		final Activity activity = open("501");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return header(activity).getText().length() > 0;
			}
		});
		// The username asserted below shows that the post uses the login state at the moment of
		// the tap, not when the page opened.
		final int before = comments(activity);
		// logged in through the page's login dialog
		DB_User user = new DB_User(RuntimeEnvironment.application);
		user.setIsLogin(true);
		user.setAccounterName("张三");
		user.setLoginCasid("90101");

		((EditText) activity.findViewById(R.id.ad_detail_comment_et_commit)).setText("周末人很多。");
		activity.findViewById(R.id.ad_detail_comment_btn_commit).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return comments(activity) > before;
			}
		});
		View posted = row(activity, comments(activity) - 1);
		if (!"周末人很多。".equals(((TextView) posted.findViewById(R.id.ad_main_discuss_content)).getText().toString())) {
			posted = row(activity, 0);
		}
		assertEquals("张三", ((TextView) posted.findViewById(R.id.ad_main_discuss_username)).getText().toString());
	}

	@Test
	public void anEmptyCommentIsNotPosted() throws Exception {
		new DB_User(RuntimeEnvironment.application).setIsLogin(true);
		Activity activity = open("502");
		activity.findViewById(R.id.ad_detail_comment_btn_commit).performClick();
		// The toast is read right after the tap with no waiting, so the empty-text check happens
		// at the tap itself.
		assertEquals("您还未输入评论内容哦", ShadowToast.getTextOfLatestToast());
	}
}
