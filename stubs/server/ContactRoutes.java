/*
 * Part of the stand-in server (see StubServer): a user's address-book backup (ContactMore). The
 * app posts its contacts and groups as JSON, DES-encrypted (ECB, PKCS5, the key "contacts" that
 * the app's util.DesUtil shares) and Base64-encoded, in a multipart form with the account's casid;
 * the server decrypts it, keeps it per account (table "contact_backups", the newest replaces the
 * older) and, on a restore signed as MicrolifeAPIV1 signs, sends it back encrypted the same way.
 */
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

final class ContactRoutes implements StubServer.Registrar
{
	private static final byte[] KEY = "contacts".getBytes(StandardCharsets.US_ASCII);

	/** The secret that MicrolifeAPIV1 appends before hashing its parameters. */
	private static final String API_SECRET = "YOUR_API_SECRET";

	@Override
	public void register(final StubServer server)
	{
		final Store store = server.store();

		server.route("/contacts/backup.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request) throws IOException
			{
				Map<String, String> form = new HashMap<String, String>();
				CompanyRoutes.multipart(request.body, form, new HashMap<String, byte[]>());
				String casid = form.containsKey("casid") ? form.get("casid") : request.param("casid");
				if (casid.isEmpty() || store.find("users", "casId", casid) == null)
				{
					return StubServer.Response.json("{\"status\":\"-5\",\"message\":\"no such user\"}");
				}
				String contacts;
				try
				{
					contacts = new String(des(Cipher.DECRYPT_MODE, Base64.getMimeDecoder().decode(String.valueOf(form.get("contacts")))),
							StandardCharsets.UTF_8);
					JsonObject book = JsonParser.parseString(contacts).getAsJsonObject();
					book.getAsJsonArray("person");
					book.getAsJsonArray("allGroup");
				}
				catch (Exception e)
				{
					return StubServer.Response.json("{\"status\":\"-1\",\"message\":\"unreadable contacts\"}");
				}
				JsonObject backup = new JsonObject();
				backup.addProperty("casid", casid);
				backup.addProperty("contacts", contacts);
				backup.addProperty("time", System.currentTimeMillis());
				synchronized (store)
				{
					List<JsonObject> rows = store.table("contact_backups");
					synchronized (rows)
					{
						rows.remove(store.find("contact_backups", "casid", casid));
						rows.add(backup);
					}
				}
				return StubServer.Response.json("{\"status\":\"1\"}");
			}
		});

		server.route("/contacts/restore.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request) 
			{
				if (!signed(request))
				{
					return StubServer.Response.json("{\"status\":\"-2\",\"message\":\"bad signature\"}");
				}
				JsonObject backup = store.find("contact_backups", "casid", request.param("casid"));
				if (backup == null)
				{
					return StubServer.Response.json("{\"status\":\"-5\",\"message\":\"no backup\"}");
				}
				JsonObject answer = new JsonObject();
				answer.addProperty("status", "1");
				answer.addProperty("contacts", Base64.getMimeEncoder().encodeToString(
						des(Cipher.ENCRYPT_MODE, backup.get("contacts").getAsString().getBytes(StandardCharsets.UTF_8))));
				return StubServer.Response.json(answer.toString());
			}
		});
	}

	/** Whether api_md5 is the MD5 of the other parameters' sorted "name=value" pairs and the secret. */
	static boolean signed(StubServer.Request request)
	{
		List<String> pairs = new ArrayList<String>();
		for (Map.Entry<String, String> param : request.params.entrySet())
		{
			if (!"api_md5".equals(param.getKey()))
			{
				pairs.add(param.getKey() + "=" + param.getValue());
			}
		}
		Collections.sort(pairs);
		StringBuilder joined = new StringBuilder();
		for (String pair : pairs)
		{
			joined.append(pair);
		}
		return md5(joined + API_SECRET).equalsIgnoreCase(request.param("api_md5"));
	}

	private static byte[] des(int mode, byte[] data)
	{
		try
		{
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY)));
			return cipher.doFinal(data);
		}
		catch (Exception e)
		{
			throw new IllegalArgumentException("DES " + e, e);
		}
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
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}
}
