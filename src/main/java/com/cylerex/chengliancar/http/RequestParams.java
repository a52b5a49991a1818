package com.cylerex.chengliancar.http;

/**
 * The app's name for loopj's request parameters.
 */
public class RequestParams extends com.loopj.android.http.RequestParams {
}
