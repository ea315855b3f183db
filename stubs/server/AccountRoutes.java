/*
 * Part of the stand-in server (see StubServer): the app's accounts, every /user/* path of the API
 * host (MicrolifeAPIV1.MICROLIF_URL), the profile update /ents/att-updateAcc.action
 * (NPersoncenterAvtivity's multipart POST) and the push settings /pull/pull-getPushSet.action and
 * /pull/pull-setPushSet.action (SendViewActivity).
 * Accounts live in the table "users" (seeded from users.json; registration adds to it in memory),
 * sessions in "sessions". A login checks the stored password; a verification code is made per user
 * and type (1 bind, 2 reset or unbind, 3 register) and must be checked before the registration,
 * binding, unbinding or reset that needs it. As no SMS or mail leaves here, each code sent is
 * printed on the server's output and kept in an outbox, /user/user-outbox.action?user=&type=, which
 * stands in for the user's phone or mailbox.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

final class AccountRoutes implements StubServer.Registrar
{
	/** Codes a user may be sent a day (then -8), and the least seconds between two (else -1). */
	private static final int CODES_A_DAY = 5;
	private static final long CODE_INTERVAL_MS = 60 * 1000L;

	/** The host the app's API answers on, for the profile photos this server keeps. */
	private static final String FACE_URL = "http://v1.api.directory.example/user/user-face.action?id=";

	private final Random random = new Random();
	/** Code sent per "user|type", when it was sent, how many were sent per user and day, and which were checked. */
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, Long> sentAt = new HashMap<String, Long>();
	private final Map<String, Integer> sentToday = new HashMap<String, Integer>();
	private final Set<String> verified = new HashSet<String>();
	/** Uploaded profile photos by id. */
	private final Map<String, byte[]> faces = new HashMap<String, byte[]>();
	/** Push settings per device token. */
	private final Map<String, JsonObject> pushSets = new HashMap<String, JsonObject>();

	private StubServer server;

	@Override
	public void register(final StubServer server)
	{
		this.server = server;
		server.route("/user/user-login.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				synchronized (server.store())
				{
					JsonObject user = userByName(request.param("username"));
					if (user == null)
					{
						return status("-5");
					}
					if (!str(user, "password").equals(request.param("password")))
					{
						return status("-4");
					}
					return account(user);
				}
			}
		});
		server.route("/user/user-logout.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				synchronized (server.store())
				{
					List<JsonObject> sessions = server.store().table("sessions");
					JsonObject session = server.store().find("sessions", "sessionId", request.param("sessionId"));
					if (session == null)
					{
						return status("-1");
					}
					sessions.remove(session);
					return status("1");
				}
			}
		});
		server.route("/user/user-register.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				synchronized (server.store())
				{
					String name = request.param("username");
					String type = request.param("registType");
					String refused = checkNewAccount(name, request.param("password"), type);
					if (refused != null)
					{
						return status(refused);
					}
					return account(addUser(name, request.param("password"), type, ""));
				}
			}
		});
		server.route("/user/user-getVerifCode.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				synchronized (server.store())
				{
					return sendCode(request.param("user").trim(), request.param("mode"), request.param("type"));
				}
			}
		});
		server.route("/user/user-checkVerifCode.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				synchronized (server.store())
				{
					String key = request.param("user").trim() + "|" + request.param("type");
					String code = codes.get(key);
					if (code == null || !code.equals(request.param("code").trim()))
					{
						return failure("-1", "验证码错误！");
					}
					verified.add(key);
					return status("1");
				}
			}
		});
		server.route("/user/user-outbox.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				synchronized (server.store())
				{
					String code = codes.get(request.param("user") + "|" + request.param("type"));
					if (code == null)
					{
						return StubServer.Response.status(404, "nothing was sent to " + request.param("user"));
					}
					JsonObject sent = new JsonObject();
					sent.addProperty("user", request.param("user"));
					sent.addProperty("type", request.param("type"));
					sent.addProperty("code", code);
					return StubServer.Response.json(sent.toString());
				}
			}
		});
		server.route("/user/user-resetPass.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				synchronized (server.store())
				{
					String address = request.param("mobile").isEmpty() ? request.param("email") : request.param("mobile");
					String field = request.param("mobile").isEmpty() ? "email" : "mobile";
					JsonObject user = address.isEmpty() ? null : server.store().find("users", field, address);
					if (user == null)
					{
						return status("-5");
					}
					if (!verified.remove(address + "|2") || request.param("newpassword").isEmpty())
					{
						return status("-1");
					}
					user.addProperty("password", request.param("newpassword"));
					return status("1");
				}
			}
		});
		server.route("/user/user-updatePass.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				synchronized (server.store())
				{
					JsonObject user = server.store().find("users", "casId", request.param("casId"));
					if (user == null)
					{
						return status("-5");
					}
					if (!str(user, "password").equals(request.param("password")))
					{
						return status("-7");
					}
					if (request.param("newpassword").isEmpty())
					{
						return status("-1");
					}
					user.addProperty("password", request.param("newpassword"));
					return status("1");
				}
			}
		});
		server.route("/user/user-bound.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				synchronized (server.store())
				{
					JsonObject user = server.store().find("users", "casId", request.param("casId"));
					if (user == null)
					{
						return status("-5");
					}
					boolean phone = !request.param("mobile").isEmpty();
					String field = phone ? "mobile" : "email";
					String address = request.param(field);
					if (address.isEmpty())
					{
						return status("-1");
					}
					JsonObject holder = server.store().find("users", field, address);
					if (holder != null && holder != user)
					{
						return status(phone ? "-3" : "-4");
					}
					if (!verified.remove(address + "|1"))
					{
						return status("-1");
					}
					user.addProperty(field, address);
					return status("1");
				}
			}
		});
		server.route("/user/user-unbound.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				synchronized (server.store())
				{
					JsonObject user = sessionUser(request);
					if (user == null)
					{
						return status("-5");
					}
					String field = request.param("mobile").isEmpty() ? "email" : "mobile";
					String address = request.param(field);
					if (address.isEmpty() || !address.equals(str(user, field)) || !verified.remove(address + "|2"))
					{
						return status("-1");
					}
					user.addProperty(field, "");
					return status("1");
				}
			}
		});
		server.route("/user/user-tpAccountBind.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				synchronized (server.store())
				{
					if (request.param("type").isEmpty() || request.param("accountId").isEmpty())
					{
						return status("-2");
					}
					JsonObject user = userByName(request.param("username"));
					if (user == null)
					{
						return status("-5");
					}
					if (!str(user, "password").equals(request.param("password")))
					{
						return status("-4");
					}
					addOther(user, request);
					return account(user);
				}
			}
		});
		server.route("/user/user-tpRegisterBind.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				synchronized (server.store())
				{
					if (request.param("type").isEmpty() || request.param("accountId").isEmpty())
					{
						return status("-2");
					}
					String name = request.param("username");
					String refused = checkNewAccount(name, request.param("password"), request.param("registType"));
					if (refused != null)
					{
						return status(refused);
					}
					JsonObject user = addUser(name, request.param("password"), request.param("registType"), request.param("nickname"));
					addOther(user, request);
					return account(user);
				}
			}
		});
		server.route("/user/user-setToken.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				synchronized (server.store())
				{
					JsonObject user = server.store().find("users", "casId", request.param("casId"));
					if (user == null)
					{
						return status("-5");
					}
					user.addProperty("pushToken", request.param("token"));
					return status("1");
				}
			}
		});
		server.route("/user/user-face.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				synchronized (server.store())
				{
					byte[] face = faces.get(request.param("id"));
					return face == null ? StubServer.Response.status(404, "no such photo")
							: StubServer.Response.bytes("image/jpeg", face);
				}
			}
		});
		server.route("/ents/att-updateAcc.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request) throws IOException
			{
				Map<String, String> form = new HashMap<String, String>();
				Map<String, byte[]> files = new HashMap<String, byte[]>();
				CompanyRoutes.multipart(request.body, form, files);
				synchronized (server.store())
				{
					JsonObject user = server.store().find("users", "casId", text(form, "casId"));
					JsonObject session = server.store().find("sessions", "sessionId", text(form, "sessionId"));
					if (user == null || session == null || !str(session, "casId").equals(str(user, "casId")))
					{
						return failure("-11", "登录已过期，请重新登录");
					}
					if (form.containsKey("uname"))
					{
						user.addProperty("nickname", text(form, "uname"));
					}
					if (form.containsKey("sign"))
					{
						user.addProperty("perSign", text(form, "sign"));
					}
					if (form.containsKey("sex"))
					{
						user.addProperty("sex", text(form, "sex"));
					}
					JsonObject answer = new JsonObject();
					answer.addProperty("status", "1");
					if (files.containsKey("image"))
					{
						String id = String.valueOf(faces.size() + 1);
						faces.put(id, files.get("image"));
						user.addProperty("facepath", FACE_URL + id);
						answer.addProperty("image", FACE_URL + id);
					}
					return StubServer.Response.json(answer.toString());
				}
			}
		});
		server.route("/pull/pull-getPushSet.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				synchronized (server.store())
				{
					JsonObject set = pushSets.get(request.param("token"));
					if (set == null)
					{
						set = new JsonObject();
						set.addProperty("status", "1");
						for (String name : new String[] { "weather", "coupon", "surprise", "company", "wap" })
						{
							set.addProperty(name, "Y");
						}
						set.addProperty("travel", "N");
						set.addProperty("movie", "N");
						set.addProperty("timePeriod", "8-22");
					}
					return StubServer.Response.json(set.toString());
				}
			}
		});
		server.route("/pull/pull-setPushSet.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				String period = request.param("timePeriod");
				if (request.param("token").isEmpty() || !period.matches("\\d{1,2}-\\d{1,2}"))
				{
					return status("-1");
				}
				JsonObject set = new JsonObject();
				set.addProperty("status", "1");
				for (String name : new String[] { "weather", "coupon", "surprise", "company", "movie", "travel", "wap" })
				{
					set.addProperty(name, "Y".equals(request.param(name)) ? "Y" : "N");
				}
				set.addProperty("timePeriod", period);
				synchronized (server.store())
				{
					pushSets.put(request.param("token"), set);
				}
				return status("1");
			}
		});
	}

	/** Sends a code for type (1 bind, 2 reset or unbind, 3 register) to a phone or mail address. */
	private StubServer.Response sendCode(String user, String mode, String type)
	{
		boolean phone = "phone".equals(mode);
		if (!(phone && user.matches("1\\d{10}")) && !("email".equals(mode) && user.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")))
		{
			return failure("-1", "验证码获取失败，号码或邮箱不正确！");
		}
		JsonObject holder = server.store().find("users", phone ? "mobile" : "email", user);
		if ("3".equals(type) && (holder != null || userByName(user) != null))
		{
			return failure("-1", (phone ? "该手机号" : "该邮箱") + "已被注册！");
		}
		if ("1".equals(type) && holder != null)
		{
			return status("-10");
		}
		if ("2".equals(type) && holder == null)
		{
			return status("-5");
		}
		if (!"1".equals(type) && !"2".equals(type) && !"3".equals(type))
		{
			return failure("-1", "验证码获取失败！");
		}
		String key = user + "|" + type;
		long now = System.currentTimeMillis();
		Long last = sentAt.get(key);
		if (last != null && now - last < CODE_INTERVAL_MS)
		{
			return failure("-1", "验证码获取失败，请勿频繁提交请求！");
		}
		String day = user + "|" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(now));
		int sent = sentToday.containsKey(day) ? sentToday.get(day) : 0;
		if (sent >= CODES_A_DAY)
		{
			return status("-8");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(key, code);
		sentAt.put(key, now);
		sentToday.put(day, sent + 1);
		verified.remove(key);
		System.out.println("[stub server] verification code for " + user + " (type " + type + "): " + code);
		return status("1");
	}

	/** Why a new account name is refused (-3 taken, -1 a phone or mail address not verified), or null. */
	private String checkNewAccount(String name, String password, String registType)
	{
		if (name.isEmpty() || password.isEmpty())
		{
			return "-1";
		}
		if (userByName(name) != null)
		{
			return "-3";
		}
		if (("1".equals(registType) || "2".equals(registType)) && !verified.remove(name + "|3"))
		{
			return "-1";
		}
		return null;
	}

	private JsonObject addUser(String name, String password, String registType, String nickname)
	{
		long casId = 90000;
		for (JsonObject row : server.store().table("users"))
		{
			casId = Math.max(casId, Long.parseLong(str(row, "casId")));
		}
		JsonObject user = new JsonObject();
		user.addProperty("casId", String.valueOf(casId + 1));
		user.addProperty("username", "0".equals(registType) ? name : "");
		user.addProperty("password", password);
		user.addProperty("nickname", nickname);
		user.addProperty("mobile", "2".equals(registType) ? name : "");
		user.addProperty("email", "1".equals(registType) ? name : "");
		user.addProperty("sex", "1");
		user.addProperty("perSign", "");
		user.addProperty("type", "0");
		user.addProperty("identity", "0");
		user.addProperty("facepath", "");
		server.store().add("users", user);
		// a new account earns its first points (RecordsRoutes reads this table)
		JsonObject credit = new JsonObject();
		credit.addProperty("casId", str(user, "casId"));
		credit.addProperty("actionkey", "register");
		credit.addProperty("createtime", now());
		server.store().add("account_credits", credit);
		return user;
	}

	/** Ties a third-party sign-in (type, accountId, accessToken, nickname) to a user. */
	private void addOther(JsonObject user, StubServer.Request request)
	{
		JsonArray others = user.has("otherUsers") ? user.getAsJsonArray("otherUsers") : new JsonArray();
		JsonObject other = new JsonObject();
		other.addProperty("accessDate", now());
		other.addProperty("accessToken", request.param("accessToken"));
		other.addProperty("accountId", request.param("accountId"));
		other.addProperty("partName", request.param("nickname"));
		other.addProperty("type", request.param("type"));
		others.add(other);
		user.add("otherUsers", others);
	}

	/** The account answer of a login: a new session, the local user and its sign-ins (the local one first). */
	private StubServer.Response account(JsonObject user)
	{
		JsonObject session = new JsonObject();
		session.addProperty("sessionId", UUID.randomUUID().toString().replace("-", ""));
		session.addProperty("casId", str(user, "casId"));
		server.store().add("sessions", session);

		JsonObject local = new JsonObject();
		for (String name : new String[] { "email", "facepath", "identity", "mobile", "nickname", "perSign", "sex", "type", "username" })
		{
			local.addProperty(name, str(user, name));
		}
		JsonArray others = new JsonArray();
		JsonObject self = new JsonObject();
		self.addProperty("accessDate", "");
		self.addProperty("accessToken", "");
		self.addProperty("accountId", str(user, "casId"));
		self.addProperty("partName", str(user, "nickname"));
		self.addProperty("type", "0");
		others.add(self);
		if (user.has("otherUsers"))
		{
			for (JsonElement other : user.getAsJsonArray("otherUsers"))
			{
				others.add(other);
			}
		}
		JsonObject info = new JsonObject();
		info.addProperty("casId", str(user, "casId"));
		info.addProperty("sessionId", str(session, "sessionId"));
		info.addProperty("bingding", str(user, "mobile").isEmpty() ? "0" : "1");
		info.add("localUser", local);
		info.add("otherUsers", others);
		JsonObject answer = new JsonObject();
		answer.addProperty("status", "1");
		answer.add("userInfo", info);
		return StubServer.Response.json(answer.toString());
	}

	/** The user a login name names: user name, phone number or mail address. */
	private JsonObject userByName(String name)
	{
		if (name.isEmpty())
		{
			return null;
		}
		for (String field : new String[] { "username", "mobile", "email" })
		{
			JsonObject user = server.store().find("users", field, name);
			if (user != null)
			{
				return user;
			}
		}
		return null;
	}

	/** The user of the request's session (public parameters casId and sessionId), or null. */
	private JsonObject sessionUser(StubServer.Request request)
	{
		JsonObject session = server.store().find("sessions", "sessionId", request.param("sessionId"));
		if (session == null || !str(session, "casId").equals(request.param("casId")))
		{
			return null;
		}
		return server.store().find("users", "casId", request.param("casId"));
	}

	private static String text(Map<String, String> form, String name)
	{
		String value = form.get(name);
		return value == null ? "" : value;
	}

	static String str(JsonObject row, String field)
	{
		return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
	}

	static String now()
	{
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static StubServer.Response status(String status)
	{
		return StubServer.Response.json("{\"status\":\"" + status + "\"}");
	}

	private static StubServer.Response failure(String status, String message)
	{
		JsonObject answer = new JsonObject();
		answer.addProperty("status", status);
		answer.addProperty("message", message);
		return StubServer.Response.json(answer.toString());
	}
}
