package com.garvinex.framework.json.baseparser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Object parser interface. Base interface for classes implementing a parser for
 * object specified in a JSON object.
 */
public interface Parser<T extends GarvinexType>
{

	/**
	 * Parse the JSONArray node (root node) and return a pre-defined object.
	 * 
	 * @param jsonArray
	 *            Node to parse.
	 * @return Parsed object.
	 * @throws JSONException
	 */
	public Group<?> parse(JSONArray jsonArray) throws JSONException;

	/**
	 * Parse the JSONObject node (root node) and return a pre-defined object.
	 * 
	 * @param jsonObject
	 *            Node to parse.
	 * @return Parsed object.
	 * @throws JSONException
	 */
	public T parse(JSONObject jsonObject) throws JSONException;

}
