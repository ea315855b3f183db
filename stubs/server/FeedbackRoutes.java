/*
 * Part of the stand-in server (see StubServer): the API host's feedback
 * (/feedback/feedback-add.action, sent by MainMenuFeedbackActivity; /feedback/feedback-list.action,
 * read by MyFeedbackActivity through ParseFeedbackJson). Feedback is kept in the table "feedback"
 * with the sender's account (public casId, "" when not logged in); an empty one is refused
 * (status -1). The list holds the logged-in user's own feedback, newest first, one page; without
 * an account it answers -11 (login expired).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class FeedbackRoutes implements StubServer.Registrar
{
	@Override
	public void register(final StubServer server)
	{
		server.route("/feedback/feedback-add.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				String content = request.param("content").trim();
				if (content.isEmpty())
				{
					return StubServer.Response.json("{\"status\":\"-1\",\"message\":\"反馈内容不能为空\"}");
				}
				List<JsonObject> rows = server.store().table("feedback");
				synchronized (rows)
				{
					JsonObject row = new JsonObject();
					row.addProperty("id", rows.size() + 1);
					row.addProperty("casId", request.param("casId"));
					row.addProperty("content", content);
					row.addProperty("mobile", request.param("mobile").trim());
					row.addProperty("email", request.param("email").trim());
					row.addProperty("insertTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
					// 1 Android, 2 other clients
					row.addProperty("sourceType", "android".equals(request.param("src")) ? 1 : 2);
					row.addProperty("status", 0);
					rows.add(row);
				}
				return StubServer.Response.json("{\"status\":\"1\",\"message\":\"反馈成功\"}");
			}
		});
		server.route("/feedback/feedback-list.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				String casId = request.param("casId");
				if (casId.isEmpty())
				{
					return StubServer.Response.json("{\"status\":\"-11\",\"message\":\"请先登录\"}");
				}
				List<JsonObject> own = new ArrayList<JsonObject>();
				List<JsonObject> rows = server.store().table("feedback");
				synchronized (rows)
				{
					for (int i = rows.size() - 1; i >= 0; i--)
					{
						if (casId.equals(rows.get(i).get("casId").getAsString()))
						{
							own.add(rows.get(i));
						}
					}
				}
				int size = Math.max(1, DirectoryData.number(request.param("pageSize"), 10));
				int page = Math.max(1, DirectoryData.number(request.param("pageIndex"), 1));
				JsonArray infoList = new JsonArray();
				for (int i = (page - 1) * size; i < Math.min(own.size(), page * size); i++)
				{
					JsonObject row = own.get(i);
					JsonObject item = new JsonObject();
					item.addProperty("id", row.get("id").getAsLong());
					try
					{
						item.addProperty("casId", Long.parseLong(casId));
					}
					catch (NumberFormatException e)
					{
						item.addProperty("casId", casId);
					}
					item.addProperty("content", row.get("content").getAsString());
					item.addProperty("insertTime", row.get("insertTime").getAsString());
					item.addProperty("sourceType", row.get("sourceType").getAsInt());
					item.addProperty("status", row.get("status").getAsInt());
					infoList.add(item);
				}
				JsonObject answer = new JsonObject();
				answer.addProperty("status", "1");
				answer.add("infoList", infoList);
				return StubServer.Response.json(answer.toString());
			}
		});
	}
}
