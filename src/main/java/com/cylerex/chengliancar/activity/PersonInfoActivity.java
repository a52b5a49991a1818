/*
 * Shows the signed-in account's mobile number, membership level and validity period, and offers
 * account switching and password change. initView binds the views and then calls Display, which
 * derives the membership text from the JSON cached in the "login" preferences under loginScuess.
 * Switching account clears the cookie "names", the stored pwd and loginScuess, resets
 * CansTantString.LOGINFLAG, and finishes with result 100. A result 10 from UpdatePwdActivity
 * (request 0) also finishes with 100, so the caller sees the same code for both cases.
 */
package com.cylerex.chengliancar.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.cylerex.chengliancar.utils.CansTantString;
import com.cylerex.chengliancar.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 账号信息
 */
public class PersonInfoActivity extends Activity {
	
	private static final String TAG = "PersonInfoActivity";
	private TextView tv_mobile,vip,fwq;

	private View top_panel;
	private Button left_button; // 页面左上角跳转按钮
	private Button right_button;// 页面右上角跳转按钮
	private TextView top_title; // 页面标题
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_person_info);

		initView();
	}

	protected void initView() {
		top_panel = findViewById(R.id.person_info_panel_top);
		left_button = (Button) top_panel.findViewById(R.id.btn_top_left);
		left_button.setOnClickListener(clickListener);
		left_button.setText("");

		right_button = (Button) top_panel.findViewById(R.id.btn_top_right);
		right_button.setText("切换账号");
		right_button.setOnClickListener(clickListener);

		top_title = (TextView) top_panel.findViewById(R.id.tv_top_center);
		top_title.setText("个人信息");

		tv_mobile = (TextView) findViewById(R.id.per_if_mobile);
		vip = (TextView) findViewById(R.id.per_if_vip);
		fwq = (TextView) findViewById(R.id.per_if_fwq);
		
		// Display writes to tv_mobile, vip and fwq, so it must run after those views are looked up
		// above.
		Display();
	}

	private OnClickListener clickListener = new OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_top_left:
				finish();
				break;
				
			case R.id.btn_top_right:// 切换账号
				// Clearing the cookie "names" together with pwd and loginScuess drops the session
				// while keeping the mobile number for the next login.
				SharedPreferences cookiePrefer = getSharedPreferences(
						"CookiePrefsFile", MODE_PRIVATE);
				SharedPreferences.Editor editorr = cookiePrefer.edit();
				editorr.putString("names", "");
				// commit writes synchronously, so the cleared values are stored before finish
				// returns control to the caller.
				editorr.commit();
				SharedPreferences pres = getSharedPreferences("login", MODE_PRIVATE);
				SharedPreferences.Editor edit = pres.edit();
				edit.putString("pwd", "");
				edit.putString("loginScuess", "");
				edit.commit();
				// Resets the shared login flag so other screens treat the user as logged out.
				CansTantString.LOGINFLAG = false;
				// Result 100 tells the launching activity that the account was logged out here.
				setResult(100);
				finish();
				break;
				
			default:
				break;
				
			}
		}
	};
	
	public void Display() {
		SharedPreferences pres = getSharedPreferences("login", MODE_PRIVATE);
		String mobile = pres.getString("mobile", "");
		String pwd = pres.getString("pwd", "");
		String loginScuess = pres.getString("loginScuess", "");
		// The mobile number is shown before parsing, so it stays visible even if the JSON below
		// fails.
		tv_mobile.setText(mobile);
		
		try {
			// When loginScuess is empty, new JSONObject("") throws JSONException, and vip and fwq
			// keep their layout text.
			JSONObject jsonn=new JSONObject(loginScuess).optJSONObject("data");
			// The user type is read from the key "flat"; only "1" reaches the payType rules, and
			// any other value shows a free membership with permanent validity.
			String flag=jsonn.optString("flat");
			Log.i(TAG, "用户类型："+flag);
			if("1".equals(flag)){
				String payType=jsonn.optString("payType");
				String status=jsonn.optString("status");
				String endTime=jsonn.optString("end");
				Log.i(TAG, "payType:"+payType+"status:"+status+"end:"+endTime);
				// With payType "2", status "1" means VIP, shown as permanent when `end` is empty
				// and otherwise as the formatted end date.
				if("2".equals(payType)){
					if("1".equals(status)){
						vip.setText("VIP会员");
						if ("".equals(endTime)) {
							fwq.setText("永久");
						}else {
							fwq.setText(Util.StringToDa(endTime));
						}
					}else if("0".equals(status)){
						Log.i(TAG, "checkDate:"+Util.DateCheck(endTime));
						if(Util.DateCheck(endTime)){
							vip.setText("VIP会员");
							fwq.setText(Util.StringToDa(endTime));
						}else {
							vip.setText("免费会员");
							fwq.setText("永久");
						}
					}
				}else if("1".equals(payType)){
					vip.setText("VIP会员");
					fwq.setText(Util.StringToDa(endTime));
				}else if("3".equals(payType)){
					vip.setText("VIP会员");
					fwq.setText(Util.StringToDa(endTime));
				}
			}else {
				vip.setText("免费会员");
				fwq.setText("永久");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	// 修改密码
	public void updatePwd(View v) {
		Intent intent = new Intent(this, UpdatePwdActivity.class);
		// Request code 0 is what onActivityResult matches to recognise the password-change result.
		startActivityForResult(intent, 0);
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		Log.i(TAG, "onActivityResult:" + requestCode + ":" + resultCode);
		// Only result 10 from the password screen closes this page; it is forwarded as 100 so the
		// caller handles it like an account switch.
		if(requestCode == 0 && resultCode == 10){
			setResult(100);
			finish();
		}
	}
	
	@Override
    public void onResume() {
      super.onResume();
      StatService.onResume(this);
    }
    @Override
    public void onPause() {
      super.onPause();
      StatService.onPause(this);
    }
}
