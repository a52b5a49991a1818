/*
 * Sends form POST requests through one shared static async client. The overload taking a Context
 * first builds a PersistentCookieStore from that context and sets it on the shared client. That
 * store stays set for later calls through either overload, so the overload without a Context
 * reuses whatever store was last set.
 */
package com.cylerex.chengliancar.request;

import android.content.Context;

import com.cylerex.chengliancar.http.AsyncHttpClient;
import com.cylerex.chengliancar.http.AsyncHttpResponseHandler;
import com.cylerex.chengliancar.http.PersistentCookieStore;
import com.cylerex.chengliancar.http.RequestParams;

public class chlient {
	private static AsyncHttpClient client = new AsyncHttpClient();


	public static void chlientPost(String url, RequestParams params,
			Context context, AsyncHttpResponseHandler responseHandler) {
		PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
		client.setCookieStore(myCookieStore);
		
		client.post(getAbsoluteUrl(url), params, context, responseHandler);
	}

	public static void chlientPost(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		client.post(getAbsoluteUrl(url), params, responseHandler);
	}

	private static String getAbsoluteUrl(String relativeUrl) {
		return "" + relativeUrl;
	}
}
