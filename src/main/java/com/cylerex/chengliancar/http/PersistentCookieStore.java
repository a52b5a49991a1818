package com.cylerex.chengliancar.http;

import android.content.Context;

/**
 * The app's name for loopj's cookie store (SharedPreferences "CookiePrefsFile").
 */
public class PersistentCookieStore extends
		com.loopj.android.http.PersistentCookieStore {

	public PersistentCookieStore(Context context) {
		super(context);
	}
}
