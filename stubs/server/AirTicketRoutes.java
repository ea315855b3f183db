/*
 * Part of the stand-in server (see StubServer): the API host's cut-price air tickets
 * (/airticket/airticket-list.action), as AirTicketController asks for them and AirTicketJsonParser
 * reads them. The fares are seeded from data/airticket_flights.json, each listed for one city of
 * cities.json (cityid) and dated some days from today (days). The answer holds the fares of the
 * asking city (public cityId) from start to end (city names, "" for any), by date and then price,
 * page pageIndex of pageSize (0 for all).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class AirTicketRoutes implements StubServer.Registrar
{
	@Override
	public void register(final StubServer server)
	{
		server.route("/airticket/airticket-list.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				String city = request.param("cityId");
				String start = request.param("start").trim();
				String end = request.param("end").trim();
				List<JsonObject> found = new ArrayList<JsonObject>();
				List<JsonObject> fares = server.store().table("airticket_flights");
				synchronized (fares)
				{
					for (JsonObject fare : fares)
					{
						if ((city.isEmpty() || city.equals(fare.get("cityid").getAsString()))
								&& (start.isEmpty() || start.equals(fare.get("start").getAsString()))
								&& (end.isEmpty() || end.equals(fare.get("end").getAsString())))
						{
							found.add(fare);
						}
					}
				}
				Collections.sort(found, new Comparator<JsonObject>()
				{
					@Override
					public int compare(JsonObject a, JsonObject b)
					{
						int byDay = a.get("days").getAsInt() - b.get("days").getAsInt();
						return byDay != 0 ? byDay : a.get("price").getAsInt() - b.get("price").getAsInt();
					}
				});
				int size = DirectoryData.number(request.param("pageSize"), 0);
				int page = Math.max(1, DirectoryData.number(request.param("pageIndex"), 1));
				int from = size <= 0 ? 0 : Math.min(found.size(), (page - 1) * size);
				int to = size <= 0 ? found.size() : Math.min(found.size(), from + size);
				JsonArray results = new JsonArray();
				for (JsonObject fare : found.subList(from, to))
				{
					JsonObject item = new JsonObject();
					item.addProperty("id", fare.get("id").getAsString());
					item.addProperty("cityid", fare.get("cityid").getAsString());
					item.addProperty("start", fare.get("start").getAsString());
					item.addProperty("end", fare.get("end").getAsString());
					item.addProperty("date", daysFromToday(fare.get("days").getAsInt()));
					item.addProperty("price", fare.get("price").getAsString());
					item.addProperty("inserttime", daysFromToday(0));
					results.add(item);
				}
				JsonObject answer = new JsonObject();
				answer.addProperty("status", "1");
				answer.add("results", results);
				return StubServer.Response.json(answer.toString());
			}
		});
	}

	private static String daysFromToday(int days)
	{
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(day.getTime());
	}
}
