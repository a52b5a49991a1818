// Stand-in for the Alipay payment client (billing): no payment service is reached and every
// payment ends unpaid.
package com.cylerex.chengliancar.alipay;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

public class AlixPay {
	private static final String TAG = "AlixPay";
	private final Activity activity;

	public AlixPay(Activity activity) {
		this.activity = activity;
	}

	public void pay(String subject, String body, String orderNo, int fee) {
		Log.i(TAG, "payment not made: " + orderNo + " " + subject + " " + fee);
		Toast.makeText(activity, "支付未完成", Toast.LENGTH_SHORT).show();
	}
}
