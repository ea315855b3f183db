/*
 * Stores push messages straight into the local database through PushMSGDBHelper, then opens the
 * message centre and reads its rows. Group rows show a kind label, the newest title and an unread
 * count. Clicking a group shows a filtered list of that kind's messages, and going back leaves
 * that group's unread marker hidden. With nothing stored, the screen only shows a toast that there
 * are no messages.
 */
package com.garvinex.locoso.revise.android.ui.person.msgcenter;

import static com.garvinex.locoso.revise.android.ui.person.UserSteps.rowText;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.rows;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.db.PushMSGDBHelper;
import com.garvinex.locoso.revise.android.service.PullBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The message centre: the messages the push service stored, grouped by kind with their unread
 * count; a group opens its own messages and marks them read.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgCenterViewV2Test {

	/** Stores a message as the push service does when one arrives. */
	private static void received(String id, String cmd, String title, String time, int read) {
		PullBean message = new PullBean();
		message.setMsgId(id);
		message.setCmd(cmd);
		message.setTitle(title);
		message.setTime(time);
		message.setStatu(read);
		message.setMsgBody("{\"id\":\"" + id + "\",\"cmd\":\"" + cmd + "\"}");
		new PushMSGDBHelper(RuntimeEnvironment.getApplication()).saveItem(message);
	}

	@Test
	public void messagesAreGroupedByKindAndAGroupOpensItsOwn() {
		// The last argument is the read flag. The coupon group holds m1 (read, 1) and m3 (unread,
		// 0), so its unread count below is "1", while the msg group's m2 stays unread.
		received("m1", "coupon", "火锅八折", "2014-03-01 10:00:00", 1);
		received("m2", "msg", "春节营业时间", "2014-03-02 10:00:00", 0);
		received("m3", "coupon", "咖啡买一送一", "2014-03-03 10:00:00", 0);

		Activity centre = Robolectric.buildActivity(MsgCenterViewV2.class, new Intent()).setup().get();
		ListView groups = rows(centre, R.id.lvpersonmsg);
		// The adapter holds one item more than the two groups.
		assertEquals(2, groups.getAdapter().getCount() - 1);
		assertEquals("优惠", rowText(groups, 0, R.id.txt_left));
		// The coupon row shows the title of its newest message, m3 from 03-03.
		assertEquals("咖啡买一送一", rowText(groups, 0, R.id.title_left));
		assertEquals("1", rowText(groups, 0, R.id.noread));
		assertEquals("公告", rowText(groups, 1, R.id.txt_left));

		shadowOf(groups).performItemClick(0);
		assertEquals(View.VISIBLE, centre.findViewById(R.id.filterlist).getVisibility());
		assertEquals("优惠", ((TextView) centre.findViewById(R.id.tvtitle2)).getText().toString());
		ListView coupons = rows(centre, R.id.filterlist);
		// Newest first: m3 (03-03) is listed before m1 (03-01).
		assertEquals(2, coupons.getAdapter().getCount());
		assertEquals("咖啡买一送一", rowText(coupons, 0, R.id.msg_detail));
		assertEquals("火锅八折", rowText(coupons, 1, R.id.msg_detail));

		// Back restores the group list; it is laid out again so the rows reflect the messages just
		// opened.
		tap(centre, R.id.backTV);
		groups = rows(centre, R.id.lvpersonmsg);
		assertEquals(View.VISIBLE, groups.getVisibility());
		// Opening the coupon group marked its messages read, so only the msg group still shows its
		// unread marker.
		assertEquals(View.INVISIBLE, groups.getChildAt(0).findViewById(R.id.noread).getVisibility());
		assertEquals(View.VISIBLE, groups.getChildAt(1).findViewById(R.id.noread).getVisibility());
	}

	@Test
	public void withNoMessagesItSaysSo() {
		// Nothing is stored in this test, so the centre has no messages to list.
		Robolectric.buildActivity(MsgCenterViewV2.class, new Intent()).setup();
		assertEquals("暂无推送消息", ShadowToast.getTextOfLatestToast());
	}
}
