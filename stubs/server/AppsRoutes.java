/*
 * Part of the stand-in server (see StubServer): the recharge orders of the apps area on the API host
 * (MicrolifeAPIV1.getRechargeHistory and doRechargeHistory, read by RechargeHistoryController).
 * Orders live in the table "apps_recharge_orders" (apps_recharge_orders.json, keyed by the casId of
 * users.json). /recharge/recharge-history.action lists the logged-in user's orders, newest first,
 * filtered by status (type) and paged by start and length; /recharge/recharge-operate.action
 * deletes one of them (method=delete) or closes an unpaid one (method=close, status -4). A request
 * without a live session of AccountRoutes answers status -1. No payment is made here: an order
 * only changes by these operations.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

final class AppsRoutes implements StubServer.Registrar
{
	private static final String API = "v1.api.directory.example";

	@Override
	public void register(final StubServer server)
	{
		final Store store = server.store();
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
