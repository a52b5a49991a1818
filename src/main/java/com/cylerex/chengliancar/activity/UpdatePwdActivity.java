/*
 * Lets a signed-in user change the password. The three fields are checked locally, then the old
 * and new passwords are posted to the user API's updatePassword endpoint while a loading dialog
 * shows. On status 200 the new password replaces the one saved in the login SharedPreferences,
 * result code 10 is set and the screen closes. The server's message is toasted in both cases.
 */
package com.cylerex.chengliancar.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.cylerex.chengliancar.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 */
public class UpdatePwdActivity extends Activity {
	private static final String TAG = "UpdatePwdActivity";
	private View top_panel;
	private LinearLayout left_button, right_button;
	private TextView top_title;
	private EditText pwd1, pwd2, pwd3;
	private Dialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_update_pwd);
		top_panel = findViewById(R.id.update_pwd_panel_top);
		left_button = (LinearLayout) top_panel.findViewById(R.id.btn_top_left);
		left_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		right_button = (LinearLayout) top_panel.findViewById(R.id.btn_top_right);
		right_button.setVisibility(View.GONE);
		top_title = (TextView) top_panel.findViewById(R.id.tv_top_center);
		top_title.setText("修改密码");
		pwd1 = (EditText) findViewById(R.id.update_pwd_pwd1);
		pwd2 = (EditText) findViewById(R.id.update_pwd_pwd2);
		pwd3 = (EditText) findViewById(R.id.update_pwd_pwd3);
	}

	/**
	 * Checks run in order and stop at the first failure, each with its own toast: empty old, empty
	 * new, empty confirm, then mismatch. Values are trimmed, so whitespace-only input counts as
	 * empty and "abc " equals "abc".
	 */
	private boolean checkNull() {
		boolean flag = false;
		if (pwd1.getText().toString().trim().equals("")) {
			Util.displayToast(this, "请输入原密码");
		} else if (pwd2.getText().toString().trim().equals("")) {
			Util.displayToast(this, "请输入新密码");
		} else if (pwd3.getText().toString().trim().equals("")) {
			Util.displayToast(this, "请再次输入新密码");
		} else if (!pwd2.getText().toString().trim()
				.equals(pwd3.getText().toString().trim())) {
			Util.displayToast(this, "两次密码输入不一致");
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * 确定修改
	 */
	public void define(View v) {
		if (checkNull()) {
			dialog = Util.createLoadingDialog(this, "请稍候。。。");
			dialog.show();
			// The trimmed new password is captured before the request, so the value saved on
			// success is the one that was sent, even if the field changes in the meantime.
			final String newPwd = pwd2.getText().toString().trim();
			RequestParams params = new RequestParams();
			params.put("oldPassword", pwd1.getText().toString().trim());
			params.put("password", newPwd);
			chlient.chlientPost(CansTantString.URLPATH + CansTantString.APIUSER
					+ "updatePassword", params, this, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					Log.i(TAG, "修改密码：" + content);
					// The dialog is dismissed before parsing, so it also closes when the body is
					// not valid JSON.
					dialog.dismiss();
					try {
						JSONObject json = new JSONObject(content);
						String msg = json.optString("message");
						// optInt returns 0 when status is missing or not numeric, so such replies
						// count as failure and only show the message. optString gives "" when
						// message is absent.
						if (200 == json.optInt("status")) {
							SharedPreferences.Editor ed = getSharedPreferences(
									CansTantString.LOGIN, MODE_PRIVATE).edit();
							ed.putString(CansTantString.PWD, newPwd);
							// commit writes synchronously, so the new password is stored before
							// finish is called.
							ed.commit();
							setResult(10);
							finish();
						}
						// This also runs after a successful finish request, so the server's
						// message still appears while the screen closes.
						Util.displayToast(UpdatePwdActivity.this, msg);
					} catch (JSONException e) {
						Util.displayToast(UpdatePwdActivity.this, "数据格式有误!");
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					Log.e(TAG, "服务器连接失败!" + error.toString() + "###" + content);
					// On a network or HTTP failure the dialog closes and the generic netNull
					// string is shown.
					dialog.dismiss();
					Util.displayToast(UpdatePwdActivity.this, R.string.netNull);
				}
			});
		}
	}
}
