/*
 * Checks buying area 101's voice guide while logged in. The payDialog helper walks from a paid
 * spot's offer to the pay dialog, and pay types a number into it and confirms. A Telecom number
 * places an order, starts an SMS to pay, and leaves the guide unpaid. Before the pay dialog will
 * take a number, it must be present and must be a Telecom one.
 */
package com.renrenix.android.voice;

import static com.renrenix.android.Drive.dialog;
import static com.renrenix.android.Drive.dialogShowing;
import static com.renrenix.android.Drive.filled;
import static com.renrenix.android.Drive.open;
import static com.renrenix.android.Drive.rows;
import static com.renrenix.android.Drive.tap;
import static com.renrenix.android.Drive.tapRow;
import static com.renrenix.android.Drive.toast;
import static com.renrenix.android.Drive.toastSaying;
import static com.renrenix.android.Drive.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.config.Config;
import com.renrenix.android.Drive;
import com.renrenix.android.bag.MyVoiceOrderActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;

import server.ServerRule;

/** Buying the voice guide: ordered for a Telecom number, paid by SMS, and unpaid until the SMS is paid. */
@RunWith(RobolectricTestRunner.class)
public class VoiceOrderTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Before
	public void loggedInAtShilin() {
		Drive.login();
		Config.SCENICID = "101";
		Config.SCENICNAME = "石林风景区";
	}

	/** The pay dialog, reached from a paid spot's offer. */
	private static Dialog payDialog(MoreMp3Activity screen) throws InterruptedException {
		ListView spots = (ListView) screen.findViewById(R.id.spot_lv);
		until("the spots", filled(spots));
		// 阿诗玛 is a paid spot, so tapping it brings up the offer.
		tapRow(spots, "阿诗玛");
		until("the offer", dialogShowing("每月5元"));
		tap(dialog(), "购买");
		until("the pay dialog", dialogShowing("确认支付"));
		// dialog() is read only after the wait, so it returns the pay dialog and not the offer.
		return dialog();
	}

	private static void pay(Dialog pay, String phone) {
		((EditText) pay.findViewById(R.id.et_modify)).setText(phone);
		tap(pay, "确认支付");
	}

	@Test
	public void anOrderedVoiceGuideStaysUnpaid() throws Exception {
		MoreMp3Activity screen = open(MoreMp3Activity.class, new Intent().putExtra("vPrice", "5").putExtra("vTime", "30"));
		// An 189 number passes the Telecom check, while the 138 number in the other test is
		// refused.
		pay(payDialog(screen), "18912345678");
		until("the order", toastSaying("您以下单成功,请发短信进行支付"));
		// getNextStartedActivity takes the started intent off the queue; here it is the SMS
		// compose intent.
		Intent sms = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:12345678900", sms.getDataString());

		until("the payment's end", dialogShowing("已完成支付"));
		// Tapping 已完成支付 before any SMS was paid brings up 支付未完成.
		tap(dialog(), "已完成支付");
		until("the answer", dialogShowing("支付未完成"));

		// my voice orders: the guide bought earlier, whose SMS the bank confirms, not the unpaid one
		new URL("http://pay.example/stub/billing/paid?phone=18900000001").openStream().close();
		MyVoiceOrderActivity mine = open(MyVoiceOrderActivity.class);
		ListView orders = (ListView) mine.findViewById(R.id.voiceorder_lv);
		until("my voice orders", filled(orders));
		// Exactly one row: area, start date and end date.
		assertEquals("滇池 | 起：2014-01-01 | 止：2014-01-31\n", rows(orders));
	}

	@Test
	public void theOrderNeedsATelecomNumber() throws Exception {
		Dialog pay = payDialog(open(MoreMp3Activity.class, new Intent().putExtra("vPrice", "5").putExtra("vTime", "30")));
		// An empty number is refused first; the Telecom check applies only to a typed number.
		pay(pay, "");
		assertEquals("手机号码不能为空", toast());
		pay(pay, "13800000001");
		assertEquals("本机号码不是电信号,短信支付目前只支持电信号，请重新输入手机号", toast());
	}
}
