/*
 * Part of the stand-in server (see StubServer): the recharge orders of the apps area on the API host
 * (MicrolifeAPIV1.getRechargeHistory and doRechargeHistory, read by RechargeHistoryController).
 * Orders live in the table "apps_recharge_orders" (apps_recharge_orders.json, keyed by the casId of
 * users.json). /recharge/recharge-history.action lists the logged-in user's orders, newest first,
 * filtered by status (type) and paged by start and length; /recharge/recharge-operate.action
 * deletes one of them (method=delete) or closes an unpaid one (method=close, status -4). A request
 * without a live session of AccountRoutes answers status -1. No payment is made here: an order
 * only changes by these operations.
 * The app catalogue lives in "apps_catalogue" (apps_catalogue.json: id, category, name, package, ver,
 * package file and its size, downloads). The download host d.download.example serves each app's
 * package at /apk/<file> (and the releases' packages of start_releases.json), as many bytes as its
 * size: the app's package name and version, repeated. /app/count.action (DownloadCounter, signed
 * like ContactRoutes' requests) counts one download of the app aId and answers the new count.
 * The App推荐 screen's own requests (MicrolifeAPIV1's app methods), beside it on the API host:
 * /app/app-classify.action answers the ads (the apps whose row names an "ad" picture, served by the
 * download host at /ad/<picture>) and the categories with their app counts; /app/app-list.action
 * answers one page (pageIndex from 1, pageSize) of the apps of a category, or whose name, intro or
 * category holds a keyword, by sort type (0 the catalogue's order, 1 grade, 2 date, 3 downloads);
 * /app/app-detail.action answers one app (aId); /app/app-hotword.action names the most downloaded
 * apps. /recharge/recharge-types.action lists the recharge types with their prices
 * (apps_recharge_types.json) and the pay types (apps_pay_types.json); /recharge/recharge-order.action
 * places a logged-in user's order for one of those, which stays unpaid (status 0).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AppsRoutes implements StubServer.Registrar
{
	private static final String API = "v1.api.directory.example";
	private static final String DOWNLOAD = "d.download.example";

	@Override
	public void register(final StubServer server)
	{
		final Store store = server.store();
		for (final JsonObject app : store.table("apps_catalogue"))
		{
			server.route(DOWNLOAD, "/apk/" + app.get("file").getAsString(), packageFile(
					app.get("package").getAsString() + " " + app.get("ver").getAsString(), app.get("size").getAsInt()));
		}
		for (JsonObject release : store.table("start_releases"))
		{
			String url = release.get("url").getAsString();
			if (url.startsWith("http://" + DOWNLOAD + "/"))
			{
				server.route(DOWNLOAD, url.substring(("http://" + DOWNLOAD).length()), packageFile(
						release.get("appcode").getAsString() + " " + release.get("version").getAsString(), 8192));
			}
		}
		server.route(API, "/app/count.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				if (!ContactRoutes.signed(request))
				{
					return status(-1, "签名错误");
				}
				JsonObject app = store.find("apps_catalogue", "id", request.param("aId"));
				if (app == null)
				{
					return status(-1, "没有该应用");
				}
				int count;
				synchronized (app)
				{
					count = app.get("downloads").getAsInt() + 1;
					app.addProperty("downloads", count);
				}
				JsonObject answer = new JsonObject();
				answer.addProperty("status", 1);
				answer.addProperty("message", "");
				answer.addProperty("count", count);
				return StubServer.Response.json(answer.toString());
			}
		});
		catalogue(server, store);
		recharging(server, store);
		server.route(API, "/recharge/recharge-history.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				String casId = loggedIn(store, request);
				if (casId == null)
				{
					return status(-1, "请先登录");
				}
				String type = request.param("type");
				List<JsonObject> orders = new ArrayList<JsonObject>();
				List<JsonObject> rows = store.table("apps_recharge_orders");
				synchronized (rows)
				{
					for (JsonObject row : rows)
					{
						if (row.get("casid").getAsString().equals(casId)
								&& (type.isEmpty() || row.get("status").getAsString().equals(type)))
						{
							orders.add(row);
						}
					}
				}
				Collections.sort(orders, new Comparator<JsonObject>()
				{
					@Override
					public int compare(JsonObject a, JsonObject b)
					{
						return b.get("create_time").getAsString().compareTo(a.get("create_time").getAsString());
					}
				});
				int start = DirectoryData.number(request.param("start"), 0);
				int length = DirectoryData.number(request.param("length"), 10);
				JsonArray page = new JsonArray();
				for (int i = Math.max(0, start); i < Math.min(orders.size(), start + length); i++)
				{
					page.add(orders.get(i));
				}
				JsonObject answer = new JsonObject();
				answer.addProperty("status", 1);
				answer.addProperty("message", "");
				answer.add("orderList", page);
				return StubServer.Response.json(answer.toString());
			}
		});
		server.route(API, "/recharge/recharge-operate.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				String casId = loggedIn(store, request);
				if (casId == null)
				{
					return status(-1, "请先登录");
				}
				String method = request.param("method");
				List<JsonObject> rows = store.table("apps_recharge_orders");
				synchronized (rows)
				{
					for (Iterator<JsonObject> it = rows.iterator(); it.hasNext();)
					{
						JsonObject row = it.next();
						if (!row.get("id").getAsString().equals(request.param("id"))
								|| !row.get("casid").getAsString().equals(casId))
						{
							continue;
						}
						if ("delete".equals(method))
						{
							it.remove();
							return status(1, "");
						}
						if ("close".equals(method) && row.get("status").getAsInt() == 0)
						{
							row.addProperty("status", -4);
							return status(1, "");
						}
						return status(-2, "不能这样处理该订单");
					}
				}
				return status(-5, "没有该订单");
			}
		});
	}

	/** The App推荐 screen's classify page, app lists, one app and hot words, from the catalogue. */
	private static void catalogue(StubServer server, final Store store)
	{
		for (JsonObject app : store.table("apps_catalogue"))
		{
			if (app.has("ad"))
			{
				final byte[] picture = GuideRoutes.png(320, 160, app.get("ad").getAsString());
				server.route(DOWNLOAD, "/ad/" + app.get("ad").getAsString(), new StubServer.Route()
				{
					@Override
					public StubServer.Response answer(StubServer.Request request)
					{
						return StubServer.Response.bytes("image/png", picture);
					}
				});
			}
		}
		server.route(API, "/app/app-classify.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				JsonArray ads = new JsonArray();
				Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
				for (JsonObject app : apps(store))
				{
					if (app.has("ad"))
					{
						JsonObject ad = new JsonObject();
						ad.addProperty("id", app.get("id").getAsLong());
						ad.addProperty("image", "http://" + DOWNLOAD + "/ad/" + app.get("ad").getAsString());
						ads.add(ad);
					}
					String category = app.get("category").getAsString();
					counts.put(category, counts.containsKey(category) ? counts.get(category) + 1 : 1);
				}
				JsonArray categories = new JsonArray();
				for (Map.Entry<String, Integer> category : counts.entrySet())
				{
					JsonObject row = new JsonObject();
					row.addProperty("name", category.getKey());
					row.addProperty("count", category.getValue());
					categories.add(row);
				}
				JsonObject answer = new JsonObject();
				answer.addProperty("status", 1);
				answer.add("ads", ads);
				answer.add("categories", categories);
				return StubServer.Response.json(answer.toString());
			}
		});
		server.route(API, "/app/app-list.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				String category = request.param("category");
				String keyword = request.param("keyword");
				List<JsonObject> found = new ArrayList<JsonObject>();
				for (JsonObject app : apps(store))
				{
					if ((category.isEmpty() || app.get("category").getAsString().equals(category))
							&& (keyword.isEmpty() || app.get("name").getAsString().contains(keyword)
									|| app.get("intro").getAsString().contains(keyword)
									|| app.get("category").getAsString().contains(keyword)))
					{
						found.add(app);
					}
				}
				sort(found, DirectoryData.number(request.param("type"), 0));
				int size = Math.max(1, DirectoryData.number(request.param("pageSize"), 10));
				int from = (Math.max(1, DirectoryData.number(request.param("pageIndex"), 1)) - 1) * size;
				JsonArray page = new JsonArray();
				for (int i = from; i < Math.min(found.size(), from + size); i++)
				{
					page.add(shown(found.get(i)));
				}
				JsonObject answer = new JsonObject();
				answer.addProperty("status", 1);
				answer.add("apps", page);
				return StubServer.Response.json(answer.toString());
			}
		});
		server.route(API, "/app/app-detail.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				JsonObject app = store.find("apps_catalogue", "id", request.param("aId"));
				if (app == null)
				{
					return status(-1, "没有该应用");
				}
				JsonObject answer = shown(app);
				answer.addProperty("status", 1);
				return StubServer.Response.json(answer.toString());
			}
		});
		server.route(API, "/app/app-hotword.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				List<JsonObject> apps = apps(store);
				sort(apps, 3);
				JsonArray words = new JsonArray();
				for (int i = 0; i < Math.min(6, apps.size()); i++)
				{
					words.add(apps.get(i).get("name").getAsString());
				}
				JsonObject answer = new JsonObject();
				answer.addProperty("status", 1);
				answer.add("words", words);
				return StubServer.Response.json(answer.toString());
			}
		});
	}

	/** A copy of the catalogue, in its order. */
	private static List<JsonObject> apps(Store store)
	{
		List<JsonObject> rows = store.table("apps_catalogue");
		synchronized (rows)
		{
			return new ArrayList<JsonObject>(rows);
		}
	}

	/** Sorts by type: 1 grade, 2 date, 3 downloads, each highest first; else the catalogue's order. */
	private static void sort(List<JsonObject> apps, int type)
	{
		final String field = type == 1 ? "grade" : type == 2 ? "date" : type == 3 ? "downloads" : null;
		if (field == null)
		{
			return;
		}
		Collections.sort(apps, new Comparator<JsonObject>()
		{
			@Override
			public int compare(JsonObject a, JsonObject b)
			{
				if ("downloads".equals(field))
				{
					return b.get(field).getAsInt() - a.get(field).getAsInt();
				}
				return b.get(field).getAsString().compareTo(a.get(field).getAsString());
			}
		});
	}

	/** An app as AppsItemJson reads it. */
	private static JsonObject shown(JsonObject app)
	{
		JsonObject shown = new JsonObject();
		shown.addProperty("id", app.get("id").getAsString());
		shown.addProperty("name", app.get("name").getAsString());
		shown.addProperty("ver", app.get("ver").getAsString());
		shown.addProperty("size", (app.get("size").getAsInt() + 1023) / 1024 + "KB");
		shown.addProperty("grade", app.get("grade").getAsString());
		shown.addProperty("url", "http://" + DOWNLOAD + "/apk/" + app.get("file").getAsString());
		shown.addProperty("intro", app.get("intro").getAsString());
		return shown;
	}

	/** The recharge page's types, prices and pay types, and the orders it places. */
	private static void recharging(StubServer server, final Store store)
	{
		server.route(API, "/recharge/recharge-types.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				JsonArray types = new JsonArray();
				for (JsonObject type : store.table("apps_recharge_types"))
				{
					types.add(type);
				}
				JsonArray pays = new JsonArray();
				for (JsonObject pay : store.table("apps_pay_types"))
				{
					pays.add(pay);
				}
				JsonObject answer = new JsonObject();
				answer.addProperty("status", 1);
				answer.add("types", types);
				answer.add("paytypes", pays);
				return StubServer.Response.json(answer.toString());
			}
		});
		server.route(API, "/recharge/recharge-order.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				String casId = loggedIn(store, request);
				if (casId == null)
				{
					return status(-1, "请先登录");
				}
				JsonObject type = store.find("apps_recharge_types", "type", request.param("rechargetype"));
				String amount = request.param("amount");
				if (type == null || !type.get("prices").getAsJsonArray().contains(new JsonPrimitive(amount))
						|| store.find("apps_pay_types", "id", request.param("paytype")) == null
						|| request.param("account").trim().isEmpty())
				{
					return status(-2, "充值信息有误");
				}
				String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
				JsonObject order = new JsonObject();
				order.addProperty("casid", Long.parseLong(casId));
				order.addProperty("create_time", now);
				order.addProperty("update_time", now);
				order.addProperty("amount", amount);
				order.addProperty("account", request.param("account").trim());
				order.addProperty("operator", type.get("name").getAsString());
				order.addProperty("mallid", type.get("mallid").getAsInt());
				order.addProperty("status", 0);
				order.addProperty("payno", "");
				order.addProperty("rechargetype", type.get("type").getAsString());
				order.addProperty("paytype", request.param("paytype"));
				order.addProperty("remark", "");
				List<JsonObject> rows = store.table("apps_recharge_orders");
				synchronized (rows)
				{
					int id = 0;
					for (JsonObject row : rows)
					{
						id = Math.max(id, row.get("id").getAsInt());
					}
					order.addProperty("id", id + 1);
					rows.add(order);
				}
				JsonObject answer = new JsonObject();
				answer.addProperty("status", 1);
				answer.addProperty("message", "");
				answer.addProperty("id", order.get("id").getAsInt());
				return StubServer.Response.json(answer.toString());
			}
		});
	}

	/** A package file: the text repeated to size bytes. */
	private static StubServer.Route packageFile(String text, int size)
	{
		byte[] line = (text + "\n").getBytes(StandardCharsets.UTF_8);
		final byte[] body = new byte[size];
		for (int i = 0; i < size; i++)
		{
			body[i] = line[i % line.length];
		}
		return new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				return StubServer.Response.bytes("application/vnd.android.package-archive", body);
			}
		};
	}

	/** The casId of the request's session (AccountRoutes' "sessions"), or null. */
	private static String loggedIn(Store store, StubServer.Request request)
	{
		JsonObject session = store.find("sessions", "sessionId", request.param("sessionId"));
		if (session == null || !session.get("casId").getAsString().equals(request.param("casId")))
		{
			return null;
		}
		return request.param("casId");
	}

	private static StubServer.Response status(int status, String message)
	{
		JsonObject answer = new JsonObject();
		answer.addProperty("status", status);
		answer.addProperty("message", message);
		return StubServer.Response.json(answer.toString());
	}
}
