/*
 * Part of the stand-in server (see StubServer): group deals and coupons of the companies
 * (MicrolifeAPIV1.getDeal / getDetailById, read by ParsingDealsInfo), seeded from
 * data/deals_deals.json, each keyed by its company (entId) and city. type "1" is group deals,
 * "2" coupons.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

final class DealsRoutes implements StubServer.Registrar
{
	@Override
	public void register(final StubServer server)
	{
		server.route("/deal/deal-list.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				String company = request.param("entId");
				String type = request.param("type");
				if (company.isEmpty())
				{
					return StubServer.Response.json("{\"status\":\"-1\",\"message\":\"entId is required\"}");
				}
				JsonArray results = new JsonArray();
				List<JsonObject> deals = server.store().table("deals_deals");
				synchronized (deals)
				{
					for (JsonObject deal : deals)
					{
						if (company.equals(deal.get("entId").getAsString())
								&& (type.isEmpty() || type.equals(deal.get("type").getAsString())))
						{
							results.add(deal);
						}
					}
				}
				JsonObject answer = new JsonObject();
				answer.addProperty("status", "1");
				answer.add("results", results);
				return StubServer.Response.json(answer.toString());
			}
		});
		server.route("/deal/deal-detail.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				JsonObject deal = server.store().find("deals_deals", "deal_id", request.param("id"));
				if (deal == null)
				{
					return StubServer.Response.json("{\"status\":\"0\",\"message\":\"no such deal\"}");
				}
				JsonObject answer = new JsonObject();
				answer.addProperty("status", "1");
				answer.add("results", deal);
				return StubServer.Response.json(answer.toString());
			}
		});
	}
}
