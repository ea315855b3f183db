package com.garvinex.framework.error;

/**
 * An answer whose content does not have the shape its parser expects.
 */
public class GarvinexParseException extends GarvinexException
{

	private static final long serialVersionUID = 1L;

	/**
	 * A GarvinexException, so general handlers catch it as well.
	 */
	public GarvinexParseException(String message)
	{
		super(message);
	}
}
