/*
 * Initializes the map SDK once, when the application process starts and before any activity is
 * created.
 */
package com.cylerex.chengliancar.activity;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;

public class DemoApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		SDKInitializer.initialize(this);
	}

}
