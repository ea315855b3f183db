/*
 * Opens SmsEditActivity with no extras and waits until its text field fills with the shop's newest
 * call SMS. An edit is sent with the OK button, and a second open must show it. The refusal test
 * checks the toasts shown without a login and for an empty text.
 */
package com.garvinex.locoso.revise.android.ui.shop.sms;

import static com.garvinex.locoso.revise.android.ui.person.UserSteps.logIn;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.tap;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.type;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.waitFor;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.waitForToast;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.person.UserSteps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ServerRule;

/**
 * The first call-SMS screen: it shows the shop's newest text; an edit is sent and is the newest text
 * the next time; an empty text is not sent, and without a login there is no text.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsEditActivityTest {

	/**
	 * JUnit applies this rule around every test here.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void theOwnerEditsTheCallSms() throws Exception {
		logIn("zhangsan", "secret1");
		SmsEditActivity sms = open();
		type(sms, R.id.et_sms_content, "滇味米线馆：周末米线九折。");
		tap(sms, R.id.btn_ok);
		waitForToast("修改短信成功");

		// A fresh screen reloads the text, so this reads what was stored, not what was typed.
		assertEquals("滇味米线馆：周末米线九折。", ((TextView) open().findViewById(R.id.et_sms_content)).getText().toString());
	}

	@Test
	public void anEmptyTextOrNoLoginIsRefused() throws Exception {
		// Before any login, the screen finds no text and says so in a toast.
		Robolectric.buildActivity(SmsEditActivity.class).setup();
		waitForToast("找不到短信");

		logIn("zhangsan", "secret1");
		SmsEditActivity sms = open();
		type(sms, R.id.et_sms_content, "");
		tap(sms, R.id.btn_ok);
		waitForToast("请输入短信内容!");
	}

	private static SmsEditActivity open() throws InterruptedException {
		final SmsEditActivity sms = Robolectric.buildActivity(SmsEditActivity.class).setup().get();
		// open returns only once the field holds text, so the no-login case above builds the
		// screen directly instead.
		waitFor("the text", new UserSteps.Condition() {
			@Override
			public boolean holds() {
				return ((TextView) sms.findViewById(R.id.et_sms_content)).getText().length() > 0;
			}
		});
		return sms;
	}
}
