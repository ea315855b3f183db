package com.garvinex.framework.network;

/**
 * Told how a request started by HttpRequestHelper ended, on the main thread: completed when the
 * server answered with a success status, exception otherwise (error status, no connection, read
 * failure).
 */
public interface HttpRequestCompletedListener
{

	/**
	 * @param isStream true when the answer is read through getInputStream(), false when through
	 *            getResult()
	 */
	void httprequestCompleted(HttpResponseResultModel httpResponseResultModel, boolean isStream);

	/**
	 * The model's result holds the server's error body, or null when no answer came.
	 */
	void httprequestException(HttpResponseResultModel httpResponseResultModel);
}
