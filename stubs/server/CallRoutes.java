/*
 * Part of the stand-in server (see StubServer): which company a phone number belongs to
 * (Config.CALL_PUSH_URL, asked by CompanyCallAwareService after a call). A number matches a
 * company's tel or one of its phones, digits only, also without the company's area code (a local
 * call shows no area code) and without a leading country code 86. The answer is the company's
 * id, name and address; an unknown number gets a status without an id.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

final class CallRoutes implements StubServer.Registrar
{
	@Override
	public void register(final StubServer server)
	{
		final Store store = server.store();
		server.route("/ents/ent!findBusiness.action", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				String number = digits(request.param("tel"));
				if (number.startsWith("86") && number.length() > 11)
				{
					number = number.substring(2);
				}
				if (number.length() >= 5)
				{
					List<JsonObject> rows = store.table("companies");
					synchronized (rows)
					{
						for (JsonObject company : rows)
						{
							if (owns(company, number))
							{
								JsonObject answer = new JsonObject();
								answer.addProperty("status", "1");
								answer.addProperty("id", FollowRoutes.text(company, "id"));
								answer.addProperty("name", FollowRoutes.text(company, "name"));
								answer.addProperty("address", FollowRoutes.text(company, "address"));
								answer.addProperty("tel", FollowRoutes.text(company, "tel"));
								return StubServer.Response.json(answer.toString());
							}
						}
					}
				}
				return StubServer.Response.json("{\"status\":\"-5\",\"message\":\"no company has this number\"}");
			}
		});
	}

	private static boolean owns(JsonObject company, String number)
	{
		if (matches(digits(FollowRoutes.text(company, "tel")), number))
		{
			return true;
		}
		if (company.has("phone") && company.get("phone").isJsonArray())
		{
			JsonArray phones = company.getAsJsonArray("phone");
			for (JsonElement phone : phones)
			{
				if (matches(digits(phone.getAsString()), number))
				{
					return true;
				}
			}
		}
		return false;
	}

	/** The same number, or the company's number with its area code (0…) before the one asked. */
	private static boolean matches(String own, String number)
	{
		if (own.isEmpty())
		{
			return false;
		}
		if (own.equals(number))
		{
			return true;
		}
		return number.length() >= 7 && own.endsWith(number) && own.startsWith("0")
				&& own.length() - number.length() <= 4;
	}

	private static String digits(String text)
	{
		return text.replaceAll("[^0-9]", "");
	}
}
