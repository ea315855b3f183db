/*
 * Part of the stand-in server (see StubServer): group deals and coupons of the companies
 * (MicrolifeAPIV1.getDeal / getDetailById, read by ParsingDealsInfo), seeded from
 * data/deals_deals.json, each keyed by its company (entId) and city. type "1" is group deals,
 * "2" coupons. The company answers (CompanyRoutes, SearchRoutes, FollowRoutes) carry a company's
 * deals from here.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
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
				for (JsonObject deal : of(server.store(), company, type))
				{
					results.add(deal);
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

	/** The deals of a company, of one type ("" for every type), in the data's order. */
	static List<JsonObject> of(Store store, String companyId, String type)
	{
		List<JsonObject> found = new ArrayList<JsonObject>();
		List<JsonObject> deals = store.table("deals_deals");
		synchronized (deals)
		{
			for (JsonObject deal : deals)
			{
				if (companyId.equals(deal.get("entId").getAsString())
						&& (type.isEmpty() || type.equals(deal.get("type").getAsString())))
				{
					found.add(deal);
				}
			}
		}
		return found;
	}

	/** The types of deal a company offers, as the answers' coupon_types: "1,2", "1", "2" or "". */
	static String types(Store store, String companyId)
	{
		String types = "";
		for (String type : new String[] { "1", "2" })
		{
			if (!of(store, companyId, type).isEmpty())
			{
				types += (types.isEmpty() ? "" : ",") + type;
			}
		}
		return types;
	}
}
