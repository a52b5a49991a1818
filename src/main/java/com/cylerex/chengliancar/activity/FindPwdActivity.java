/*
 * Resets a forgotten password in two steps that share the mobile field, the loading dialog and a
 * countdown. getYZM checks the phone number and posts it to request a verification code; on status
 * 200 it starts the handler. The handler counts recLen down once per second and keeps the get-code
 * button unclickable until the count ends. define checks every field, posts the code, phone and
 * new password, and closes the screen on status 200. Typing a six-character code cuts the
 * countdown short, and onDestroy drops any pending tick.
 */
package com.cylerex.chengliancar.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerex.chengliancar.http.AsyncHttpResponseHandler;
import com.cylerex.chengliancar.http.RequestParams;
import com.cylerex.chengliancar.request.chlient;
import com.cylerex.chengliancar.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码
 */
public class FindPwdActivity extends Activity {
	private View top_panel;
	private LinearLayout left_button, right_button;
	private TextView top_title;
	private EditText phone, yanzhengma, pwd, pwd2;
	private Button get_yzm_button;
	/**
	 * Set from the trimmed phone field by each request just before it is posted.
	 */
	public String mobile = "";
	private Dialog dialog = null;
	/**
	 * Seconds left before another code can be requested; the handler decrements it and resets it
	 * to 120 when the countdown ends.
	 */
	private int recLen = 120;
	private static final String TAG = "FindPwdActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏;
		setContentView(R.layout.activity_find_pwd);
		initView();
	}

	protected void initView(){
		top_panel = findViewById(R.id.find_pwd_panel_top);
		left_button = (LinearLayout) top_panel.findViewById(R.id.btn_top_left);
		left_button.setOnClickListener(clickListener);
		right_button = (LinearLayout) top_panel.findViewById(R.id.btn_top_right);
		right_button.setVisibility(View.GONE);
		top_title = (TextView) top_panel.findViewById(R.id.tv_top_center);
		top_title.setText("找回密码");
		phone = (EditText)findViewById(R.id.find_pwd_et_phone);
		yanzhengma = (EditText)findViewById(R.id.find_pwd_et_yanzhengma);
		pwd = (EditText)findViewById(R.id.find_pwd_et_pwd);
		pwd2 = (EditText)findViewById(R.id.find_pwd_et_pwd2);
		get_yzm_button = (Button)findViewById(R.id.find_pwd_btn_getYzm);
		yanzhengma.addTextChangedListener(new TextWatcher() {
			
			@SuppressLint("DefaultLocale")
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Setting recLen to 0 does not stop the count at once. The next tick decrements it
				// to -1, fails the recLen > 0 test, restores the button and resets recLen to 120.
				// Input of any other length leaves the countdown running.
				if(yanzhengma.getText().toString().trim().length() == 6){
					recLen = 0;
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Only the top-left back button is mapped; any other id falls through and does
			// nothing.
			switch (v.getId()) {
			case R.id.btn_top_left:
				FindPwdActivity.this.finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The checks run in order and stop at the first failure, so only one toast appears. The empty
	 * test comes before substring(0, 1), which would throw on an empty string. Example:
	 * 12345678901 starts with 1 and has 11 characters, so it passes; 2345678901 fails the prefix
	 * test.
	 */
	private boolean checkYzmNull(){
		boolean flag = false;
		if (phone.getText().toString().trim().equals("")) {
			Util.displayToast(FindPwdActivity.this, "请输入手机号码");
		} else if (!"1".equals(phone.getText().toString().trim().substring(0, 1))) {
			Util.displayToast(FindPwdActivity.this, "请输入正确的手机号段！");
		} else if (phone.getText().toString().trim().length() != 11) {
			Util.displayToast(FindPwdActivity.this, "请输入正确的手机号码！");
		}else{
			flag = true;
		}
		return flag;
	}

	/**
	  * 获取验证码
	  */
	public void getYZM(View v) {
		if(checkYzmNull()){
			dialog = Util.createLoadingDialog(this, "请稍候。。。");
			dialog.show();
			mobile = phone.getText().toString().trim();
			RequestParams params = new RequestParams();
			params.put("phone", mobile);
			chlient.chlientPost("http://vehicle.carhub.example/api/user/setPasswordCode", params,
					this, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					dialogDismiss();
					Log.i(TAG, "发送验证码："+content);
					try {
						JSONObject json = new JSONObject(content);
						int status = json.optInt("status");
						String msg = json.optString("message");
						if(200 == status){
							Util.displayToast(FindPwdActivity.this, msg);
							// The first tick fires one second later and shows 119秒. Ticks continue
							// until recLen reaches 0, which shows 0秒 and then 重新获取, about 120
							// seconds in all.
							Message messagee = handler.obtainMessage(1);
							handler.sendMessageDelayed(messagee , 1000);
						}else{
							Util.displayToast(FindPwdActivity.this, msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Util.displayToast(FindPwdActivity.this, "数据格式有误!");
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					// No countdown starts on failure, so the user can ask for a code again right
					// away.
					Log.e(TAG, "服务器连接失败!"+error.toString()+"###"+content);
					dialogDismiss();
					Util.displayToast(FindPwdActivity.this, R.string.netNull);
				}
			});
		}
	}

	/**
	  * 校验输入项及两次填写的密码是否一致
	  */
	private boolean checkNull(){
		// Repeats the phone checks from checkYzmNull, then requires a code, a password and a
		// confirmation. The two passwords are compared after trimming, so "abc " and "abc" count
		// as equal.
		boolean flag = false;
		if (phone.getText().toString().trim().equals("")) {
			Util.displayToast(FindPwdActivity.this, "请输入电话号码");
		} else if (!"1".equals(phone.getText().toString().trim().substring(0, 1))) {
			Util.displayToast(FindPwdActivity.this, "请输入正确的电话号段！");
		} else if (phone.getText().toString().trim().length() != 11) {
			Util.displayToast(FindPwdActivity.this, "请输入正确的电话号码！");
		} else if (yanzhengma.getText().toString().trim().equals("")) {
			Util.displayToast(FindPwdActivity.this, "请输入验证码");
		} else if (pwd.getText().toString().trim().equals("")) {
			Util.displayToast(FindPwdActivity.this, "请输入密码");
		} else if (pwd2.getText().toString().trim().equals("")) {
			Util.displayToast(FindPwdActivity.this, "请再次输入密码");
		} else if (!pwd.getText().toString().trim()
				.equals(pwd2.getText().toString().trim())) {
			Util.displayToast(FindPwdActivity.this, "两次密码输入不一致");
		}else{
			flag = true;
		}
		return flag;
	}
	
	/**
	 * 重置密码
	 */
	public void define(View v){
		// Validation failures return here with only a toast shown, leaving the form as typed.
		if (checkNull()) {
			dialog = Util.createLoadingDialog(this, "请稍候。。。");
			dialog.show();
			mobile = phone.getText().toString().trim();
			RequestParams params = new RequestParams();
			params.put("code", yanzhengma.getText().toString().trim());
			params.put("phone", mobile);
			params.put("password", pwd.getText().toString().trim());
			chlient.chlientPost("https://vehicle.carhub.example/api/user/setPassword", params, this, new  AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					Log.i(TAG, "找回密码："+content);
					dialogDismiss();
					try {
						JSONObject json = new JSONObject(content);
						int status = json.optInt("status");
						String msg = json.optString("message");
						// On status 200 the screen closes; any other status keeps it open with the
						// server's message so the input can be corrected.
						if(200 == status){
							FindPwdActivity.this.finish();
							Util.displayToast(FindPwdActivity.this,msg);
						}else{
							Util.displayToast(FindPwdActivity.this, msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Util.displayToast(FindPwdActivity.this, "数据格式有误!");
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					Log.e(TAG, "服务器连接失败!"+error.toString()+"###"+content);
					dialogDismiss();
					Util.displayToast(FindPwdActivity.this, R.string.netNull);
				}
			});
		}
	}

	/**
	 * 倒计时
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Only what == 1 drives the countdown; other messages go straight to the superclass.
			case 1:
				Log.i(TAG,"倒计时："+recLen);
				recLen--;
				get_yzm_button.setText(recLen + "秒");
				if (recLen > 0) {
					Message message = handler.obtainMessage(1);
					handler.sendMessageDelayed(message, 1000);
					// Focus and click are switched off on every tick that schedules another,
					// keeping the button locked for the whole count.
					get_yzm_button.setFocusable(false);
					get_yzm_button.setClickable(false);
				} else {
					get_yzm_button.setText("重新获取");
					// Restoring 120 here lets the next successful code request start a full count.
					recLen = 120;
					get_yzm_button.setFocusable(true);
					get_yzm_button.setClickable(true);
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 关闭加载对话框
	 */
	public void dialogDismiss(){
		if(dialog != null){
			if(dialog.isShowing()){
				dialog.dismiss();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Drops queued ticks so none reach the button after the screen is destroyed.
		handler.removeMessages(1);
		super.onDestroy();
	}
}
