package com.garvinex.locoso.revise.android.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's named key-value stores, as each screen uses them: a fresh DB_City per screen. */
@RunWith(RobolectricTestRunner.class)
public class DB_BaseTest {

	private final Application context = RuntimeEnvironment.getApplication();

	@Test
	public void aChosenCityIsKeptInTheCityStoreForLaterScreens() {
		assertEquals("昆明", new DB_City(context).getCurrentCityName());

		DB_City chooser = new DB_City(context);
		chooser.setCurrentCityName("大理");
		chooser.setCurrentCityId("12915");

		DB_City later = new DB_City(context);
		assertEquals("大理", later.getCurrentCityName());
		assertEquals("12915", later.getCurrentCityId());
		// Each store is its own file: the data store does not see the city store's keys.
		assertNull(new DB_Data(context).getSaveString(DB_City.CITY_NAME, null));
	}
}
