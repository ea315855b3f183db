package com.garvinex.framework.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * A GET request: an address and its parameters, sent as the query. getResponse sends it on the
 * calling thread (never the main thread); HttpRequestHelper sends it in the background.
 */
public class HttpGetRequest
{

	/**
	 * Milliseconds: 15 s to connect, 30 s of silence while reading the answer.
	 */
	private static final int CONNECT_TIMEOUT = 15 * 1000;

	private static final int READ_TIMEOUT = 30 * 1000;

	private static final String DEFAULT_CHARSET = "UTF-8";

	private final HttpRequestParameters parameters;

	private final String requestUrl;

	public HttpGetRequest(HttpRequestParameters parameters, String requestUrl)
	{
		this.parameters = parameters;
		this.requestUrl = requestUrl;
	}

	/**
	 * The address without the parameters.
	 */
	public String getRequestUrl()
	{
		return requestUrl;
	}

	/**
	 * The encoded parameters with the separator that joins them to the address ("?a=1&b=2"), so
	 * that getRequestUrl() + getRequestBody() is the address requested; "" without parameters.
	 */
	public String getRequestBody()
	{
		String query = parameters == null ? "" : parameters.getRequsetString();
		if (query.length() == 0)
		{
			return "";
		}
		return (requestUrl != null && requestUrl.indexOf('?') >= 0 ? "&" : "?") + query;
	}

	/**
	 * Sends the request and reads the whole answer.
	 * 
	 * @param isStream true to hand the body back as getInputStream(), false as getResult()
	 * @return never null; isIsSucess() is true only for a 2xx status whose body was read
	 */
	public HttpResponseResultModel getResponse(boolean isStream)
	{
		HttpURLConnection conn = null;
		try
		{
			conn = (HttpURLConnection) new URL(requestUrl + getRequestBody()).openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setRequestProperty("Accept-Charset", DEFAULT_CHARSET);
			int status = conn.getResponseCode();
			boolean ok = status >= 200 && status < 300;
			// An error status has its body on getErrorStream, which can be null when there is
			// none.
			InputStream in = ok ? conn.getInputStream() : conn.getErrorStream();
			byte[] body = in == null ? new byte[0] : readAll(in);
			// The charset named by Content-Type, else UTF-8; an unsupported name throws
			// UnsupportedEncodingException, an IOException, so the request fails.
			String charset = charsetOf(conn.getContentType());
			if (!ok)
			{
				return new HttpResponseResultModel(false, new String(body, charset), null);
			}
			if (isStream)
			{
				// The body is read whole before disconnect, so the stream stays readable after the
				// connection closes.
				return new HttpResponseResultModel(true, null, new ByteArrayInputStream(body));
			}
			return new HttpResponseResultModel(true, new String(body, charset), null);
		}
		catch (IOException e)
		{
			return new HttpResponseResultModel(false, null, null);
		}
		catch (RuntimeException e)
		{
			// a malformed address or a request made on the main thread
			return new HttpResponseResultModel(false, null, null);
		}
		finally
		{
			if (conn != null)
			{
				conn.disconnect();
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException
	{
		try
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		}
		finally
		{
			in.close();
		}
	}

	private static String charsetOf(String contentType)
	{
		if (contentType != null)
		{
			for (String part : contentType.split(";"))
			{
				part = part.trim();
				// Matched without regard to case; quotes around the name are removed, so
				// charset="ISO-8859-1" gives ISO-8859-1.
				if (part.toLowerCase(Locale.US).startsWith("charset="))
				{
					return part.substring("charset=".length()).replace("\"", "");
				}
			}
		}
		return DEFAULT_CHARSET;
	}
}
