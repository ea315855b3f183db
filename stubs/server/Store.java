/*
 * Part of the stand-in server (see StubServer): what the app sends is kept here in memory, in
 * tables of JSON objects, each seeded from stubs/server/data/<table>.json when first used.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Store
{
	/** Where the seed data lies; the build and the start run from the project's root. */
	private static final File DATA = new File(System.getProperty("stubserver.data", "stubs/server/data"));

	private final Map<String, List<JsonObject>> tables = new HashMap<String, List<JsonObject>>();

	/** The rows of a table, seeded from its data file the first time; callers lock on the list. */
	public synchronized List<JsonObject> table(String name)
	{
		List<JsonObject> rows = tables.get(name);
		if (rows == null)
		{
			rows = new ArrayList<JsonObject>();
			File file = new File(DATA, name + ".json");
			if (file.exists())
			{
				try (Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8"))
				{
					JsonArray seed = JsonParser.parseReader(in).getAsJsonArray();
					for (JsonElement row : seed)
					{
						rows.add(row.getAsJsonObject());
					}
				}
				catch (IOException e)
				{
					throw new IllegalStateException("cannot read " + file, e);
				}
			}
			tables.put(name, rows);
		}
		return rows;
	}

	/** The names of the tables that a data file seeds. */
	public List<String> seeded()
	{
		List<String> names = new ArrayList<String>();
		File[] files = DATA.listFiles();
		for (File file : files == null ? new File[0] : files)
		{
			if (file.getName().endsWith(".json"))
			{
				names.add(file.getName().substring(0, file.getName().length() - ".json".length()));
			}
		}
		Collections.sort(names);
		return names;
	}

	/** The first row whose field has the value, or null. */
	public JsonObject find(String table, String field, String value)
	{
		List<JsonObject> rows = table(table);
		synchronized (rows)
		{
			for (JsonObject row : rows)
			{
				if (row.has(field) && value.equals(row.get(field).getAsString()))
				{
					return row;
				}
			}
		}
		return null;
	}

	public void add(String table, JsonObject row)
	{
		List<JsonObject> rows = table(table);
		synchronized (rows)
		{
			rows.add(row);
		}
	}
}
