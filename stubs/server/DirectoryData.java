/*
 * Part of the stand-in server (see StubServer): what CityRoutes and SearchRoutes answer from.
 * The cities (data/cities.json), their districts (data/city_areas.json), the category tree
 * (data/categories.json) and the companies (data/companies.json, each with its district and any
 * further phone numbers from data/city_company_extras.json and its deals from DealsRoutes), read from the Store on every call,
 * so that companies added to it are found too.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class DirectoryData
{
	private final Store store;

	DirectoryData(Store store)
	{
		this.store = store;
	}

	/** One company as the lists show it. */
	static final class Company
	{
		String id;
		String name;
		String cityId;
		int categoryId;
		String category;
		/** The top-level category above categoryId (itself when it is one). */
		int parentId;
		String parentName;
		String address;
		List<String> phones = new ArrayList<String>();
		double lat;
		double lon;
		double grade;
		int isVip;
		String img;
		String intro;
		int recommend;
		/** The types of deal it offers (DealsRoutes.types): "1,2", "1", "2" or "". */
		String couponTypes;
		/** District id, 0 when unknown. */
		int areaId;
		/** Metres from the point searched around, -1 when there is none. */
		int distance = -1;
	}

	List<JsonObject> cities()
	{
		return copy(store.table("cities"));
	}

	JsonObject city(String id)
	{
		for (JsonObject city : cities())
		{
			if (str(city, "id").equals(id))
			{
				return city;
			}
		}
		return null;
	}

	/** The city named name ("昆明", "昆明市" or its first characters, as the search page sends them). */
	JsonObject cityByName(String name)
	{
		String wanted = trimCity(name.trim());
		if (wanted.isEmpty())
		{
			return null;
		}
		for (JsonObject city : cities())
		{
			String own = str(city, "name");
			if (own.equals(wanted) || own.startsWith(wanted))
			{
				return city;
			}
		}
		return null;
	}

	/** The city whose telephone area code ("0871") is code. */
	JsonObject cityByAreaCode(String code)
	{
		for (JsonObject city : cities())
		{
			if (areaCode(city).equals(code))
			{
				return city;
			}
		}
		return null;
	}

	static String areaCode(JsonObject city)
	{
		return "0" + str(city, "ddId");
	}

	/** The districts of city cityId. */
	List<JsonObject> areas(String cityId)
	{
		List<JsonObject> areas = new ArrayList<JsonObject>();
		for (JsonObject area : copy(store.table("city_areas")))
		{
			if (str(area, "cityId").equals(cityId))
			{
				areas.add(area);
			}
		}
		return areas;
	}

	JsonObject areaByCode(String code)
	{
		for (JsonObject area : copy(store.table("city_areas")))
		{
			if (str(area, "code").equals(code))
			{
				return area;
			}
		}
		return null;
	}

	JsonObject areaByName(String cityId, String name)
	{
		for (JsonObject area : areas(cityId))
		{
			if (str(area, "name").equals(name))
			{
				return area;
			}
		}
		return null;
	}

	/** The top-level categories, each with its "children". */
	List<JsonObject> categories()
	{
		return copy(store.table("categories"));
	}

	/** The category that the search-type code names (data/city_category_codes.json), 0 when none. */
	int categoryOfCode(String code)
	{
		for (JsonObject row : copy(store.table("city_category_codes")))
		{
			if (str(row, "code").equals(code))
			{
				return row.get("categoryId").getAsInt();
			}
		}
		return 0;
	}

	/** Every company, with its category's parent, district and phone numbers. */
	List<Company> companies()
	{
		List<JsonObject> extras = copy(store.table("city_company_extras"));
		List<Company> companies = new ArrayList<Company>();
		for (JsonObject row : copy(store.table("companies")))
		{
			Company company = new Company();
			company.id = str(row, "id");
			company.name = str(row, "name");
			company.cityId = str(row, "cityId");
			company.categoryId = row.has("categoryId") ? row.get("categoryId").getAsInt() : 0;
			company.category = str(row, "category");
			company.parentId = company.categoryId;
			company.parentName = company.category;
			for (JsonObject top : categories())
			{
				if (!top.has("children"))
				{
					continue;
				}
				for (JsonElement child : top.getAsJsonArray("children"))
				{
					if (child.getAsJsonObject().get("id").getAsInt() == company.categoryId)
					{
						company.parentId = top.get("id").getAsInt();
						company.parentName = str(top, "name");
					}
				}
			}
			company.address = str(row, "address");
			if (row.has("phone"))
			{
				for (JsonElement phone : row.getAsJsonArray("phone"))
				{
					company.phones.add(phone.getAsString());
				}
			}
			else if (!str(row, "tel").isEmpty())
			{
				company.phones.add(str(row, "tel"));
			}
			company.lat = row.has("lat") ? row.get("lat").getAsDouble() : 0;
			company.lon = row.has("lon") ? row.get("lon").getAsDouble() : 0;
			company.grade = row.has("grade") ? row.get("grade").getAsDouble() : 0;
			company.isVip = row.has("isVip") ? row.get("isVip").getAsInt() : 0;
			company.img = str(row, "img");
			company.intro = str(row, "intro");
			company.recommend = row.has("recommend") ? row.get("recommend").getAsInt() : 0;
			company.couponTypes = DealsRoutes.types(store, company.id);
			for (JsonObject extra : extras)
			{
				if (str(extra, "companyId").equals(company.id))
				{
					company.areaId = extra.has("areaId") ? extra.get("areaId").getAsInt() : 0;
					if (extra.has("morePhones"))
					{
						for (JsonElement phone : extra.getAsJsonArray("morePhones"))
						{
							company.phones.add(phone.getAsString());
						}
					}
				}
			}
			companies.add(company);
		}
		return companies;
	}

	/**
	 * Whether the company is in the category named (itself or its parent), or, without a name, in
	 * the category numbered; neither matches all.
	 */
	static boolean inCategory(Company company, String name, String id)
	{
		if (!name.isEmpty())
		{
			return name.equals(company.category) || name.equals(company.parentName);
		}
		return id.isEmpty() || id.equals(String.valueOf(company.categoryId))
				|| id.equals(String.valueOf(company.parentId));
	}

	/** Whether the company's name, category, address or a phone number holds the keyword; "" matches all. */
	static boolean hasKeyword(Company company, String keyword)
	{
		boolean found = keyword.isEmpty() || company.name.contains(keyword) || company.category.contains(keyword)
				|| company.parentName.contains(keyword) || company.address.contains(keyword);
		for (String phone : company.phones)
		{
			found |= phone.contains(keyword);
		}
		return found;
	}

	/**
	 * Sets each company's distance from lat/lon (metres) and drops those beyond radius ("" keeps
	 * all, and so does 0: the nearby search sends 0 for its 全市 choice).
	 */
	static List<Company> around(List<Company> companies, double lat, double lon, String radius)
	{
		List<Company> near = new ArrayList<Company>();
		for (Company company : companies)
		{
			company.distance = (int) Math.round(metres(lat, lon, company.lat, company.lon));
			if (radius.isEmpty() || Double.parseDouble(radius) <= 0 || company.distance <= Double.parseDouble(radius))
			{
				near.add(company);
			}
		}
		return near;
	}

	/** Great-circle distance in metres. */
	static double metres(double lat1, double lon1, double lat2, double lon2)
	{
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** The rows of page (from 1) of size; an empty list past the end. */
	static <T> List<T> page(List<T> rows, int page, int size)
	{
		int from = Math.max(0, (page - 1) * size);
		if (size <= 0 || from >= rows.size())
		{
			return new ArrayList<T>();
		}
		return new ArrayList<T>(rows.subList(from, Math.min(rows.size(), from + size)));
	}

	/** A number parameter, or fallback when it is missing or not a number. */
	static int number(String value, int fallback)
	{
		try
		{
			return Integer.parseInt(value.trim());
		}
		catch (NumberFormatException e)
		{
			return fallback;
		}
	}

	/** A coordinate parameter, 0 when missing or not a number. */
	static double coordinate(String value)
	{
		try
		{
			return Double.parseDouble(value.trim());
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	static JsonArray strings(List<String> values)
	{
		JsonArray array = new JsonArray();
		for (String value : values)
		{
			array.add(value);
		}
		return array;
	}

	static String str(JsonObject row, String field)
	{
		return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
	}

	private static String trimCity(String name)
	{
		return name.length() > 1 && name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
	}

	private static List<JsonObject> copy(List<JsonObject> rows)
	{
		synchronized (rows)
		{
			return new ArrayList<JsonObject>(rows);
		}
	}
}
