/*
 * Parses a response string with the given parser, picking its array or object method from the
 * first character, and rethrows any JSONException as a GarvinexException carrying the original
 * message.
 */
package com.garvinex.framework.json.baseparser;

import com.garvinex.framework.error.GarvinexCredentialsException;
import com.garvinex.framework.error.GarvinexException;
import com.garvinex.framework.error.GarvinexParseException;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserUtil
{

	public static GarvinexType consume(Parser<? extends GarvinexType> parser, String responseString)
			throws GarvinexCredentialsException,
			GarvinexParseException, GarvinexException, IOException
	{

		try
		{

			// Only the first character is checked, so leading whitespace before '[' sends an array
			// to the object path.
			if (responseString.charAt(0) == '[')
			{
				JSONArray array = new JSONArray(responseString);
				return parser.parse(array);
			}
			else
			{

				JSONObject object = new JSONObject(responseString);
				return parser.parse(object);
			}

		}
		catch (JSONException e)
		{
			// This means an invalid JSON from the server.
			throw new GarvinexException("Error parsing JSON response: " + e.getMessage());
		}

	}

}
