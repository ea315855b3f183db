package com.garvinex.framework.network;

import android.os.Handler;
import android.os.Looper;

/**
 * Sends an HttpGetRequest on a background thread and tells its listener the outcome on the main
 * thread, where the listeners update views.
 */
public class HttpRequestHelper
{

	private final HttpGetRequest request;

	private HttpRequestCompletedListener listener;

	public HttpRequestHelper(HttpGetRequest request)
	{
		this.request = request;
	}

	public void setHttpRequestCompletedListener(HttpRequestCompletedListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Starts the request and returns at once.
	 * 
	 * @param isStream true to receive the body as a stream, false as text
	 */
	public void startHttpRequest(final boolean isStream)
	{
		// Bound to the main looper, so the listener always runs on the main thread.
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		// The listener is taken when the request starts; one set later does not affect this
		// request.
		final HttpRequestCompletedListener target = listener;
		// A new thread per request; nothing limits how many run at once.
		Thread worker = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				final HttpResponseResultModel model = request.getResponse(isStream);
				mainHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						if (target == null)
						{
							return;
						}
						if (model.isIsSucess())
						{
							target.httprequestCompleted(model, isStream);
						}
						else
						{
							target.httprequestException(model);
						}
					}
				});
			}
		}, "HttpRequestHelper");
		worker.start();
	}
}
