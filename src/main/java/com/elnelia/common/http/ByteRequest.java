/*
 * Wraps a Volley request so its answer comes back as the raw body bytes. The constructor decides
 * where the params travel by method, getParams hands them to Volley for a body, and
 * deliverResponse passes response.data to the listener unchanged.
 */
package com.elnelia.common.http;

import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

/**
 * A Volley request whose answer is the body's bytes. A POST sends the params as its form body, a
 * GET appends them to the URL.
 */
public class ByteRequest extends Request<byte[]> {

	private final RequestParams mParams;
	private final Response.Listener<byte[]> mListener;

	public ByteRequest(int method, RequestParams params, String url, Response.Listener<byte[]> listener,
			Response.ErrorListener errorListener) {
		// Only a GET folds the params into the URL here; for every other method the URL stays as
		// given and Volley reads the params through getParams instead.
		super(method, method == Method.GET ? withQuery(url, params) : url, errorListener);
		mParams = params;
		mListener = listener;
		// With caching off, each send goes to the network, though parseNetworkResponse still
		// attaches parsed cache headers.
		setShouldCache(false);
	}

	private static String withQuery(String url, RequestParams params) {
		Uri.Builder builder = Uri.parse(url).buildUpon();
		for (Map.Entry<String, String> entry : params.getUrlParamsMap().entrySet()) {
			builder.appendQueryParameter(entry.getKey(), entry.getValue());
		}
		return builder.build().toString();
	}

	@Override
	protected Map<String, String> getParams() {
		return mParams.getUrlParamsMap();
	}

	@Override
	protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
		return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(byte[] response) {
		mListener.onResponse(response);
	}
}
