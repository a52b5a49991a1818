package com.cylerex.chengliancar.http;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * The app's name for loopj's client, with the argument order chlient uses.
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {

	public void post(String url, RequestParams params, Context context,
			AsyncHttpResponseHandler responseHandler) {
		// Only reorders the arguments; the context is passed on unchanged as loopj's request
		// context.
		post(context, url, params, responseHandler);
	}

	@Override
	protected RequestHandle sendRequest(DefaultHttpClient client,
			HttpContext httpContext, HttpUriRequest uriRequest,
			String contentType, ResponseHandlerInterface responseHandler,
			Context context) {
		// httpclient keeps each request's connection in its context: overlapping requests need their own, over the shared one
		return super.sendRequest(client, new BasicHttpContext(httpContext),
				uriRequest, contentType, responseHandler, context);
	}
}
