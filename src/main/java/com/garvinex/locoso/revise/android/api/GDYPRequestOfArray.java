/*
 * Volley request like GDYPRequest, but it decodes the JSON body into a List using a reflective
 * Type, so element types survive generics. The parsed list goes to listener, and parse failures
 * become a ParseError.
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
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GDYPRequestOfArray<T extends List<?>> extends Request<T> {

	private final Gson mGson ;
    
    private Response.Listener<T> listener;
    
    private Type type ;
    
    private Map<String, String> paramsMap = new HashMap<String, String>();
    
	public GDYPRequestOfArray(int method, String url,Map<String, String> params,Type type, Response.Listener<T> listener,Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		// A null params leaves the empty map in place, so getParams never returns null.
		if (params != null) {
			this.paramsMap = params;
		}
		this.type = type ;
		this.listener = listener;
		this.mGson = new Gson();
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {	
			// Only a missing charset falls back to UTF-8; unlike GDYPRequest, an explicit
			// ISO-8859-1 header is kept.
			String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
			// The cast is unchecked, so type must describe the same List type as T, or the
			// mismatch shows up only where the list is used.
			return Response.success((T)mGson.fromJson(jsonString, type), HttpHeaderParser.parseCacheHeaders(response));
		} catch (JsonSyntaxException e) {
			return Response.error(new ParseError(e));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(T response) {
		listener.onResponse(response);
	}
	
	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return  paramsMap ;
	}

}
