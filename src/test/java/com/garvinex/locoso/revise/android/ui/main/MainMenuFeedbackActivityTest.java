/*
 * Drives the feedback screen through its views. One test fills in content, phone and email, then
 * waits until a successful send closes the screen. The other checks that blank content, a short
 * phone and a malformed email each get their own refusal toast and that the screen stays open.
 */
package com.garvinex.locoso.revise.android.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.garvinex.locoso.revise.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ServerRule;

/** User feedback: sent to the server, and the inputs the screen refuses before sending. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuFeedbackActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * JUnit makes a new test instance per method, so each test gets a fresh activity. setup()
	 * takes it through create, start and resume.
	 */
	private final MainMenuFeedbackActivity feedback = Robolectric.buildActivity(MainMenuFeedbackActivity.class).setup().get();

	@Test
	public void feedbackIsSentAndTheScreenCloses() throws Exception {
		type(R.id.main_menu_feedback_et_content, "火车查询能否加上余票信息？");
		type(R.id.et_phone, "13912345678");
		type(R.id.et_email, "lisi@mail.example");
		feedback.findViewById(R.id.main_menu_feedback_btn_commit).performClick();

		// Idles the main looper every 20 ms for at most 10 s, so work posted from other threads
		// gets handled. A timeout is caught by the assertion below, not by the loop.
		long deadline = System.currentTimeMillis() + 10000;
		while (!feedback.isFinishing() && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(feedback.isFinishing());
		assertEquals("反馈成功,感谢您提交宝贵意见", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyFeedbackAndBadContactsAreRefused() {
		// Each step leaves the earlier fields valid so that the next check is reached. Clearing
		// the phone before the email check shows that an empty phone is not refused.
		type(R.id.main_menu_feedback_et_content, "   ");
		assertEquals("请输入您的宝贵意见哦", commit());

		type(R.id.main_menu_feedback_et_content, "很好用");
		type(R.id.et_phone, "1391234");
		assertEquals("手机号码错误", commit());

		type(R.id.et_phone, "");
		type(R.id.et_email, "lisi-at-mail");
		assertEquals("邮箱输入错误", commit());
		assertFalse(feedback.isFinishing());
	}

	private void type(int id, String text) {
		((EditText) feedback.findViewById(id)).setText(text);
	}

	/**
	 * Returns the latest toast even if this click showed none. The caller's expected texts are all
	 * different, so a stale toast still fails the assertion.
	 */
	private String commit() {
		feedback.findViewById(R.id.main_menu_feedback_btn_commit).performClick();
		return ShadowToast.getTextOfLatestToast();
	}
}
