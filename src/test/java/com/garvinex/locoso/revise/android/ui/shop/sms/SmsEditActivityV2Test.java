/*
 * Logs in as zhangsan, opens the SMS edit screen and polls until the server's answer fills the
 * type field, then drives the update button. The first click on the button switches to the edit
 * mode, and the second click sends the field's text. open and waitForToast idle the main looper
 * every 20 ms for at most 10 s. If time runs out they return without failing, so the assertions
 * that follow fail on whatever the views hold.
 */
package com.garvinex.locoso.revise.android.ui.shop.sms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.person.UserSteps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ServerRule;

/**
 * The shop's call SMS: the passed text of the first type and number is shown; an edit is sent for
 * audit and comes back in the edit mode; an empty text is not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsEditActivityV2Test {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void theOwnerEditsTheCallSms() throws Exception {
		UserSteps.logIn("zhangsan", "secret1");
		SmsEditActivityV2 sms = open();
		assertEquals("来电", text(sms, R.id.tv_type));
		assertEquals("0871-65312345", text(sms, R.id.tv_tel));
		assertEquals("滇味米线馆欢迎您，过桥米线买一送一。", text(sms, R.id.et_sms_input));

		// The first click only enters the edit mode; nothing is sent until the second click, after
		// the new text is set.
		sms.findViewById(R.id.btn_update).performClick();
		((EditText) sms.findViewById(R.id.et_sms_input)).setText("滇味米线馆：今日米线八折。");
		sms.findViewById(R.id.btn_update).performClick();
		// The send is answered asynchronously, so the toast has to be awaited; see waitForToast
		// for how it ignores older toasts.
		waitForToast();
		assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());

		// opened again: the passed text stays in force, the edit waits for audit in the edit mode
		SmsEditActivityV2 again = open();
		assertEquals("滇味米线馆欢迎您，过桥米线买一送一。", text(again, R.id.et_sms_input));
		// Entering the edit mode again replaces the shown text with the edit waiting for audit,
		// which the next assertion reads.
		again.findViewById(R.id.btn_update).performClick();
		assertEquals("滇味米线馆：今日米线八折。", text(again, R.id.et_sms_input));
	}

	@Test
	public void anEmptyTextIsNotSent() throws Exception {
		UserSteps.logIn("zhangsan", "secret1");
		SmsEditActivityV2 sms = open();
		sms.findViewById(R.id.btn_update).performClick();
		((EditText) sms.findViewById(R.id.et_sms_input)).setText("");
		// The toast is read right after this click with no wait, so the empty text has to be
		// refused without a server round trip.
		sms.findViewById(R.id.btn_update).performClick();

		assertEquals("请输入短信内容", ShadowToast.getTextOfLatestToast());
	}

	private static SmsEditActivityV2 open() throws InterruptedException {
		// setup drives the activity to the resumed state; the server's answer arrives later, hence
		// the loop below.
		SmsEditActivityV2 sms = Robolectric.buildActivity(SmsEditActivityV2.class).setup().get();
		TextView type = sms.findViewById(R.id.tv_type);
		long deadline = System.currentTimeMillis() + 10000;
		// An empty type field means the answer is not applied yet. idle runs queued main-thread
		// work, and the sleep gives background threads time to answer.
		while (type.getText().length() == 0 && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return sms;
	}

	private static void waitForToast() throws InterruptedException {
		// Clearing the toast record first means a toast left from an earlier step cannot end the
		// wait.
		ShadowToast.reset();
		long deadline = System.currentTimeMillis() + 10000;
		while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	private static String text(SmsEditActivityV2 sms, int id) {
		// Serves the EditText too, since EditText extends TextView.
		return ((TextView) sms.findViewById(id)).getText().toString();
	}
}
