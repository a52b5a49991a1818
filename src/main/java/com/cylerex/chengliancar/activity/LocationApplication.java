/*
 * Runs the parent application setup first, then creates one Baidu LocationClient. It registers a
 * listener that copies each received latitude and longitude into static fields of CansTantString
 * for the rest of the app to read.
 */
package com.cylerex.chengliancar.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.cylerex.chengliancar.utils.CansTantString;

/**
 * 应用入口：百度SDK初始化（DemoApplication）并创建定位客户端
 */
public class LocationApplication extends DemoApplication {
	/**
	 * Public so other code can reach the client through the application object; the client is not
	 * started here.
	 */
	public LocationClient mLocationClient;
	public MyLocationListener mMyLocationListener;

	@Override
	public void onCreate() {
		super.onCreate();
		mLocationClient = new LocationClient(this.getApplicationContext());
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
	}

	/**
	 * 定位结果存入CansTantString
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Each fix overwrites the previous values, so readers only ever see the latest one.
			CansTantString.LATITUDE = location.getLatitude();
			CansTantString.LONTITUDE = location.getLongitude();
		}
	}
}
