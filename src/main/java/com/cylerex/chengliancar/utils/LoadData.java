/*
 * Posts an empty parameter set to the driver-info endpoint using the Context overload, which sets
 * a cookie store on the shared client first. The raw reply string is cached, unparsed, under
 * JIAZHAODATA in the data preferences. A failure only logs, so any previously cached reply stays
 * in place.
 */
package com.cylerex.chengliancar.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.cylerex.chengliancar.http.AsyncHttpResponseHandler;
import com.cylerex.chengliancar.http.RequestParams;
import com.cylerex.chengliancar.request.chlient;

public class LoadData {
	private static final String TAG = LoadData.class.getSimpleName();
	public static void  getJiazhao(final Context context){
		RequestParams params = new RequestParams();
		

		
		// The endpoint path is appended directly to URLPATH rather than built from one of the API
		// path constants.
		chlient.chlientPost(CansTantString.URLPATH+"/drvInfo/getdrv/",params,context,
				new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String response) {
					SharedPreferences pres = context.getSharedPreferences(CansTantString.DATA,
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = pres.edit();
					// Any successful reply is stored as is, including an empty string, and it
					// overwrites the earlier value.
					editor.putString(CansTantString.JIAZHAODATA, response);
					editor.commit();
				}

				@Override
				public void onFailure(Throwable error, String content) {
					Log.e(TAG, "服务器连接失败!" + error.toString() + "###" + content);

				}
			});
	}

}
