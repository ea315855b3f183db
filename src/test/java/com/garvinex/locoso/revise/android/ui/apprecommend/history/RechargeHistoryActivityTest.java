/*
 * Logs a user in, opens RechargeHistoryActivity and checks its three rows in order. It then
 * deletes the unprocessed order through the row's popup menu and checks the success toast and the
 * two rows that stay. Rows are read through the adapter by rows() and waited for by waitForRows.
 */
package com.garvinex.locoso.revise.android.ui.apprecommend.history;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.person.UserSteps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.ServerRule;

/** The logged-in user's recharge orders, newest first; one is deleted from its menu; no login, no list. */
@RunWith(RobolectricTestRunner.class)
public class RechargeHistoryActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void theUsersOrdersAreListedAndOneIsDeleted() throws Exception {
		UserSteps.logIn("zhangsan", "secret1");
		// the bank confirms the first order (the billing stand-in's switch)
		new URL("http://pay.example/stub/billing/paid?id=501").openStream().close();
		RechargeHistoryActivity history = Robolectric.buildActivity(RechargeHistoryActivity.class).setup().get();
		ListView list = history.findViewById(R.id.history_list);
		waitForRows(list, 3);
		assertEquals(Arrays.asList("QQ币充值 -100.0 zhangsan_qq 支付失败", "手机话费充值 -30.0 13800000001 未处理",
				"手机话费充值 -50.0 13800000001 充值成功"), rows(list));

		// tap the unpaid order, then 删除订单 in its menu
		shadowOf(list).performItemClick(1);
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.delete).performClick();
		// The delete counts as finished when the adapter drops to two rows.
		waitForRows(list, 2);

		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("QQ币充值 -100.0 zhangsan_qq 支付失败", "手机话费充值 -50.0 13800000001 充值成功"), rows(list));
	}

	/**
	 * Polls for up to 10 s of wall time, idling the main looper and sleeping 20 ms so that work on
	 * other threads can post back. On timeout it returns quietly, and the next assertEquals
	 * reports the mismatch. The list must already have an adapter, or getCount throws.
	 */
	private static void waitForRows(ListView list, int count) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while ((list.getAdapter().getCount() != count) && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/**
	 * Each row becomes operation, price, account and status joined by single spaces, the same form
	 * the assertions spell out.
	 */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.add(text(row, R.id.recharge_operation) + " " + text(row, R.id.price) + " " + text(row, R.id.account)
					+ " " + text(row, R.id.statues));
		}
		return rows;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
