/*
 * Part of the stand-in server (see StubServer): follows (MicrolifeAPIV1 /ents/att-…), kept per
 * account in the table "company_follows" ({casId, id, type "1" company / "2" module, name}, newest
 * last; the company page's isAtt reads it too). Following needs a login: without one the answer is
 * -11 (log in), for an account the server does not know -3. The list answers everyone with the
 * city's recommended companies, and a logged-in account also with what it follows. The modules a
 * user can follow come from data/follow_modules.json.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class FollowRoutes implements StubServer.Registrar
{
	@Override
	public void register(final StubServer server)
	{
		final Store store = server.store();

		// the modules of the city (HomeBottomAllJson)
		server.route("/ents/att-findModule.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				JsonArray list = new JsonArray();
				for (JsonObject module : modules(store, request.param("cityName")))
				{
					JsonObject item = new JsonObject();
					item.addProperty("key", text(module, "key"));
					item.addProperty("name", text(module, "name"));
					item.addProperty("url", text(module, "url"));
					item.addProperty("tag", text(module, "tag"));
					list.add(item);
				}
				JsonObject answer = status("1");
				answer.add("moduleList", list);
				return StubServer.Response.json(answer.toString());
			}
		});

		// followed companies (newest first), the city's recommended companies, followed modules
		server.route("/ents/att-findAtt.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				String casId = request.param("casId");
				if (!casId.isEmpty() && store.find("users", "casId", casId) == null)
				{
					return StubServer.Response.json(status("-3").toString());
				}
				JsonArray followed = new JsonArray();
				JsonArray modules = new JsonArray();
				List<JsonObject> mine = follows(store, casId);
				Collections.reverse(mine);
				for (JsonObject follow : mine)
				{
					if ("1".equals(text(follow, "type")))
					{
						JsonObject company = store.find("companies", "id", text(follow, "id"));
						if (company != null)
						{
							followed.add(companyItem(store, company));
						}
					}
					else
					{
						JsonObject module = store.find("follow_modules", "butId", text(follow, "id"));
						if (module != null)
						{
							modules.add(moduleItem(module, modules.size()));
						}
					}
				}
				JsonArray recommend = new JsonArray();
				for (JsonObject company : recommended(store, request.param("cityId")))
				{
					recommend.add(companyItem(store, company));
				}
				JsonObject answer = status("1");
				answer.add("entArr", followed);
				answer.add("recommend", recommend);
				answer.add("fun", modules);
				return StubServer.Response.json(answer.toString());
			}
		});

		server.route("/ents/att-addAtt.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				String casId = request.param("casId");
				StubServer.Response refused = refused(store, casId);
				if (refused != null)
				{
					return refused;
				}
				String type = request.param("type");
				String id = request.param("id");
				String table = "1".equals(type) ? "companies" : "2".equals(type) ? "follow_modules" : null;
				String field = "1".equals(type) ? "id" : "butId";
				if (table == null || id.isEmpty() || store.find(table, field, id) == null)
				{
					return StubServer.Response.json("{\"status\":-1,\"message\":\"no such company or module\"}");
				}
				synchronized (store)
				{
					if (find(store, casId, type, id) != null)
					{
						return StubServer.Response.json("{\"status\":-4}");
					}
					JsonObject follow = new JsonObject();
					follow.addProperty("casId", casId);
					follow.addProperty("id", id);
					follow.addProperty("type", type);
					follow.addProperty("name", request.param("name"));
					store.add("company_follows", follow);
				}
				return StubServer.Response.json("{\"status\":1}");
			}
		});

		server.route("/ents/att-cancelAtt.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				String casId = request.param("casId");
				StubServer.Response refused = refused(store, casId);
				if (refused != null)
				{
					return refused;
				}
				synchronized (store)
				{
					JsonObject follow = find(store, casId, request.param("type"), request.param("id"));
					if (follow == null)
					{
						return StubServer.Response.json("{\"status\":-3}");
					}
					List<JsonObject> rows = store.table("company_follows");
					synchronized (rows)
					{
						rows.remove(follow);
					}
				}
				return StubServer.Response.json("{\"status\":1}");
			}
		});
	}

	/** Why an account may not follow: no login (-11) or an account the server does not know (-3); null when it may. */
	private static StubServer.Response refused(Store store, String casId)
	{
		if (casId.isEmpty())
		{
			return StubServer.Response.json("{\"status\":-11}");
		}
		if (store.find("users", "casId", casId) == null)
		{
			return StubServer.Response.json("{\"status\":-3}");
		}
		return null;
	}

	private static List<JsonObject> follows(Store store, String casId)
	{
		List<JsonObject> mine = new ArrayList<JsonObject>();
		if (casId.isEmpty())
		{
			return mine;
		}
		List<JsonObject> rows = store.table("company_follows");
		synchronized (rows)
		{
			for (JsonObject row : rows)
			{
				if (casId.equals(text(row, "casId")))
				{
					mine.add(row);
				}
			}
		}
		return mine;
	}

	private static JsonObject find(Store store, String casId, String type, String id)
	{
		for (JsonObject follow : follows(store, casId))
		{
			if (type.equals(text(follow, "type")) && id.equals(text(follow, "id")))
			{
				return follow;
			}
		}
		return null;
	}

	/** The city's companies, recommended ones first, then by grade. */
	private static List<JsonObject> recommended(Store store, String cityId)
	{
		List<JsonObject> list = new ArrayList<JsonObject>();
		List<JsonObject> rows = store.table("companies");
		synchronized (rows)
		{
			for (JsonObject company : rows)
			{
				if (cityId.equals(text(company, "cityId")))
				{
					list.add(company);
				}
			}
		}
		Collections.sort(list, new Comparator<JsonObject>()
		{
			@Override
			public int compare(JsonObject a, JsonObject b)
			{
				int byRecommend = number(b, "recommend") - number(a, "recommend");
				return byRecommend != 0 ? byRecommend : Double.compare(grade(b), grade(a));
			}
		});
		return list;
	}

	private static List<JsonObject> modules(Store store, String cityName)
	{
		List<JsonObject> list = new ArrayList<JsonObject>();
		List<JsonObject> rows = store.table("follow_modules");
		synchronized (rows)
		{
			for (JsonObject module : rows)
			{
				String city = text(module, "cityName");
				if (city.isEmpty() || cityName.isEmpty() || cityName.contains(city))
				{
					list.add(module);
				}
			}
		}
		return list;
	}

	/**
	 * A company as AttentionCompanyDataJsonArray reads it: every value a string; its deals
	 * (DealsRoutes) as coupon_types, its coupons' titles under "coupon" and its first deal's title
	 * as "deal".
	 */
	static JsonObject companyItem(Store store, JsonObject company)
	{
		String types = DealsRoutes.types(store, text(company, "id"));
		JsonArray coupons = new JsonArray();
		for (JsonObject deal : DealsRoutes.of(store, text(company, "id"), "2"))
		{
			JsonObject coupon = new JsonObject();
			coupon.addProperty("details", text(deal, "title"));
			coupons.add(coupon);
		}
		List<JsonObject> deals = DealsRoutes.of(store, text(company, "id"), "");
		JsonObject item = new JsonObject();
		item.addProperty("id", text(company, "id"));
		item.addProperty("name", text(company, "name"));
		item.addProperty("address", text(company, "address"));
		item.addProperty("tel", text(company, "tel"));
		item.addProperty("img", text(company, "img"));
		item.addProperty("grade", String.valueOf(grade(company)));
		item.addProperty("categorieName", text(company, "category"));
		item.addProperty("coupon_types", types);
		item.addProperty("isCoupon", types.contains("2") ? "1" : "0");
		item.addProperty("isVip", String.valueOf(number(company, "isVip")));
		item.add("coupon", coupons);
		item.addProperty("deal", deals.isEmpty() ? "" : text(deals.get(0), "title"));
		return item;
	}

	static JsonObject moduleItem(JsonObject module, int order)
	{
		JsonObject item = new JsonObject();
		int butId = number(module, "butId");
		item.addProperty("butId", butId);
		item.addProperty("id", butId);
		item.addProperty("key", text(module, "key"));
		item.addProperty("mName", text(module, "name"));
		item.addProperty("sName", text(module, "name"));
		item.addProperty("icon", text(module, "icon"));
		item.addProperty("url", text(module, "url"));
		item.addProperty("bakUrl", "");
		item.addProperty("order", order);
		item.addProperty("isShow", 1);
		item.addProperty("isActive", 1);
		item.addProperty("mId", String.valueOf(butId));
		item.addProperty("dispClientVer", "");
		item.addProperty("needClientVer", "");
		return item;
	}

	private static JsonObject status(String status)
	{
		JsonObject answer = new JsonObject();
		answer.addProperty("status", status);
		return answer;
	}

	static String text(JsonObject row, String field)
	{
		return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
	}

	private static int number(JsonObject row, String field)
	{
		return row.has(field) ? row.get(field).getAsInt() : 0;
	}

	private static double grade(JsonObject row)
	{
		return row.has("grade") ? row.get("grade").getAsDouble() : 0;
	}
}
