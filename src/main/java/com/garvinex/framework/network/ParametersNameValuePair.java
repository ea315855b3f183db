package com.garvinex.framework.network;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One name and value of a request's parameters (HttpRequestParameters), written into the
 * request's XML as a Parameter element.
 */
@Root(name = "Parameter")
public class ParametersNameValuePair implements Serializable
{

	private static final long serialVersionUID = 1L;

	@Element(name = "Name")
	private String name;

	/**
	 * A missing Value element reads as null.
	 */
	@Element(name = "Value", required = false)
	private String value;

	/**
	 * The parameter annotations repeat the fields' annotations so Simple can build the pair from
	 * XML through this constructor. Their names must match the fields'.
	 */
	public ParametersNameValuePair(@Element(name = "Name") String name,
			@Element(name = "Value", required = false) String value)
	{
		this.name = name;
		this.value = value;
	}

	public String getName()
	{
		return name;
	}

	public String getValue()
	{
		return value;
	}
}
