package com.cylerex.chengliancar.http;

/**
 * The app's name for loopj's response handler.
 */
public class AsyncHttpResponseHandler extends
		com.loopj.android.http.AsyncHttpResponseHandler {
}
