package com.garvinex.framework.network;

import java.io.InputStream;

/**
 * What one HTTP request brought back: whether it succeeded, and the body, as text for a text
 * request or as a stream for a stream request. On failure the text is the server's error body,
 * or null when no answer came.
 */
public class HttpResponseResultModel
{

	private final boolean isSucess;

	private final String result;

	private final InputStream inputStream;

	/**
	 * Package-private, so only this package's requests make models.
	 */
	HttpResponseResultModel(boolean isSucess, String result, InputStream inputStream)
	{
		this.isSucess = isSucess;
		this.result = result;
		this.inputStream = inputStream;
	}

	public boolean isIsSucess()
	{
		return isSucess;
	}

	public String getResult()
	{
		return result;
	}

	/**
	 * Null unless the request asked for a stream and succeeded.
	 */
	public InputStream getInputStream()
	{
		return inputStream;
	}
}
