/*
 * Part of the stand-in server (see StubServer): adverts and the web pages that adverts and home
 * modules point to. /ad/ad-detail.action (MicrolifeAPIV1.getADDetail) answers one advert of
 * data/advert_ads.json, flat; each page of data/advert_pages.json is served as HTML on
 * m.portal.example at its path, where the page's script may call the app's bridge (JSInterface).
 * Comments on an advert go through the comment routes (modulekey = the advert's key, param = its id).
 */
package server;

import com.google.gson.JsonObject;

import java.util.List;

final class AdvertRoutes implements StubServer.Registrar
{
	/** The host the pages live on. */
	static final String PAGE_HOST = "m.portal.example";

	@Override
	public void register(final StubServer server)
	{
		server.route("/ad/ad-detail.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				JsonObject ad = server.store().find("advert_ads", "id", request.param("id"));
				if (ad == null)
				{
					return StubServer.Response.json("{\"status\":\"0\",\"message\":\"no such advert\"}");
				}
				JsonObject answer = ad.deepCopy();
				answer.remove("cityId");
				answer.addProperty("status", "1");
				return StubServer.Response.json(answer.toString());
			}
		});
		List<JsonObject> pages = server.store().table("advert_pages");
		synchronized (pages)
		{
			for (final JsonObject page : pages)
			{
				server.route(PAGE_HOST, page.get("path").getAsString(), new StubServer.Route()
				{
					@Override
					public StubServer.Response answer(StubServer.Request request)
					{
						String title = page.get("title").getAsString();
						String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
								+ "</title></head><body><h1>" + title + "</h1><p>" + page.get("body").getAsString()
								+ "</p></body></html>";
						return StubServer.Response.bytes("text/html; charset=utf-8", utf8(html));
					}
				});
			}
		}
	}

	private static byte[] utf8(String text)
	{
		return text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
	}
}
