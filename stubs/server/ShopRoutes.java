/*
 * Part of the stand-in server (see StubServer): the shop owners' API of the API host
 * (MicrolifeAPIV1.MICROLIF_URL), as ShopAPIV2 and ShopController call and read it.
 * - /shop/garvinex.action, method=login: checks a shop account of shop_accounts.json (keyed by the
 *   company id of companies.json) and answers {"status":"OK","results":{"id","session"}}; a wrong
 *   password or an unknown name gives status "-4" / "-5". method=getTrader: the company of the
 *   session, the core company with the shop's own fields (website, star, isAudit, score = followers).
 * - /ents/att-findEntInfo.action: the shop's followers (shop_followers.json), a page of them, as
 *   {"status":"1","user":[{"nick","mobile","mac"}]}.
 * - /ents/att-findSmsContent.action and /ents/att-updateSmsContent.action: the call SMS of the shop
 *   whose account names the logged-in app user (casId and sessionId of AccountRoutes' "sessions"),
 *   from shop_sms.json: the types, the company's numbers and the texts with their audit status
 *   (2 passed, 1 waiting); an edit keeps the passed text and puts the new one up for audit.
 * - /ents/entwho-addEntInfo.action: a shop that a logged-in user adds (ShopSetController's multipart
 *   form) is kept as sent in the table "added_shops", with a new id, the poster's casId, the time and
 *   status "1" (not yet reviewed), and answered {"status":"1","entid"}; a form without name, tel or
 *   address, or without a login, is refused with a message.
 * A request whose session is unknown answers status "-1".
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class ShopRoutes implements StubServer.Registrar
{
	private static final String API = "v1.api.directory.example";

	/** The kinds of call SMS: sent after a call in, after a call out. */
	private static final String TYPE_INCOMING = "来电";
	private static final String TYPE_OUTGOING = "去电";

	@Override
	public void register(final StubServer server)
	{
		final Store store = server.store();
		registerSms(store, server);
		registerAddShop(store, server);
		server.route(API, "/shop/garvinex.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				String method = request.param("method");
				if ("login".equals(method))
				{
					return login(store, request);
				}
				JsonObject account = accountOf(store, request.param("sessionid"));
				if (account == null)
				{
					return status("-1", "请重新登录");
				}
				if ("getTrader".equals(method))
				{
					JsonObject answer = new JsonObject();
					answer.addProperty("status", "OK");
					answer.add("results", trader(store, account));
					return StubServer.Response.json(answer.toString());
				}
				return status("-2", "unknown method " + method);
			}
		});
		server.route(API, "/ents/att-findEntInfo.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				List<JsonObject> followers = followersOf(store, request.param("id"));
				int page = Math.max(1, number(request.param("pageIndex"), 1));
				int size = Math.max(1, number(request.param("pageSize"), 10));
				JsonArray users = new JsonArray();
				for (int i = (page - 1) * size; i < Math.min(followers.size(), page * size); i++)
				{
					JsonObject user = new JsonObject();
					user.add("nick", followers.get(i).get("nick"));
					user.add("mobile", followers.get(i).get("mobile"));
					user.add("mac", followers.get(i).get("mac"));
					users.add(user);
				}
				JsonObject answer = new JsonObject();
				answer.addProperty("status", "1");
				answer.add("user", users);
				return StubServer.Response.json(answer.toString());
			}
		});
	}

	private static void registerSms(final Store store, StubServer server)
	{
		server.route(API, "/ents/att-findSmsContent.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				JsonObject account = accountOfUser(store, request);
				if (account == null)
				{
					return status("-1", "您还未开通网店");
				}
				String id = account.get("companyId").getAsString();
				JsonArray tels = new JsonArray();
				for (com.google.gson.JsonElement tel : store.find("companies", "id", id).getAsJsonArray("phone"))
				{
					tels.add(tel);
				}
				JsonArray types = new JsonArray();
				types.add(TYPE_INCOMING);
				types.add(TYPE_OUTGOING);
				JsonArray sms = new JsonArray();
				for (JsonObject row : smsOf(store, id))
				{
					JsonObject one = new JsonObject();
					one.add("type", row.get("type"));
					one.add("tel", row.get("tel"));
					one.add("content", row.get("content"));
					one.add("status", row.get("status"));
					sms.add(one);
				}
				JsonObject answer = new JsonObject();
				answer.addProperty("status", "1");
				answer.add("typeList", types);
				answer.add("telList", tels);
				answer.add("smsList", sms);
				return StubServer.Response.json(answer.toString());
			}
		});
		server.route(API, "/ents/att-updateSmsContent.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				JsonObject account = accountOfUser(store, request);
				if (account == null)
				{
					return status("-1", "您还未开通网店");
				}
				String type = request.param("type");
				String tel = request.param("tel");
				String content = request.param("content").trim();
				if (!TYPE_INCOMING.equals(type) && !TYPE_OUTGOING.equals(type))
				{
					return status("-1", "短信类型不对");
				}
				if (content.isEmpty() || content.length() > 70)
				{
					return status("-1", "短信内容须为1到70个字");
				}
				String id = account.get("companyId").getAsString();
				List<JsonObject> rows = store.table("shop_sms");
				synchronized (rows)
				{
					for (java.util.Iterator<JsonObject> it = rows.iterator(); it.hasNext();)
					{
						JsonObject row = it.next();
						if (row.get("companyId").getAsString().equals(id) && row.get("type").getAsString().equals(type)
								&& row.get("tel").getAsString().equals(tel) && !"2".equals(row.get("status").getAsString()))
						{
							it.remove();
						}
					}
					JsonObject row = new JsonObject();
					row.addProperty("companyId", id);
					row.addProperty("type", type);
					row.addProperty("tel", tel);
					row.addProperty("content", content);
					row.addProperty("status", "1");
					rows.add(row);
				}
				return status("1", "");
			}
		});
	}

	/** The shop account of the logged-in app user of the request, or null. */
	private static JsonObject accountOfUser(Store store, StubServer.Request request)
	{
		JsonObject session = store.find("sessions", "sessionId", request.param("sessionId"));
		if (session == null || !session.get("casId").getAsString().equals(request.param("casId")))
		{
			return null;
		}
		return store.find("shop_accounts", "casId", request.param("casId"));
	}

	private static List<JsonObject> smsOf(Store store, String companyId)
	{
		List<JsonObject> found = new ArrayList<JsonObject>();
		List<JsonObject> rows = store.table("shop_sms");
		synchronized (rows)
		{
			for (JsonObject row : rows)
			{
				if (row.get("companyId").getAsString().equals(companyId))
				{
					found.add(row);
				}
			}
		}
		return found;
	}

	private static StubServer.Response login(Store store, StubServer.Request request)
	{
		JsonObject account = store.find("shop_accounts", "username", request.param("username"));
		if (account == null)
		{
			return status("-5", "账号不存在");
		}
		if (!account.get("password").getAsString().equals(request.param("password")))
		{
			return status("-4", "密码错误");
		}
		String session = UUID.randomUUID().toString();
		JsonObject row = new JsonObject();
		row.addProperty("session", session);
		row.addProperty("username", account.get("username").getAsString());
		store.add("shop_sessions", row);
		JsonObject results = new JsonObject();
		results.addProperty("id", Long.parseLong(account.get("companyId").getAsString()));
		results.addProperty("session", session);
		JsonObject answer = new JsonObject();
		answer.addProperty("status", "OK");
		answer.add("results", results);
		return StubServer.Response.json(answer.toString());
	}

	/** The shop account whose login gave the session, or null. */
	private static JsonObject accountOf(Store store, String session)
	{
		JsonObject row = session.isEmpty() ? null : store.find("shop_sessions", "session", session);
		return row == null ? null : store.find("shop_accounts", "username", row.get("username").getAsString());
	}

	/** The account's company as CompanyModel reads it. */
	private static JsonObject trader(Store store, JsonObject account)
	{
		String id = account.get("companyId").getAsString();
		JsonObject company = store.find("companies", "id", id);
		JsonObject trader = new JsonObject();
		trader.addProperty("id", Long.parseLong(id));
		trader.addProperty("entId", id);
		trader.add("name", company.get("name"));
		trader.add("tel", company.get("tel"));
		trader.add("address", company.get("address"));
		trader.add("cityid", company.get("cityId"));
		trader.addProperty("lat", company.get("lat").getAsString());
		trader.addProperty("lon", company.get("lon").getAsString());
		trader.add("intro", company.get("intro"));
		trader.add("categories", company.get("category"));
		trader.add("website", account.get("website"));
		trader.add("star", account.get("star"));
		trader.add("isAudit", account.get("isAudit"));
		trader.addProperty("score", followersOf(store, id).size());
		return trader;
	}

	private static List<JsonObject> followersOf(Store store, String companyId)
	{
		List<JsonObject> found = new ArrayList<JsonObject>();
		List<JsonObject> rows = store.table("shop_followers");
		synchronized (rows)
		{
			for (JsonObject row : rows)
			{
				if (row.get("companyId").getAsString().equals(companyId))
				{
					found.add(row);
				}
			}
		}
		return found;
	}

	private static int number(String text, int otherwise)
	{
		try
		{
			return Integer.parseInt(text);
		}
		catch (NumberFormatException e)
		{
			return otherwise;
		}
	}

	private static StubServer.Response status(String status, String message)
	{
		JsonObject answer = new JsonObject();
		answer.addProperty("status", status);
		answer.addProperty("message", message);
		return StubServer.Response.json(answer.toString());
	}

	private static void registerAddShop(final Store store, StubServer server)
	{
		server.route("/ents/entwho-addEntInfo.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request) throws IOException
			{
				Map<String, String> form = new LinkedHashMap<String, String>(request.params);
				CompanyRoutes.multipart(request.body, form, new HashMap<String, byte[]>());
				String casId = form.containsKey("casId") ? form.get("casId") : "";
				if (casId.isEmpty())
				{
					return StubServer.Response.json("{\"status\":\"-11\",\"message\":\"请先登录\"}");
				}
				for (String field : new String[] { "name", "tel", "address" })
				{
					if (!form.containsKey(field) || form.get(field).trim().isEmpty())
					{
						return StubServer.Response.json("{\"status\":\"-1\",\"message\":\"请填写商户名称、电话和地址\"}");
					}
				}
				JsonObject shop = new JsonObject();
				for (Map.Entry<String, String> field : form.entrySet())
				{
					shop.addProperty(field.getKey(), field.getValue());
				}
				String id;
				synchronized (store)
				{
					id = String.valueOf(5000 + store.table("added_shops").size() + 1);
					shop.addProperty("id", id);
					shop.addProperty("casId", casId);
					shop.addProperty("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
					shop.addProperty("img", "");
					shop.addProperty("status", "1");
					store.add("added_shops", shop);
				}
				return StubServer.Response.json("{\"status\":\"1\",\"entid\":\"" + id + "\"}");
			}
		});
	}
}
