/*
 * A login screen whose two fields are prefilled with the saved phone and password. When both are
 * non-empty, it posts them with the device push token to the sign-in endpoint. On status 200 it
 * sets the global login flag and stores the credentials and raw response in the "login"
 * preferences. It then loads licence data, registers push under the returned user id, and finishes
 * with result 1. Any other status shows the server message. The loading dialog opens before the
 * request and is closed first thing in both callbacks.
 */
package com.cylerex.chengliancar.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerex.chengliancar.http.AsyncHttpResponseHandler;
import com.cylerex.chengliancar.http.RequestParams;
import com.cylerex.chengliancar.request.chlient;
import com.cylerex.chengliancar.utils.CansTantString;
import com.cylerex.chengliancar.utils.LoadData;
import com.cylerex.chengliancar.utils.Util;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {

	/**
	 * Created anew on each login attempt; stays null until the first attempt, which is why
	 * dialogDismiss checks it.
	 */
	private Dialog dialog = null;

	private LinearLayout left_button, right_button;
	private View top_panel;
	private TextView top_title;
	private EditText phone, pwd;
	private TextView to_reg, tv_findpwd;
	private final static String TAG = "LoginActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		initView();
	}

	protected void initView() {
		top_panel = findViewById(R.id.login_panel_top);
		left_button = (LinearLayout) top_panel
				.findViewById(R.id.btn_top_left);
		// The top-left button only closes this screen; the right button is hidden, so it needs no
		// handler.
		left_button.setOnClickListener(clickListener);
		right_button = (LinearLayout) top_panel
				.findViewById(R.id.btn_top_right);
		right_button.setVisibility(View.GONE);
		top_title = (TextView) top_panel
				.findViewById(R.id.tv_top_center);
		top_title.setText("登录");
		phone = (EditText) findViewById(R.id.login_phone);
		pwd = (EditText) findViewById(R.id.login_pwd);
		
		to_reg=(TextView) findViewById(R.id.login_tv_toReg);
		// LinkMovementMethod lets link spans in these texts respond to taps.
		to_reg.setMovementMethod(LinkMovementMethod.getInstance());
		to_reg.setTextColor(getBaseContext().getResources().getColor(R.color.all_biaoti_three_color));
		
		tv_findpwd = (TextView) findViewById(R.id.login_tv_findpwd);
		tv_findpwd.setMovementMethod(LinkMovementMethod.getInstance());
		tv_findpwd.setTextColor(getBaseContext().getResources().getColor(R.color.all_biaoti_three_color));
		
	    SharedPreferences pres = getSharedPreferences("login", MODE_PRIVATE);
		// Prefills from stored values so a returning user can log in with one tap.
		phone.setText(Util.getUser(this));

		pwd.setText(Util.getPwd(this));
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_top_left: {
				finish();
			}
			break;

			default:
				break;
			}
		}
	};

	/**
	 * Phone is checked before password, so at most one toast appears, for the first empty field;
	 * whitespace-only input counts as empty because of trim().
	 */
	public boolean checkNull() {
		boolean b = false;

		if (phone.getText().toString().trim().equals("")) {
			Util.displayToast(this, "请输入电话号码");
		} else if (pwd.getText().toString().trim().equals("")) {
			Util.displayToast(this, "请输入密码");
		} else {
			b = true;
		}

		return b;
	}

	public void login(View view) {

		if (checkNull()) {
			dialog = Util.createLoadingDialog(this, "请稍候。。。");
			dialog.show();

			// Trimmed values are both sent and later stored, so saved credentials never carry
			// surrounding spaces.
			final String mobile = phone.getText().toString().trim();
			final String pwdd = pwd.getText().toString().trim();
			String str_token = XGPushConfig.getToken(this);
			Log.i(TAG, "str_token11:" + str_token);

			RequestParams params = new RequestParams();
			params.put("phone", mobile);
			params.put("password", pwdd);
			params.put("pushToken", str_token);

			chlient.chlientPost("https://vehicle.carservice.example/api/user/signIn", params, this,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String response) {
							Log.i(TAG, "登录：" + response);
							// Dismissed before parsing so the dialog closes whether the body
							// parses, reports an error status or throws.
							dialogDismiss();
							try {
								JSONObject json = new JSONObject(response);
								// optInt yields 0 when "status" is absent, which falls into the
								// error-message branch.
								int status = json.optInt("status");
								String msg = json.optString("message");
								if (200 == status) {
									CansTantString.LOGINFLAG = true;
									
									// 将不变得存起来
									SharedPreferences pres = getSharedPreferences(
											"login", MODE_PRIVATE);
									SharedPreferences.Editor ed = pres.edit();
									ed.putString("mobile", mobile);
									ed.putString("pwd", pwdd);
									ed.putString("loginScuess", response);
									ed.commit();
									LoadData.getJiazhao(LoginActivity.this);
									

									String userId = "";
									// optInt gives 0 when userId is missing; the number becomes a
									// string, e.g. 42 becomes "42", which is the account passed to
									// push registration.
									userId = json.optJSONObject("data").optInt(
											"userId")
											+ "";

									XGPushManager.registerPush(
											LoginActivity.this, userId,
											new XGIOperateCallback() {
												@Override
												public void onSuccess(
														Object data, int flag) {
													Log.i(TAG, "注册成功，设备token为："
															+ data);
												}
												@Override
												public void onFail(
														Object data,
														int errCode, String msg) {
													Log.i(TAG, "注册失败，错误码：" + errCode
															+ ",错误信息：" + msg);
												}
											});

									// Result code 1 tells the calling screen the login succeeded.
									setResult(1);
									finish();
								} else {
									Util.displayToast(LoginActivity.this, msg);
								}
							} catch (JSONException e) {
								Log.e(TAG, "@@@" + e.toString());
								Util.displayToast(LoginActivity.this,
										"数据格式有误！");
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							Log.e(TAG, "服务器连接失败!" + error.toString() + "###"
									+ content);
							dialogDismiss();
							Util.displayToast(LoginActivity.this, R.string.netNull);
						}
					});
		}
	}

	public void toReg(View view) {
		Intent reg = new Intent(this, RegActivity.class);
		startActivityForResult(reg, 0);
	}
	public void findPwd(View view) {
		Intent reg = new Intent(this, FindPwdActivity.class);
		startActivityForResult(reg, 0);
	}

	/**
	 * Safe to call from either callback; it does nothing if no dialog exists or it is already
	 * hidden.
	 */
	public void dialogDismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
