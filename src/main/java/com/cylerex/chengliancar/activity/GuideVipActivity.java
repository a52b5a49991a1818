/*
 * Shows an upgrade reminder screen whose top bar has a left button that closes it and a hidden
 * right button. The flag received in the launching intent is kept and later passed on to
 * OnlineUpVipActivity. gvUpVip reads the saved mobile number and takes its first three characters.
 * It opens the upgrade page only when that prefix is in one of three hard-coded lists.
 */
package com.cylerex.chengliancar.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class GuideVipActivity extends Activity{
	private Button left_button;
	private Button right_button;
	private View top_panel;
	private Button addCar;//添加车辆
	private TextView top_title;
	/**
	 * Stays 0 when the launching intent carries no "flag" extra, and is forwarded unchanged to the
	 * upgrade page.
	 */
	private int flag = 0;//标记，传给升级页面
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guide_vip);
		flag = getIntent().getIntExtra("flag", 0);
		initView();
	}

	protected void initView() {
		top_panel = (View) findViewById(R.id.gv_panel_top);
		left_button = (Button) top_panel.findViewById(R.id.btn_top_left);
		left_button.setText("");
		left_button.setOnClickListener(clickListener);
		right_button = (Button) top_panel.findViewById(R.id.btn_top_right);
		right_button.setVisibility(View.GONE);
		top_title = (TextView) top_panel.findViewById(R.id.tv_top_center);
		top_title.setText("提醒升级");
	}
	
	/**
	 * The public (View) signature is the form an android:onClick layout attribute needs. The |
	 * operator evaluates every equals call, but the result is the same as with ||.
	 */
	public void gvUpVip(View view){
		// A stored mobile shorter than three characters, including the empty default when no login
		// was saved, is taken whole, so it matches no prefix.
		String mobile = getSharedPreferences("login", Context.MODE_PRIVATE).getString("mobile", "");
		// For example, a stored "1581234" gives "158", which is in the first group.
		String phone= mobile.length() < 3 ? mobile : mobile.substring(0, 3);
		// Each prefix group opens OnlineUpVipActivity. A prefix in no group starts nothing, so the
		// tap does nothing.
		if ("139".equals(phone)|"138".equals(phone)|"137".equals(phone)|"136".equals(phone)|"135".equals(phone)|"134".equals(phone)|
				"147".equals(phone)|"150".equals(phone)|"151".equals(phone)|"152".equals(phone)|"157".equals(phone)|"158".equals(phone)|
				"159".equals(phone)|"182".equals(phone)|"183".equals(phone)|"187".equals(phone)|"188".equals(phone)){
			//移动
			Intent intent1 = new Intent(this, OnlineUpVipActivity.class);
			// All three branches start the same activity with the same flag, so the groups differ
			// only in which list holds the prefix.
			intent1.putExtra("flag", flag);
			startActivity(intent1);
		}else if ("130".equals(phone)|"131".equals(phone)|"132".equals(phone)|"155".equals(phone)|"156".equals(phone)|"185".equals(phone)|
				"186".equals(phone)|"145".equals(phone)){
			//联通
			Intent intent1 = new Intent(this, OnlineUpVipActivity.class);
			intent1.putExtra("flag", flag); 
			startActivity(intent1);
		}else if ("133".equals(phone)|"153".equals(phone)|"180".equals(phone)|"181".equals(phone)|"189".equals(phone)){
			//电信
			Intent intent1 = new Intent(this, OnlineUpVipActivity.class);
			intent1.putExtra("flag", flag); 
			startActivity(intent1);
		}
		
	}
	

	/**
	 * 单击监听
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Only the top-left button is handled. Any other id that reaches this listener is
			// ignored.
			case R.id.btn_top_left:
				finish();
				break;
			default:
				break;
			}
		}
	};

	
	
}
