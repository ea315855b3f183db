/*
 * Exercises the call-aware feature end to end under Robolectric. A phone-state or outgoing-call
 * broadcast is sent, the service start the receiver asks for is captured, the service runs until
 * it stops itself, and the notice it posts is checked. Each test runs under the ServerRule field.
 * The cases are an incoming call from a known company, a local number dialled without its area
 * code, an unknown number, the feature switched off through Config.CALLAWARESET, and the lookup
 * from city name to area code.
 */
package com.garvinex.aclient.callaware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.garvinex.locoso.revise.android.config.Config;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.search.ShopDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

import server.ServerRule;

/** After a call, the notice of the company that called; the area codes of cities. */
@RunWith(RobolectricTestRunner.class)
public class CompanyCallAwareTest {

	@Rule
	public ServerRule server = new ServerRule();

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * ringThenHangUp sets the call state on this manager's shadow, so whatever reads the state
	 * sees ringing and then idle.
	 */
	private final TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
	private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	/** The phone rings from the number, then the call ends: the service start that the receiver asks for, or null. */
	private Intent ringThenHangUp(String number) {
		// Clearing first makes getNextStartedService return the start caused by this call alone,
		// not one left over from an earlier call in the same test.
		shadowOf(app).clearStartedServices();
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING).putExtra("incoming_number", number));
		// Idling runs the ringing broadcast's delivery before the state moves to idle, so the two
		// states arrive in order.
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
		shadowOf(Looper.getMainLooper()).idle();
		// Null when the receiver started no service, which the feature-off check relies on.
		return shadowOf(app).getNextStartedService();
	}

	/** Starts the service as Android would for the intent, and waits until it stops itself. */
	private void runService(Intent start) throws InterruptedException {
		// startCommand(0, 1) passes flags 0 and start id 1, as for a first start.
		ServiceController<CompanyCallAwareService> service = Robolectric.buildService(CompanyCallAwareService.class, start)
				.create().startCommand(0, 1);
		// Up to 200 rounds, each moving the looper clock 50 ms and sleeping 10 ms of real time.
		// The loop ends early once the service has stopped itself; if it never does, the
		// assertions after it fail.
		for (int i = 0; i < 200 && !shadowOf(service.get()).isStoppedBySelf(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
	}

	@Test
	public void aCallFromAKnownCompanyShowsItsNoticeWhichOpensIt() throws Exception {
		// This number is area code 0871, which the finder test ties to 昆明市, followed by 65312345.
		Intent start = ringThenHangUp("087165312345");
		assertEquals(CompanyCallAwareService.COMPANYCALL_AWARESERVICE_ACTION_NAME, start.getAction());
		runService(start);

		// Exactly one notice. Its ticker puts 您刚被呼： before the company name, its title is the
		// name, and its text is the address.
		assertEquals(1, shadowOf(notifications).size());
		Notification notice = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("您刚被呼：滇味米线馆", notice.tickerText.toString());
		assertEquals("滇味米线馆", shadowOf(notice).getContentTitle().toString());
		assertEquals("昆明市五华区文林街12号", shadowOf(notice).getContentText().toString());

		// Sending the content intent acts as a tap on the notice; the shop page it opens gets
		// company id 1001 as CompanyDetail.
		notice.contentIntent.send();
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(ShopDetailActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("1001", page.getStringExtra("CompanyDetail"));
	}

	@Test
	public void aLocalNumberDialledWithoutAreaCodeShowsTheCompanysNotice() throws Exception {
		shadowOf(app).clearStartedServices();
		// The same company is expected as for 087165312345, so the eight dialled digits must be
		// matched as a local 0871 number.
		app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "65312345"));
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
		shadowOf(Looper.getMainLooper()).idle();
		runService(shadowOf(app).getNextStartedService());

		assertEquals(1, shadowOf(notifications).size());
		// The ticker prefix 您刚去电： marks an outgoing call, against 您刚被呼： for an incoming one.
		assertEquals("您刚去电：滇味米线馆", shadowOf(notifications).getAllNotifications().get(0).tickerText.toString());
	}

	@Test
	public void anUnknownNumberShowsNothingAndTheFeatureCanBeOff() throws Exception {
		runService(ringThenHangUp("13912345678"));
		assertEquals(0, shadowOf(notifications).size());

		// With CALLAWARESET set to "0", the known number from the first test makes the receiver
		// start no service at all.
		MicrolifeApplication.getInstance().setSaveString(Config.CALLAWARESET, "0");
		assertNull(ringThenHangUp("087165312345"));
	}

	@Test
	public void theAreaCodeFinderNamesACitysCode() {
		// The finder takes the full city name with 市 and returns the code as a string; a name it
		// does not know gives null.
		assertEquals("0871", CityAreacodeFinder.findArecode(app, "昆明市"));
		assertNull(CityAreacodeFinder.findArecode(app, "火星"));
	}
}
