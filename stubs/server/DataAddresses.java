/*
 * Part of the stand-in server (see StubServer): the picture and page hosts that the seed data names
 * (img.example's company photos, logos, module icons and deal pictures, m.portal.example's pages,
 * ...). Any address that a data file (stubs/server/data/*.json) holds and that no route answers is
 * answered here, in one place: a picture address (its field says img, image, icon, pic or logo, or
 * it ends in a picture's suffix) with a plain placeholder picture, any other page address with a
 * small HTML page that holds the title and text of the item (the JSON object) that names it.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class DataAddresses
{
	/** Fields whose text is the item's title, first found first. */
	private static final String[] TITLES = { "title", "name", "pro_name" };

	/** Fields whose text is the item's text, first found first. */
	private static final String[] TEXTS = { "description", "content", "details", "intro", "body" };

	private DataAddresses()
	{
	}

	/** The picture or page at the address of the request, when the data names it; null when it does not. */
	static StubServer.Response answer(Store store, StubServer.Request request) throws IOException
	{
		for (String table : store.seeded())
		{
			List<JsonObject> rows = store.table(table);
			synchronized (rows)
			{
				rows = new ArrayList<JsonObject>(rows);
			}
			for (JsonObject row : rows)
			{
				StubServer.Response response = find(row, request);
				if (response != null)
				{
					return response;
				}
			}
		}
		return null;
	}

	/** The answer for the request from an address that item (or an item inside it) names, or null. */
	private static StubServer.Response find(JsonObject item, StubServer.Request request) throws IOException
	{
		for (Map.Entry<String, JsonElement> field : item.entrySet())
		{
			JsonElement value = field.getValue();
			StubServer.Response response = null;
			if (value.isJsonObject())
			{
				response = find(value.getAsJsonObject(), request);
			}
			else if (value.isJsonArray())
			{
				for (JsonElement element : value.getAsJsonArray())
				{
					if (response == null && element.isJsonObject())
					{
						response = find(element.getAsJsonObject(), request);
					}
					else if (response == null && element.isJsonPrimitive() && names(element.getAsString(), request))
					{
						response = answer(item, field.getKey(), element.getAsString());
					}
				}
			}
			else if (value.isJsonPrimitive() && names(value.getAsString(), request))
			{
				response = answer(item, field.getKey(), value.getAsString());
			}
			if (response != null)
			{
				return response;
			}
		}
		return null;
	}

	/** The placeholder picture, or the page of item; null for an address of another kind (a package file). */
	private static StubServer.Response answer(JsonObject item, String field, String address) throws IOException
	{
		String path = URI.create(address).getPath().toLowerCase(Locale.ROOT);
		String last = path.substring(path.lastIndexOf('/') + 1);
		if (field.toLowerCase(Locale.ROOT).matches(".*(img|image|icon|pic|logo).*")
				|| last.matches(".*\\.(png|jpe?g|gif|bmp|webp)"))
		{
			return StubServer.Response.bytes("image/png", StartRoutes.png(address));
		}
		if (last.contains(".") && !last.matches(".*\\.s?html?"))
		{
			return null;
		}
		String title = first(item, TITLES);
		String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title)
				+ "</title></head><body><h1>" + escape(title) + "</h1><p>" + escape(first(item, TEXTS))
				+ "</p></body></html>";
		return StubServer.Response.bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Whether text is an address of the request's host and path (port aside) whose query parameters
	 * the request carries too.
	 */
	private static boolean names(String text, StubServer.Request request)
	{
		if (!text.startsWith("http://") && !text.startsWith("https://"))
		{
			return false;
		}
		try
		{
			URI uri = new URI(text);
			String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
			if (uri.getHost() == null || !uri.getHost().toLowerCase(Locale.ROOT).equals(request.host)
					|| !path.equals(request.path))
			{
				return false;
			}
			if (uri.getRawQuery() != null)
			{
				for (String pair : uri.getRawQuery().split("&"))
				{
					String[] parts = pair.split("=", 2);
					String value = parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "";
					if (!value.equals(request.param(URLDecoder.decode(parts[0], "UTF-8"))))
					{
						return false;
					}
				}
			}
			return true;
		}
		catch (URISyntaxException | IOException e)
		{
			return false;
		}
	}

	private static String first(JsonObject item, String[] fields)
	{
		for (String field : fields)
		{
			if (item.has(field) && item.get(field).isJsonPrimitive() && !item.get(field).getAsString().isEmpty())
			{
				return item.get(field).getAsString();
			}
		}
		return "";
	}

	private static String escape(String text)
	{
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
