/*
 * Part of the stand-in server (see StubServer): the user's own records on the API host, each list
 * computed from what the app sent elsewhere and the server keeps: my comments
 * (/comment/comment-myComment.action, from the table "comments"), my corrections
 * (/ents/ent-myCorrection.action, "corrections"), the shops I added
 * (/ents/entwho-myEntInfo.action, "added_shops"), and credits (/credit/credit-info.action): the
 * points of the user's rows in "account_credits" (registration, sharing, recommending; seeded from
 * account_credits.json) and of each comment, correction, feedback (FeedbackRoutes' table
 * "feedback") and added shop, at the scores that /credit/credit-rules.action lists.
 * A row belongs to the user whose casId it carries; the user is the one of the request's session
 * (public parameters casId and sessionId).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RecordsRoutes implements StubServer.Registrar
{
	/** Points per action key, and the name the credit list shows for it. */
	private static final Map<String, Integer> SCORES = new LinkedHashMap<String, Integer>();
	private static final Map<String, String> NAMES = new LinkedHashMap<String, String>();

	static
	{
		score("register", "注册账号", 20);
		score("comment", "发表点评", 5);
		score("correction", "商户纠错", 5);
		score("append", "添加商户", 10);
		score("feedback", "意见反馈", 2);
		score("share", "分享应用", 5);
		score("recommend", "推荐好友", 10);
		score("exchange", "积分兑换", 0);
	}

	private static void score(String key, String name, int points)
	{
		SCORES.put(key, points);
		NAMES.put(key, name);
	}

	private StubServer server;

	@Override
	public void register(final StubServer server)
	{
		this.server = server;
		server.route("/comment/comment-myComment.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				JsonArray list = new JsonArray();
				for (JsonObject row : page(request, mine(request, "comments", "createTime")))
				{
					JsonObject item = new JsonObject();
					item.addProperty("id", number(row, "id"));
					item.addProperty("topicId", number(row, "topic"));
					item.addProperty("reviewer", str(row, "reviewer"));
					item.addProperty("reviewerId", str(row, "reviewerid"));
					item.addProperty("content", str(row, "content"));
					item.addProperty("imageUrl", str(row, "imageUrl"));
					item.addProperty("atWho", "");
					item.addProperty("atWhoId", "");
					item.addProperty("status", 1);
					item.addProperty("against", 0);
					item.addProperty("createTime", str(row, "createTime"));
					item.addProperty("isAnno", number(row, "isanno"));
					item.addProperty("grade", decimal(row, "grade"));
					item.addProperty("price", number(row, "price"));
					item.addProperty("key", str(row, "modulekey").isEmpty() ? "net" : str(row, "modulekey"));
					item.addProperty("param", str(row, "param"));
					list.add(item);
				}
				return infoList(list);
			}
		});
		server.route("/ents/ent-myCorrection.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				JsonArray list = new JsonArray();
				for (JsonObject row : page(request, mine(request, "corrections", "insertTime")))
				{
					JsonObject item = new JsonObject();
					item.addProperty("id", number(row, "correctionId"));
					item.addProperty("entId", number(row, "id"));
					item.addProperty("mobile", str(row, "mobile"));
					item.addProperty("Email", str(row, "email"));
					item.addProperty("insertTime", str(row, "insertTime"));
					item.addProperty("status", 0);
					item.addProperty("casId", number(row, "casId"));
					item.addProperty("address", str(row, "address"));
					item.addProperty("tel", str(row, "tel"));
					item.addProperty("coordinate", str(row, "location"));
					item.addProperty("name", str(row, "name"));
					item.addProperty("logo", str(row, "logo"));
					item.addProperty("source", 1);
					item.addProperty("actionType", number(row, "actionType"));
					JsonObject company = server.store().find("companies", "id", str(row, "id"));
					JsonObject dto = new JsonObject();
					dto.addProperty("id", number(row, "id"));
					dto.addProperty("name", company == null ? "" : str(company, "name"));
					dto.addProperty("img", company == null ? "" : str(company, "img"));
					dto.addProperty("grade", company == null ? 0 : decimal(company, "grade"));
					dto.addProperty("tel", company == null ? "" : str(company, "tel"));
					dto.addProperty("address", company == null ? "" : str(company, "address"));
					dto.addProperty("status", 1);
					item.add("personalEntDto", dto);
					list.add(item);
				}
				return infoList(list);
			}
		});
		server.route("/ents/entwho-myEntInfo.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				JsonArray list = new JsonArray();
				for (JsonObject row : page(request, mine(request, "added_shops", "createtime")))
				{
					JsonObject item = new JsonObject();
					item.addProperty("id", number(row, "id"));
					item.addProperty("name", str(row, "name"));
					item.addProperty("img", str(row, "img"));
					item.addProperty("grade", str(row, "grade").isEmpty() ? "0" : str(row, "grade"));
					item.addProperty("tel", str(row, "tel"));
					item.addProperty("address", str(row, "address"));
					item.addProperty("status", str(row, "status").isEmpty() ? 1 : (int) number(row, "status"));
					item.addProperty("createtime", str(row, "createtime"));
					list.add(item);
				}
				return infoList(list);
			}
		});
		server.route("/credit/credit-info.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				JsonObject user = user(request);
				if (user == null)
				{
					return failure("请先登录");
				}
				List<JsonObject> entries = credits(request);
				int amount = 0;
				int spent = 0;
				for (JsonObject entry : entries)
				{
					int score = entry.get("score").getAsInt();
					amount += score;
					spent += score < 0 ? -score : 0;
				}
				JsonObject integral = new JsonObject();
				integral.addProperty("iconUrl", str(user, "facepath"));
				integral.addProperty("name", str(user, "nickname"));
				integral.addProperty("createname", "system");
				integral.addProperty("createtime", entries.isEmpty() ? "" : str(entries.get(entries.size() - 1), "createtime"));
				integral.addProperty("casid", str(user, "casId"));
				integral.addProperty("cityid", request.param("cityId"));
				integral.addProperty("amount", String.valueOf(amount));
				integral.addProperty("expensescore", String.valueOf(spent));
				integral.addProperty("state", "1");
				integral.addProperty("updatetime", entries.isEmpty() ? "" : str(entries.get(0), "createtime"));
				integral.addProperty("updatename", "system");
				JsonArray details = new JsonArray();
				for (JsonObject entry : page(request, entries))
				{
					details.add(entry);
				}
				JsonObject answer = new JsonObject();
				answer.addProperty("status", "1");
				answer.add("integral", integral);
				answer.add("details", details);
				return StubServer.Response.json(answer.toString());
			}
		});
		server.route("/credit/credit-add.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				String key = request.param("actionKey");
				if (user(request) == null)
				{
					return failure("请先登录");
				}
				if (!"share".equals(key) && !"recommend".equals(key))
				{
					return failure("没有这种积分");
				}
				JsonObject entry = new JsonObject();
				entry.addProperty("casId", request.param("casId"));
				entry.addProperty("actionkey", key);
				entry.addProperty("createtime", AccountRoutes.now());
				server.store().add("account_credits", entry);
				return StubServer.Response.json("{\"status\":\"1\"}");
			}
		});
		server.route("/credit/credit-rules.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				JsonArray integral = new JsonArray();
				for (JsonObject rule : server.store().table("account_credit_rules"))
				{
					JsonObject item = new JsonObject();
					item.addProperty("question", str(rule, "question"));
					if (rule.has("answer"))
					{
						item.addProperty("answer", str(rule, "answer"));
					}
					else
					{
						// the table of points, from the scores the credit list counts with
						JsonArray table = new JsonArray();
						table.add(row(str(rule, "colum1"), str(rule, "colum2")));
						for (Map.Entry<String, Integer> score : SCORES.entrySet())
						{
							if (score.getValue() > 0)
							{
								table.add(row(NAMES.get(score.getKey()), "+" + score.getValue()));
							}
						}
						item.add("answer", table);
					}
					integral.add(item);
				}
				JsonObject answer = new JsonObject();
				answer.add("integral", integral);
				return StubServer.Response.json(answer.toString());
			}
		});
	}

	/** The credit entries of the request's user, newest first: its own rows and one per record it sent. */
	private List<JsonObject> credits(StubServer.Request request)
	{
		List<JsonObject> entries = new ArrayList<JsonObject>();
		for (JsonObject row : mine(request, "account_credits", "createtime"))
		{
			String key = str(row, "actionkey");
			int score = row.has("score") ? (int) number(row, "score") : (SCORES.containsKey(key) ? SCORES.get(key) : 0);
			entries.add(entry(key, score, str(row, "createtime")));
		}
		String[][] records = { { "comments", "createTime", "comment" }, { "corrections", "insertTime", "correction" },
				{ "feedback", "insertTime", "feedback" }, { "added_shops", "createtime", "append" } };
		for (String[] record : records)
		{
			for (JsonObject row : mine(request, record[0], record[1]))
			{
				entries.add(entry(record[2], SCORES.get(record[2]), str(row, record[1])));
			}
		}
		sortNewestFirst(entries, "createtime");
		for (int i = 0; i < entries.size(); i++)
		{
			entries.get(i).addProperty("id", String.valueOf(entries.size() - i));
		}
		return entries;
	}

	private static JsonObject entry(String key, int score, String time)
	{
		JsonObject entry = new JsonObject();
		entry.addProperty("actionkey", NAMES.containsKey(key) ? NAMES.get(key) : key);
		entry.addProperty("score", score);
		entry.addProperty("createtime", time);
		entry.addProperty("expiration", time.length() >= 4 ? (Integer.parseInt(time.substring(0, 4)) + 1) + "-12-31" : "");
		return entry;
	}

	/** The rows of a table that belong to the request's user, newest first by the time field. */
	private List<JsonObject> mine(StubServer.Request request, String table, String timeField)
	{
		List<JsonObject> rows = new ArrayList<JsonObject>();
		JsonObject user = user(request);
		if (user == null)
		{
			return rows;
		}
		String casId = str(user, "casId");
		List<JsonObject> all = server.store().table(table);
		synchronized (all)
		{
			for (JsonObject row : all)
			{
				if (casId.equals(str(row, "casId")) || casId.equals(str(row, "casid")))
				{
					rows.add(row);
				}
			}
		}
		sortNewestFirst(rows, timeField);
		return rows;
	}

	/** The user of the request's session, or null when it has none. */
	private JsonObject user(StubServer.Request request)
	{
		JsonObject session = server.store().find("sessions", "sessionId", request.param("sessionId"));
		if (session == null || !str(session, "casId").equals(request.param("casId")))
		{
			return null;
		}
		return server.store().find("users", "casId", request.param("casId"));
	}

	/** One page (pageIndex from 1, pageSize, default 10) of rows. */
	private static List<JsonObject> page(StubServer.Request request, List<JsonObject> rows)
	{
		int index = Math.max(1, DirectoryData.number(request.param("pageIndex"), 1));
		int size = Math.max(1, DirectoryData.number(request.param("pageSize"), 10));
		int from = Math.min(rows.size(), (index - 1) * size);
		return rows.subList(from, Math.min(rows.size(), from + size));
	}

	private static void sortNewestFirst(List<JsonObject> rows, final String timeField)
	{
		Collections.sort(rows, new Comparator<JsonObject>()
		{
			@Override
			public int compare(JsonObject a, JsonObject b)
			{
				return str(b, timeField).compareTo(str(a, timeField));
			}
		});
	}

	private static StubServer.Response infoList(JsonArray list)
	{
		JsonObject answer = new JsonObject();
		answer.addProperty("status", 1);
		answer.add("infoList", list);
		return StubServer.Response.json(answer.toString());
	}

	private static StubServer.Response failure(String message)
	{
		JsonObject answer = new JsonObject();
		answer.addProperty("status", "-1");
		answer.addProperty("message", message);
		return StubServer.Response.json(answer.toString());
	}

	private static JsonObject row(String colum1, String colum2)
	{
		JsonObject row = new JsonObject();
		row.addProperty("colum1", colum1);
		row.addProperty("colum2", colum2);
		return row;
	}

	private static String str(JsonObject row, String field)
	{
		return AccountRoutes.str(row, field);
	}

	private static long number(JsonObject row, String field)
	{
		try
		{
			return (long) Double.parseDouble(str(row, field));
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	private static double decimal(JsonObject row, String field)
	{
		try
		{
			return Double.parseDouble(str(row, field));
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}
}
