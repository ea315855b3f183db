/*
 * Part of the stand-in server (see StubServer): finding companies, from the companies, categories
 * and districts that DirectoryData reads.
 * - The directory host (YNLocosoAPI, read by Gson): company.action act=getlist, the companies of
 *   a city filtered by district (region, type 2), by distance around lat/lon (radius, type 1),
 *   by category name and/or id (a category holds its sub-categories), keyword and VIP, sorted
 *   (order "1" by grade, type 1 by distance), one page; act=getrecommend, the city's recommended
 *   companies from start. (Its category tree, cate.action, is StartRoutes': the category tab's.)
 *   A company with several numbers has no single "tel": the list offers them all.
 * - The API host (MicrolifeAPIV1): ent-search / ent-searchFener / ent-searchAuto, the same
 *   filters by city name (or the public cityId), county name, category name or cateId, keyword,
 *   radius, coupon/deal and limit, paged by pageIndex/pageSize ({"status":1,"data":[...]}, an
 *   empty "data" when nothing matches); cate-main / cate-query / cate-recommend / cate-prefer,
 *   the category tree in the shapes SearchMainCategoryJsonArray and PreferParser read.
 * - The Neusoft search host (SearchNeusoftAPI): search/list by city area code, keyword, category
 *   code (data/city_category_codes.json) and county code, and search/around by distance;
 *   {"status":"OK","results":[...]}, or {"status":"FAIL"} when nothing matches.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class SearchRoutes implements StubServer.Registrar
{
	private static final String NEUSOFT_HOST = "neusoft.search.example";

	private DirectoryData data;

	@Override
	public void register(StubServer server)
	{
		data = new DirectoryData(server.store());

		server.route(CityRoutes.DIRECTORY_HOST, "/v1/company.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				if ("getrecommend".equals(request.param("act")))
				{
					return recommended(request);
				}
				return companyList(request);
			}
		});

		StubServer.Route search = new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				return search(request);
			}
		};
		server.route(CityRoutes.API_HOST, "/ents/ent-search.action", search);
		server.route(CityRoutes.API_HOST, "/ents/ent-searchFener.action", search);
		server.route(CityRoutes.API_HOST, "/ents/ent-searchAuto.action", search);

		StubServer.Route mainCategories = new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				JsonObject answer = new JsonObject();
				answer.addProperty("status", "1");
				answer.add("all", mainTree());
				answer.add("cateTrees", cateTrees());
				return StubServer.Response.json(answer.toString());
			}
		};
		server.route(CityRoutes.API_HOST, "/cate/cate-main.action", mainCategories);
		server.route(CityRoutes.API_HOST, "/cate/cate-query.action", mainCategories);

		server.route(CityRoutes.API_HOST, "/cate/cate-recommend.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				JsonObject answer = new JsonObject();
				answer.addProperty("status", "1");
				answer.add("categories", recommendedCategories(request.param("cityId")));
				return StubServer.Response.json(answer.toString());
			}
		});

		server.route(CityRoutes.API_HOST, "/cate/cate-prefer.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				JsonObject all = mainCategory("0", "0", "全部");
				all.add("ryCategories", mainTree());
				JsonArray list = new JsonArray();
				list.add(all);
				JsonObject answer = new JsonObject();
				answer.addProperty("status", "1");
				answer.add("all", list);
				return StubServer.Response.json(answer.toString());
			}
		});

		server.route(NEUSOFT_HOST, "/search/list", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				return neusoft(request, false);
			}
		});

		server.route(NEUSOFT_HOST, "/search/around", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				return neusoft(request, true);
			}
		});
	}

	// ---------------------------------------------------------------- the directory host

	private StubServer.Response companyList(StubServer.Request request)
	{
		String cityId = request.param("cityid");
		if (cityId.isEmpty() && data.cityByName(request.param("cityname")) != null)
		{
			cityId = DirectoryData.str(data.cityByName(request.param("cityname")), "id");
		}
		double lat = DirectoryData.coordinate(request.param("lat"));
		double lon = DirectoryData.coordinate(request.param("lon"));
		boolean nearby = "1".equals(request.param("type"));
		List<DirectoryData.Company> found = new ArrayList<DirectoryData.Company>();
		for (DirectoryData.Company company : data.companies())
		{
			if (company.cityId.equals(cityId)
					&& (nearby || request.param("region").isEmpty()
							|| request.param("region").equals(String.valueOf(company.areaId)))
					&& DirectoryData.inCategory(company, request.param("category"), request.param("cateid"))
					&& DirectoryData.hasKeyword(company, request.param("keyword"))
					&& (!"1".equals(request.param("isvip")) || company.isVip == 1))
			{
				found.add(company);
			}
		}
		if (lat != 0 && lon != 0)
		{
			found = DirectoryData.around(found, lat, lon, nearby ? request.param("radius") : "");
		}
		if ("1".equals(request.param("order")))
		{
			sortByGrade(found);
		}
		else if (nearby && lat != 0 && lon != 0)
		{
			sortByDistance(found);
		}
		JsonArray list = new JsonArray();
		for (DirectoryData.Company company : DirectoryData.page(found,
				DirectoryData.number(request.param("page"), 1), DirectoryData.number(request.param("pagesize"), 10)))
		{
			list.add(companyItem(company));
		}
		JsonObject answer = new JsonObject();
		answer.add("data", list);
		return StubServer.Response.json(answer.toString());
	}

	private StubServer.Response recommended(StubServer.Request request)
	{
		List<DirectoryData.Company> found = new ArrayList<DirectoryData.Company>();
		for (DirectoryData.Company company : data.companies())
		{
			if (company.cityId.equals(request.param("cityid")) && company.recommend == 1)
			{
				found.add(company);
			}
		}
		int start = Math.max(0, DirectoryData.number(request.param("start"), 0));
		int rows = DirectoryData.number(request.param("rows"), 10);
		JsonArray list = new JsonArray();
		for (int i = start; i < found.size() && i < start + rows; i++)
		{
			list.add(companyItem(found.get(i)));
		}
		JsonObject answer = new JsonObject();
		answer.add("recommend", list);
		return StubServer.Response.json(answer.toString());
	}

	/** A company as model.CompanyItem reads it. */
	private static JsonObject companyItem(DirectoryData.Company company)
	{
		JsonObject item = new JsonObject();
		item.addProperty("id", Long.parseLong(company.id));
		item.addProperty("name", company.name);
		item.addProperty("address", company.address);
		item.addProperty("img", company.img);
		item.addProperty("tel", company.phones.size() == 1 ? company.phones.get(0) : "");
		item.add("phone", DirectoryData.strings(company.phones));
		item.addProperty("grade", company.grade);
		item.addProperty("distance", Math.max(0, company.distance));
		item.addProperty("isVip", company.isVip);
		return item;
	}

	// ---------------------------------------------------------------- the API host

	private StubServer.Response search(StubServer.Request request)
	{
		JsonObject city = data.cityByName(request.param("city"));
		if (request.param("city").isEmpty())
		{
			city = data.city(request.param("cityId"));
		}
		String cityId = city == null ? "" : DirectoryData.str(city, "id");
		JsonObject county = data.areaByName(cityId, request.param("county"));
		double lat = DirectoryData.coordinate(request.param("lat"));
		double lon = DirectoryData.coordinate(request.param("lng"));
		List<DirectoryData.Company> found = new ArrayList<DirectoryData.Company>();
		for (DirectoryData.Company company : data.companies())
		{
			if (company.cityId.equals(cityId)
					&& (request.param("county").isEmpty()
							|| (county != null && county.get("id").getAsInt() == company.areaId))
					&& DirectoryData.inCategory(company, request.param("category"), request.param("cateId"))
					&& DirectoryData.hasKeyword(company, request.param("keyword"))
					&& (!"1".equals(request.param("coupon")) || company.couponTypes.contains("2"))
					&& (!"1".equals(request.param("deal")) || company.couponTypes.contains("1")))
			{
				found.add(company);
			}
		}
		if (lat != 0 && lon != 0)
		{
			found = DirectoryData.around(found, lat, lon, request.param("radius"));
			sortByDistance(found);
		}
		if ("1".equals(request.param("order")))
		{
			sortByGrade(found);
		}
		int limit = DirectoryData.number(request.param("limit"), 0);
		if (limit > 0 && found.size() > limit)
		{
			found = found.subList(0, limit);
		}
		JsonArray list = new JsonArray();
		for (DirectoryData.Company company : DirectoryData.page(found,
				DirectoryData.number(request.param("pageIndex"), 1), DirectoryData.number(request.param("pageSize"), 10)))
		{
			list.add(searchItem(company));
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("status", 1);
		answer.add("data", list);
		return StubServer.Response.json(answer.toString());
	}

	/** A company as SearchCompanyListJson and the number query's ParseResult read it. */
	private static JsonObject searchItem(DirectoryData.Company company)
	{
		JsonObject item = new JsonObject();
		item.addProperty("id", company.id);
		item.addProperty("name", company.name);
		item.addProperty("address", company.address);
		item.addProperty("tel", company.phones.isEmpty() ? "" : company.phones.get(0));
		item.add("phone", DirectoryData.strings(company.phones));
		item.addProperty("img", company.img);
		item.addProperty("grade", String.valueOf(company.grade));
		item.addProperty("distance", String.valueOf(Math.max(0, company.distance)));
		item.addProperty("details", company.intro);
		item.addProperty("gLat", company.lat);
		item.addProperty("gLng", company.lon);
		item.addProperty("categorie", company.category);
		item.addProperty("categorieName", company.category);
		item.addProperty("coupon_types", company.couponTypes);
		item.addProperty("isVip", company.isVip);
		item.addProperty("shortName", company.name);
		return item;
	}

	/** The category tree as SearchMainCategoryJsonItem reads it ("name" before "ryCategories"). */
	private JsonArray mainTree()
	{
		JsonArray all = new JsonArray();
		for (JsonObject top : data.categories())
		{
			String id = DirectoryData.str(top, "id");
			JsonObject row = mainCategory(id, "0", DirectoryData.str(top, "name"));
			JsonArray children = new JsonArray();
			for (JsonElement child : childrenOf(top))
			{
				children.add(mainCategory(DirectoryData.str(child.getAsJsonObject(), "id"), id,
						DirectoryData.str(child.getAsJsonObject(), "name")));
			}
			row.add("ryCategories", children);
			all.add(row);
		}
		return all;
	}

	private static JsonObject mainCategory(String id, String parent, String name)
	{
		JsonObject row = new JsonObject();
		row.addProperty("id", id);
		row.addProperty("PId", parent);
		row.addProperty("name", name);
		row.addProperty("type", "1");
		row.addProperty("isCoup", "0");
		row.addProperty("isHot", "1");
		row.addProperty("isNear", "1");
		row.addProperty("isQuery", "1");
		row.addProperty("ddip", "0");
		return row;
	}

	/** The tree as SearchMainCategoryJsonArray.parseCateTrees reads it. */
	private JsonArray cateTrees()
	{
		JsonArray trees = new JsonArray();
		for (JsonObject top : data.categories())
		{
			JsonArray kids = childrenOf(top);
			List<String> codes = new ArrayList<String>();
			List<String> names = new ArrayList<String>();
			JsonArray subTrees = new JsonArray();
			for (JsonElement element : kids)
			{
				JsonObject child = element.getAsJsonObject();
				codes.add(DirectoryData.str(child, "id"));
				names.add(DirectoryData.str(child, "name"));
				subTrees.add(cateTree(child, top, 2, "", ""));
			}
			JsonObject tree = cateTree(top, null, 1, join(codes), join(names));
			if (subTrees.size() > 0)
			{
				tree.add("ryCateTrees", subTrees);
			}
			trees.add(tree);
		}
		return trees;
	}

	private static JsonObject cateTree(JsonObject category, JsonObject parent, int depth, String childCodes,
			String childNames)
	{
		JsonObject tree = new JsonObject();
		tree.addProperty("categorieId", category.get("id").getAsInt());
		tree.addProperty("code", DirectoryData.str(category, "id"));
		tree.addProperty("name", DirectoryData.str(category, "name"));
		tree.addProperty("depth", depth);
		tree.addProperty("childCodes", childCodes);
		tree.addProperty("childNames", childNames);
		tree.addProperty("parentCode", parent == null ? "0" : DirectoryData.str(parent, "id"));
		tree.addProperty("parentCodes", parent == null ? "0" : DirectoryData.str(parent, "id"));
		tree.addProperty("parentNames", parent == null ? "" : DirectoryData.str(parent, "name"));
		return tree;
	}

	/** The sub-categories that hold recommended companies of the city. */
	private JsonArray recommendedCategories(String cityId)
	{
		JsonArray list = new JsonArray();
		List<Integer> seen = new ArrayList<Integer>();
		for (DirectoryData.Company company : data.companies())
		{
			if (company.recommend == 1 && company.cityId.equals(cityId) && !seen.contains(company.categoryId))
			{
				seen.add(company.categoryId);
				list.add(mainCategory(String.valueOf(company.categoryId), String.valueOf(company.parentId),
						company.category));
			}
		}
		return list;
	}

	// ---------------------------------------------------------------- the Neusoft host

	private StubServer.Response neusoft(StubServer.Request request, boolean around)
	{
		JsonObject city = data.cityByAreaCode(request.param("cityCode"));
		String cityId = city == null ? "" : DirectoryData.str(city, "id");
		JsonObject county = data.areaByCode(request.param("county"));
		int category = data.categoryOfCode(request.param("category"));
		List<DirectoryData.Company> found = new ArrayList<DirectoryData.Company>();
		for (DirectoryData.Company company : data.companies())
		{
			if (company.cityId.equals(cityId)
					&& (request.param("county").isEmpty()
							|| (county != null && county.get("id").getAsInt() == company.areaId))
					&& (request.param("category").isEmpty()
							|| (category != 0 && DirectoryData.inCategory(company, "", String.valueOf(category))))
					&& DirectoryData.hasKeyword(company, request.param("keyword")))
			{
				found.add(company);
			}
		}
		if (around)
		{
			found = DirectoryData.around(found, DirectoryData.coordinate(request.param("lat")),
					DirectoryData.coordinate(request.param("lng")), request.param("radius"));
			sortByDistance(found);
		}
		found = DirectoryData.page(found, DirectoryData.number(request.param("page"), 1),
				DirectoryData.number(request.param("pageNum"), 20));
		JsonObject answer = new JsonObject();
		if (found.isEmpty())
		{
			answer.addProperty("status", "FAIL");
			return StubServer.Response.json(answer.toString());
		}
		JsonArray results = new JsonArray();
		for (DirectoryData.Company company : found)
		{
			JsonObject item = new JsonObject();
			// "id" before "customerId": the parsers keep the id and mark the source as Neusoft's
			item.addProperty("id", company.id);
			item.addProperty("customerId", company.id);
			item.addProperty("customerName", company.name);
			item.addProperty("busAddress", company.address);
			item.addProperty("traderPhone", company.phones.isEmpty() ? "" : company.phones.get(0));
			item.addProperty("className", company.category);
			item.addProperty("imageUrl", company.img);
			item.addProperty("longitude", String.valueOf(company.lon));
			item.addProperty("latitude", String.valueOf(company.lat));
			item.addProperty("grade", String.valueOf(company.grade));
			item.addProperty("distance", String.valueOf(Math.max(0, company.distance)));
			item.addProperty("coupon_types", company.couponTypes);
			results.add(item);
		}
		answer.addProperty("status", "OK");
		answer.add("results", results);
		return StubServer.Response.json(answer.toString());
	}

	// ---------------------------------------------------------------- helpers

	private static JsonArray childrenOf(JsonObject top)
	{
		return top.has("children") ? top.getAsJsonArray("children") : new JsonArray();
	}

	private static String join(List<String> values)
	{
		StringBuilder joined = new StringBuilder();
		for (String value : values)
		{
			joined.append(joined.length() == 0 ? "" : ",").append(value);
		}
		return joined.toString();
	}

	private static void sortByGrade(List<DirectoryData.Company> companies)
	{
		Collections.sort(companies, new Comparator<DirectoryData.Company>()
		{
			@Override
			public int compare(DirectoryData.Company a, DirectoryData.Company b)
			{
				return Double.compare(b.grade, a.grade);
			}
		});
	}

	private static void sortByDistance(List<DirectoryData.Company> companies)
	{
		Collections.sort(companies, new Comparator<DirectoryData.Company>()
		{
			@Override
			public int compare(DirectoryData.Company a, DirectoryData.Company b)
			{
				return a.distance - b.distance;
			}
		});
	}
}
