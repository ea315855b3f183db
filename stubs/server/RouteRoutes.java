/*
 * Part of the stand-in server (see StubServer): the map vendor's geocoding at restapi.amap.example,
 * asked by the AMap GeocodeSearch stand-in (stubs/com/amap/api/services/geocoder), from the stored
 * companies and cities (data/companies.json, data/cities.json). A place's full address is its
 * province, then its own address ("云南省昆明市五华区翠湖南路3号").
 *   /geocode?address=A[&city=C]      -> {"geocodes": [{"address", "lat", "lon"}, ...]}: the city
 *                                       named A itself, and the companies whose name or address holds
 *                                       A; within city C (a name, area code or city code) when C names
 *                                       a known city. No address: 400.
 *   /regeocode?lat=&lon=&radius=R    -> {"address", "province", "city"}: the address of the nearest
 *                                       company within R metres, else of the city the point lies in
 *                                       (within 50 km of its centre: "云南省昆明市"), else "".
 * (The POI search, /poi, belongs to the companies' routes.)
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class RouteRoutes implements StubServer.Registrar
{
	private static final String HOST = "restapi.amap.example";

	/** How far from a city's centre a point still lies in that city, in metres. */
	private static final double CITY_RADIUS = 50000d;

	private static final double EARTH_RADIUS = 6378137d;

	@Override
	public void register(final StubServer server)
	{
		server.route(HOST, "/geocode", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				String address = request.param("address").trim();
				if (address.isEmpty())
				{
					return StubServer.Response.status(400, "address is required");
				}
				Store store = server.store();
				JsonObject within = city(store, request.param("city"));
				JsonArray geocodes = new JsonArray();
				for (JsonObject city : rows(store, "cities"))
				{
					String name = city.get("name").getAsString();
					if ((address.equals(name) || address.equals(name + "市")) && (within == null || within == city))
					{
						geocodes.add(geocode(city.get("province").getAsString() + "省" + name + "市", city));
					}
				}
				for (JsonObject company : rows(store, "companies"))
				{
					String name = company.get("name").getAsString();
					String place = company.get("address").getAsString();
					JsonObject city = store.find("cities", "id", company.get("cityId").getAsString());
					if ((name.contains(address) || place.contains(address)) && (within == null || within == city))
					{
						geocodes.add(geocode(fullAddress(city, company), company));
					}
				}
				JsonObject answer = new JsonObject();
				answer.add("geocodes", geocodes);
				return StubServer.Response.json(answer.toString());
			}
		});
		server.route(HOST, "/regeocode", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				double lat;
				double lon;
				double radius;
				try
				{
					lat = Double.parseDouble(request.param("lat"));
					lon = Double.parseDouble(request.param("lon"));
					radius = request.param("radius").isEmpty() ? 1000 : Double.parseDouble(request.param("radius"));
				}
				catch (NumberFormatException e)
				{
					return StubServer.Response.status(400, "lat and lon are required");
				}
				Store store = server.store();
				JsonObject company = nearest(rows(store, "companies"), lat, lon);
				JsonObject city = nearest(rows(store, "cities"), lat, lon);
				if (city != null && distance(lat, lon, city) > CITY_RADIUS)
				{
					city = null;
				}
				String province = city == null ? "" : city.get("province").getAsString() + "省";
				String cityName = city == null ? "" : city.get("name").getAsString() + "市";
				JsonObject answer = new JsonObject();
				if (company != null && distance(lat, lon, company) <= radius)
				{
					answer.addProperty("address",
							fullAddress(store.find("cities", "id", company.get("cityId").getAsString()), company));
				}
				else
				{
					answer.addProperty("address", province + cityName);
				}
				answer.addProperty("province", province);
				answer.addProperty("city", cityName);
				return StubServer.Response.json(answer.toString());
			}
		});
	}

	/** The known city that C names (its name, area code with or without the leading 0, or city code), or null. */
	private static JsonObject city(Store store, String c)
	{
		String code = c.startsWith("0") ? c.substring(1) : c;
		for (JsonObject city : rows(store, "cities"))
		{
			String name = city.get("name").getAsString();
			if (!c.isEmpty() && (c.equals(name) || c.equals(name + "市") || code.equals(city.get("ddId").getAsString())
					|| c.equals(city.get("wcityId").getAsString())))
			{
				return city;
			}
		}
		return null;
	}

	private static String fullAddress(JsonObject city, JsonObject company)
	{
		String province = city == null ? "" : city.get("province").getAsString() + "省";
		return province + company.get("address").getAsString();
	}

	private static JsonObject geocode(String address, JsonObject place)
	{
		JsonObject geocode = new JsonObject();
		geocode.addProperty("address", address);
		geocode.addProperty("lat", place.get("lat").getAsDouble());
		geocode.addProperty("lon", place.get("lon").getAsDouble());
		return geocode;
	}

	private static JsonObject nearest(List<JsonObject> places, double lat, double lon)
	{
		JsonObject nearest = null;
		for (JsonObject place : places)
		{
			if (nearest == null || distance(lat, lon, place) < distance(lat, lon, nearest))
			{
				nearest = place;
			}
		}
		return nearest;
	}

	/** A copy of a table's rows. */
	private static List<JsonObject> rows(Store store, String table)
	{
		List<JsonObject> rows = store.table(table);
		synchronized (rows)
		{
			return new ArrayList<JsonObject>(rows);
		}
	}

	/** Great-circle (haversine) distance in metres from a point to a place. */
	private static double distance(double lat, double lon, JsonObject place)
	{
		double lat1 = Math.toRadians(lat);
		double lat2 = Math.toRadians(place.get("lat").getAsDouble());
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians(place.get("lon").getAsDouble() - lon);
		double h = Math.sin(dLat / 2d) * Math.sin(dLat / 2d)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2d) * Math.sin(dLon / 2d);
		return 2d * EARTH_RADIUS * Math.asin(Math.min(1d, Math.sqrt(h)));
	}
}
