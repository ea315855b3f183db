package com.garvinex.locoso.revise.android.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.config.Config;
import com.garvinex.locoso.revise.android.db.PushMSGDBHelper;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.person.msgcenter.MsgCenterViewV2;
import com.garvinex.locoso.revise.android.ui.search.ShopDetailActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import device.Device;
import server.ServerRule;

/** The pull alarm: T9Service asks the server for the city's new messages; the message centre shows and opens them. */
@RunWith(RobolectricTestRunner.class)
public class T9ServiceTest {

	@Rule
	public ServerRule server = new ServerRule();

	private final Application app = RuntimeEnvironment.getApplication();

	/** Each test starts the app afresh, as a new process: its PullEngine too, not one that keeps an earlier test's application. */
	@Before
	public void newEngine() {
		ReflectionHelpers.setStaticField(PullEngine.class, "engine", null);
		ParsePullData.app = null;
	}

	/** The alarm fires: the service handles "pull_data" on its worker thread, as an IntentService does. */
	private static void pull(final T9Service service, HandlerThread worker) {
		new Handler(worker.getLooper()).post(new Runnable() {
			@Override
			public void run() {
				service.onHandleIntent(new Intent("pull_data"));
			}
		});
	}

	/** The kept messages, newest first, as "id title (read state)". */
	private List<String> kept() {
		List<String> kept = new ArrayList<String>();
		for (PullBean bean : new PushMSGDBHelper(app).queryAll()) {
			kept.add(bean.getMsgId() + " " + bean.getTitle() + " (" + bean.getStatu() + ")");
		}
		return kept;
	}

	private int pulledBroadcasts() {
		int count = 0;
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if (Config.MSG_ACHIEVE_FLAG.equals(intent.getAction())) {
				count++;
			}
		}
		return count;
	}

	@Test
	public void theCitysNewMessagesArePulledOneAfterAnother() throws Exception {
		T9Service service = Robolectric.buildIntentService(T9Service.class).create().get();
		HandlerThread worker = new HandlerThread("T9Service");
		worker.start();

		// 丽江 has no messages: nothing is kept, nothing announced
		MicrolifeApplication.getInstance().setCurrentCityId("12916");
		pull(service, worker);
		Thread.sleep(1500);
		assertEquals("[]", kept().toString());
		assertEquals(0, pulledBroadcasts());

		// 昆明 has two: the first comes at once, the engine asks again five seconds later for the next
		MicrolifeApplication.getInstance().setCurrentCityId("12914");
		pull(service, worker);
		for (int i = 0; i < 150 && (kept().size() < 2 || pulledBroadcasts() < 2); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Device.services();
			Thread.sleep(100);
		}
		worker.quitSafely();
		assertEquals("[5002 翠湖周末花市开放 (0), 5001 滇味米线馆：新品菌子米线上市 (0)]", kept().toString());
		assertEquals(2, pulledBroadcasts());

		// in the message centre, the company's message opens the company
		Activity centre = Robolectric.buildActivity(MsgCenterViewV2.class, new Intent()).setup().get();
		tapRow((ListView) centre.findViewById(R.id.lvpersonmsg), R.id.title_left, "滇味米线馆：新品菌子米线上市");
		tapRow((ListView) centre.findViewById(R.id.filterlist), R.id.msg_detail, "滇味米线馆：新品菌子米线上市");
		Intent open = shadowOf(centre).getNextStartedActivity();
		assertEquals(ShopDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("1001", open.getStringExtra("CompanyDetail"));
	}

	@Test
	public void theNextMessageIsPulledAfterTheServiceHasStopped() throws Exception {
		// the alarm starts the service; it pulls one message and stops, as an IntentService does
		MicrolifeApplication.getInstance().setCurrentCityId("12914");
		app.startService(new Intent(app, T9Service.class).setAction("pull_data"));
		for (int i = 0; i < 150 && kept().size() < 2; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Device.services();
			Thread.sleep(100);
		}
		// five seconds on, with no alarm, the engine has the next one pulled
		assertEquals("[5002 翠湖周末花市开放 (0), 5001 滇味米线馆：新品菌子米线上市 (0)]", kept().toString());
	}

	@Test
	public void aRestartOfThePhoneSchedulesThePull() throws Exception {
		MicrolifeApplication.getInstance().setCurrentCityId("12914");
		shadowOf(app).clearStartedServices(); // the start's own contact query
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();

		// the repeating alarm that the receiver set fires, and starts the service to pull
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		assertEquals(1, alarms.getScheduledAlarms().size());
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		final Intent started = shadowOf(app).getNextStartedService();
		assertEquals("pull_data", started.getAction());
		final T9Service service = Robolectric.buildIntentService(T9Service.class, started).create().get();
		HandlerThread worker = new HandlerThread("T9Service");
		worker.start();
		new Handler(worker.getLooper()).post(new Runnable() {
			@Override
			public void run() {
				service.onHandleIntent(started);
			}
		});
		for (int i = 0; i < 150 && kept().isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		worker.quitSafely();

		Activity centre = Robolectric.buildActivity(MsgCenterViewV2.class, new Intent()).setup().get();
		tapRow((ListView) centre.findViewById(R.id.lvpersonmsg), R.id.title_left, "滇味米线馆：新品菌子米线上市");
	}

	private static void tapRow(ListView list, int textId, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView shown = (TextView) row.findViewById(textId);
			if (shown != null && text.equals(shown.getText().toString())) {
				list.performItemClick(row, i, i);
				return;
			}
		}
		throw new AssertionError(text + " is not listed");
	}
}
