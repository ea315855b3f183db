/*
 * Drives WeatherFCActivity for the current city, for a city picked through HomeCityActivity, and
 * for a city without weather. waitForAnswer polls the main looper until future_weather_layout has
 * children or rl_tip is visible, at most 10 s. It then idles once more so work posted by the
 * answer also runs. The third test writes a cached CURRENTWEATHER JSON through Weather_DB before
 * the screen opens, and checks that this cache stays on screen under the tip.
 */
package com.garvinex.locoso.revise.android.ui.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.main.HomeCityActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import server.ServerRule;

/** The forecast screen: the current city's today and coming days, another city, a place without weather. */
@RunWith(RobolectricTestRunner.class)
public class WeatherFCActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	private static String text(Activity activity, View root, int id) {
		// A null root searches the whole activity; a day row as root limits the search to that
		// row, since rows reuse ids such as weather and temperature.
		return ((TextView) (root == null ? activity.findViewById(id) : root.findViewById(id))).getText().toString();
	}

	/** Idles the main looper until the coming days are listed (or the error tip shows), at most 10 s. */
	private static LinearLayout waitForAnswer(Activity activity) throws InterruptedException {
		LinearLayout days = (LinearLayout) activity.findViewById(R.id.future_weather_layout);
		long deadline = System.currentTimeMillis() + 10000;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		} while (days.getChildCount() == 0 && activity.findViewById(R.id.rl_tip).getVisibility() != View.VISIBLE
				&& System.currentTimeMillis() < deadline);
		// One more idle after the condition holds lets the rest of the work posted by the answer
		// finish before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
		return days;
	}

	@Test
	public void showsTheCurrentCitysTodayAndComingDays() throws Exception {
		WeatherFCActivity activity = Robolectric.buildActivity(WeatherFCActivity.class).setup().get();

		LinearLayout days = waitForAnswer(activity);

		assertEquals("昆明", text(activity, null, R.id.city_name));
		assertEquals("晴", text(activity, null, R.id.weather));
		assertEquals("9~22", text(activity, null, R.id.temperature));
		assertEquals("07:30更新", text(activity, null, R.id.last_time));
		assertEquals(5, days.getChildCount());
		// The first coming day is tomorrow, shown as month/day without leading zeros (for example
		// 3/7 for 7 March).
		LocalDate tomorrow = LocalDate.now().plusDays(1);
		View first = days.getChildAt(0);
		assertEquals(tomorrow.getMonthValue() + "/" + tomorrow.getDayOfMonth(), text(activity, first, R.id.date));
		assertEquals("多云", text(activity, first, R.id.weather));
		assertEquals("10~21℃", text(activity, first, R.id.temperature));
	}

	@Test
	public void pickingAnotherCityShowsThatCitysWeather() throws Exception {
		WeatherFCActivity activity = Robolectric.buildActivity(WeatherFCActivity.class).setup().get();
		waitForAnswer(activity);

		activity.findViewById(R.id.areaSelectTV).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(HomeCityActivity.class.getName(), pick.getComponent().getClassName());
		// The area label must open HomeCityActivity with the extra weather set to weather.
		assertEquals("weather", pick.getStringExtra("weather"));
		((LinearLayout) activity.findViewById(R.id.future_weather_layout)).removeAllViews();
		// Hands back the pick as HomeCityActivity would, with only cityName set.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("cityName", "大理"));
		LinearLayout days = waitForAnswer(activity);

		assertEquals("大理", text(activity, null, R.id.city_name));
		assertEquals("大理", text(activity, null, R.id.areaSelectTV));
		assertEquals("7~19", text(activity, null, R.id.temperature));
		assertEquals("晴", text(activity, days.getChildAt(0), R.id.weather));
	}

	@Test
	public void aPlaceWithoutWeatherShowsTheTipOverTheStoredLastResult() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Written before the screen opens: 昆明 with 小雨 and 11 to 18 as today, under the key
		// CURRENTWEATHER.
		new Weather_DB().setCacheWeather(app, "CURRENTWEATHER",
				"{\"todayInfo\":{\"cityId\":\"101290101\",\"cityName\":\"昆明\",\"weatherDesc\":\"小雨\",\"cTempMin\":\"11\",\"cTempMax\":\"18\"}}");
		// 北京 becomes the current city; the server has no weather for it.
		MicrolifeApplication.getInstance().setCurrentCityName("北京");

		WeatherFCActivity activity = Robolectric.buildActivity(WeatherFCActivity.class).setup().get();
		// Read before any wait, so the cached today must already be on screen when setup returns.
		assertEquals("小雨", text(activity, null, R.id.weather));
		LinearLayout days = waitForAnswer(activity);

		assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_tip).getVisibility());
		assertEquals(0, days.getChildCount());
		// the stored result stays on screen under the tip
		assertEquals("昆明", text(activity, null, R.id.city_name));
		// Only the start of the text is checked, so anything after the range is not held to.
		assertTrue(text(activity, null, R.id.temperature).startsWith("11~18"));
	}
}
