/*
 * Checks that the push settings screen shows the saved switches and hours, lets one switch be
 * turned off, and keeps that change across a reload. open() builds the activity and waits until
 * the hours label leaves its initial 0:00-24:00 text, which marks the server's answer as shown.
 * The test then flips the coupon box, saves, waits for the success toast and opens a second
 * activity to read back what was kept.
 */
package com.garvinex.locoso.revise.android.ui.person.personspace;

import static com.garvinex.locoso.revise.android.ui.person.UserSteps.tap;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.waitFor;
import static com.garvinex.locoso.revise.android.ui.person.UserSteps.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.person.UserSteps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ServerRule;

/** Push settings: the switches and hours the server keeps for this device, changed and saved. */
@RunWith(RobolectricTestRunner.class)
public class SendViewActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	/** Opens the settings and waits for the server's answer to show. */
	private Activity open() throws Exception {
		final Activity settings = Robolectric.buildActivity(SendViewActivity.class, new Intent()).setup().get();
		waitFor("the saved settings", new UserSteps.Condition() {
			@Override
			public boolean holds() {
				// Any text other than 0:00-24:00 counts as loaded, so a saved range of exactly
				// 0:00-24:00 would never end this wait.
				return !"0:00-24:00".equals(((TextView) settings.findViewById(R.id.tvwtset)).getText().toString());
			}
		});
		return settings;
	}

	private static boolean checked(Activity activity, int id) {
		return ((CheckBox) activity.findViewById(id)).isChecked();
	}

	@Test
	public void aSwitchTurnedOffStaysOffAfterSaving() throws Exception {
		Activity settings = open();
		assertEquals("8:00-22:00", ((TextView) settings.findViewById(R.id.tvwtset)).getText().toString());
		assertTrue(checked(settings, R.id.cbcoupon));
		// Save starts disabled and only a change enables it, as the assertions on either side of
		// the tap show.
		assertFalse(settings.findViewById(R.id.btnSsave).isEnabled());

		tap(settings, R.id.cbcoupon);
		assertTrue(settings.findViewById(R.id.btnSsave).isEnabled());
		tap(settings, R.id.btnSsave);
		// Waiting for the toast puts the save before the second open() reads the settings back.
		waitForToast("保存成功");

		Activity again = open();
		assertFalse(checked(again, R.id.cbcoupon));
		// The wsy box is still checked, which shows that saving one switch left the others as they
		// were.
		assertTrue(checked(again, R.id.cbwsy));
	}
}
