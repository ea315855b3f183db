/*
 * Collects request parameters in two forms at once: as name/value pairs in a list that Simple XML
 * maps inside a Request element, and as a URL-encoded query string that grows as each pair is
 * added.
 */
package com.garvinex.framework.network;

import android.net.Uri;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Request")
public class HttpRequestParameters implements Serializable
{

	private static final long serialVersionUID = 1L;

	@Element(name = "Method", required = false)
	private String methodName;

	public String getMethodName()
	{
		return methodName;
	}

	@ElementList(name = "Parameters", required = false)
	private List<ParametersNameValuePair> parameters = new ArrayList<ParametersNameValuePair>();

	public List<ParametersNameValuePair> getParameters()
	{
		return parameters;
	}

	private StringBuilder requsetString = new StringBuilder();

	public void addParameters(String name, String value)
	{
		ParametersNameValuePair nameValuePair = new ParametersNameValuePair(name, value);
		parameters.add(nameValuePair);
		// Each pair is prefixed with '&', so adding appcode=1 and then ticket=x builds
		// "&appcode=1&ticket=x".
		requsetString.append("&" + Uri.encode(name) + "=" + Uri.encode(value));
	}

	public String getRequsetString()
	{
		if (requsetString == null || requsetString.length() == 0)
		{
			return "";
		}
		else
		{
			// Drops the leading '&' of the first pair, giving "appcode=1&ticket=x"; with no pairs
			// the empty string is returned.
			return requsetString.toString().substring(1);
		}

	}
}
