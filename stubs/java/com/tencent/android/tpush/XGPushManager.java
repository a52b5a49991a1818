// Stand-in for the Tencent XG push service: registration binds the account to the kept token and
// answers through the callback; no push server is reached.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class XGPushManager {

	public static void registerPush(Context context, String account,
			XGIOperateCallback callback) {
		String token = XGPushConfig.getToken(context);
		context.getSharedPreferences(XGPushConfig.PREFS, Context.MODE_PRIVATE).edit()
				.putString("account", account).commit();
		// The callback runs here before registerPush returns, unlike the real SDK, which answers
		// later.
		callback.onSuccess(token, 0);
	}

	public static void unregisterPush(Context context) {
		context.getSharedPreferences(XGPushConfig.PREFS, Context.MODE_PRIVATE).edit()
				.remove("account").commit();
	}

	/** A result only when the activity was opened from a push notification. */
	public static XGPushClickedResult onActivityStarted(Activity activity) {
		Intent intent = activity.getIntent();
		if (intent == null || !intent.hasExtra("notification_title")) {
			return null;
		}
		return new XGPushClickedResult(intent.getStringExtra("notification_title"),
				intent.getStringExtra("notification_content"));
	}
}
