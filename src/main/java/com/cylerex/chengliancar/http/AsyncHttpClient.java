package com.cylerex.chengliancar.http;

import android.content.Context;

/**
 * The app's name for loopj's client, with the argument order chlient uses.
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {

	public void post(String url, RequestParams params, Context context,
			AsyncHttpResponseHandler responseHandler) {
		post(context, url, params, responseHandler);
	}
}
