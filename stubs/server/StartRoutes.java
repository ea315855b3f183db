/*
 * Part of the stand-in server (see StubServer): what the app's start and its four main tabs ask,
 * besides the background login (AccountRoutes) and the company lists (SearchRoutes).
 * - The directory host (YNLocosoAPI, a1.directory.example/v1/...): the CMS blocks of a city
 *   (cms.action) and its category tree (cate.action), computed from the cities, companies and
 *   categories tables; start_cms.json holds the blocks that are configuration rather than data
 *   (the tools, the recommend pictures, the nearby lists).
 * - The category pictures these answers name (img.example): a plain square each.
 * - The version check (AppPublishHandler, /apprelease2/checkupdate), against start_releases.json.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

final class StartRoutes implements StubServer.Registrar
{
	private static final String DIRECTORY = "a1.directory.example";

	@Override
	public void register(final StubServer server)
	{
		final Store store = server.store();

		server.route(DIRECTORY, "/v1/cms.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				JsonObject city = cityByName(store, request.param("cityname"));
				JsonObject answer = new JsonObject();
				answer.addProperty("status", "1");
				for (String key : request.param("keys").split(","))
				{
					if (!key.trim().isEmpty())
					{
						answer.add("data" + key.trim(), cms(store, city, key.trim()));
					}
				}
				return StubServer.Response.json(answer.toString());
			}
		});

		server.route(DIRECTORY, "/v1/cate.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				JsonObject answer = new JsonObject();
				answer.add("all", categoryTree(store, request.param("id"), request.param("cityid")));
				return StubServer.Response.json(answer.toString());
			}
		});

		// the category pictures that these answers name: a plain square each (DataAddresses answers
		// the pictures that the data names)
		List<String> pictures = new ArrayList<String>();
		pictures.add("http://img.example/cms/category/0.png");
		for (JsonObject top : rows(store, "categories"))
		{
			pictures.add("http://img.example/cms/category/" + (long) number(top, "id") + ".png");
			for (JsonElement child : top.getAsJsonArray("children"))
			{
				pictures.add("http://img.example/cms/category/" + (long) number(child.getAsJsonObject(), "id") + ".png");
			}
		}
		for (final String picture : pictures)
		{
			if (picture.startsWith("http://img.example/"))
			{
				server.route("img.example", picture.substring("http://img.example".length()), new StubServer.Route()
				{
					@Override
					public StubServer.Response answer(StubServer.Request request) throws IOException
					{
						return StubServer.Response.bytes("image/png", png(picture));
					}
				});
			}
		}

		server.route("/apprelease2/checkupdate", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				return StubServer.Response.json(checkUpdate(store, request).toString());
			}
		});
	}

	// ---------------------------------------------------------------- CMS blocks

	/**
	 * One CMS block of a city: 1100 and 3100 advertise the city's recommended companies (each opens
	 * its company), 2100 lists the categories that have companies in the city; 1300 the configured
	 * pictures whose category the city has; the others (1200 tools, 2200) as configured.
	 */
	private static JsonArray cms(Store store, JsonObject city, String key)
	{
		JsonArray items = new JsonArray();
		if (city == null)
		{
			return items;
		}
		String cityId = text(city, "id");
		if ("1100".equals(key) || "3100".equals(key))
		{
			for (JsonObject company : companiesOf(store, cityId))
			{
				if (number(company, "recommend") == 1)
				{
					JsonObject item = new JsonObject();
					item.addProperty("mKey", "toshop");
					item.addProperty("name", text(company, "name"));
					item.addProperty("img", text(company, "img"));
					item.addProperty("url", "");
					item.addProperty("apkUrl", "");
					item.addProperty("param1", text(company, "id"));
					items.add(item);
				}
			}
			return items;
		}
		if ("2100".equals(key))
		{
			List<String> names = new ArrayList<String>();
			for (JsonObject company : companiesOf(store, cityId))
			{
				if (!names.contains(text(company, "category")))
				{
					names.add(text(company, "category"));
				}
			}
			for (String name : names)
			{
				JsonObject item = new JsonObject();
				item.addProperty("mKey", "category");
				item.addProperty("name", name);
				item.addProperty("img", "http://img.example/cms/category/" + categoryId(store, name) + ".png");
				items.add(item);
			}
			return items;
		}
		for (JsonObject row : rows(store, "start_cms"))
		{
			if (!key.equals(text(row, "key")))
			{
				continue;
			}
			if ("1300".equals(key) && !hasCategory(store, cityId, text(row, "name")))
			{
				continue;
			}
			JsonObject item = new JsonObject();
			for (String field : new String[] { "mKey", "name", "img", "url", "apkUrl", "param1" })
			{
				item.addProperty(field, text(row, field));
			}
			items.add(item);
		}
		return items;
	}

	// ---------------------------------------------------------------- companies

	private static List<JsonObject> companiesOf(Store store, String cityId)
	{
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject company : rows(store, "companies"))
		{
			if (text(company, "cityId").equals(cityId))
			{
				found.add(company);
			}
		}
		return found;
	}

	// ---------------------------------------------------------------- categories

	/**
	 * The category tree under id (0: the top), each with its sub-categories led by "全部"; at the
	 * top, "推荐" comes first with the sub-categories that have recommended companies in the city.
	 */
	private static JsonArray categoryTree(Store store, String id, String cityId)
	{
		JsonArray all = new JsonArray();
		List<JsonObject> tops = rows(store, "categories");
		if (id.isEmpty() || "0".equals(id))
		{
			JsonArray hot = new JsonArray();
			hot.add(category(0, "全部", 0, null));
			List<String> names = new ArrayList<String>();
			for (JsonObject company : companiesOf(store, cityId))
			{
				String name = text(company, "category");
				if (number(company, "recommend") == 1 && !names.contains(name))
				{
					names.add(name);
					hot.add(category((long) number(company, "categoryId"), name, 0, null));
				}
			}
			JsonObject recommend = category(0, "推荐", 0, "热门分类");
			recommend.add("ryCategories", hot);
			all.add(recommend);
		}
		for (int i = 0; i < tops.size(); i++)
		{
			JsonObject top = tops.get(i);
			long topId = (long) number(top, "id");
			JsonArray children = top.has("children") ? top.getAsJsonArray("children") : new JsonArray();
			boolean wanted = id.isEmpty() || "0".equals(id) || String.valueOf(topId).equals(id);
			if (!wanted)
			{
				continue;
			}
			StringBuilder desc = new StringBuilder();
			JsonArray subs = new JsonArray();
			subs.add(category(topId, "全部", topId, null));
			for (JsonElement element : children)
			{
				JsonObject child = element.getAsJsonObject();
				subs.add(category((long) number(child, "id"), text(child, "name"), topId, null));
				if (desc.length() > 0)
				{
					desc.append('/');
				}
				desc.append(text(child, "name"));
			}
			JsonObject node = category(topId, text(top, "name"), 0, desc.toString());
			node.addProperty("allorder", i + 1);
			node.add("ryCategories", subs);
			if (String.valueOf(topId).equals(id))
			{
				return subs;
			}
			all.add(node);
		}
		return all;
	}

	private static JsonObject category(long id, String name, long parent, String desc)
	{
		JsonObject node = new JsonObject();
		node.addProperty("id", id);
		node.addProperty("name", name);
		node.addProperty("desc", desc == null ? "" : desc);
		node.addProperty("img", "http://img.example/cms/category/" + id + ".png");
		node.addProperty("PID", parent);
		node.addProperty("allorder", 0);
		node.addProperty("ddId", id);
		node.addProperty("isCoup", 0);
		node.addProperty("isHot", 0);
		node.addProperty("isNear", 1);
		node.addProperty("isQuery", 1);
		node.add("ryCategories", new JsonArray());
		return node;
	}

	/** Whether a company is of the category (or sub-category) of that name. */
	private static boolean inCategory(Store store, JsonObject company, String name)
	{
		if (text(company, "category").equals(name))
		{
			return true;
		}
		JsonObject top = topOf(store, (long) number(company, "categoryId"));
		return top != null && text(top, "name").equals(name);
	}

	private static boolean hasCategory(Store store, String cityId, String name)
	{
		for (JsonObject company : companiesOf(store, cityId))
		{
			if (inCategory(store, company, name))
			{
				return true;
			}
		}
		return false;
	}

	/** The top category that holds a sub-category id (or is it), or null. */
	private static JsonObject topOf(Store store, long categoryId)
	{
		for (JsonObject top : rows(store, "categories"))
		{
			if ((long) number(top, "id") == categoryId)
			{
				return top;
			}
			if (top.has("children"))
			{
				for (JsonElement child : top.getAsJsonArray("children"))
				{
					if ((long) number(child.getAsJsonObject(), "id") == categoryId)
					{
						return top;
					}
				}
			}
		}
		return null;
	}

	/** The id of a (sub-)category by name, 0 when none has it. */
	private static long categoryId(Store store, String name)
	{
		for (JsonObject top : rows(store, "categories"))
		{
			if (text(top, "name").equals(name))
			{
				return (long) number(top, "id");
			}
			if (top.has("children"))
			{
				for (JsonElement child : top.getAsJsonArray("children"))
				{
					if (text(child.getAsJsonObject(), "name").equals(name))
					{
						return (long) number(child.getAsJsonObject(), "id");
					}
				}
			}
		}
		return 0;
	}

	// ---------------------------------------------------------------- version check

	/**
	 * ret 0 when appversion is the newest release of appcode, 2 when it is older than the release's
	 * oldest supported version, else 1; -1 for an app the server does not know.
	 */
	private static JsonObject checkUpdate(Store store, StubServer.Request request)
	{
		JsonObject release = store.find("start_releases", "appcode", request.param("appcode"));
		JsonObject answer = new JsonObject();
		if (release == null)
		{
			answer.addProperty("ret", -1);
			answer.addProperty("retmsg", "未知的应用");
			return answer;
		}
		String version = request.param("appversion");
		int ret = compareVersions(version, text(release, "version")) >= 0 ? 0
				: compareVersions(version, text(release, "minVersion")) < 0 ? 2 : 1;
		answer.addProperty("ret", ret);
		answer.addProperty("retmsg", ret == 0 ? "该版本已是最新版本" : "有新版本");
		answer.addProperty("appVersion", text(release, "version"));
		answer.addProperty("appVersionComment", text(release, "comment"));
		answer.addProperty("appLoadUrl", text(release, "url"));
		return answer;
	}

	/** Compares dotted versions number by number ("2.0.10" is newer than "2.0.9"). */
	private static int compareVersions(String a, String b)
	{
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++)
		{
			int p = i < x.length ? integer(x[i], 0) : 0;
			int q = i < y.length ? integer(y[i], 0) : 0;
			if (p != q)
			{
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}

	// ---------------------------------------------------------------- helpers

	/** A small square PNG in a colour taken from the name, as build/placeholder.py draws art. */
	static byte[] png(String name) throws IOException
	{
		int rgb = name.hashCode();
		BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		Color colour = new Color(64 + ((rgb >> 16) & 0x7f), 64 + ((rgb >> 8) & 0x7f), 64 + (rgb & 0x7f));
		for (int x = 0; x < 48; x++)
		{
			for (int y = 0; y < 48; y++)
			{
				image.setRGB(x, y, colour.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static JsonObject cityByName(Store store, String name)
	{
		String plain = name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
		return plain.isEmpty() ? null : store.find("cities", "name", plain);
	}

	/** A copy of a table's rows, to read without holding its lock. */
	private static List<JsonObject> rows(Store store, String table)
	{
		List<JsonObject> rows = store.table(table);
		synchronized (rows)
		{
			return new ArrayList<JsonObject>(rows);
		}
	}

	private static String text(JsonObject row, String field)
	{
		JsonElement value = row.get(field);
		return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
	}

	private static double number(JsonObject row, String field)
	{
		JsonElement value = row.get(field);
		if (value instanceof JsonPrimitive)
		{
			try
			{
				return value.getAsDouble();
			}
			catch (NumberFormatException e)
			{
				return 0;
			}
		}
		return 0;
	}

	private static int integer(String text, int otherwise)
	{
		try
		{
			return Integer.parseInt(text.trim());
		}
		catch (NumberFormatException e)
		{
			return otherwise;
		}
	}
}
