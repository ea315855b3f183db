/*
 * Part of the stand-in server (see StubServer): the cities and their districts, from
 * data/cities.json and data/city_areas.json.
 * - the directory host's city list (YNLocosoAPI.getCitys, read by Gson into bin.City) and
 *   district list (getAreaList: {"data":[{"id":int,"name"}]});
 * - the API host's cities by initial letter (city-superCity: a first group "热" holds the hot
 *   cities, HomeCityActivity shows it as 热门城市), by province (city-proCity: the first group
 *   holds the hot cities) and the districts of a city (city-area, by "id" or else the public
 *   "cityId");
 * - the API host's home data of a city (fun-home: HomeDataJson's status, fun, ads, city, config).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class CityRoutes implements StubServer.Registrar
{
	static final String DIRECTORY_HOST = "a1.directory.example";
	static final String API_HOST = "v1.api.directory.example";

	@Override
	public void register(StubServer server)
	{
		final DirectoryData data = new DirectoryData(server.store());

		server.route(DIRECTORY_HOST, "/v1/city.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				JsonArray list = new JsonArray();
				for (JsonObject city : byPinyin(data))
				{
					JsonObject row = city(city);
					row.addProperty("shortName", DirectoryData.str(city, "pinyin"));
					list.add(row);
				}
				JsonObject answer = new JsonObject();
				answer.add("cityList", list);
				return StubServer.Response.json(answer.toString());
			}
		});

		server.route(DIRECTORY_HOST, "/v1/area.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				JsonArray list = new JsonArray();
				for (JsonObject area : data.areas(request.param("cityid")))
				{
					JsonObject row = new JsonObject();
					row.addProperty("id", area.get("id").getAsInt());
					row.addProperty("name", DirectoryData.str(area, "name"));
					list.add(row);
				}
				JsonObject answer = new JsonObject();
				answer.add("data", list);
				return StubServer.Response.json(answer.toString());
			}
		});

		server.route(API_HOST, "/city/city-superCity.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				List<JsonObject> cities = byPinyin(data);
				JsonArray groups = new JsonArray();
				groups.add(group("热", hot(cities)));
				String key = null;
				List<JsonObject> members = new ArrayList<JsonObject>();
				for (JsonObject city : cities)
				{
					String initial = DirectoryData.str(city, "pinyin").substring(0, 1).toUpperCase();
					if (key != null && !key.equals(initial))
					{
						groups.add(group(key, members));
						members = new ArrayList<JsonObject>();
					}
					key = initial;
					members.add(city);
				}
				if (key != null)
				{
					groups.add(group(key, members));
				}
				return citySort(groups);
			}
		});

		server.route(API_HOST, "/city/city-proCity.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				List<JsonObject> cities = byPinyin(data);
				JsonArray groups = new JsonArray();
				groups.add(group("热门城市", hot(cities)));
				List<String> provinces = new ArrayList<String>();
				for (JsonObject city : cities)
				{
					if (!provinces.contains(DirectoryData.str(city, "province")))
					{
						provinces.add(DirectoryData.str(city, "province"));
					}
				}
				for (String province : provinces)
				{
					List<JsonObject> members = new ArrayList<JsonObject>();
					for (JsonObject city : cities)
					{
						if (province.equals(DirectoryData.str(city, "province")))
						{
							members.add(city);
						}
					}
					groups.add(group(province, members));
				}
				return citySort(groups);
			}
		});

		// the city's home data (HomeDataJson) by the public cityId: the modules that the city's
		// "modules" name (data/follow_modules.json, in that order), its adverts
		// (data/advert_ads.json), the city and its pull interval; a city without modules has no
		// home data, and the answer is empty
		final Store store = server.store();
		server.route(API_HOST, "/fun/fun-home.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				JsonObject city = data.city(request.param("cityId"));
				if (city == null || !city.has("modules"))
				{
					return StubServer.Response.json("");
				}
				JsonArray fun = new JsonArray();
				for (JsonElement key : city.getAsJsonArray("modules"))
				{
					fun.add(FollowRoutes.moduleItem(store.find("follow_modules", "key", key.getAsString()), fun.size()));
				}
				JsonArray ads = new JsonArray();
				for (JsonObject ad : GuideRoutes.rows(store, "advert_ads", "cityId", DirectoryData.str(city, "id")))
				{
					JsonObject item = ad.deepCopy();
					item.remove("cityId");
					ads.add(item);
				}
				JsonObject config = new JsonObject();
				config.addProperty("pInterval", city.get("pInterval").getAsInt());
				JsonObject answer = new JsonObject();
				answer.addProperty("status", "1");
				answer.add("fun", fun);
				answer.add("ads", ads);
				answer.add("city", city(city));
				answer.add("config", config);
				return StubServer.Response.json(answer.toString());
			}
		});

		server.route(API_HOST, "/city/city-area.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				String cityId = request.param("id").isEmpty() ? request.param("cityId") : request.param("id");
				JsonArray list = new JsonArray();
				for (JsonObject area : data.areas(cityId))
				{
					JsonObject row = new JsonObject();
					row.addProperty("id", DirectoryData.str(area, "id"));
					row.addProperty("name", DirectoryData.str(area, "name"));
					list.add(row);
				}
				JsonObject answer = new JsonObject();
				answer.addProperty("status", 1);
				answer.add("data", list);
				return StubServer.Response.json(answer.toString());
			}
		});
	}

	/**
	 * A city as the app's city parsers read it (CityJson, bin.City): its full name with 市, which the
	 * city pickers cut off again, and its short name (sName).
	 */
	static JsonObject city(JsonObject city)
	{
		JsonObject row = new JsonObject();
		row.addProperty("id", DirectoryData.str(city, "id"));
		row.addProperty("name", DirectoryData.str(city, "name") + "市");
		row.addProperty("level", "2");
		row.addProperty("longitude", DirectoryData.str(city, "lon"));
		row.addProperty("latitude", DirectoryData.str(city, "lat"));
		row.addProperty("weatherId", DirectoryData.str(city, "weatherId"));
		row.addProperty("sName", DirectoryData.str(city, "name"));
		row.addProperty("wlId", DirectoryData.str(city, "wcityId"));
		row.addProperty("ddId", DirectoryData.str(city, "ddId"));
		row.addProperty("areaCode", DirectoryData.areaCode(city));
		return row;
	}

	private static List<JsonObject> byPinyin(DirectoryData data)
	{
		List<JsonObject> cities = data.cities();
		Collections.sort(cities, new Comparator<JsonObject>()
		{
			@Override
			public int compare(JsonObject a, JsonObject b)
			{
				return DirectoryData.str(a, "pinyin").compareTo(DirectoryData.str(b, "pinyin"));
			}
		});
		return cities;
	}

	private static List<JsonObject> hot(List<JsonObject> cities)
	{
		List<JsonObject> hot = new ArrayList<JsonObject>();
		for (JsonObject city : cities)
		{
			if (city.has("hot") && city.get("hot").getAsInt() == 1)
			{
				hot.add(city);
			}
		}
		return hot;
	}

	private static JsonObject group(String key, List<JsonObject> cities)
	{
		JsonArray list = new JsonArray();
		for (JsonObject city : cities)
		{
			list.add(city(city));
		}
		JsonObject group = new JsonObject();
		group.addProperty("key", key);
		group.add("cityList", list);
		return group;
	}

	private static StubServer.Response citySort(JsonArray groups)
	{
		JsonObject answer = new JsonObject();
		answer.addProperty("status", "1");
		answer.add("citySort", groups);
		return StubServer.Response.json(answer.toString());
	}
}
