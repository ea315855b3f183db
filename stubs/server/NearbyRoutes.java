/*
 * Part of the stand-in server (see StubServer): the map vendor's web services at
 * restapi.amap.example, as the AMap services stand-ins ask them (com.amap.api.services.core.
 * ServiceRequest), answered from the companies and cities:
 * - /poi: places (companies) matching the keywords (a word of them in the name, category or
 *   address, or the name or category inside a word: "五华区米线" finds the 米线 places) and the
 *   types (category or its parent), in the city named (name, 区号, city id or adcode; a city the
 *   server does not know searches everywhere), within radius metres of lat/lon when a bound is
 *   given (nearest first), one page (page from 0, size).
 * (Geocoding, /geocode and /regeocode, belongs to RouteRoutes.)
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class NearbyRoutes implements StubServer.Registrar
{
	private static final String HOST = "restapi.amap.example";

	private static final double EARTH_RADIUS = 6378137d;

	@Override
	public void register(final StubServer server)
	{
		final Store store = server.store();
		server.route(HOST, "/poi", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				JsonObject city = city(store, request.param("city"));
				boolean bound = !request.param("lat").isEmpty() && !request.param("lon").isEmpty()
						&& !request.param("radius").isEmpty();
				final double lat = bound ? Double.parseDouble(request.param("lat")) : 0d;
				final double lon = bound ? Double.parseDouble(request.param("lon")) : 0d;
				double radius = bound ? Double.parseDouble(request.param("radius")) : 0d;
				List<JsonObject> found = new ArrayList<JsonObject>();
				for (JsonObject company : rows(store, "companies"))
				{
					if ((city == null || text(city, "id").equals(text(company, "cityId")))
							&& matches(company, request.param("keywords")) && ofTypes(store, company, request.param("types"))
							&& (!bound || distance(lat, lon, company) <= radius))
					{
						found.add(company);
					}
				}
				if (bound)
				{
					Collections.sort(found, new Comparator<JsonObject>()
					{
						@Override
						public int compare(JsonObject a, JsonObject b)
						{
							return Double.compare(distance(lat, lon, a), distance(lat, lon, b));
						}
					});
				}
				int size = request.param("size").matches("\\d+") ? Integer.parseInt(request.param("size")) : 20;
				int page = request.param("page").matches("\\d+") ? Integer.parseInt(request.param("page")) : 0;
				JsonArray pois = new JsonArray();
				for (int i = page * size; i < found.size() && i < (page + 1) * size; i++)
				{
					JsonObject company = found.get(i);
					JsonObject poi = new JsonObject();
					poi.addProperty("id", text(company, "id"));
					poi.addProperty("name", text(company, "name"));
					poi.addProperty("address", text(company, "address"));
					poi.addProperty("tel", text(company, "tel"));
					poi.addProperty("type", text(company, "category"));
					poi.addProperty("lat", company.get("lat").getAsDouble());
					poi.addProperty("lon", company.get("lon").getAsDouble());
					pois.add(poi);
				}
				JsonObject answer = new JsonObject();
				answer.addProperty("count", found.size());
				answer.add("pois", pois);
				return StubServer.Response.json(answer.toString());
			}
		});
	}

	/** The rows of a table, as a copy to read without holding the table. */
	private static List<JsonObject> rows(Store store, String table)
	{
		List<JsonObject> rows = store.table(table);
		synchronized (rows)
		{
			return new ArrayList<JsonObject>(rows);
		}
	}

	/** The city a request names: by name (with or without 市), 区号 (with or without 0), id or adcode; null if none. */
	private static JsonObject city(Store store, String named)
	{
		String name = named.trim();
		if (name.isEmpty())
		{
			return null;
		}
		for (JsonObject city : rows(store, "cities"))
		{
			if (name.equals(text(city, "name")) || name.equals(text(city, "name") + "市") || name.equals(text(city, "id"))
					|| name.equals(text(city, "ddId")) || name.equals("0" + text(city, "ddId"))
					|| name.equals(text(city, "wcityId")))
			{
				return city;
			}
		}
		return null;
	}

	/** Whether a word of the keywords is in the company's name, category or address, or holds its name or category. */
	private static boolean matches(JsonObject company, String keywords)
	{
		String[] words = keywords.trim().split("[\\s+|]+");
		if (keywords.trim().isEmpty())
		{
			return true;
		}
		for (String word : words)
		{
			if (!word.isEmpty() && (text(company, "name").contains(word) || text(company, "category").contains(word)
					|| text(company, "address").contains(word) || word.contains(text(company, "name"))
					|| word.contains(text(company, "category"))))
			{
				return true;
			}
		}
		return false;
	}

	/** Whether the company's category, or the category above it, is one of the types ("" is any). */
	private static boolean ofTypes(Store store, JsonObject company, String types)
	{
		if (types.trim().isEmpty())
		{
			return true;
		}
		String category = text(company, "category");
		String parent = "";
		for (JsonObject top : rows(store, "categories"))
		{
			for (JsonElement child : top.getAsJsonArray("children"))
			{
				if (text(company, "categoryId").equals(text(child.getAsJsonObject(), "id")))
				{
					parent = text(top, "name");
				}
			}
		}
		for (String type : types.split("[+|;]"))
		{
			if (!type.isEmpty() && (type.equals(category) || type.equals(parent)))
			{
				return true;
			}
		}
		return false;
	}

	/** Great-circle (haversine) distance in metres from a point to a row's lat/lon. */
	private static double distance(double lat, double lon, JsonObject row)
	{
		double lat1 = Math.toRadians(lat);
		double lat2 = Math.toRadians(row.get("lat").getAsDouble());
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians(row.get("lon").getAsDouble() - lon);
		double h = Math.sin(dLat / 2d) * Math.sin(dLat / 2d)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2d) * Math.sin(dLon / 2d);
		return 2d * EARTH_RADIUS * Math.asin(Math.min(1d, Math.sqrt(h)));
	}

	private static String text(JsonObject row, String field)
	{
		return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
	}
}
