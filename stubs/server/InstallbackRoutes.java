/*
 * Part of the stand-in server (see StubServer): the app-promotion host's install report
 * (ConfigInstall.INSTALLBACK_HOST_ADDR). As InstallbackController reads ret: a device's first report
 * is recorded (1), a later one activates it (2). A report whose ticket is not the MD5 that the app
 * signs it with is refused (403).
 */
package server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

final class InstallbackRoutes implements StubServer.Registrar
{
	@Override
	public void register(final StubServer server)
	{
		server.route("/apprelease2/installback", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				String device = request.param("deviceid");
				if (device.isEmpty() || request.param("appcode").isEmpty())
				{
					return StubServer.Response.status(400, "deviceid and appcode are required");
				}
				// the app signs each report: MD5 of appcode, deviceid, applyid and timespan
				String signed = request.param("appcode") + device + request.param("applyid") + request.param("timespan");
				if (!md5(signed).equals(request.param("ticket")))
				{
					return StubServer.Response.status(403, "bad ticket");
				}
				synchronized (server.store())
				{
					if (server.store().find("installs", "deviceid", device) != null)
					{
						return StubServer.Response.json("{\"ret\":2,\"retmsg\":\"activated\"}");
					}
					JsonObject install = new JsonObject();
					for (String name : request.params.keySet())
					{
						install.addProperty(name, request.param(name));
					}
					server.store().add("installs", install);
				}
				return StubServer.Response.json("{\"ret\":1,\"retmsg\":\"recorded\"}");
			}
		});
	}

	private static String md5(String text)
	{
		try
		{
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
			{
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
