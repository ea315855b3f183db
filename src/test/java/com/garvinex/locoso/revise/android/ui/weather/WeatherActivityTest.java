/*
 * Stores the current city in DB_City, builds WeatherActivity, and polls the main looper until the
 * weather layout is visible or any toast appears, at most 10 s. One test reads today's texts and
 * the five coming days for 大理. The other expects the failure toast for 北京, with the layout still
 * invisible and no forecast rows.
 */
package com.garvinex.locoso.revise.android.ui.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.db.DB_City;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ServerRule;

/** The weather screen: the current city's today and coming days, and a city the weather host does not know. */
@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Opens the screen for the city and idles until the weather shows or the failure toast does, at most 10 s. */
	private static Activity open(String city) throws InterruptedException {
		// Stored before the activity is built, so the city is in place when the screen starts.
		new DB_City(RuntimeEnvironment.getApplication()).setCurrentCityName(city);
		Activity activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
		long deadline = System.currentTimeMillis() + 10000;
		// The do-while idles at least once, so work posted during setup runs even when the layout
		// is already visible.
		do {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		} while (activity.findViewById(R.id.weather_layout).getVisibility() != View.VISIBLE
				&& ShadowToast.getLatestToast() == null && System.currentTimeMillis() < deadline);
		return activity;
	}

	@Test
	public void showsTheCitysTodayAndComingDays() throws Exception {
		Activity activity = open("大理");

		assertEquals(View.VISIBLE, activity.findViewById(R.id.weather_layout).getVisibility());
		// The decor view covers the whole window, so any view of the screen can be found from it.
		assertEquals("多云", text(activity.getWindow().getDecorView(), R.id.life_weather_now));
		assertEquals("7~19 ℃", text(activity.getWindow().getDecorView(), R.id.life_weather_temperature));
		String detail = text(activity.getWindow().getDecorView(), R.id.life_weather_temperature_detail);
		assertTrue(detail, detail.startsWith("4-5级") && detail.contains("紫外线：很强"));
		assertEquals("优", text(activity.getWindow().getDecorView(), R.id.airQualityDesc));
		LinearLayout days = (LinearLayout) activity.findViewById(R.id.life_weather_feture);
		// One child per coming day; only the first and the last are checked.
		assertEquals(5, days.getChildCount());
		assertEquals("6~20 ℃", text(days.getChildAt(0), R.id.weather_item_temperature));
		assertEquals("8~16 ℃", text(days.getChildAt(4), R.id.weather_item_temperature));
	}

	@Test
	public void aCityWithoutWeatherShowsTheFailureAndNoForecast() throws Exception {
		Activity activity = open("北京");

		assertEquals("获取天气失败", ShadowToast.getTextOfLatestToast());
		// INVISIBLE, not GONE: the layout keeps its space while hidden.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.weather_layout).getVisibility());
		assertEquals(0, ((LinearLayout) activity.findViewById(R.id.life_weather_feture)).getChildCount());
	}
}
