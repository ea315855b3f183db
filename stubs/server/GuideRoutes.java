/*
 * Part of the stand-in server (see StubServer): the voice-guide portal of the com.renrenix module
 * (scenic.portal.example and its sister hosts). It keeps regions, scenic areas with their spots,
 * tour lines, articles, photos and comments (stubs/server/data/scenic_*.json, keyed by the core
 * cities) and answers the module's XML and JSON requests from them: region trees, hot and searched
 * scenic lists, a scenic area's page, texts, maps with guide points and lines, spot audio of about
 * a minute (free spots and an area's introduction, spot 0, to anyone, the others only to a user
 * whose voice subscription is paid and running),
 * comments, and voice orders, which stay unpaid: paying is by SMS, which never reaches here (only a
 * test's own call to TicketRoutes' /stub/billing/paid marks them paid).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class GuideRoutes implements StubServer.Registrar
{
	static final String PORTAL = "scenic.portal.example";
	private static final String XML = "/ClientByPhone/201303/xml";
	private static final String JSON = "/ClientByPhone/201303/json";
	private static final String INDEX = "/ClientByPhone/1_2";
	private static final String[] AUDIO_HOSTS = { "guide.example", "audio-guide.example" };
	/** Where the spots' own pictures lie, one per spot. */
	private static final String SPOT_PICTURES = "http://images.scenic-photos.example/scenic/";
	/** The mobile prefixes of China Telecom: SMS payment takes only these numbers. */
	private static final Pattern TELECOM = Pattern.compile("^1(33|49|53|73|77|80|81|89|99)\\d{8}$");
	private static final int COMMENTS_PAGE = 10;
	private static final int NEWS_PAGE = 10;
	/** A spot's spoken guide (and a scenic area's, its spot "0") lasts about a minute. */
	private static final int CLIP_MS = 60000;

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private Store store;

	@Override
	public void register(StubServer server)
	{
		store = server.store();
		registerLists(server);
		registerScenic(server);
		registerMaps(server);
		registerComments(server);
		registerVoiceOrders(server);
		registerUsers(server);
		registerPictures(server);
	}

	// ------------------------------------------------------------------ the portal's users

	/**
	 * The app's login registers its user with the portal (PersonController): the portal keeps him
	 * under the app's account id, which is the uid the module sends from then on.
	 */
	private void registerUsers(StubServer server)
	{
		server.route("service.example", "/ClientByPhone/userNew/loginRegist.aspx", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				String uid = request.param("uid").trim();
				if (uid.isEmpty() || "null".equals(uid))
				{
					return StubServer.Response.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?><root>" + tag("result", "false|缺少用户")
							+ "</root>");
				}
				JsonObject user = store.find("scenic_users", "uid", uid);
				if (user == null)
				{
					user = new JsonObject();
					user.addProperty("uid", uid);
					store.add("scenic_users", user);
				}
				user.addProperty("username", request.param("username"));
				user.addProperty("nickname", request.param("nickname"));
				JsonObject account = store.find("users", "casId", uid);
				String time = now();
				String last = str(user, "lastlogintime");
				user.addProperty("lastlogintime", time);
				return StubServer.Response.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?><root>" + tag("result", "true|登录成功")
						+ tag("uid", uid) + tag("username", str(user, "username")) + tag("email", str(account, "email"))
						+ tag("userface", str(account, "facepath")) + tag("lastlogintime", last.isEmpty() ? time : last)
						+ tag("UserToken", Integer.toHexString((uid + time).hashCode())) + tag("usersex", str(account, "sex"))
						+ tag("usernick", str(user, "nickname")) + tag("userphone", str(account, "mobile"))
						+ tag("trueName", "") + tag("IDNumber", "") + "</root>");
			}
		});
	}

	// ------------------------------------------------------------------ regions and scenic lists

	private void registerLists(StubServer server)
	{
		server.route(PORTAL, "/ClientByPhone/ScenicMappth/ScenicPrivinfoNew.xml", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				return StubServer.Response.xml(regions(store, "isVoice"));
			}
		});
		server.route(PORTAL, JSON + "/getScenicList.aspx", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				List<JsonObject> found = new ArrayList<JsonObject>();
				for (JsonObject area : areasOfType(store, request.param("isType")))
				{
					if (request.params.containsKey("cityId") ? str(area, "cityId").equals(request.param("cityId"))
							: request.param("pid").equals(provinceId(store, str(area, "cityId"))))
					{
						found.add(area);
					}
				}
				int size = DirectoryData.number(request.param("pageSize"), 30);
				JsonArray page = new JsonArray();
				for (JsonObject area : page(found, DirectoryData.number(request.param("page"), 1), size))
				{
					page.add(scenicItem(store, area));
				}
				JsonObject list = new JsonObject();
				list.addProperty("TCount", String.valueOf(found.size()));
				list.add("result", page);
				return json(list);
			}
		});
		server.route(PORTAL, JSON + "/getCityList.aspx", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				String province = provinceName(store, request.param("pid"));
				JsonArray cities = new JsonArray();
				for (JsonObject city : rows(store, "cities", "province", province == null ? "" : province))
				{
					JsonObject c = new JsonObject();
					c.addProperty("CID", str(city, "id"));
					c.addProperty("Name", str(city, "name"));
					cities.add(c);
				}
				JsonObject answer = new JsonObject();
				answer.add("result", cities);
				return json(answer);
			}
		});
		server.route(PORTAL, INDEX + "/SearchScenic.aspx", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				String key = request.param("key").trim().toLowerCase(Locale.ROOT);
				String city = request.param("cityId");
				StringBuilder items = new StringBuilder();
				int count = 0;
				for (JsonObject area : areasOfType(store, request.param("isType")))
				{
					boolean named = key.length() > 0 && (str(area, "name").toLowerCase(Locale.ROOT).contains(key)
							|| str(area, "firstLetter").equalsIgnoreCase(key));
					boolean inCity = city.isEmpty() || "0".equals(city) || city.equals(str(area, "cityId"));
					if (named && inCity)
					{
						count++;
						items.append("<item>").append(tag("ScenicId", str(area, "id"))).append(tag("ScenicName", str(area, "name")))
								.append(tag("ScenicFirstLetter", str(area, "firstLetter")))
								.append(tag("spotcount", String.valueOf(guideSpots(store, str(area, "id")).size())))
								.append(tag("ScenicPic", str(area, "pic"))).append(tag("Level", str(area, "level")))
								.append(tag("ScMes", str(area, "mes"))).append(tag("scenicType", str(area, "type"))).append("</item>");
					}
				}
				return StubServer.Response.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?><Scenices>" + tag("ItemCount", String.valueOf(count))
						+ items + "</Scenices>");
			}
		});
		server.route(PORTAL, INDEX + "/getCityIndex.aspx", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				JsonObject city = store.find("cities", "name", request.param("cityName"));
				boolean voice = !"1".equals(request.param("isType"));
				StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>").append(voice ? "<Scenices>" : "<root>");
				for (JsonObject area : areasOfType(store, request.param("isType")))
				{
					if (city == null || !str(area, "cityId").equals(str(city, "id")))
					{
						continue;
					}
					if (voice)
					{
						xml.append("<Scenic>").append(tag("ScenicId", str(area, "id"))).append(tag("ScenicName", str(area, "name")))
								.append(tag("Level", str(area, "level"))).append(tag("ScMes", str(area, "mes")))
								.append(tag("ScenicPic", str(area, "pic"))).append(tag("scenicType", str(area, "type"))).append("</Scenic>");
					}
					else
					{
						xml.append("<DataInfo>").append(tag("SID", str(area, "id"))).append(tag("SName", str(area, "name")))
								.append(tag("Leve", str(area, "level"))).append(tag("SIntro", str(area, "mes")))
								.append(tag("Pic", str(area, "pic"))).append(tag("Type", str(area, "type"))).append("</DataInfo>");
					}
				}
				return StubServer.Response.xml(xml.append(voice ? "</Scenices>" : "</root>").toString());
			}
		});
		server.route(PORTAL, INDEX + "/getProvinceIndex.aspx", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				String province = request.param("provinceName").replace("省", "");
				StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><root>");
				for (JsonObject area : areasOfType(store, request.param("isType")))
				{
					JsonObject city = store.find("cities", "id", str(area, "cityId"));
					if (province.length() > 0 && city != null && province.equals(str(city, "province")))
					{
						xml.append("<item>").append(tag("ScenicId", str(area, "id"))).append(tag("ScenicName", str(area, "name")))
								.append(tag("Level", str(area, "level"))).append(tag("ScMes", str(area, "mes")))
								.append(tag("ScenicPic", str(area, "pic"))).append(tag("scenicType", str(area, "type"))).append("</item>");
					}
				}
				return StubServer.Response.xml(xml.append("</root>").toString());
			}
		});
		server.route("guide.example", INDEX + "/getAllIndex.aspx", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><root>");
				for (JsonObject area : areasOfType(store, request.param("isType")))
				{
					if (!area.has("hot") || !area.get("hot").getAsBoolean())
					{
						continue;
					}
					xml.append("<item>");
					JsonObject item = scenicItem(store, area);
					for (String field : new String[] { "scId", "scName", "level", "mes", "url", "isVoice", "isPiao", "lsCount",
							"ticketCount", "recommend", "BasePrice", "SalePrice", "OutletsPrice" })
					{
						xml.append(tag(field, str(item, field)));
					}
					xml.append("</item>");
				}
				return StubServer.Response.xml(xml.append("</root>").toString());
			}
		});
		server.route(PORTAL, JSON + "/getBanner.aspx", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				// one banner for each page that shows one, from the scenic area whose "banner" names the
				// page: 1 the voice page, 2 the ticket page, 3 the home list
				JsonArray banners = new JsonArray();
				JsonObject area;
				for (int page = 1; (area = store.find("scenic_areas", "banner", String.valueOf(page))) != null; page++)
				{
					JsonObject b = new JsonObject();
					b.addProperty("Id", str(area, "banner"));
					b.addProperty("IsShow", "1");
					b.addProperty("PicUrlBG", str(area, "pic"));
					b.addProperty("PicUrlB", str(area, "pic"));
					b.addProperty("PicUrlS", str(area, "pic"));
					b.addProperty("PicLink", str(area, "bannerLink"));
					b.addProperty("PicLinkA", str(area, "bannerLink"));
					banners.add(b);
				}
				JsonObject answer = new JsonObject();
				answer.addProperty("status", "0");
				answer.add("result", banners);
				return json(answer);
			}
		});
	}

	// ------------------------------------------------------------------ a scenic area's page

	private void registerScenic(StubServer server)
	{
		server.route(PORTAL, JSON + "/getScenicInfoExist.aspx", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				JsonObject area = store.find("scenic_areas", "id", request.param("scenicId"));
				if (area == null)
				{
					return StubServer.Response.status(404, "no such scenic area");
				}
				String id = str(area, "id");
				JsonObject exist = new JsonObject();
				exist.addProperty("result", "true");
				exist.addProperty("IsScenicPic", String.valueOf(!rows(store, "scenic_photos", "scenicId", id).isEmpty()));
				exist.addProperty("IsScenicTrfface", String.valueOf(str(area, "traffic").length() > 0));
				exist.addProperty("IsScenicNews", String.valueOf(!news(store, id, 14).isEmpty()));
				exist.addProperty("IsScenicCustom", String.valueOf(!news(store, id, 10).isEmpty()));
				exist.addProperty("IsScenicFood", String.valueOf(!news(store, id, 15).isEmpty()));
				exist.addProperty("IsListen", str(area, "listenDays"));
				exist.addProperty("price", str(area, "voicePrice"));
				exist.addProperty("isPiao", String.valueOf("1".equals(str(area, "isPiao"))));
				exist.addProperty("ScenicMes", str(area, "mes"));
				exist.addProperty("ScenicPic", str(area, "pic"));
				return json(exist);
			}
		});
		server.route(PORTAL, JSON + "/getScenicIntroduce.aspx", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				return text(store.find("scenic_areas", "id", request.param("scenicId")), "intro");
			}
		});
		server.route(PORTAL, JSON + "/getScenicInfo.aspx", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				// type 2 is how to get there, type 8 where to stay
				String type = request.param("type");
				String field = "2".equals(type) ? "traffic" : "8".equals(type) ? "lodging" : "";
				return text(store.find("scenic_areas", "id", request.param("scenicId")), field);
			}
		});
		server.route(PORTAL, JSON + "/getSpot.aspx", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				return text(store.find("scenic_spots", "id", request.param("spotId")), "text");
			}
		});
		server.route(PORTAL, JSON + "/getNewsList.aspx", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				List<JsonObject> found = news(store, request.param("scenicId"), DirectoryData.number(request.param("cid"), 14));
				JsonArray items = new JsonArray();
				for (JsonObject n : page(found, DirectoryData.number(request.param("page"), 1), NEWS_PAGE))
				{
					JsonObject item = new JsonObject();
					item.addProperty("id", str(n, "id"));
					item.addProperty("name", str(n, "name"));
					item.addProperty("time", str(n, "time"));
					item.addProperty("image", str(n, "image"));
					items.add(item);
				}
				JsonObject answer = new JsonObject();
				answer.addProperty("returnNo", items.size() == 0 ? "1" : "0");
				answer.addProperty("ReadCount", String.valueOf(found.size()));
				answer.add("result", items);
				return json(answer);
			}
		});
		server.route("app.example", JSON + "/getNewsNid.aspx", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				JsonObject n = store.find("scenic_news", "id", request.param("nid"));
				if (n == null)
				{
					return StubServer.Response.status(404, "no such article");
				}
				// written out by hand: the reader strips {"result":" and "} as text
				return StubServer.Response.json("{\"result\":\"" + str(n, "content") + "\"}");
			}
		});
		server.route(PORTAL, JSON + "/getScenicPhotos.aspx", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				List<JsonObject> found = rows(store, "scenic_photos", "scenicId", request.param("scenicId"));
				List<JsonObject> page = page(found, DirectoryData.number(request.param("page"), 1), DirectoryData.number(request.param("pageSize"), 30));
				if (page.isEmpty())
				{
					return StubServer.Response.json("{\"result\":\"false\"}");
				}
				JsonArray items = new JsonArray();
				for (JsonObject p : page)
				{
					JsonObject item = new JsonObject();
					item.addProperty("id", str(p, "id"));
					item.addProperty("name", str(p, "name"));
					item.addProperty("url", str(p, "url"));
					items.add(item);
				}
				JsonObject answer = new JsonObject();
				answer.addProperty("totalCount", String.valueOf(found.size()));
				answer.add("result", items);
				return json(answer);
			}
		});
		server.route(PORTAL, XML + "/getScenic.aspx", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				JsonObject area = store.find("scenic_areas", "id", request.param("scenicId"));
				if (area == null)
				{
					return StubServer.Response.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?><root></root>");
				}
				String id = str(area, "id");
				JsonObject near = null;
				for (JsonObject other : rows(store, "scenic_areas", "cityId", str(area, "cityId")))
				{
					if (near == null && !id.equals(str(other, "id")))
					{
						near = other;
					}
				}
				StringBuilder types = new StringBuilder();
				for (JsonObject line : rows(store, "scenic_lines", "scenicId", id))
				{
					types.append("<type>").append(tag("typeId", str(line, "typeId"))).append(tag("typeName", str(line, "typeName")))
							.append(tag("lineSpotNum", String.valueOf(line.getAsJsonArray("spots").size()))).append("</type>");
				}
				return StubServer.Response.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?><root><scenicInfo>" + tag("id", id)
						+ tag("name", str(area, "name")) + tag("nearScenicName", near == null ? "" : str(near, "name"))
						+ tag("nearScenicId", near == null ? "" : str(near, "id")) + tag("level", str(area, "level"))
						+ tag("scenicType", str(area, "type")) + tag("bestSeason", str(area, "bestSeason"))
						+ tag("price", str(area, "salePrice")) + tag("VoicePrice", str(area, "voicePrice"))
						+ tag("UseTime", str(area, "listenDays")) + tag("image", str(area, "pic")) + tag("audioUrl", "")
						+ tag("audioSize", "0") + "<spotType>" + types + "</spotType></scenicInfo></root>");
			}
		});
	}

	// ------------------------------------------------------------------ maps, guide points, audio

	private void registerMaps(StubServer server)
	{
		server.route(PORTAL, XML + "/getLineSpots.aspx", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				String scenic = request.param("scenicId");
				List<JsonObject> spots = new ArrayList<JsonObject>();
				if ("0".equals(request.param("lineId")))
				{
					spots = guideSpots(store, scenic);
				}
				else
				{
					for (JsonObject line : rows(store, "scenic_lines", "scenicId", scenic))
					{
						if (str(line, "typeId").equals(request.param("lineId")))
						{
							for (JsonElement id : line.getAsJsonArray("spots"))
							{
								spots.add(store.find("scenic_spots", "id", id.getAsString()));
							}
						}
					}
				}
				StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><root>");
				int order = 0;
				for (JsonObject spot : spots)
				{
					xml.append("<item>").append(tag("id", str(spot, "id"))).append(tag("spotName", str(spot, "name")))
							.append(tag("spotImage", spotPicture(spot))).append(tag("XCoord", str(spot, "x")))
							.append(tag("YCoord", str(spot, "y"))).append(tag("SpotOrderNumber", String.valueOf(++order)))
							.append(tag("IsFreeAudition", str(spot, "free"))).append("</item>");
				}
				return StubServer.Response.xml(xml.append("</root>").toString());
			}
		});
		server.route(PORTAL, XML + "/getMapSpots.aspx", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				JsonObject area = store.find("scenic_areas", "id", request.param("scenicId"));
				StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><Position>");
				for (JsonObject spot : rows(store, "scenic_spots", "scenicId", request.param("scenicId")))
				{
					xml.append("<item>").append(tag("MoreContentId", str(spot, "id"))).append(tag("spId", str(spot, "id")))
							.append(tag("spName", str(spot, "name"))).append(tag("imageUrl", spotPicture(spot)))
							.append(tag("Title", str(spot, "name"))).append(tag("Address", area == null ? "" : str(area, "address")))
							.append(tag("Tel", area == null ? "" : str(area, "tel"))).append(tag("XCoord", str(spot, "x")))
							.append(tag("YCoord", str(spot, "y"))).append(tag("CategoryId", str(spot, "categoryId")))
							.append(tag("IsFreeAudition", str(spot, "free"))).append("</item>");
				}
				return StubServer.Response.xml(xml.append("</Position>").toString());
			}
		});
		server.route(PORTAL, XML + "/getGpsSpots.aspx", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				JsonObject area = store.find("scenic_areas", "id", request.param("scenicId"));
				StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><Position>");
				for (JsonObject spot : rows(store, "scenic_spots", "scenicId", request.param("scenicId")))
				{
					xml.append("<item>").append(tag("spId", str(spot, "id"))).append(tag("spName", str(spot, "name")))
							.append(tag("imageUrl", spotPicture(spot))).append(tag("lon", str(spot, "lon")))
							.append(tag("lat", str(spot, "lat"))).append(tag("Title", str(spot, "name")))
							.append(tag("Address", area == null ? "" : str(area, "address")))
							.append(tag("Tel", area == null ? "" : str(area, "tel")))
							.append(tag("CategoryId", str(spot, "categoryId"))).append("</item>");
				}
				return StubServer.Response.xml(xml.append("</Position>").toString());
			}
		});
		for (String host : AUDIO_HOSTS)
		{
			server.route(host, "/ClientByPhone/am/touristMap.aspx", new StubServer.Route()
			{
				@Override
				public StubServer.Response answer(StubServer.Request request)
				{
					JsonObject area = store.find("scenic_areas", "id", request.param("scenicId"));
					if (area == null || !area.has("map") || !area.get("map").getAsBoolean())
					{
						return StubServer.Response.status(404, "this scenic area has no tourist map");
					}
					return StubServer.Response.bytes("image/png", png(480, 320, "map" + str(area, "id")));
				}
			});
			// free spots play for anyone
			server.route(host, "/ClientByPhone/am/unCheckPlayer.aspx", new StubServer.Route()
			{
				@Override
				public StubServer.Response answer(StubServer.Request request)
				{
					JsonObject spot = audioSpot(request);
					if (spot == null)
					{
						return StubServer.Response.status(404, "no audio for this spot");
					}
					if (!spot.get("free").getAsBoolean())
					{
						return StubServer.Response.status(403, "this spot's guide is not free");
					}
					return StubServer.Response.bytes("audio/wav", wav(CLIP_MS));
				}
			});
			// the others only for a running paid subscription
			server.route(host, "/ClientByPhone/am/CheckPlayer1.aspx", new StubServer.Route()
			{
				@Override
				public StubServer.Response answer(StubServer.Request request)
				{
					JsonObject spot = audioSpot(request);
					if (spot == null)
					{
						return StubServer.Response.status(404, "no audio for this spot");
					}
					if (!spot.get("free").getAsBoolean() && runningVoiceOrder(request.param("uid")) == null)
					{
						return StubServer.Response.status(403, "buy the voice guide to listen");
					}
					return StubServer.Response.bytes("audio/wav", wav(CLIP_MS));
				}
			});
		}
	}

	/**
	 * The guide spot of a request's scenicId and spotId, when it has a spoken guide. Spot "0" is the
	 * scenic area as a whole (PayVoiceActivity's 免费试听): its introduction, free to anyone.
	 */
	private JsonObject audioSpot(StubServer.Request request)
	{
		if ("0".equals(request.param("spotId")))
		{
			JsonObject area = store.find("scenic_areas", "id", request.param("scenicId"));
			if (area == null || !"1".equals(str(area, "isVoice")) || str(area, "intro").isEmpty())
			{
				return null;
			}
			JsonObject whole = new JsonObject();
			whole.addProperty("free", true);
			return whole;
		}
		JsonObject spot = store.find("scenic_spots", "id", request.param("spotId"));
		if (spot == null || !str(spot, "scenicId").equals(request.param("scenicId")) || str(spot, "text").isEmpty())
		{
			return null;
		}
		return spot;
	}

	// ------------------------------------------------------------------ comments

	private void registerComments(StubServer server)
	{
		server.route("scenic.service.example", "/ClientByPhone/MPSign/GetScenicCommon.aspx", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				// cTypeId 0 asks for every comment on the area, another one for that kind only
				String type = request.param("cTypeId");
				String spot = request.param("spotid");
				List<JsonObject> found = new ArrayList<JsonObject>();
				for (JsonObject c : rows(store, "scenic_comments", "sid", request.param("sid")))
				{
					if (("0".equals(type) || type.equals(str(c, "cTypeId")))
							&& (spot.isEmpty() || "0".equals(spot) || spot.equals(str(c, "spId"))))
					{
						found.add(c);
					}
				}
				Collections.sort(found, new Comparator<JsonObject>()
				{
					@Override
					public int compare(JsonObject a, JsonObject b)
					{
						return str(b, "time").compareTo(str(a, "time"));
					}
				});
				List<JsonObject> page = page(found, DirectoryData.number(request.param("page"), 1), COMMENTS_PAGE);
				StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><root>");
				if (page.isEmpty())
				{
					xml.append("<item>").append(tag("result", "false|暂无点评")).append(tag("count", String.valueOf(found.size())))
							.append("</item>");
				}
				for (JsonObject c : page)
				{
					xml.append("<item>").append(tag("result", "true|")).append(tag("count", String.valueOf(found.size())))
							.append(tag("uid", str(c, "uid"))).append(tag("name", str(c, "name")))
							.append(tag("userface", str(c, "userface"))).append(tag("content", str(c, "content")))
							.append(tag("time", str(c, "time"))).append(tag("longtime", String.valueOf(millis(str(c, "time")))))
							.append("</item>");
				}
				return StubServer.Response.xml(xml.append("</root>").toString());
			}
		});
		server.route("scenic.example", "/ClientByPhone/MPSign/AddScnicCommon.aspx", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request) throws IOException
			{
				Map<String, String> form = form(request);
				String uid = value(form, "uid");
				String content = URLDecoder.decode(value(form, "content"), "UTF-8").trim();
				if (uid.isEmpty() || "null".equals(uid))
				{
					return StubServer.Response.status(200, "false|请先登录");
				}
				if (content.isEmpty())
				{
					return StubServer.Response.status(200, "false|评论内容不能为空");
				}
				if (store.find("scenic_areas", "id", value(form, "sid")) == null)
				{
					return StubServer.Response.status(200, "false|景区不存在");
				}
				JsonObject c = new JsonObject();
				c.addProperty("sid", value(form, "sid"));
				c.addProperty("spId", value(form, "spId"));
				c.addProperty("cTypeId", value(form, "cTypeId"));
				c.addProperty("uid", uid);
				c.addProperty("name", URLDecoder.decode(value(form, "username"), "UTF-8"));
				c.addProperty("userface", value(form, "userface"));
				c.addProperty("content", content);
				c.addProperty("time", now());
				store.add("scenic_comments", c);
				return StubServer.Response.status(200, "true|点评成功");
			}
		});
	}

	// ------------------------------------------------------------------ voice orders (SMS payment)

	private void registerVoiceOrders(StubServer server)
	{
		server.route("voice-guide.example", "/ClientByPhone/ScenicVoiceOrder/MakeOrderByClient2.aspx", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				// 1 ordered, -1 not logged in, -2 no phone, -3 not a Telecom number
				String uid = request.param("UserId");
				String phone = request.param("Phone").trim();
				String code;
				if (uid.isEmpty() || "0".equals(uid) || "null".equals(uid))
				{
					code = "-1";
				}
				else if (phone.isEmpty())
				{
					code = "-2";
				}
				else if (!TELECOM.matcher(phone).matches())
				{
					code = "-3";
				}
				else
				{
					JsonObject order = new JsonObject();
					order.addProperty("uid", uid);
					order.addProperty("phone", phone);
					order.addProperty("scenicId", "");
					order.addProperty("status", "unpaid");
					order.addProperty("start", "");
					order.addProperty("end", "");
					order.addProperty("time", now());
					store.add("scenic_voice_orders", order);
					code = "1";
				}
				return StubServer.Response.json("{\"returnNum\":\"" + code + "\"}");
			}
		});
		server.route("voice-guide.example", "/ClientByPhone/ScenicVoiceOrder/CheckBuy1.aspx", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				JsonObject order = runningVoiceOrder(request.param("uid"));
				JsonObject answer = new JsonObject();
				answer.addProperty("result", order == null ? "0" : "1");
				answer.addProperty("startTime", order == null ? "" : str(order, "start"));
				answer.addProperty("endTime", order == null ? "" : str(order, "end"));
				return json(answer);
			}
		});
		server.route(PORTAL, XML + "/getVoiceOrder.aspx", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				// the voice guides the user has bought: paid orders only
				StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><root>");
				for (JsonObject order : rows(store, "scenic_voice_orders", "uid", request.param("uid")))
				{
					if (!"paid".equals(str(order, "status")))
					{
						continue;
					}
					JsonObject area = store.find("scenic_areas", "id", str(order, "scenicId"));
					xml.append("<item>").append(tag("ScenicId", str(order, "scenicId")))
							.append(tag("ScenicName", area == null ? "全国景区语音导游" : str(area, "name")))
							.append(tag("ScenicPicUrl", area == null ? "" : str(area, "pic"))).append(tag("StarTime", str(order, "start")))
							.append(tag("EndTime", str(order, "end"))).append("</item>");
				}
				return StubServer.Response.xml(xml.append("</root>").toString());
			}
		});
	}

	/** The user's paid voice order whose time runs today, or null. */
	private JsonObject runningVoiceOrder(String uid)
	{
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
		for (JsonObject order : rows(store, "scenic_voice_orders", "uid", uid))
		{
			if ("paid".equals(str(order, "status")) && str(order, "start").compareTo(today) <= 0
					&& str(order, "end").compareTo(today) >= 0)
			{
				return order;
			}
		}
		return null;
	}

	// ------------------------------------------------------------------ pictures

	/** Every picture the data names: covers (which the banners show too), spots, articles, photos (and their middle size). */
	private void registerPictures(StubServer server)
	{
		Set<String> urls = new LinkedHashSet<String>();
		for (JsonObject area : rows(store, "scenic_areas", null, null))
		{
			urls.add(str(area, "pic"));
		}
		for (JsonObject spot : rows(store, "scenic_spots", null, null))
		{
			urls.add(spotPicture(spot));
		}
		for (JsonObject n : rows(store, "scenic_news", null, null))
		{
			urls.add(str(n, "image"));
		}
		for (JsonObject p : rows(store, "scenic_photos", null, null))
		{
			String url = str(p, "url");
			urls.add(url);
			urls.add("http://images.scenic-photos.example/MiddleImage/" + url.substring(url.lastIndexOf("/scenic/") + 8));
		}
		for (final String url : urls)
		{
			try
			{
				URL u = new URL(url);
				server.route(u.getHost(), u.getPath(), new StubServer.Route()
				{
					@Override
					public StubServer.Response answer(StubServer.Request request)
					{
						// a plain byte type: URL.getContent() hands the app the stream, as on Android,
						// where the host JDK would turn an image/* answer into an AWT image source
						return StubServer.Response.bytes("application/octet-stream", png(64, 48, url));
					}
				});
			}
			catch (MalformedURLException e)
			{
				throw new IllegalStateException("bad picture address in the data: " + url, e);
			}
		}
	}

	static String spotPicture(JsonObject spot)
	{
		return SPOT_PICTURES + str(spot, "scenicId") + "/spot" + str(spot, "id") + ".png";
	}

	// ------------------------------------------------------------------ shared with TicketRoutes

	/** A field as text, "" when absent. */
	static String str(JsonObject row, String field)
	{
		if (row == null || !row.has(field) || row.get(field).isJsonNull())
		{
			return "";
		}
		JsonElement e = row.get(field);
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	/** The rows of a table whose field has the value (all rows when field is null), a copy. */
	static List<JsonObject> rows(Store store, String table, String field, String value)
	{
		List<JsonObject> all = store.table(table);
		List<JsonObject> found = new ArrayList<JsonObject>();
		synchronized (all)
		{
			for (JsonObject row : all)
			{
				if (field == null || str(row, field).equals(value))
				{
					found.add(row);
				}
			}
		}
		return found;
	}

	/** Scenic areas offering isType's service: 0 the voice guide, 1 tickets. */
	static List<JsonObject> areasOfType(Store store, String isType)
	{
		return rows(store, "scenic_areas", "1".equals(isType) ? "isPiao" : "isVoice", "1");
	}

	/** A scenic area as the app's ScenicItem (Gson names). */
	static JsonObject scenicItem(Store store, JsonObject area)
	{
		JsonObject item = new JsonObject();
		item.addProperty("scId", str(area, "id"));
		item.addProperty("scName", str(area, "name"));
		item.addProperty("url", str(area, "pic"));
		item.addProperty("level", str(area, "level"));
		item.addProperty("mes", str(area, "mes"));
		item.addProperty("isVoice", str(area, "isVoice"));
		item.addProperty("isPiao", str(area, "isPiao"));
		item.addProperty("lsCount", str(area, "listenCount"));
		item.addProperty("ticketCount", str(area, "ticketCount"));
		item.addProperty("recommend", str(area, "recommend"));
		item.addProperty("type", str(area, "type"));
		item.addProperty("count", String.valueOf(guideSpots(store, str(area, "id")).size()));
		item.addProperty("firstLetter", str(area, "firstLetter"));
		item.addProperty("BasePrice", str(area, "basePrice"));
		item.addProperty("SalePrice", str(area, "salePrice"));
		item.addProperty("OutletsPrice", str(area, "outletsPrice"));
		return item;
	}

	/** The spots of an area that have a spoken guide, in their order. */
	static List<JsonObject> guideSpots(Store store, String scenicId)
	{
		List<JsonObject> spots = new ArrayList<JsonObject>();
		for (JsonObject spot : rows(store, "scenic_spots", "scenicId", scenicId))
		{
			if (!str(spot, "text").isEmpty())
			{
				spots.add(spot);
			}
		}
		return spots;
	}

	/** The regions with their provinces and, for each, how many areas offer the service (field isVoice or isPiao). */
	static String regions(Store store, String service)
	{
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><root>");
		for (JsonObject region : rows(store, "scenic_regions", null, null))
		{
			xml.append("<Area>").append(tag("AID", str(region, "AID"))).append(tag("AName", str(region, "AName")));
			for (JsonElement p : region.getAsJsonArray("provinces"))
			{
				JsonObject province = p.getAsJsonObject();
				int count = 0;
				for (JsonObject area : rows(store, "scenic_areas", service, "1"))
				{
					if (str(province, "PID").equals(provinceId(store, str(area, "cityId"))))
					{
						count++;
					}
				}
				xml.append("<Province>").append(tag("PID", str(province, "PID"))).append(tag("PName", str(province, "PName")))
						.append(tag("SCount", String.valueOf(count))).append("</Province>");
			}
			xml.append("</Area>");
		}
		return xml.append("</root>").toString();
	}

	/** The region data's id of the province a core city lies in, or null. */
	static String provinceId(Store store, String cityId)
	{
		JsonObject city = store.find("cities", "id", cityId);
		if (city == null)
		{
			return null;
		}
		for (JsonObject region : rows(store, "scenic_regions", null, null))
		{
			for (JsonElement p : region.getAsJsonArray("provinces"))
			{
				if (str(p.getAsJsonObject(), "PName").equals(str(city, "province")))
				{
					return str(p.getAsJsonObject(), "PID");
				}
			}
		}
		return null;
	}

	static String provinceName(Store store, String pid)
	{
		for (JsonObject region : rows(store, "scenic_regions", null, null))
		{
			for (JsonElement p : region.getAsJsonArray("provinces"))
			{
				if (str(p.getAsJsonObject(), "PID").equals(pid))
				{
					return str(p.getAsJsonObject(), "PName");
				}
			}
		}
		return null;
	}

	private static List<JsonObject> news(Store store, String scenicId, int cid)
	{
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject n : rows(store, "scenic_news", "scenicId", scenicId))
		{
			if (String.valueOf(cid).equals(str(n, "cid")))
			{
				found.add(n);
			}
		}
		return found;
	}

	/** One page (1-based) of a list. */
	static <T> List<T> page(List<T> all, int page, int size)
	{
		int from = Math.max(0, (page - 1) * size);
		return from >= all.size() ? new ArrayList<T>() : new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
	}

	/** A {"returnNo","result"} answer with a field of the row: returnNo 0 with the text, 1 without. */
	static StubServer.Response text(JsonObject row, String field)
	{
		String text = str(row, field);
		JsonObject answer = new JsonObject();
		answer.addProperty("returnNo", text.isEmpty() ? "1" : "0");
		answer.addProperty("result", text);
		return json(answer);
	}

	static StubServer.Response json(JsonElement json)
	{
		return StubServer.Response.json(GSON.toJson(json));
	}

	static String tag(String name, String value)
	{
		return "<" + name + ">" + escape(value) + "</" + name + ">";
	}

	static String escape(String text)
	{
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static String now()
	{
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	private static long millis(String time)
	{
		try
		{
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime();
		}
		catch (java.text.ParseException e)
		{
			return 0;
		}
	}

	static String value(Map<String, String> form, String name)
	{
		String v = form.get(name);
		return v == null ? "" : v;
	}

	/** The fields of a posted form: multipart/form-data (as the app's HttpClient sends) or the plain form. */
	static Map<String, String> form(StubServer.Request request) throws UnsupportedEncodingException
	{
		Map<String, String> form = new LinkedHashMap<String, String>(request.params);
		String body = new String(request.body, StandardCharsets.ISO_8859_1);
		if (!body.startsWith("--"))
		{
			return form;
		}
		String boundary = body.substring(0, body.indexOf("\r\n"));
		Matcher part = Pattern.compile("name=\"([^\"]*)\"[^\r\n]*\r\n(?:[^\r\n]+\r\n)*\r\n").matcher(body);
		int from = 0;
		while (part.find(from))
		{
			int end = body.indexOf("\r\n" + boundary, part.end());
			if (end < 0)
			{
				break;
			}
			byte[] raw = body.substring(part.end(), end).getBytes(StandardCharsets.ISO_8859_1);
			form.put(part.group(1), new String(raw, "UTF-8"));
			from = end;
		}
		return form;
	}

	/** A solid PNG of the size, its colour taken from the seed. */
	static byte[] png(int width, int height, String seed)
	{
		int hash = seed.hashCode();
		byte[] pixel = { (byte) (64 + (hash & 0x7f)), (byte) (64 + ((hash >> 8) & 0x7f)), (byte) (64 + ((hash >> 16) & 0x7f)) };
		ByteArrayOutputStream rows = new ByteArrayOutputStream();
		for (int y = 0; y < height; y++)
		{
			rows.write(0);
			for (int x = 0; x < width; x++)
			{
				rows.write(pixel, 0, 3);
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(rows.toByteArray());
		deflater.finish();
		ByteArrayOutputStream packed = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		while (!deflater.finished())
		{
			packed.write(buffer, 0, deflater.deflate(buffer));
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' }, 0, 8);
		byte[] header = { 0, 0, 0, 0, 0, 0, 0, 0, 8, 2, 0, 0, 0 };
		putInt(header, 0, width);
		putInt(header, 4, height);
		chunk(png, "IHDR", header);
		chunk(png, "IDAT", packed.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String kind, byte[] data)
	{
		byte[] length = new byte[4];
		putInt(length, 0, data.length);
		out.write(length, 0, 4);
		byte[] type = kind.getBytes(StandardCharsets.US_ASCII);
		out.write(type, 0, 4);
		out.write(data, 0, data.length);
		CRC32 crc = new CRC32();
		crc.update(type);
		crc.update(data);
		byte[] sum = new byte[4];
		putInt(sum, 0, (int) crc.getValue());
		out.write(sum, 0, 4);
	}

	private static void putInt(byte[] to, int at, int value)
	{
		to[at] = (byte) (value >>> 24);
		to[at + 1] = (byte) (value >>> 16);
		to[at + 2] = (byte) (value >>> 8);
		to[at + 3] = (byte) value;
	}

	/** A WAV file of ms milliseconds of quiet (8 kHz, 8-bit mono). */
	static byte[] wav(int ms)
	{
		int samples = 8 * ms;
		byte[] wav = new byte[44 + samples];
		byte[] head = "RIFF....WAVEfmt ".getBytes(StandardCharsets.US_ASCII);
		System.arraycopy(head, 0, wav, 0, head.length);
		littleInt(wav, 4, 36 + samples);
		littleInt(wav, 16, 16);
		wav[20] = 1; // PCM
		wav[22] = 1; // mono
		littleInt(wav, 24, 8000);
		littleInt(wav, 28, 8000);
		wav[32] = 1;
		wav[34] = 8;
		System.arraycopy("data".getBytes(StandardCharsets.US_ASCII), 0, wav, 36, 4);
		littleInt(wav, 40, samples);
		for (int i = 44; i < wav.length; i++)
		{
			wav[i] = (byte) 0x80;
		}
		return wav;
	}

	private static void littleInt(byte[] to, int at, int value)
	{
		to[at] = (byte) value;
		to[at + 1] = (byte) (value >>> 8);
		to[at + 2] = (byte) (value >>> 16);
		to[at + 3] = (byte) (value >>> 24);
	}
}
