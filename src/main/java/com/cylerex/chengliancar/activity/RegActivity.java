/*
 * Drives a registration screen that checks a mobile number, asks the server for a code, and then
 * registers with the phone, code and password. getYZM and reg each validate the inputs first, show
 * the shared loading dialog, and post through chlient. The server's status field picks the
 * outcome: 200 means success, and any other value shows the returned message as a toast. A
 * successful code request starts a 120-step countdown on the code button, run by reposting
 * messages to the handler. The code field's TextWatcher can also end that countdown early by
 * zeroing recLen.
 */
package com.cylerex.chengliancar.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerex.chengliancar.R;
import com.cylerex.chengliancar.http.AsyncHttpResponseHandler;
import com.cylerex.chengliancar.http.RequestParams;
import com.cylerex.chengliancar.request.chlient;
import com.cylerex.chengliancar.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class RegActivity extends Activity {

	private static final String TAG = "RegActivity";
	private View top_panel;
	private TextView top_title;
	private LinearLayout left_button, right_button;

	private EditText phone, pwd, pwd2, yanzhengma;
	private Button get_yzm_button;
	public String mobile = "";

	private Dialog dialog = null;

	// 倒计时
	private int recLen = 120;
	/**
	 * Holds the success dialog so that its button listener, which is built before the assignment,
	 * can still reach and dismiss it.
	 */
	Dialog dialog2 = null;

	/**
	 * Each what==1 message is one tick: recLen is decremented and shown, and while it stays above
	 * zero the tick reposts itself one second later. Starting from 120, the first tick shows 119
	 * and the 120th reaches 0, which restores the button text, resets recLen to 120 and makes the
	 * button clickable again.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				Log.i(TAG, "倒计时：" + recLen);
				recLen--;
				get_yzm_button.setText(recLen + "秒");
				if (recLen > 0) {
					Message message = handler.obtainMessage(1);
					handler.sendMessageDelayed(message, 1000);
					// Disabling is repeated on every tick, but the first tick comes one second
					// after the success response, so the button is still clickable during that
					// first second.
					get_yzm_button.setFocusable(false);
					get_yzm_button.setClickable(false);
				} else {
					get_yzm_button.setText("重新获取");
					recLen = 120;
					get_yzm_button.setFocusable(true);
					get_yzm_button.setClickable(true);
				}
				break;
			}

			super.handleMessage(msg);
		}
	};

	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_top_left:
				// Reports cancellation to the caller before closing; the back key path at
				// onKeyDown finishes without setting a result.
				setResult(RESULT_CANCELED, null);
				finish();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_reg);
		initView();
	}

	protected void initView() {
		top_panel = findViewById(R.id.reg_panel_top);
		left_button = (LinearLayout) top_panel.findViewById(R.id.btn_top_left);
		left_button.setOnClickListener(clickListener);
		right_button = (LinearLayout) top_panel
				.findViewById(R.id.btn_top_right);
		right_button.setVisibility(View.GONE);

		top_title = (TextView) top_panel.findViewById(R.id.tv_top_center);
		top_title.setText("注册");

		phone = (EditText) findViewById(R.id.reg_et_phone);
		yanzhengma = (EditText) findViewById(R.id.reg_et_yanzhengma);
		pwd = (EditText) findViewById(R.id.reg_et_pwd);
		pwd2 = (EditText) findViewById(R.id.reg_et_pwd2);
		get_yzm_button = (Button) findViewById(R.id.reg_btn_yzm);

		yanzhengma.addTextChangedListener(new TextWatcher() {

			@SuppressLint("DefaultLocale")
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// When exactly six trimmed characters are entered, recLen becomes 0, so the next
				// pending tick decrements it to -1. That fails the recLen > 0 test and ends the
				// countdown early, re-enabling the button.
				if (yanzhengma.getText().toString().trim().length() == 6) {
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

	/**
	 * Returns true only for a trimmed phone that is non-empty, starts with "1" and is exactly 11
	 * characters long, showing a toast for the first check that fails. For example, "1" followed
	 * by ten digits passes, "2..." fails the prefix check, and "1380" fails the length check.
	 */
	private boolean checkYzmNull() {
		boolean isOk = false;
		if (phone.getText().toString().trim().equals("")) {
			Util.displayToast(this, "请输入手机号码！");
		} else {
			// substring(0, 1) cannot throw here because the empty case was already handled above.
			if ("1".equals(phone.getText().toString().trim().substring(0, 1))) {
				if (phone.getText().toString().trim().length() != 11) {
					Util.displayToast(RegActivity.this, "请输入正确的电话号码！");
					return false;
				} else {
					isOk = true;
				}
			} else {
				Util.displayToast(RegActivity.this, "请输入正确的电话号段！");
				return false;
			}
		}
		return isOk;
	}

	// 获取验证码
	public void getYZM(View v) {
		// The trimmed phone is stored in mobile before the request is posted. On status 200 the
		// countdown begins by queuing its first tick one second ahead.
		if (checkYzmNull()) {
			dialog = Util.createLoadingDialog(this, "请稍候。。。");
			dialog.show();

			mobile = phone.getText().toString().trim();

			RequestParams params = new RequestParams();
			params.put("phone", mobile);
			chlient.chlientPost("http://app.server.example/api/user/registerCode", params, RegActivity.this,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String response) {
							Log.i(TAG, "发送验证码：" + response);
							// The dialog is dismissed before parsing so it closes even when the
							// body is not valid JSON.
							dialogDismiss();
							try {
								JSONObject json = new JSONObject(response);
								// optInt gives 0 for a missing or non-numeric status, which falls
								// into the else branch and shows the message toast.
								int status = json.optInt("status");
								String msg = json.optString("message");
								if (200 == status) {
									Util.displayToast(RegActivity.this, msg);
									Message messagee = handler.obtainMessage(1);
									handler.sendMessageDelayed(messagee, 1000);
								} else {
									Util.displayToast(RegActivity.this, msg);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								Util.displayToast(RegActivity.this, "数据格式有误!");
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							Log.e(TAG, "服务器连接失败!" + error.toString() + "###"
									+ content);
							dialogDismiss();
							Util.displayToast(RegActivity.this,
									R.string.netNull);
						}
					});
		}
	}

	/**
	 * Repeats the phone checks, then requires the code, password and confirmation in that order,
	 * reporting only the first empty one. It passes only when the two trimmed passwords match; the
	 * code's length is not checked.
	 */
	private boolean checkNull() {
		boolean isOk = false;

		if (phone.getText().toString().trim().equals("")) {
			Util.displayToast(this, "请输入手机号码！");
			return false;
		} else {
			if ("1".equals(phone.getText().toString().trim().substring(0, 1))) {
				if (phone.getText().toString().trim().length() != 11) {
					Util.displayToast(RegActivity.this, "请输入正确的电话号码！");
					return false;
				}
			} else {
				Util.displayToast(RegActivity.this, "请输入正确的电话号段！");
				return false;
			}
		}

		if (yanzhengma.getText().toString().trim().equals("")) {
			Util.displayToast(this, "请输入验证码");
		} else if (pwd.getText().toString().trim().equals("")) {
			Util.displayToast(this, "请输入密码");
		} else if (pwd2.getText().toString().trim().equals("")) {
			Util.displayToast(this, "请再次输入密码");
		} else {
			if (pwd.getText().toString().trim()
					.equals(pwd2.getText().toString().trim())) {
				isOk = true;
			} else {
				Util.displayToast(this, "两次密码输入不一致");
			}
		}
		return isOk;
	}

	// 注册
	public void reg(View v) {
		if (checkNull()) {
			dialog = Util.createLoadingDialog(this, "请稍候。。。");
			dialog.show();
			mobile = phone.getText().toString().trim();

			RequestParams params = new RequestParams();
			params.put("code", yanzhengma.getText().toString().trim());
			params.put("phone", mobile);
			// The password is sent trimmed, the same form that checkNull compared.
			params.put("password", pwd.getText().toString().trim());
			chlient.chlientPost("https://app.server.example/api/user/register", params, RegActivity.this,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String response) {
							Log.i(TAG, "注册：" + response);
							dialogDismiss();
							try {
								JSONObject json = new JSONObject(response);
								int status = json.optInt("status");
								String msg = json.optString("message");
								if (200 == status) {
									// 展示 Dialog
									dialog2 = Util.showDialog(RegActivity.this,
											"提示", msg, "确定", "",
											new OnClickListener() {

												@Override
												public void onClick(View v) {
													// Reads the field rather than a local, because
													// dialog2 is assigned only after this listener is
													// created.
													dialog2.dismiss();
													finish();
												}
											}, null);

									dialog2.show();

									// After a successful registration, the registered mobile and
									// an empty pwd are saved under the "login" preferences.
									// commit() writes them synchronously.
									SharedPreferences pres1 = getSharedPreferences(
											"login", RegActivity.MODE_PRIVATE);
									Editor editor = pres1.edit();
									editor.putString("mobile", mobile);
									editor.putString("pwd", "");
									editor.commit();

								} else {
									Util.displayToast(RegActivity.this, msg);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								Util.displayToast(RegActivity.this, "数据格式有误!");
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							Log.e(TAG, "服务器连接失败!" + error.toString() + "###"
									+ content);
							dialogDismiss();
							Util.displayToast(RegActivity.this,
									R.string.netNull);
						}
					});
		}
	}

	// 消除dialog
	public void dialogDismiss() {
		// The guard lets both callbacks call this even when no dialog exists or it was already
		// dismissed.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			// Returning true consumes the back key so the superclass does not handle it as well.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Drops any queued countdown tick so the handler does not touch the button after the
		// activity is destroyed.
		handler.removeMessages(1);
		super.onDestroy();
	}

}
