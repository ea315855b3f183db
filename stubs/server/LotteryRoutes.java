/*
 * Part of the stand-in server (see StubServer): the lottery list on the API host
 * (/lottery/lottery-list.action, read by LotteryResultJson.parseLotteryInfos) and the lottery
 * partner's announcements (wap.lottery-partner.example/action/wap.ashx), whose addresses the list
 * names. The lotteries and the disclaimer are seeded from data/lottery_lotteries.json and
 * data/lottery_config.json, the draws from data/lottery_draws.json (lottery = the WapType that
 * names the lottery at the partner). action=21 lists a lottery's latest draws, newest first, as
 * parseLotteryNotice reads them (Data is a JSON string); action=22 is one draw's page.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class LotteryRoutes implements StubServer.Registrar
{
	private static final String PARTNER = "http://wap.lottery-partner.example/action/wap.ashx";
	/** How many of the latest draws an announcement list holds. */
	private static final int LATEST = 5;

	@Override
	public void register(final StubServer server)
	{
		server.route("/lottery/lottery-list.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				List<JsonObject> table = server.store().table("lottery_lotteries");
				List<JsonObject> lotteries;
				synchronized (table)
				{
					lotteries = new ArrayList<JsonObject>(table);
				}
				Collections.sort(lotteries, new Comparator<JsonObject>()
				{
					@Override
					public int compare(JsonObject a, JsonObject b)
					{
						return a.get("sort").getAsInt() - b.get("sort").getAsInt();
					}
				});
				JsonArray dataList = new JsonArray();
				for (JsonObject lottery : lotteries)
				{
					dataList.add(lottery);
				}
				JsonObject config = new JsonObject();
				List<JsonObject> configs = server.store().table("lottery_config");
				if (!configs.isEmpty())
				{
					config.addProperty("disclaimer", configs.get(0).get("disclaimer").getAsString());
				}
				JsonObject answer = new JsonObject();
				answer.addProperty("status", 1);
				answer.addProperty("message", "获取数据成功！");
				answer.add("config", config);
				answer.add("dataList", dataList);
				return StubServer.Response.json(answer.toString());
			}
		});
		server.route("wap.lottery-partner.example", "/action/wap.ashx", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				String lottery = request.param("WapType");
				if ("22".equals(request.param("action")))
				{
					JsonObject draw = draw(server, lottery, request.param("ID"));
					if (draw == null)
					{
						return StubServer.Response.status(404, "no such draw");
					}
					return StubServer.Response.bytes("text/html; charset=utf-8", page(draw).getBytes(StandardCharsets.UTF_8));
				}
				if (!"21".equals(request.param("action")) || lottery.isEmpty())
				{
					return StubServer.Response.json("{\"Code\":-1,\"Data\":\"\"}");
				}
				List<JsonObject> draws = new ArrayList<JsonObject>();
				List<JsonObject> all = server.store().table("lottery_draws");
				synchronized (all)
				{
					for (JsonObject draw : all)
					{
						if (lottery.equals(draw.get("lottery").getAsString()))
						{
							draws.add(draw);
						}
					}
				}
				Collections.sort(draws, new Comparator<JsonObject>()
				{
					@Override
					public int compare(JsonObject a, JsonObject b)
					{
						return b.get("date").getAsString().compareTo(a.get("date").getAsString());
					}
				});
				JsonArray notices = new JsonArray();
				for (JsonObject draw : draws.subList(0, Math.min(LATEST, draws.size())))
				{
					JsonObject notice = new JsonObject();
					notice.addProperty("ID", draw.get("ID").getAsString());
					notice.addProperty("Title", title(draw));
					notice.addProperty("Url", PARTNER + "?WapType=" + lottery + "&action=22&ID=" + draw.get("ID").getAsString());
					notices.add(notice);
				}
				JsonObject answer = new JsonObject();
				answer.addProperty("Code", 0);
				answer.addProperty("Data", notices.toString());
				return StubServer.Response.json(answer.toString());
			}
		});
	}

	private static JsonObject draw(StubServer server, String lottery, String id)
	{
		List<JsonObject> all = server.store().table("lottery_draws");
		synchronized (all)
		{
			for (JsonObject draw : all)
			{
				if (lottery.equals(draw.get("lottery").getAsString()) && id.equals(draw.get("ID").getAsString()))
				{
					return draw;
				}
			}
		}
		return null;
	}

	/** e.g. "双色球 第2025075期 05 11 16 22 27 31+08". */
	private static String title(JsonObject draw)
	{
		return draw.get("game").getAsString() + " 第" + draw.get("ID").getAsString() + "期 "
				+ draw.get("number").getAsString();
	}

	private static String page(JsonObject draw)
	{
		return "<html><head><meta charset=\"utf-8\"><title>" + draw.get("game").getAsString() + "开奖公告</title></head><body>"
				+ "<h3>" + title(draw) + "</h3><p>开奖日期：" + draw.get("date").getAsString() + "</p>"
				+ "<p>开奖号码：" + draw.get("number").getAsString() + "</p></body></html>";
	}
}
