/*
 * Opens the settings activity and checks its title. It then taps the about row and the disclaimer
 * row in turn, reading from the activity's shadow which activity each tap started. Each
 * getNextStartedActivity call takes the intent from the tap just before it.
 */
package com.garvinex.locoso.revise.android.ui.person.personspace;

import static com.garvinex.locoso.revise.android.ui.person.UserSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.main.AboutActivity;
import com.garvinex.locoso.revise.android.ui.main.DisclaimerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The settings page leads to the pages it lists. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	@Test
	public void itsRowsOpenAboutAndTheDisclaimer() {
		Activity setting = Robolectric.buildActivity(Setting.class, new Intent()).setup().get();
		assertEquals("设置", ((TextView) setting.findViewById(R.id.titleTV)).getText().toString());
		tap(setting, R.id.about_person_center);
		// getNextStartedActivity removes the intent it returns, so the check after the next tap
		// sees only the disclaimer's intent.
		assertEquals(AboutActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
		tap(setting, R.id.disclaimer_person_center);
		assertEquals(DisclaimerActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
	}
}
