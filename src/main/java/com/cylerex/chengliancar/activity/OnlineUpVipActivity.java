/*
 * Screen for buying a one-year violation-query and push service. onCreate reads the binding type
 * `flag` from the launching intent. When login credentials are stored, it triggers AutoLogin and
 * shows the account's mobile number. pay(View) reads the car id from the "car" preferences and
 * posts it, with the binding type, to the payment endpoint. A response with status "8000" and a
 * non-empty order id is handed to AlixPay together with `fee`. StatService is notified in onResume
 * and onPause.
 */
package com.cylerex.chengliancar.activity;

import android.app.Activity;
import android.app.ProgressDialog;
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
import com.cylerex.chengliancar.alipay.AlixPay;
import com.cylerex.chengliancar.http.AsyncHttpResponseHandler;
import com.cylerex.chengliancar.http.RequestParams;
import com.cylerex.chengliancar.request.chlient;
import com.cylerex.chengliancar.utils.AutoLogin;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 在线升级VIP功能，购买违章查询和推送服务
 */
public class OnlineUpVipActivity extends Activity {
	private static final String TAG = "OnlineUpVipActivity";

	private TextView tv_mobile;

	private View top_panel;
	private Button left_button; // 页面左上角跳转按钮
	private Button right_button;// 页面右上角跳转按钮
	private TextView top_title; // 页面标题

	private Button addCar;
	private ProgressDialog mProgress = null;
	/**
	 * Amount passed to AlixPay.pay alongside the server's order id.
	 */
	private int fee = 0;
	/**
	 * Selects the bdlx parameter in pay: 1 sends "11", 2 sends "12", and any other value,
	 * including the default 0, sends no bdlx at all.
	 */
	int flag = 0;// 决定支付时的绑定类型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.online_upvip);
		Intent intent = getIntent();// 获取传递过来的页面值
		// Missing extra yields 0, so pay then posts without a bdlx parameter.
		flag = intent.getIntExtra("flag", 0);// flag=0,flag=1,flag=2
		initView();
		SharedPreferences pres = getSharedPreferences("login", MODE_PRIVATE);
		String mobile = pres.getString("mobile", "");
		String pwd = pres.getString("pwd", "");
		String loginScuess = pres.getString("loginScuess", "");
		// Both mobile and pwd must be non-empty; otherwise no auto-login runs and tv_mobile keeps
		// its layout text.
		if (!"".equals(mobile) && !"".equals(pwd)) {
			AutoLogin.checkLogin(this);
			tv_mobile.setText("定制账号：" + mobile);
		}
	}

	protected void initView() {
		top_panel = findViewById(R.id.ol_uv_panel_top);
		left_button = (Button) top_panel.findViewById(R.id.btn_top_left);
		left_button.setText("");
		left_button.setOnClickListener(clickListener);

		right_button = (Button) top_panel.findViewById(R.id.btn_top_right);
		// Only the back button is used on this screen, so the right-hand slot is removed from
		// layout.
		right_button.setVisibility(View.GONE);

		top_title = (TextView) top_panel.findViewById(R.id.tv_top_center);
		top_title.setText("提醒升级");

		tv_mobile = (TextView) findViewById(R.id.ol_uv_mobile);
	}

	private OnClickListener clickListener = new OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_top_left:
				finish();
				break;
			default:
				break;
			}
		}
	};

	// 付款
	public void pay(View view) {
		// ucid is the car id saved under "car"; if none is stored it is an empty string and is
		// still sent as bdlxid.
		SharedPreferences pres = getSharedPreferences("car", MODE_PRIVATE);
		String ucid = pres.getString("ucid", "");
		Log.i(TAG, "id:" + ucid);
		RequestParams params = new RequestParams();
		params.put("fflx", "1001");
		// Example: opened with flag=2, the request carries fflx "1001", bdlx "12" and bdlxid set
		// to the stored ucid.
		if (flag == 1) {
			params.put("bdlx", "11");
		} else if (flag == 2) {
			params.put("bdlx", "12");
		}
		params.put("bdlxid", ucid);
		// The post is asynchronous; the result arrives in onSuccess or onFailure below, after pay
		// has returned.
		chlient.chlientPost("http://api.vehicle.example/car/cylerexPay/"
				+ "tempPayNew/", params, this, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				Log.i(TAG, "获取支付宝支付订单号："+"：" + response);
				try {
					JSONObject json = new JSONObject(response);
					String code = json.optString("status");
					String message = json.optString("message");
					// Only a "8000" status goes on to payment; for any other status the callback
					// ends without further action.
					if ("8000".equals(code)) {
						// getJSONObject and getString throw JSONException when data or orderId is
						// absent, which lands in the catch below and is only printed.
						JSONObject jsonn=json.getJSONObject("data");
						String order_no = jsonn.getString("orderId");
						Log.i(TAG, order_no);
						String subject = "河南违章查询";
						String body = "河南违章查询和推送服务一年";
						// An empty order id skips the payment call, so no AlixPay instance is
						// created.
						if (order_no != null && !"".equals(order_no)) {
							AlixPay alixPay = new AlixPay(OnlineUpVipActivity.this);
					    	alixPay.pay(subject,body,order_no,fee);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
				public void onFailure(Throwable error, String content) {
					// Connection failures are only logged; the user sees no message.
					Log.e(TAG, "服务器连接失败!" + error.toString() + "###" + content);
				}
			});
	}

	// 百度统计
	public void onResume() {
		super.onResume();
		// Must stay paired with StatService.onPause so the statistics session for this page opens
		// and closes.
		StatService.onResume(this);
	}

	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
