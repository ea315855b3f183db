/*
 * Part of the stand-in server (see StubServer): the weather hosts (res.forecast-host.example, read
 * by LifeWeatherNewViewController, and res.weather-service.example, read by WeatherFCActivity),
 * both at /city-weather/weather. A forecast is kept per weather id in data/weather_forecasts.json
 * (today's and the coming days' weather and temperatures, wind, UV, air); the cities' weather ids
 * come from data/cities.json. The days are dated from the server's today.
 *   cmd=weather.get.local.weather.info&address=A  -> {"todayInfo": today of the city named in A}
 *                                                    ({"todayInfo": null} for a place it does not know)
 *   cmd=weather.get.weather.info&cityid=ID        -> {"todayInfo": ..., "otherInfo": [coming days]}
 *                                                    (404 for a weather id without a forecast)
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.List;

final class WeatherRoutes implements StubServer.Registrar
{
	private static final String PATH = "/city-weather/weather";

	private static final String[] WEEK = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };

	@Override
	public void register(final StubServer server)
	{
		StubServer.Route weather = new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				String cmd = request.param("cmd");
				if ("weather.get.local.weather.info".equals(cmd))
				{
					JsonObject answer = new JsonObject();
					JsonObject city = cityAt(server.store(), request.param("address"));
					JsonObject forecast = city == null ? null
							: server.store().find("weather_forecasts", "weatherId", city.get("weatherId").getAsString());
					answer.add("todayInfo", forecast == null ? JsonNull.INSTANCE : today(city, forecast));
					return StubServer.Response.json(answer.toString());
				}
				if ("weather.get.weather.info".equals(cmd))
				{
					String id = request.param("cityid");
					JsonObject forecast = server.store().find("weather_forecasts", "weatherId", id);
					if (forecast == null)
					{
						return StubServer.Response.status(404, "no forecast for weather id " + id);
					}
					JsonObject answer = new JsonObject();
					answer.add("todayInfo", today(server.store().find("cities", "weatherId", id), forecast));
					answer.add("otherInfo", comingDays(forecast));
					return StubServer.Response.json(answer.toString());
				}
				return StubServer.Response.status(400, "unknown cmd: " + cmd);
			}
		};
		server.route("res.forecast-host.example", PATH, weather);
		server.route("res.weather-service.example", PATH, weather);
	}

	/** The city whose name the address holds (the longest such name), or null. */
	private static JsonObject cityAt(Store store, String address)
	{
		JsonObject found = null;
		List<JsonObject> cities = store.table("cities");
		synchronized (cities)
		{
			for (JsonObject city : cities)
			{
				String name = city.get("name").getAsString();
				if (!address.isEmpty() && address.contains(name)
						&& (found == null || name.length() > found.get("name").getAsString().length()))
				{
					found = city;
				}
			}
		}
		return found;
	}

	/** Today's weather of a forecast: its first day, with the forecast's wind, UV and air. */
	private static JsonObject today(JsonObject city, JsonObject forecast)
	{
		JsonObject day = day(forecast.getAsJsonArray("days").get(0).getAsJsonObject(), LocalDate.now());
		day.addProperty("cityId", forecast.get("weatherId").getAsString());
		day.addProperty("cityName", city == null ? "" : city.get("name").getAsString());
		for (String field : new String[] { "windDirection", "windPower", "uvIdx", "airQualityDesc", "pm2D5", "updateTime" })
		{
			day.addProperty(field, forecast.get(field).getAsString());
		}
		day.addProperty("windDesc", forecast.get("windDirection").getAsString() + forecast.get("windPower").getAsString());
		String desc = day.get("weatherDesc").getAsString();
		int turn = desc.indexOf('转');
		day.addProperty("weatherDay", turn < 0 ? desc : desc.substring(0, turn));
		day.addProperty("weatherNight", turn < 0 ? desc : desc.substring(turn + 1));
		day.addProperty("fTempMin", fahrenheit(day.get("cTempMin").getAsString()));
		day.addProperty("fTempMax", fahrenheit(day.get("cTempMax").getAsString()));
		return day;
	}

	/** The days after today, each dated from today. */
	private static JsonArray comingDays(JsonObject forecast)
	{
		JsonArray days = forecast.getAsJsonArray("days");
		JsonArray coming = new JsonArray();
		LocalDate date = LocalDate.now();
		for (int i = 1; i < days.size(); i++)
		{
			coming.add(day(days.get(i).getAsJsonObject(), date.plusDays(i)));
		}
		return coming;
	}

	/** One day: its date (yyyy-MM-dd), weekday ("周一"), weather and temperatures in °C. */
	private static JsonObject day(JsonObject stored, LocalDate date)
	{
		JsonObject day = new JsonObject();
		day.addProperty("weatherDate", date.toString());
		day.addProperty("week", WEEK[date.getDayOfWeek().getValue() - DayOfWeek.MONDAY.getValue()]);
		for (String field : new String[] { "weatherDesc", "cTempMin", "cTempMax" })
		{
			JsonElement value = stored.get(field);
			day.addProperty(field, value.getAsString());
		}
		return day;
	}

	private static String fahrenheit(String celsius)
	{
		return String.valueOf(Math.round(Integer.parseInt(celsius) * 9 / 5.0 + 32));
	}
}
