/*
 * Part of the stand-in server (see StubServer): the business centre's services of a city
 * (/fun/fun-services.action, MicrolifeAPIV1.getServiceCustomization, read by
 * OtherBusinessArrayJson), from data/home_services.json keyed by city id; the city is asked for by
 * name (cities.json).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

final class HomeRoutes implements StubServer.Registrar
{
	@Override
	public void register(final StubServer server)
	{
		server.route("/fun/fun-services.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				JsonObject city = server.store().find("cities", "name", request.param("cityName"));
				JsonArray services = new JsonArray();
				if (city != null)
				{
					String cityId = city.get("id").getAsString();
					List<JsonObject> rows = server.store().table("home_services");
					synchronized (rows)
					{
						for (JsonObject row : rows)
						{
							if (cityId.equals(row.get("cityId").getAsString()))
							{
								JsonObject service = row.deepCopy();
								service.remove("cityId");
								services.add(service);
							}
						}
					}
				}
				JsonObject answer = new JsonObject();
				answer.addProperty("status", "1");
				answer.add("services", services);
				return StubServer.Response.json(answer.toString());
			}
		});
	}
}
