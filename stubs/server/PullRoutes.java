/*
 * Part of the stand-in server (see StubServer): pushed messages that the app polls for
 * (PullEngine, /pull/pull-pull.action) and the record of opened messages (table "pull_clicks"). Messages come from data/pull_messages.json, each for one city (or every city when its
 * cityId is empty); a poll answers the city's oldest message after the lastId the app has, or {}
 * when there is none newer.
 */
package server;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

final class PullRoutes implements StubServer.Registrar
{
	@Override
	public void register(final StubServer server)
	{
		final Store store = server.store();

		server.route("/pull/pull-pull.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				String cityId = request.param("cityId");
				long lastId = number(request.param("lastId"));
				JsonObject next = null;
				List<JsonObject> rows = store.table("pull_messages");
				synchronized (rows)
				{
					for (JsonObject message : rows)
					{
						String city = FollowRoutes.text(message, "cityId");
						long id = number(FollowRoutes.text(message, "id"));
						if ((city.isEmpty() || city.equals(cityId)) && id > lastId && !expired(message)
								&& (next == null || id < number(FollowRoutes.text(next, "id"))))
						{
							next = message;
						}
					}
				}
				if (next == null)
				{
					return StubServer.Response.json("{}");
				}
				JsonObject answer = next.deepCopy();
				answer.remove("cityId");
				return StubServer.Response.json(answer.toString());
			}
		});

		server.route("/pull/pull-click.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				JsonObject click = new JsonObject();
				click.addProperty("msgId", request.param("msgId"));
				click.addProperty("deviceid", request.param("deviceid"));
				store.add("pull_clicks", click);
				return StubServer.Response.json("{\"status\":\"1\"}");
			}
		});
	}

	private static boolean expired(JsonObject message)
	{
		String end = FollowRoutes.text(message, "endTime");
		if (end.isEmpty())
		{
			return false;
		}
		try
		{
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(end).before(new Date());
		}
		catch (ParseException e)
		{
			return false;
		}
	}

	private static long number(String text)
	{
		try
		{
			return Long.parseLong(text.trim());
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}
}
