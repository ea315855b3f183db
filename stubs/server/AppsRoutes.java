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
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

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
				int start = number(request.param("start"), 0);
				int length = number(request.param("length"), 10);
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

	private static StubServer.Response status(int status, String message)
	{
		JsonObject answer = new JsonObject();
		answer.addProperty("status", status);
		answer.addProperty("message", message);
		return StubServer.Response.json(answer.toString());
	}
}
