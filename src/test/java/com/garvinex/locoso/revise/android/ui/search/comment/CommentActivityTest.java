/*
 * Covers commenting on company 1004 under Robolectric. The main flow runs from the detail page to
 * the comment form, through the post and the returned result that refreshes the page, to the full
 * list in CommentMore. Other tests cover the form's checks on empty and overlong text and a key
 * press on the list. @Before logs in an account and sets the location properties that @After
 * clears. Asynchronous steps are awaited by idling the main looper in 20 ms steps for at most 10
 * s, each followed by an assertion that fails on timeout.
 */
package com.garvinex.locoso.revise.android.ui.search.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.db.DB_User;
import com.garvinex.locoso.revise.android.ui.search.CommentMore;
import com.garvinex.locoso.revise.android.ui.search.ShopDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ServerRule;

/** Commenting on a company: written on the comment screen, posted, then listed with its comments. */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Before
	public void loggedInInKunming() {
		System.setProperty("amap.location.lat", "25.0400");
		System.setProperty("amap.location.lon", "102.7100");
		// The account name written here is the author the comment list is expected to show as 张三.
		DB_User user = new DB_User(RuntimeEnvironment.getApplication());
		user.setLoginCasid("90001");
		user.setAccounterSessionId("s-90001");
		user.setAccounterName("张三");
		user.setIsLogin(true);
	}

	@After
	public void clearPosition() {
		System.clearProperty("amap.location.lat");
		System.clearProperty("amap.location.lon");
	}

	@Test
	public void aPostedCommentShowsInTheCompanysComments() throws Exception {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class).putExtra("CompanyDetail", "1004");
		ShopDetailActivity page = Robolectric.buildActivity(ShopDetailActivity.class, open).setup().get();
		// The details load asynchronously, so the comment button is pressed only after the name
		// shows.
		waitUntil(page, R.id.shopName, "金马快捷酒店");
		page.findViewById(R.id.comment_btn).performClick();
		Intent write = shadowOf(page).getNextStartedActivity();
		assertEquals(CommentActivity.class.getName(), write.getComponent().getClassName());

		// Building the form from the intent the page started keeps whatever extras the page put in
		// it.
		CommentActivity form = Robolectric.buildActivity(CommentActivity.class, write).setup().get();
		((EditText) form.findViewById(R.id.comment)).setText("离火车站近，房间干净。");
		((EditText) form.findViewById(R.id.price)).setText("160");
		form.findViewById(R.id.submit).performClick();
		// The post goes to the server, and the form finishes on success. The loop waits for that,
		// then the toast and the result code set before finishing are checked.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && !form.isFinishing();) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(form.isFinishing());
		assertEquals("发表成功,等待审核！", ShadowToast.getTextOfLatestToast());
		assertEquals(CommentActivity.COMMENT_SUCESS, shadowOf(form).getResultCode());

		// Robolectric does not deliver the result on its own, so receiveResult hands
		// COMMENT_SUCESS back to the page against the intent it started. The page is then expected
		// to show the new comment.
		shadowOf(page).receiveResult(write, CommentActivity.COMMENT_SUCESS, null);
		waitUntil(page, R.id.content_layout, "离火车站近，房间干净。");

		page.findViewById(R.id.moreLY).performClick();
		// The full list opens as CommentMore from the intent the page starts, and its rows arrive
		// asynchronously, hence the wait on getCount.
		CommentMore more = Robolectric.buildActivity(CommentMore.class, shadowOf(page).getNextStartedActivity()).setup().get();
		ListView list = (ListView) more.findViewById(R.id.querys_result_list);
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && list.getCount() == 0;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// The new comment is expected first in the list, with the typed price 160 shown as 160元.
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("离火车站近，房间干净。", ((TextView) first.findViewById(R.id.comment_content)).getText().toString());
		assertEquals("张三", ((TextView) first.findViewById(R.id.comm_name)).getText().toString());
		assertEquals("160元", ((TextView) first.findViewById(R.id.comm_price)).getText().toString());
	}

	@Test
	public void aVolumeKeyLeavesTheCommentListOpen() {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), CommentMore.class).putExtra("companyId", "1004");
		CommentMore more = Robolectric.buildActivity(CommentMore.class, open).setup().get();
		// Only ACTION_DOWN is sent; a volume key must not make the screen finish.
		more.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(more.isFinishing());
	}

	@Test
	public void anEmptyOrOverlongCommentIsRefusedBeforePosting() {
		Intent write = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra("companyid", "1004");
		CommentActivity form = Robolectric.buildActivity(CommentActivity.class, write).setup().get();
		EditText comment = (EditText) form.findViewById(R.id.comment);

		// A comment of spaces alone counts as empty and is refused without posting.
		comment.setText("   ");
		form.findViewById(R.id.submit).performClick();
		assertEquals("发表内容不能为空", ShadowToast.getTextOfLatestToast());

		// new char[141] holds 141 NUL characters, each replaced by 好, giving text one character
		// over the limit. The counter reads 141/140 and the form stays open.
		comment.setText(new String(new char[141]).replace('\0', '好'));
		form.findViewById(R.id.submit).performClick();
		assertEquals("你输入内容已超过140字", ShadowToast.getTextOfLatestToast());
		assertEquals("141/140", ((TextView) form.findViewById(R.id.count)).getText().toString());
		assertFalse(form.isFinishing());
	}

	/**
	 * Waits until the texts collected under a view contain the given text. The assertion's message
	 * is the collected text, so a failure shows what the page held instead.
	 */
	private static void waitUntil(Activity activity, int id, String text) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
				&& !texts(activity.findViewById(id)).contains(text);) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(texts(activity.findViewById(id)), texts(activity.findViewById(id)).contains(text));
	}

	/**
	 * Each TextView adds its text plus a newline, and each ViewGroup is recursed into child by
	 * child.
	 */
	private static String texts(View view) {
		StringBuilder texts = new StringBuilder();
		if (view instanceof TextView) {
			texts.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts.toString();
	}
}
