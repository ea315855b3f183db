package com.garvinex.framework.error;

/**
 * The server refused the user's credentials (not signed in, or a wrong or expired login).
 */
public class GarvinexCredentialsException extends GarvinexException
{

	private static final long serialVersionUID = 1L;

	/**
	 * A subclass, so a catch of GarvinexException also catches it.
	 */
	public GarvinexCredentialsException(String message)
	{
		super(message);
	}
}
