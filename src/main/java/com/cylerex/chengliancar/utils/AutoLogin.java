/*
 * Logs in in the background with a phone number and password, and sends the device push token
 * along with them. When the JSON reply has status 200, it sets the global login flag and saves the
 * credentials and the raw reply in the login preferences. checkLogin reads the stored credentials
 * and calls login only when both are non-empty. The reply is handled in a callback, so the flag
 * and preferences change after login has returned.
 */
package com.cylerex.chengliancar.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.cylerex.chengliancar.http.AsyncHttpResponseHandler;
import com.cylerex.chengliancar.http.RequestParams;
import com.cylerex.chengliancar.request.chlient;
import com.tencent.android.tpush.XGPushConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoLogin {
	private static final String TAG = "AutoLogin";
	public static void  login(final Context context,final String mobile,final String pwd){
		
		
		String str_token = XGPushConfig.getToken(context);
		
		Log.i(TAG,"str_token11:"+str_token);
		
		RequestParams params = new RequestParams();
		params.put("phone", mobile);		
		params.put("password", pwd);	
		params.put("pushToken", str_token);
		chlient.chlientPost(CansTantString.URLPATH + CansTantString.APIUSER
				+ "signIn",params,context,
				new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {		

				Log.i(TAG, "后台登录：" + response);
				

				try {
					// An empty reply is skipped. A reply that is not JSON throws JSONException,
					// which is only printed, so the flag and stored data stay unchanged.
					if (!"".equals(response)) {
						JSONObject  data = new JSONObject(response);
						// optInt returns 0 when status is missing or not numeric, so such replies
						// are treated like a failed login.
						int status = data.optInt("status");
						
					if(200==status){
							
							CansTantString.LOGINFLAG = true;
							SharedPreferences pres1 = context.getSharedPreferences(
									CansTantString.LOGIN, Context.MODE_PRIVATE);
							SharedPreferences.Editor editor1 = pres1.edit();
							editor1.putString(CansTantString.MOBILE, mobile);
							editor1.putString(CansTantString.PWD, pwd);
							editor1.putString(CansTantString.LOGINSUCCESS, response);
							// commit writes synchronously, so the saved reply is readable as soon
							// as the callback returns.
							editor1.commit();
						} 
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
		
			}

			@Override
			public void onFailure(Throwable error, String content) {
				Log.e(TAG, "服务器连接失败!" + error.toString() + "###" + content);
			}
		});
	}
	public static void  checkLogin(final Context context){
		
		final String mobile =  Util.getUser(context);
		final String pwd = Util.getPwd(context);
		
		// Both values must be non-empty. If either stored value is empty, no request is made at
		// all.
		if(mobile.length()!=0&&pwd.length()!=0){
			
			login(context,mobile,pwd);			
		}
	}
}
