/*
 * Part of the stand-in server (see StubServer): the traffic host's train timetable
 * (res.traffic-service.example/city-service/service, cmd traffic.train), as LifeTrafficViewController
 * asks it and reads the answer. The trains and their stops are seeded from
 * data/traffic_trains.json. searchtraintype 2 lists the trains that stop at both stations, the
 * station typed first before the other (GotoTrainInfo) and the way back (BackTrainInfo);
 * searchtraintype 1 lists one train's stops. A station matches a stop whose name is the typed name
 * or begins with it. The token must be the MD5 of the command, as the app signs it (403 else).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class TrafficRoutes implements StubServer.Registrar
{
	private static final String HOST = "res.traffic-service.example";
	private static final String CMD_TRAIN = "traffic.train";

	@Override
	public void register(final StubServer server)
	{
		server.route(HOST, "/city-service/service", new StubServer.Route()
		{
			@Override
			public StubServer.Response answer(StubServer.Request request)
			{
				String cmd = request.param("cmd");
				if (!CMD_TRAIN.equals(cmd))
				{
					return StubServer.Response.status(404, "no such command: " + cmd);
				}
				if (!md5(cmd).equals(request.param("token")))
				{
					return StubServer.Response.status(403, "bad token");
				}
				List<JsonObject> trains = server.store().table("traffic_trains");
				synchronized (trains)
				{
					if ("1".equals(request.param("searchtraintype")))
					{
						return StubServer.Response.json(stopsOf(trains, request.param("trainid").trim()).toString());
					}
					if ("2".equals(request.param("searchtraintype")))
					{
						String from = request.param("trainstations").trim();
						String to = request.param("trainstatione").trim();
						JsonObject info = new JsonObject();
						info.add("GotoTrainInfo", between(trains, from, to));
						info.add("BackTrainInfo", between(trains, to, from));
						JsonObject answer = new JsonObject();
						answer.add("StationToStationInfo", info);
						return StubServer.Response.json(answer.toString());
					}
				}
				return StubServer.Response.status(400, "searchtraintype must be 1 or 2");
			}
		});
	}

	/** The stops of the train whose number is trainId (any case), or none. */
	private static JsonArray stopsOf(List<JsonObject> trains, String trainId)
	{
		JsonArray answer = new JsonArray();
		for (JsonObject train : trains)
		{
			if (!train.get("id").getAsString().equalsIgnoreCase(trainId))
			{
				continue;
			}
			JsonArray stops = train.getAsJsonArray("stops");
			for (int i = 0; i < stops.size(); i++)
			{
				JsonObject stop = stops.get(i).getAsJsonObject();
				JsonObject item = new JsonObject();
				item.addProperty("id", train.get("id").getAsString());
				item.addProperty("type", train.get("type").getAsString());
				item.addProperty("station", stop.get("station").getAsString());
				item.addProperty("s_No", String.valueOf(i + 1));
				item.addProperty("day", stop.get("day").getAsString());
				item.addProperty("a_Time", stop.get("a_Time").getAsString());
				item.addProperty("d_Time", stop.get("d_Time").getAsString());
				item.addProperty("distance", stop.get("distance").getAsString());
				answer.add(wrap(item));
			}
		}
		return answer;
	}

	/** Trains that stop at from and later at to, by departure time; none when either is empty. */
	private static JsonArray between(List<JsonObject> trains, String from, String to)
	{
		List<JsonObject> found = new ArrayList<JsonObject>();
		if (!from.isEmpty() && !to.isEmpty())
		{
			for (JsonObject train : trains)
			{
				JsonArray stops = train.getAsJsonArray("stops");
				int s = indexOf(stops, from, 0);
				int e = s < 0 ? -1 : indexOf(stops, to, s + 1);
				if (e < 0)
				{
					continue;
				}
				JsonObject start = stops.get(s).getAsJsonObject();
				JsonObject end = stops.get(e).getAsJsonObject();
				JsonObject item = new JsonObject();
				item.addProperty("id", train.get("id").getAsString());
				item.addProperty("type", train.get("type").getAsString());
				item.addProperty("stationS", start.get("station").getAsString());
				item.addProperty("stationE", end.get("station").getAsString());
				// days between leaving the first station and reaching the second
				item.addProperty("day", String.valueOf(end.get("day").getAsInt() - start.get("day").getAsInt()));
				item.addProperty("timeS", start.get("d_Time").getAsString());
				item.addProperty("timeE", end.get("a_Time").getAsString());
				found.add(item);
			}
		}
		Collections.sort(found, new Comparator<JsonObject>()
		{
			@Override
			public int compare(JsonObject a, JsonObject b)
			{
				return a.get("timeS").getAsString().compareTo(b.get("timeS").getAsString());
			}
		});
		JsonArray answer = new JsonArray();
		for (JsonObject item : found)
		{
			answer.add(wrap(item));
		}
		return answer;
	}

	/** Index of the first stop from start on whose name is station or begins with it, or -1. */
	private static int indexOf(JsonArray stops, String station, int start)
	{
		String wanted = station.toLowerCase(Locale.ROOT);
		for (int i = start; i < stops.size(); i++)
		{
			JsonElement name = stops.get(i).getAsJsonObject().get("station");
			if (name.getAsString().toLowerCase(Locale.ROOT).startsWith(wanted))
			{
				return i;
			}
		}
		return -1;
	}

	/** Each element of the app's arrays holds its fields inside "TrainInfo". */
	private static JsonObject wrap(JsonObject item)
	{
		JsonObject element = new JsonObject();
		element.add("TrainInfo", item);
		return element;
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
