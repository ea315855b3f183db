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
 * - /shop/garvinex.action with the app user's session (isCas=1, the shop whose account names the
 *   user): getClickCount / getAttCount / getShareCount, the shop's visits of that kind
 *   (shop_visits.json) as {"week","month","monthStr"}; getSmsContent, the call SMS texts newest
 *   first; submitSmsContent, a new text after a call in, put up for audit.
 * - /ents/att-findPrivilege, att-addPrivilege, att-updatePrivilege, att-deletePrivilege: the shop's
 *   offers ("shop_posts"), see registerPosts; the offers' pictures on the file host
 *   (files.example/fileserver/diskaccess.do?id=).
 * - /ents/att-updateEntInfo.action: the owner's shop settings ("shop_settings"), read back by getTrader.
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

	/** The statistics methods of the shop API and the kind of visit each counts (shop_visits.json). */
	private static final Map<String, String> VISIT_TYPES = new HashMap<String, String>();
	static
	{
		VISIT_TYPES.put("getClickCount", "click");
		VISIT_TYPES.put("getAttCount", "att");
		VISIT_TYPES.put("getShareCount", "share");
	}

	/** The settings form's fields (ShopSetController) and the company fields they set (CompanyModel). */
	private static final String[][] SETTINGS = { { "name", "name" }, { "cname", "cname" }, { "tel", "tel" },
			{ "city", "cityid" }, { "address", "address" }, { "zipcode", "zipcode" }, { "categorie", "categorie" },
			{ "categories", "categories" }, { "licensesn", "licensesn" }, { "details", "details" },
			{ "region", "region" }, { "entinfotype", "entinfotype" }, { "glat", "lat" }, { "glng", "lon" } };

	/** Pictures sent with offers, served by the file host under their ids. */
	private final Map<String, byte[]> files = new java.util.concurrent.ConcurrentHashMap<String, byte[]>();

	@Override
	public void register(final StubServer server)
	{
		final Store store = server.store();
		registerSms(store, server);
		registerAddShop(store, server);
		registerPosts(store, server);
		registerSettings(store, server);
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
				if (account == null && "1".equals(request.param("isCas")))
				{
					account = accountOfUser(store, request.params);
				}
				if (account == null)
				{
					return status("-1", "请重新登录");
				}
				if ("getTrader".equals(method))
				{
					return ok(trader(store, account));
				}
				if (VISIT_TYPES.containsKey(method))
				{
					return ok(visits(store, account.get("companyId").getAsString(), VISIT_TYPES.get(method)));
				}
				if ("getSmsContent".equals(method))
				{
					return ok(recentSms(store, account.get("companyId").getAsString()));
				}
				if ("submitSmsContent".equals(method))
				{
					return submitSms(store, account.get("companyId").getAsString(), request.param("message"));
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
				int page = Math.max(1, DirectoryData.number(request.param("pageIndex"), 1));
				int size = Math.max(1, DirectoryData.number(request.param("pageSize"), 10));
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
				putUpForAudit(store, account.get("companyId").getAsString(), type, tel, content);
				return status("1", "");
			}
		});
	}

	/** The shop account of the logged-in app user of the request, or null. */
	private static JsonObject accountOfUser(Store store, StubServer.Request request)
	{
		return accountOfUser(store, request.params);
	}

	/** The shop account of the logged-in app user whose casId and sessionId the fields carry, or null. */
	private static JsonObject accountOfUser(Store store, Map<String, String> fields)
	{
		String casId = fields.containsKey("casId") ? fields.get("casId") : "";
		String sessionId = fields.containsKey("sessionId") ? fields.get("sessionId") : "";
		JsonObject session = store.find("sessions", "sessionId", sessionId);
		if (session == null || !session.get("casId").getAsString().equals(casId))
		{
			return null;
		}
		return store.find("shop_accounts", "casId", casId);
	}

	private static List<JsonObject> smsOf(Store store, String companyId)
	{
		return GuideRoutes.rows(store, "shop_sms", "companyId", companyId);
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
		trader.addProperty("cname", "");
		trader.addProperty("zipcode", "");
		trader.addProperty("licensesn", "");
		trader.add("details", company.get("intro"));
		trader.addProperty("entinfotype", "1");
		trader.addProperty("region", regionOf(store, company.get("cityId").getAsString(), company.get("address").getAsString()));
		JsonObject saved = store.find("shop_settings", "companyId", id);
		if (saved != null)
		{
			for (String[] field : SETTINGS)
			{
				trader.add(field[1], saved.get(field[0]));
			}
		}
		return trader;
	}

	private static List<JsonObject> followersOf(Store store, String companyId)
	{
		return GuideRoutes.rows(store, "shop_followers", "companyId", companyId);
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

	private static StubServer.Response ok(com.google.gson.JsonElement results)
	{
		JsonObject answer = new JsonObject();
		answer.addProperty("status", "OK");
		answer.add("results", results);
		return StubServer.Response.json(answer.toString());
	}

	/**
	 * The shop's visits of one kind (shop_visits.json) as CountModel reads them: the last seven days
	 * that have counts ("week") and the days of the latest month ("month", named by "monthStr").
	 */
	private static JsonObject visits(Store store, String companyId, String type)
	{
		List<JsonObject> days = new ArrayList<JsonObject>();
		List<JsonObject> rows = store.table("shop_visits");
		synchronized (rows)
		{
			for (JsonObject row : rows)
			{
				if (row.get("companyId").getAsString().equals(companyId) && row.get("type").getAsString().equals(type))
				{
					days.add(row);
				}
			}
		}
		java.util.Collections.sort(days, new java.util.Comparator<JsonObject>()
		{
			@Override
			public int compare(JsonObject a, JsonObject b)
			{
				return a.get("date").getAsString().compareTo(b.get("date").getAsString());
			}
		});
		String month = days.isEmpty() ? "" : days.get(days.size() - 1).get("date").getAsString().substring(0, 7);
		JsonArray week = new JsonArray();
		JsonArray monthDays = new JsonArray();
		for (int i = 0; i < days.size(); i++)
		{
			String date = days.get(i).get("date").getAsString();
			JsonObject point = new JsonObject();
			point.addProperty("date", date.substring(5));
			point.addProperty("count", days.get(i).get("count").getAsLong());
			if (i >= days.size() - 7)
			{
				week.add(point);
			}
			if (date.startsWith(month))
			{
				monthDays.add(point);
			}
		}
		JsonObject results = new JsonObject();
		results.addProperty("monthStr", month.isEmpty() ? "" : month.substring(0, 4) + "年" + month.substring(5) + "月");
		results.add("week", week);
		results.add("month", monthDays);
		return results;
	}

	/** The shop's call SMS texts, newest first, as SmsModel reads them. */
	private static JsonObject recentSms(Store store, String companyId)
	{
		JsonArray contents = new JsonArray();
		List<JsonObject> rows = smsOf(store, companyId);
		for (int i = rows.size() - 1; i >= 0; i--)
		{
			JsonObject one = new JsonObject();
			one.add("content", rows.get(i).get("content"));
			contents.add(one);
		}
		JsonObject results = new JsonObject();
		results.add("contents", contents);
		return results;
	}

	/**
	 * The first SMS screen's edit: the text after a call in, for the company's first number; like
	 * att-updateSmsContent it keeps the passed text and puts the new one up for audit.
	 */
	private static StubServer.Response submitSms(Store store, String companyId, String message)
	{
		String content = message.trim();
		if (content.isEmpty() || content.length() > 70)
		{
			return status("-1", "短信内容须为1到70个字");
		}
		String tel = store.find("companies", "id", companyId).getAsJsonArray("phone").get(0).getAsString();
		putUpForAudit(store, companyId, TYPE_INCOMING, tel, content);
		return status("OK", "");
	}

	/**
	 * Puts a new SMS text of the company up for audit (status "1") in place of any earlier one of
	 * that type and number still waiting; the passed text (status "2") stays in use.
	 */
	private static void putUpForAudit(Store store, String companyId, String type, String tel, String content)
	{
		List<JsonObject> rows = store.table("shop_sms");
		synchronized (rows)
		{
			for (java.util.Iterator<JsonObject> it = rows.iterator(); it.hasNext();)
			{
				JsonObject row = it.next();
				if (row.get("companyId").getAsString().equals(companyId) && row.get("type").getAsString().equals(type)
						&& row.get("tel").getAsString().equals(tel) && !"2".equals(row.get("status").getAsString()))
				{
					it.remove();
				}
			}
			JsonObject row = new JsonObject();
			row.addProperty("companyId", companyId);
			row.addProperty("type", type);
			row.addProperty("tel", tel);
			row.addProperty("content", content);
			row.addProperty("status", "1");
			rows.add(row);
		}
	}

	/** The id (city_areas.json) of the city's district that the address names, or "". */
	private static String regionOf(Store store, String cityId, String address)
	{
		List<JsonObject> rows = store.table("city_areas");
		synchronized (rows)
		{
			for (JsonObject area : rows)
			{
				if (area.get("cityId").getAsString().equals(cityId) && address.contains(area.get("name").getAsString()))
				{
					return area.get("id").getAsString();
				}
			}
		}
		return "";
	}

	/** A multipart form's text fields (with the query's) and its files. */
	private static Map<String, String> form(StubServer.Request request, Map<String, byte[]> files) throws IOException
	{
		Map<String, String> form = new LinkedHashMap<String, String>(request.params);
		CompanyRoutes.multipart(request.body, form, files);
		return form;
	}

	private static String field(Map<String, String> form, String name)
	{
		return form.containsKey(name) ? form.get(name).trim() : "";
	}

	/**
	 * The shop's offers ("shop_posts"): ShopPublishActivity's multipart form adds or edits one of the
	 * logged-in owner's shop (with its picture, kept for the file host), PubHisController lists
	 * them (the owner's all, another shop's the passed ones), newest first, a page at a time, and
	 * deletes one. A new or edited offer waits for review (state "1").
	 */
	private void registerPosts(final Store store, StubServer server)
	{
		server.route(API, "/ents/att-findPrivilege.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				String companyId = request.param("id");
				boolean other = !companyId.isEmpty();
				if (!other)
				{
					JsonObject account = accountOfUser(store, request);
					if (account == null)
					{
						return status("-1", "您还未开通网店");
					}
					companyId = account.get("companyId").getAsString();
				}
				List<JsonObject> posts = new ArrayList<JsonObject>();
				for (JsonObject post : postsOf(store, companyId))
				{
					if (!other || "2".equals(post.get("state").getAsString()))
					{
						posts.add(0, post);
					}
				}
				int page = Math.max(1, DirectoryData.number(request.param("pageIndex"), 1));
				int size = Math.max(1, DirectoryData.number(request.param("pageSize"), 10));
				JsonArray coupons = new JsonArray();
				for (int i = (page - 1) * size; i < Math.min(posts.size(), page * size); i++)
				{
					JsonObject coupon = posts.get(i).deepCopy();
					coupon.remove("companyId");
					coupons.add(coupon);
				}
				JsonObject results = new JsonObject();
				results.add("coupons", coupons);
				return ok(results);
			}
		});
		for (final String action : new String[] { "/ents/att-addPrivilege.action", "/ents/att-updatePrivilege.action" })
		{
			server.route(API, action, new StubServer.Route()
			{
				@Override
				public StubServer.Response answer(StubServer.Request request) throws IOException
				{
					Map<String, byte[]> sent = new HashMap<String, byte[]>();
					Map<String, String> form = form(request, sent);
					JsonObject account = accountOfUser(store, form);
					if (account == null)
					{
						return status("-11", "请先登录");
					}
					String companyId = account.get("companyId").getAsString();
					if (!companyId.equals(field(form, "entId")))
					{
						return status("-1", "这不是您的网店");
					}
					if (field(form, "title").isEmpty() || field(form, "detail").isEmpty())
					{
						return status("-1", "请填写优惠标题和内容");
					}
					if (field(form, "end_time").compareTo(field(form, "start_time")) < 0)
					{
						return status("-1", "结束日期不能早于开始日期");
					}
					JsonObject post;
					synchronized (store)
					{
						if (action.contains("update"))
						{
							post = postOf(store, companyId, field(form, "id"));
							if (post == null)
							{
								return status("-5", "优惠信息不存在");
							}
						}
						else
						{
							post = new JsonObject();
							post.addProperty("id", String.valueOf(7000 + store.table("shop_posts").size() + 1));
							post.addProperty("companyId", companyId);
							post.addProperty("img", "");
							store.add("shop_posts", post);
						}
						for (String name : new String[] { "title", "detail", "price", "start_time", "end_time" })
						{
							post.addProperty(name, field(form, name));
						}
						post.addProperty("state", "1");
						post.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
						if (sent.containsKey("img"))
						{
							String file = "post" + post.get("id").getAsString() + "-" + files.size();
							files.put(file, sent.get("img"));
							post.addProperty("img", file);
						}
					}
					JsonObject answer = new JsonObject();
					answer.addProperty("status", "1");
					answer.add("image", post.get("img"));
					return StubServer.Response.json(answer.toString());
				}
			});
		}
		server.route(API, "/ents/att-deletePrivilege.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				JsonObject account = accountOfUser(store, request);
				if (account == null)
				{
					return status("-11", "请先登录");
				}
				JsonObject post = postOf(store, account.get("companyId").getAsString(), request.param("id"));
				if (post == null)
				{
					return status("-5", "优惠信息不存在");
				}
				List<JsonObject> rows = store.table("shop_posts");
				synchronized (rows)
				{
					rows.remove(post);
				}
				return status("1", "");
			}
		});
		server.route("files.example", "/fileserver/diskaccess.do", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				byte[] picture = files.get(request.param("id"));
				return picture == null ? StubServer.Response.status(404, "no such file")
						: StubServer.Response.bytes("image/jpeg", picture);
			}
		});
	}

	private static List<JsonObject> postsOf(Store store, String companyId)
	{
		return GuideRoutes.rows(store, "shop_posts", "companyId", companyId);
	}

	private static JsonObject postOf(Store store, String companyId, String id)
	{
		for (JsonObject post : postsOf(store, companyId))
		{
			if (post.get("id").getAsString().equals(id))
			{
				return post;
			}
		}
		return null;
	}

	/**
	 * The shop settings (ShopSetController.updataShopData's multipart form, /ents/att-updateEntInfo):
	 * the logged-in owner's shop takes the sent fields (kept in "shop_settings", read back by
	 * getTrader); a form without name, tel or address is refused.
	 */
	private void registerSettings(final Store store, StubServer server)
	{
		server.route(API, "/ents/att-updateEntInfo.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request) throws IOException
			{
				Map<String, byte[]> sent = new HashMap<String, byte[]>();
				Map<String, String> form = form(request, sent);
				JsonObject account = accountOfUser(store, form);
				if (account == null)
				{
					return status("-11", "请先登录");
				}
				String companyId = account.get("companyId").getAsString();
				if (!companyId.equals(field(form, "entId")))
				{
					return status("-1", "这不是您的网店");
				}
				for (String name : new String[] { "name", "tel", "address" })
				{
					if (field(form, name).isEmpty())
					{
						return status("-1", "请填写商户名称、电话和地址");
					}
				}
				JsonObject saved = new JsonObject();
				saved.addProperty("companyId", companyId);
				for (String[] name : SETTINGS)
				{
					saved.addProperty(name[0], field(form, name[0]));
				}
				List<JsonObject> rows = store.table("shop_settings");
				synchronized (rows)
				{
					JsonObject before = store.find("shop_settings", "companyId", companyId);
					if (before != null)
					{
						rows.remove(before);
					}
					rows.add(saved);
				}
				return status("1", "");
			}
		});
	}
}
