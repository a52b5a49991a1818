// Stand-in for Baidu Mobile Statistics (analytics SDK): records nothing and sends nothing.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
