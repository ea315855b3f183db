package com.garvinex.framework.json.baseparser;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser class to create Group object by recursively parsing the sub items.
 */
public class GroupParser extends AbstractParser<Group>
{
	private Parser<? extends GarvinexType> mSubParser;

	/**
	 * Constructor.
	 * 
	 * @param subParser
	 *            Parser used to parse sub items of the group.
	 */
	public GroupParser(Parser<? extends GarvinexType> subParser)
	{
		mSubParser = subParser;
	}

	@Override
	public Group<GarvinexType> parse(JSONObject jsonObject) throws JSONException
	{
		// Every field of the JSONObject must hold a JSONArray; the items of all
		// arrays are collected into one group.
		Group<GarvinexType> group = new Group<GarvinexType>();
		Iterator<String> iterator = jsonObject.keys();
		while (iterator.hasNext())
		{
			String key = iterator.next();
			Object node = jsonObject.get(key);
			if (node instanceof JSONArray)
			{
				parse(group, (JSONArray) node);
			}
			else
			{
				// A field that is not an array fails the whole parse, even after earlier arrays
				// were added.
				throw new JSONException("Could not parse data.");
			}
		}
		return group;
	}

	@Override
	public Group<GarvinexType> parse(JSONArray jsonArray) throws JSONException
	{
		Group<GarvinexType> group = new Group<GarvinexType>();
		parse(group, jsonArray);
		return group;
	}

	/**
	 * Items keep array order. Arrays from several object fields are appended in the order keys()
	 * returns them.
	 */
	private void parse(Group<GarvinexType> group, JSONArray jsonArray) throws JSONException
	{
		int length = jsonArray.length();

		for (int i = 0; i < length; i++)
		{
			Object element = jsonArray.get(i);

			// Parse the sub items.
			GarvinexType item;
			// Nested arrays go to the sub-parser as arrays. Any other element is cast to
			// JSONObject, so a bare number or string throws ClassCastException rather than
			// JSONException.
			if (element instanceof JSONArray)
			{
				item = mSubParser.parse((JSONArray) element);
			}
			else
			{
				item = mSubParser.parse((JSONObject) element);
			}
			group.add(item);
		}
	}
}
