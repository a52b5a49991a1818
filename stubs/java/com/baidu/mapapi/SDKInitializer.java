// Stand-in for the Baidu Map SDK's initializer: the map engine is not part of this build.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
