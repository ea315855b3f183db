/*
 * Starts CommonDetails the way Mode_Manger does for a home module: it captures the intent
 * startModesActivity builds and launches CommonDetails from it. The tests then check the deal or
 * coupon shown, what the buy button does, and the messages for an unknown id or an intent without
 * extras. waitForText and waitForToast poll the main looper for up to 10 s, as the detail fills in
 * after setup.
 */
package com.garvinex.locoso.revise.android.ui.company.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.SitesWapPageActivity;
import com.garvinex.locoso.revise.android.ui.main.Mode_Manger;

import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ServerRule;

/** One deal or coupon by its id (CommonDetails), opened as a home module or a message opens it (Mode_Manger). */
@RunWith(RobolectricTestRunner.class)
public class CommonDetailsTest {

	@Rule
	public ServerRule server = new ServerRule();

	/** The screen Mode_Manger starts for a module of this key whose param is the deal's id. */
	private static Activity openModule(String key, String param, String subId) {
		Map<String, String> module = new HashMap<String, String>();
		module.put("key", key);
		module.put("param", param);
		module.put("subId", subId);
		module.put("url", "");
		// A bare Activity serves as the caller, so its shadow catches the intent Mode_Manger
		// builds.
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		Mode_Manger.startModesActivity(home, module);
		Intent started = shadowOf(home).getNextStartedActivity();
		// A key that routes to any other screen fails here, before the detail screen is built.
		assertEquals(CommonDetails.class.getName(), started.getComponent().getClassName());
		// Building from the captured intent carries whatever extras Mode_Manger put on it into
		// CommonDetails.
		return Robolectric.buildActivity(CommonDetails.class, started).setup().get();
	}

	private static TextView waitForText(Activity activity, int id) throws InterruptedException {
		TextView view = (TextView) activity.findViewById(id);
		// The view must exist from the start, since getText is called before any idling; on
		// timeout it comes back still empty.
		for (long end = System.currentTimeMillis() + 10000; view.getText().length() == 0
				&& System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return view;
	}

	private static void waitForToast(String text) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; !text.equals(ShadowToast.getTextOfLatestToast())
				&& System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// The final assert reports the last toast seen when the wanted one never came.
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void showsTheDealAndOpensItsOrderPage() throws Exception {
		// For the company key the deal shown is 9001, the subId, whose page below is deal9001;
		// param here holds the company id 1001.
		Activity deal = openModule("company", "1001", "9001");
		assertEquals("过桥米线双人套餐", waitForText(deal, R.id.details_titel_name).getText().toString());
		assertEquals("来自：114本地搜", ((TextView) deal.findViewById(R.id.details_from)).getText().toString());
		assertEquals("有效期：2024-01-01 至 2030-12-31",
				((TextView) deal.findViewById(R.id.details_validity)).getText().toString());
		assertEquals("周一至周日可用", ((TextView) deal.findViewById(R.id.details_content)).getText().toString());

		// Buying opens the deal's page in SitesWapPageActivity and passes the deal's name as the
		// title.
		deal.findViewById(R.id.btn_buy).performClick();
		Intent page = shadowOf(deal).getNextStartedActivity();
		assertEquals(SitesWapPageActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://m.portal.example/pages/deal9001.html", page.getStringExtra("param_wap_url"));
		assertEquals("过桥米线双人套餐", page.getStringExtra("title"));
	}

	@Test
	public void aCouponCannotBeOrderedAndAnUnknownOrMissingIdIsSaidSo() throws Exception {
		// For the coupon key, param itself is the id, 9002, and no subId is given.
		Activity coupon = openModule("coupon", "9002", null);
		assertEquals("满50减10代金券", waitForText(coupon, R.id.details_titel_name).getText().toString());
		// The flag image must be created from the coupon drawable.
		assertEquals(R.drawable.search_list_coupon,
				shadowOf(((ImageView) coupon.findViewById(R.id.details_flag)).getDrawable()).getCreatedFromResId());
		coupon.findViewById(R.id.btn_buy).performClick();
		assertEquals("暂不支持在线订购", ShadowToast.getTextOfLatestToast());

		// An id the server does not know only gives a toast, after the load.
		openModule("coupon", "9999", null);
		waitForToast("信息已过期或不存在!");

		// An Intent without extras makes the screen finish during setup.
		Activity none = Robolectric.buildActivity(CommonDetails.class, new Intent()).setup().get();
		assertTrue(none.isFinishing());
		assertEquals("您要获取的信息不存在!", ShadowToast.getTextOfLatestToast());
	}
}
