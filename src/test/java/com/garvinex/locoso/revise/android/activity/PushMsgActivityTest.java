/*
 * Tests push messages from delivery through the message center. Messages are built as the push
 * service would hand them and delivered through the agent's deliver call. They are then checked in
 * the notification manager, in PushMsgActivity's list and in the LitePalManager store. A repeated
 * msgid replaces the kept message rather than adding one, and msgtype picks what opening does: a
 * shop page for shop, a web page for wap.
 */
package com.garvinex.locoso.revise.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.manager.LitePalManager;
import com.garvinex.locoso.revise.android.ui.SitesWapPageActivity;
import com.garvinex.locoso.revise.android.ui.search.ShopDetailActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import device.Device;

/** Pushed messages: kept once per msgid, listed newest first in 消息中心, read when opened. */
@RunWith(RobolectricTestRunner.class)
public class PushMsgActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private PushAgent agent;

	@Before
	public void pushIsOn() {
		// as MainActivity does when the app starts
		agent = PushAgent.getInstance(app);
		// The agent is enabled before each test so that delivered messages are handled.
		agent.enable();
	}

	/** A message as the push service hands it to the app: its payload is the app's JSON. */
	private static UMessage message(String msgid, String type, String title, String target) {
		UMessage msg = new UMessage();
		msg.title = title;
		msg.text = title;
		msg.after_open = "go_custom";
		// The JSON holds msgid, msgtype, msgtitle, a fixed msgcontent, and shopid for shop
		// messages or msgurl for any other type.
		msg.custom = "{\"msgid\":\"" + msgid + "\",\"msgtype\":\"" + type + "\",\"msgtitle\":\"" + title
				+ "\",\"msgcontent\":\"点击查看\"," + ("shop".equals(type) ? "\"shopid\"" : "\"msgurl\"") + ":\"" + target + "\"}";
		return msg;
	}

	private static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are built from the adapter directly, so the titles cover every entry even when
			// the list has not laid them out.
			View row = list.getAdapter().getView(i, null, list);
			titles.add(((TextView) row.findViewById(R.id.title_tv)).getText().toString());
		}
		return titles;
	}

	@Test
	public void messagesAreKeptOncePerMsgidListedNewestFirstAndReadWhenOpened() throws Exception {
		UMessage wap = message("m2", "wap", "翠湖花市开放", "http://m.portal.example/news/flower-market.html");
		agent.deliver(message("m1", "shop", "滇味米线馆上新", "1001"));
		agent.deliver(wap);
		agent.deliver(message("m1", "shop", "滇味米线馆上新菌子米线", "1001"));
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Three notices for three deliveries, although two share msgid m1; only the store keeps
		// one per msgid.
		assertEquals(3, shadowOf(notifications).size());

		// the user taps the flower-market notification in the shade: its page opens
		assertTrue(Device.tapNotification("翠湖花市开放"));
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(SitesWapPageActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://m.portal.example/news/flower-market.html", page.getStringExtra("param_wap_url"));

		PushMsgActivity center = Robolectric.buildActivity(PushMsgActivity.class).setup().get();
		ListView list = (ListView) center.findViewById(R.id.slideListView);
		// Delivery order was m1, m2, then m1 again. The later m1 replaced the first, so its newer
		// title is listed and comes first.
		assertEquals("[滇味米线馆上新菌子米线, 翠湖花市开放]", titles(list).toString());
		// So far only m2 is read, since its notice was the one tapped.
		assertFalse(LitePalManager.queryPushMsgByMsgid("m1").get(0).isHasRead());
		assertTrue(LitePalManager.queryPushMsgByMsgid("m2").get(0).isHasRead());

		// Opening the shop row passes shopid 1001 as CompanyDetail and marks m1 read.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent shop = shadowOf(center).getNextStartedActivity();
		assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("1001", shop.getStringExtra("CompanyDetail"));
		assertTrue(LitePalManager.queryPushMsgByMsgid("m1").get(0).isHasRead());
	}

	@Test
	public void aPayloadThatIsNotAMessageIsNotKeptAndClearingEmptiesTheCenter() {
		UMessage broken = new UMessage();
		broken.title = "?";
		broken.custom = "not json";
		// The payload that is not JSON is not kept, so only m3 reaches the list.
		agent.deliver(broken);
		agent.deliver(message("m3", "wap", "周末活动", "http://m.portal.example/news/weekend.html"));

		PushMsgActivity center = Robolectric.buildActivity(PushMsgActivity.class).setup().get();
		ListView list = (ListView) center.findViewById(R.id.slideListView);
		assertEquals("[周末活动]", titles(list).toString());

		center.findViewById(R.id.deleteIV).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, center.findViewById(R.id.noDataLayout).getVisibility());
		// The store query comes back empty, so the clear reached storage as well as the list.
		assertTrue(LitePalManager.queryPushMsgs(0, 20).isEmpty());

		// With nothing left, pressing delete shows the toast 暂无消息.
		center.findViewById(R.id.deleteIV).performClick();
		assertEquals("暂无消息", ShadowToast.getTextOfLatestToast());
	}
}
