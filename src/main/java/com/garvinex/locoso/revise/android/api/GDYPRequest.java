/*
 * Volley request that turns a JSON response body into one object of class mClass with Gson and
 * passes it to mListener. Volley calls parseNetworkResponse with the raw response, then, when the
 * result is a success, deliverResponse with the parsed object. Charset or JSON failures become a
 * ParseError, which goes to the error listener instead. For POST-style methods the body comes from
 * paramsMap through getParams.
 */
package com.garvinex.locoso.revise.android.api;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class GDYPRequest<T> extends Request<T> {

	private final Gson mGson ;
    
    private final Class<T> mClass;
    
    private final Response.Listener<T> mListener;
    
    private Map<String, String> paramsMap = new HashMap<String, String>();
    
	public GDYPRequest(int method, String url,Map<String, String> params, Class<T> clazz, Response.Listener<T> listener,Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.mClass = clazz;
		// A null params keeps the empty map, so getParams never returns null; a given map is kept
		// as is, not copied.
		if (params != null) {
			this.paramsMap = params;
		}
		this.mListener = listener;
		this.mGson = new Gson();
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			// Volley reports ISO-8859-1 both when the header says so and when it names no charset,
			// so both cases are decoded as UTF-8.
			String charset = HttpHeaderParser.parseCharset(response.headers);
			// Volley's default charset is ISO-8859-1; read the body as UTF-8 instead
			if ("ISO-8859-1".equals(charset)) {
				charset = "UTF-8";
			}
			String jsonString = new String(response.data, charset);
			// The cache entry comes from the response headers; a body that is not valid JSON
			// throws JsonSyntaxException below.
			return Response.success(mGson.fromJson(jsonString, mClass), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(T response) {
		mListener.onResponse(response);
	}
	
	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return  paramsMap ;
	}

}
