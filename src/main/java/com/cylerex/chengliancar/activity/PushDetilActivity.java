/*
 * Shows a push notification's title and content, taken from the launching intent's extras
 * "notification_title" and "notification_content". The top bar has only a back button, which
 * closes the screen.
 */
package com.cylerex.chengliancar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class PushDetilActivity extends Activity{
	
	private TextView tv_title;
	private TextView tv_content;
	
	private View top_panel;
	private Button left_button; // 页面左上角跳转按钮
	private Button right_button;// 页面右上角跳转按钮
	private TextView top_title; // 页面标题

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_push_detail);
		
		// initView assigns tv_title and tv_content, so it must run before the extras are written
		// into them.
		initView();
		
		Intent intent = getIntent();
		String title = intent.getStringExtra("notification_title");
		String content = intent.getStringExtra("notification_content");
		tv_title.setText(title);
		tv_content.setText(content);
	}
	
	protected void initView() {
		top_panel = findViewById(R.id.push_detail_panel_top);
		left_button = (Button) top_panel.findViewById(R.id.btn_top_left);
		left_button.setOnClickListener(clickListener);

		right_button = (Button) top_panel.findViewById(R.id.btn_top_right);
		// Only the back button is used, so the right-hand slot is removed.
		right_button.setVisibility(View.GONE);

		top_title = (TextView) top_panel.findViewById(R.id.tv_top_center);
		top_title.setText("推送详情");
		
		tv_title = (TextView) findViewById(R.id.push_detail_title);
		tv_content = (TextView) findViewById(R.id.push_detail_content);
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
}
