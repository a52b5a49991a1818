/*
 * Shows the prompt layout and closes on the first touch that reaches the activity.
 */
package com.cylerex.chengliancar.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

/**
 * 提示：证件上号码的位置，点击关闭
 */
public class PromptActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prompt);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes the event, so no view handles it.
		finish();
		return true;
	}
}
