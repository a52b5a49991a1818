package com.cylerex.chengliancar.http;

import android.content.Context;

import org.apache.http.cookie.ClientCookie;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * The app's name for loopj's cookie store (SharedPreferences "CookiePrefsFile").
 * A cookie read back keeps its domain attribute, so that it matches the subdomains as on Android.
 */
public class PersistentCookieStore extends
		com.loopj.android.http.PersistentCookieStore {

	public PersistentCookieStore(Context context) {
		super(context);
	}

	@Override
	protected Cookie decodeCookie(String cookieString) {
		Cookie cookie = super.decodeCookie(cookieString);
		// Other cookie types, and a null from a failed decode, are returned unchanged.
		if (cookie instanceof BasicClientCookie) {
			((BasicClientCookie) cookie).setAttribute(ClientCookie.DOMAIN_ATTR, cookie.getDomain());
		}
		return cookie;
	}
}
