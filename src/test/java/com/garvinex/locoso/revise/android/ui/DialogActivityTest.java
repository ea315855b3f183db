/*
 * Opens DialogActivity with the extras the message centre passes and checks what the level and
 * phone do. The level picks the title. A phone number is appended to the text. Empty extras hide
 * their buttons. Of the three buttons, btn1 opens the page, btn2 opens the dialer and btn3 closes
 * the dialog.
 */
package com.garvinex.locoso.revise.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A notice or alert from the message centre (MsgCenterViewV2 starts DialogActivity with its extras). */
@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {

	/**
	 * The message text and id are the same in both tests, so only the level, phone and page
	 * address vary.
	 */
	private static DialogActivity open(int level, String tel, String wapUrl) {
		Intent intent = new Intent().putExtra("LEVEL", level).putExtra("TEL", tel).putExtra("WAPURL", wapUrl)
				.putExtra("MSG", "明日有暴雨").putExtra("MSGID", "m1");
		return Robolectric.buildActivity(DialogActivity.class, intent).setup().get();
	}

	@Test
	public void aRedAlertShowsItsTextAndOffersItsPageAndACallBack() {
		DialogActivity alert = open(101, "0871114", "http://m.portal.example/alert.html");
		// Level 101 gives the red-alert title, while level 0 in the other test gives the plain
		// notice title.
		assertEquals("红色警报", alert.getTitle().toString());
		// The phone number goes after a blank line, behind a phone label.
		assertEquals("明日有暴雨\n\n电话：0871114", ((TextView) alert.findViewById(R.id.text)).getText().toString());

		Button details = (Button) alert.findViewById(R.id.btn1);
		assertEquals("详情", details.getText().toString());
		details.performClick();
		Intent page = shadowOf(alert).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://m.portal.example/alert.html", page.getDataString());

		// ACTION_DIAL with a tel: URI opens the dialer with the number filled in, without placing
		// the call.
		alert.findViewById(R.id.btn2).performClick();
		Intent dial = shadowOf(alert).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0871114", dial.getDataString());

		alert.findViewById(R.id.btn3).performClick();
		assertTrue(alert.isFinishing());
	}

	@Test
	public void aNoticeWithoutPageOrPhoneOffersOnlyOk() {
		// A null phone and an empty page address each hide their button. Only btn3 is left,
		// labelled OK, and the text has no phone line.
		DialogActivity notice = open(0, null, "");
		assertEquals("消息提醒", notice.getTitle().toString());
		assertEquals("明日有暴雨", ((TextView) notice.findViewById(R.id.text)).getText().toString());
		assertEquals(View.GONE, notice.findViewById(R.id.btn1).getVisibility());
		assertEquals(View.GONE, notice.findViewById(R.id.btn2).getVisibility());
		assertEquals("确定", ((Button) notice.findViewById(R.id.btn3)).getText().toString());
	}
}
