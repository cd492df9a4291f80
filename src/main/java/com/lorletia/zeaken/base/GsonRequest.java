/*
 * A Volley request that turns the raw response body into an object of a given class using Gson and
 * passes that object to a listener. Volley calls parseNetworkResponse first, and only a successful
 * parse reaches deliverResponse.
 */
package com.lorletia.zeaken.base;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;

/**
 * gson请求类
 */
public class GsonRequest<T> extends Request<T> {
	private final Response.Listener<T> mListener;
	private final Gson mGson;
	private final Class<T> mClass;

	public GsonRequest(int method, String url, Class<T> clazz,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.mClass = clazz;
		this.mListener = listener;
		mGson = new Gson();
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		Response<T> result;
		try {
			// The body bytes are decoded with the charset named in the response headers; an
			// unsupported charset throws and becomes a ParseError.
			String jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			// Cache headers are parsed from the response so Volley can cache this result.
			result = Response.success(mGson.fromJson(jsonString, mClass),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			result = Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			result = Response.error(new ParseError(e));
		}
		return result;
	}
    // 解析成功的时候，通过回掉传递数据
	@Override
	protected void deliverResponse(T response) {
		mListener.onResponse(response);
	}

}
