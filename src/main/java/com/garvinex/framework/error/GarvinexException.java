package com.garvinex.framework.error;

/**
 * A failure of the framework's own work, such as an answer from the server that cannot be read.
 */
public class GarvinexException extends Exception
{

	private static final long serialVersionUID = 1L;

	/**
	 * Checked: callers have to catch it or declare it.
	 */
	public GarvinexException(String message)
	{
		super(message);
	}
}
