/*
 * Part of the stand-in server (see StubServer): the company page on the app's API host
 * (MicrolifeAPIV1.MICROLIF_URL). A company's details (companies.json, with the photos of
 * company_photos.json, its deals from DealsRoutes, its latest comments and whether the user follows it), its comments, replies
 * and votes on comments, and corrections. What the app posts (as a form, or as CommentActivity's
 * and CorrectionActivity's multipart POST) is kept as sent, in the tables "comments" and
 * "corrections" (the fields the app sent, plus the row's id, time and the sender's casId), which
 * the user's records list too; the seeded comments (company_comments.json) have the same fields.
 * Follows are FollowRoutes' ("company_follows").
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class CompanyRoutes implements StubServer.Registrar
{
	/** How many of the latest comments the details carry. */
	private static final int DETAIL_COMMENTS = 3;

	/** The pictures sent with comments, by comment id. */
	private final Map<String, byte[]> images = new HashMap<String, byte[]>();

	@Override
	public void register(final StubServer server)
	{
		final Store store = server.store();
		server.route("/ents/ent-findEntInfo.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				JsonObject company = company(store, request);
				// no such company: an object without "id", which the parser reads as "no details"
				return StubServer.Response.json(company == null ? "{}" : details(store, company, casId(request.params)).toString());
			}
		});
		server.route("/comment/comment-list.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				JsonArray list = new JsonArray();
				for (JsonObject comment : comments(store, request.param("modulekey"), request.param("param"),
						request.param("topic")))
				{
					list.add(comment);
				}
				JsonObject answer = new JsonObject();
				answer.addProperty("status", "1");
				answer.add("list", list);
				return StubServer.Response.json(answer.toString());
			}
		});
		server.route("/comment/comment-comment.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request) throws UnsupportedEncodingException
			{
				Map<String, String> form = new LinkedHashMap<String, String>(request.params);
				Map<String, byte[]> files = new HashMap<String, byte[]>();
				multipart(request.body, form, files);
				byte[] image = files.get("image");
				if (value(form, "content").trim().isEmpty() && image == null)
				{
					return refused("评论内容不能为空");
				}
				if (value(form, "param").isEmpty() && value(form, "topic").isEmpty())
				{
					return refused("缺少评论对象");
				}
				synchronized (store)
				{
					JsonObject comment = row(form);
					long id = nextId(store, "comments", "id", 5000);
					comment.addProperty("id", id);
					comment.addProperty("createTime", now());
					comment.addProperty("imageUrl", "");
					if (image != null)
					{
						images.put(String.valueOf(id), image);
						comment.addProperty("imageUrl", "http://" + request.host + "/comment/comment-image.action?id=" + id);
					}
					store.add("comments", comment);
				}
				return StubServer.Response.json("{\"status\":\"1\"}");
			}
		});
		server.route("/comment/comment-image.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				byte[] image = images.get(request.param("id"));
				return image == null ? StubServer.Response.status(404, "no such image")
						: StubServer.Response.bytes("image/jpeg", image);
			}
		});
		server.route("/comment/comment-reply.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				if (request.param("content").trim().isEmpty())
				{
					return refused("回复内容不能为空");
				}
				synchronized (store)
				{
					JsonObject parent = comment(store, request.param("parentid"));
					if (parent == null)
					{
						return refused("评论不存在");
					}
					// a reply belongs where the comment it answers belongs
					JsonObject reply = row(request.params);
					reply.addProperty("id", nextId(store, "comments", "id", 5000));
					reply.addProperty("createTime", now());
					reply.addProperty("imageUrl", "");
					reply.addProperty("modulekey", text(parent, "modulekey"));
					reply.addProperty("param", text(parent, "param"));
					if (text(reply, "topic").isEmpty())
					{
						reply.addProperty("topic", topicOf(parent));
					}
					store.add("comments", reply);
				}
				return StubServer.Response.json("{\"status\":\"1\"}");
			}
		});
		server.route("/comment/comment-autitude.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				synchronized (store)
				{
					JsonObject comment = comment(store, request.param("commentid"));
					if (comment == null)
					{
						return refused("评论不存在");
					}
					String vote = request.param("commentid") + "/" + request.param("reviewerid");
					if (store.find("comment_votes", "vote", vote) != null)
					{
						return refused("您已经评价过了");
					}
					JsonObject row = new JsonObject();
					row.addProperty("vote", vote);
					store.add("comment_votes", row);
					// 1 agrees (support), any other value disagrees (against)
					String field = "1".equals(request.param("autitude")) ? "support" : "against";
					comment.addProperty(field, number(comment, field) + 1);
				}
				return StubServer.Response.json("{\"status\":\"1\"}");
			}
		});
		server.route("/ents/ent-correction.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request) throws UnsupportedEncodingException
			{
				Map<String, String> form = new LinkedHashMap<String, String>(request.params);
				Map<String, byte[]> files = new HashMap<String, byte[]>();
				multipart(request.body, form, files);
				if (store.find("companies", "id", value(form, "id")) == null)
				{
					return StubServer.Response.json("{\"status\":\"-5\",\"message\":\"商家不存在\"}");
				}
				if (value(form, "detail").trim().isEmpty() && !flagged(form))
				{
					return refused("请说明错误");
				}
				synchronized (store)
				{
					JsonObject correction = row(form);
					correction.addProperty("correctionId", nextId(store, "corrections", "correctionId", 7000));
					correction.addProperty("insertTime", now());
					correction.addProperty("logo", files.containsKey("logo") ? "logo" : "");
					store.add("corrections", correction);
				}
				return StubServer.Response.json("{\"status\":\"1\"}");
			}
		});
	}

	/** The company a details request names: by id, else by telephone number, else the first of idStr. */
	private static JsonObject company(Store store, StubServer.Request request)
	{
		if (!request.param("id").isEmpty())
		{
			return store.find("companies", "id", request.param("id"));
		}
		if (!request.param("tel").isEmpty())
		{
			String tel = request.param("tel").trim();
			List<JsonObject> companies = store.table("companies");
			synchronized (companies)
			{
				for (JsonObject company : companies)
				{
					if (tel.equals(company.get("tel").getAsString()) || company.getAsJsonArray("phone").toString().contains("\"" + tel + "\""))
					{
						return company;
					}
				}
			}
			return null;
		}
		String[] ids = request.param("idStr").split(",");
		return ids[0].trim().isEmpty() ? null : store.find("companies", "id", ids[0].trim());
	}

	/** A company as CompanyDetailJson_new reads it: flat, every text a string, positions numbers. */
	private static JsonObject details(Store store, JsonObject company, String casId)
	{
		String id = company.get("id").getAsString();
		JsonObject city = store.find("cities", "id", company.get("cityId").getAsString());
		JsonObject details = new JsonObject();
		details.addProperty("id", id);
		details.addProperty("name", company.get("name").getAsString());
		details.addProperty("address", company.get("address").getAsString());
		details.addProperty("tel", company.get("tel").getAsString());
		details.addProperty("mobile", "");
		details.addProperty("email", "");
		details.addProperty("img", company.get("img").getAsString());
		details.addProperty("grade", company.get("grade").getAsDouble());
		details.addProperty("details", company.get("intro").getAsString());
		details.addProperty("intro", company.get("intro").getAsString());
		details.addProperty("categorie", company.get("categoryId").getAsString());
		details.addProperty("categories", company.get("category").getAsString());
		details.addProperty("categorieName", company.get("category").getAsString());
		details.addProperty("city", company.get("cityId").getAsString());
		details.addProperty("cityName", city == null ? "" : city.get("name").getAsString());
		details.addProperty("gLat", company.get("lat").getAsDouble());
		details.addProperty("gLng", company.get("lon").getAsDouble());
		details.addProperty("bLat", company.get("lat").getAsDouble());
		details.addProperty("bLng", company.get("lon").getAsDouble());
		details.addProperty("isVip", company.get("isVip").getAsInt());
		details.addProperty("isAtt", !casId.isEmpty() && follows(store, casId, id) ? "1" : "0");
		details.addProperty("coupon_types", DealsRoutes.types(store, id));
		details.addProperty("isCoupon", DealsRoutes.of(store, id, "2").isEmpty() ? 0 : 1);
		// the first group deal and coupon, and how many of each, as dpgroup / dpcoupon
		for (String type : new String[] { "1", "2" })
		{
			List<JsonObject> deals = DealsRoutes.of(store, id, type);
			String name = "1".equals(type) ? "dpgroup" : "dpcoupon";
			if (!deals.isEmpty())
			{
				details.add(name, deals.get(0));
			}
			details.addProperty(name + "num", deals.size());
		}
		details.addProperty("webSite", "");
		JsonArray photos = new JsonArray();
		List<JsonObject> seeded = store.table("company_photos");
		synchronized (seeded)
		{
			for (JsonObject photo : seeded)
			{
				if (id.equals(photo.get("companyId").getAsString()))
				{
					JsonObject product = new JsonObject();
					product.addProperty("image", photo.get("image").getAsString());
					product.addProperty("pro_name", photo.get("title").getAsString());
					photos.add(product);
				}
			}
		}
		if (photos.size() > 0)
		{
			details.add("ryEntProducts", photos);
		}
		JsonArray latest = new JsonArray();
		for (JsonObject comment : comments(store, "net", id, ""))
		{
			if (latest.size() < DETAIL_COMMENTS)
			{
				latest.add(comment);
			}
		}
		details.add("commentlist", latest);
		return details;
	}

	/**
	 * The comments of param within module (of topic when no param is given), newest first, in the
	 * keys the comment lists read (numbers where they read numbers).
	 */
	private static List<JsonObject> comments(Store store, String module, String param, String topic)
	{
		String key = module.isEmpty() ? "net" : module;
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (String table : new String[] { "company_comments", "comments" })
		{
			List<JsonObject> rows = store.table(table);
			synchronized (rows)
			{
				for (JsonObject row : rows)
				{
					String rowKey = text(row, "modulekey").isEmpty() ? "net" : text(row, "modulekey");
					boolean ofParam = !param.isEmpty() && key.equals(rowKey) && param.equals(text(row, "param"));
					boolean ofTopic = param.isEmpty() && !topic.isEmpty() && topic.equals(topicOf(row));
					if (ofParam || ofTopic)
					{
						found.add(listed(row));
					}
				}
			}
		}
		Collections.sort(found, new Comparator<JsonObject>()
		{
			@Override
			public int compare(JsonObject a, JsonObject b)
			{
				int byTime = text(b, "createTime").compareTo(text(a, "createTime"));
				return byTime != 0 ? byTime : number(b, "id") - number(a, "id");
			}
		});
		return found;
	}

	/** A kept comment (the fields the app sent) as the comment lists read it. */
	private static JsonObject listed(JsonObject row)
	{
		JsonObject comment = new JsonObject();
		comment.addProperty("id", number(row, "id"));
		comment.addProperty("topicId", Integer.parseInt(topicOf(row)));
		comment.addProperty("parentId", number(row, "parentid"));
		comment.addProperty("content", text(row, "content"));
		comment.addProperty("reviewer", text(row, "reviewer").isEmpty() ? "匿名网友" : text(row, "reviewer"));
		comment.addProperty("reviewerId", text(row, "reviewerid"));
		comment.addProperty("createTime", text(row, "createTime"));
		comment.addProperty("isAnno", number(row, "isanno"));
		comment.addProperty("grade", grade(text(row, "grade")));
		comment.addProperty("price", text(row, "price"));
		comment.addProperty("imageUrl", text(row, "imageUrl"));
		comment.addProperty("support", number(row, "support"));
		comment.addProperty("against", number(row, "against"));
		comment.addProperty("autitude", 0);
		comment.addProperty("forwardNum", 0);
		comment.addProperty("atWho", text(row, "atwho"));
		comment.addProperty("atWhoId", text(row, "atwhoid"));
		comment.addProperty("status", 1);
		return comment;
	}

	/** The kept comment of an id (seeded or posted), or null. */
	private static JsonObject comment(Store store, String id)
	{
		JsonObject comment = store.find("comments", "id", id);
		return comment != null ? comment : store.find("company_comments", "id", id);
	}

	/** The topic a comment opens or answers: the one it names, else its own id. */
	private static String topicOf(JsonObject row)
	{
		return text(row, "topic").matches("\\d+") ? text(row, "topic") : String.valueOf(number(row, "id"));
	}

	/** A row of the fields the app sent, and the sender's account as casId ("" for a guest). */
	private static JsonObject row(Map<String, String> form)
	{
		JsonObject row = new JsonObject();
		for (Map.Entry<String, String> field : form.entrySet())
		{
			row.addProperty(field.getKey(), field.getValue());
		}
		row.addProperty("casId", casId(form));
		return row;
	}

	/** Whether casId follows company id (FollowRoutes keeps the follows). */
	private static boolean follows(Store store, String casId, String id)
	{
		List<JsonObject> follows = store.table("company_follows");
		synchronized (follows)
		{
			for (JsonObject follow : follows)
			{
				if (casId.equals(text(follow, "casId")) && id.equals(text(follow, "id")) && "1".equals(text(follow, "type")))
				{
					return true;
				}
			}
		}
		return false;
	}

	/** The account that sent the request, or "" for a guest. */
	private static String casId(Map<String, String> form)
	{
		return value(form, "casId").isEmpty() ? value(form, "casid") : value(form, "casId");
	}

	/** Whether a correction marks any field as wrong. */
	private static boolean flagged(Map<String, String> form)
	{
		for (String name : new String[] { "nameError", "logoError", "addressError", "telError", "locationError", "otherError" })
		{
			if ("1".equals(value(form, name)))
			{
				return true;
			}
		}
		return false;
	}

	/** The grade a comment gives, as the lists show it ("4.0"); "0" when it gives none. */
	private static String grade(String grade)
	{
		try
		{
			float stars = Float.parseFloat(grade);
			return stars <= 0 ? "0" : String.valueOf(stars);
		}
		catch (NumberFormatException e)
		{
			return "0";
		}
	}

	/** One more than the largest number in a field of a table (first when it is empty). */
	private static long nextId(Store store, String table, String field, long first)
	{
		long next = first;
		List<JsonObject> rows = store.table(table);
		synchronized (rows)
		{
			for (JsonObject row : rows)
			{
				next = Math.max(next, number(row, field) + 1L);
			}
		}
		return next;
	}

	private static String now()
	{
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
	}

	private static String text(JsonObject row, String field)
	{
		return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
	}

	private static int number(JsonObject row, String field)
	{
		return text(row, field).matches("-?\\d+") ? Integer.parseInt(text(row, field)) : 0;
	}

	private static String value(Map<String, String> form, String name)
	{
		String value = form.get(name);
		return value == null ? "" : value;
	}

	private static StubServer.Response refused(String message)
	{
		JsonObject answer = new JsonObject();
		answer.addProperty("status", "-1");
		answer.addProperty("message", message);
		return StubServer.Response.json(answer.toString());
	}

	/**
	 * Reads a multipart/form-data body (it starts with its boundary line): text parts into form
	 * (the first of a name kept), file parts into files. Does nothing for any other body.
	 */
	static void multipart(byte[] body, Map<String, String> form, Map<String, byte[]> files)
			throws UnsupportedEncodingException
	{
		String text = new String(body, "ISO-8859-1");
		if (!text.startsWith("--"))
		{
			return;
		}
		String boundary = text.substring(0, text.indexOf("\r\n"));
		int at = boundary.length() + 2;
		while (true)
		{
			int headersEnd = text.indexOf("\r\n\r\n", at);
			int next = text.indexOf("\r\n" + boundary, at);
			if (headersEnd < 0 || next < 0 || headersEnd > next)
			{
				return;
			}
			String headers = text.substring(at, headersEnd);
			String name = attribute(headers, "name");
			ByteArrayOutputStream content = new ByteArrayOutputStream();
			content.write(body, headersEnd + 4, next - headersEnd - 4);
			if (name != null)
			{
				if (attribute(headers, "filename") != null)
				{
					files.put(name, content.toByteArray());
				}
				else if (!form.containsKey(name))
				{
					form.put(name, new String(content.toByteArray(), "UTF-8"));
				}
			}
			at = next + 2 + boundary.length() + 2;
			if (text.startsWith("--", at - 2))
			{
				return;
			}
		}
	}

	private static String attribute(String headers, String name)
	{
		for (String part : Arrays.asList(headers.split("[;\r\n]")))
		{
			part = part.trim();
			if (part.startsWith(name + "=\""))
			{
				return part.substring(name.length() + 2, part.length() - 1);
			}
		}
		return null;
	}
}
