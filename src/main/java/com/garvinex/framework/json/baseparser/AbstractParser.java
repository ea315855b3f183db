package com.garvinex.framework.json.baseparser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract object parser. Base object parser that may be extended to parse JSON
 * objects for all common API objects.
 */
public abstract class AbstractParser<T extends GarvinexType> implements Parser<T>
{
	/**
	 * Parsers of single objects reject arrays by default. GroupParser overrides this to accept
	 * them.
	 */
	@Override
	public Group<?> parse(JSONArray array) throws JSONException
	{
		throw new JSONException("Unexpected JSONArray parse type encountered.");
	}

	@Override
	public abstract T parse(JSONObject object) throws JSONException;
}
