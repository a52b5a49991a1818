/*
 * Shows the About screen: a title bar whose left button closes the activity and whose right button
 * is hidden, plus the app's version name read from the package manager.
 */
package com.cylerex.chengliancar.activity;

import android.app.Activity;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 关于我们
 */
public class AboutActivity extends Activity {
	private View top_panel;
	private LinearLayout left_button, right_button;
	private TextView top_title, tv_vername;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws when the
		// feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about);
		top_panel = findViewById(R.id.about_panel_top);
		left_button = (LinearLayout) top_panel.findViewById(R.id.btn_top_left);
		left_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		right_button = (LinearLayout) top_panel.findViewById(R.id.btn_top_right);
		right_button.setVisibility(View.GONE);
		top_title = (TextView) top_panel.findViewById(R.id.tv_top_center);
		top_title.setText("关于我们");
		tv_vername = (TextView) findViewById(R.id.about_vername);
		// If the lookup of the app's own package throws, the exception is only printed and the
		// version view keeps the text its layout gives it.
		try {
			tv_vername.setText("版本号：" + getPackageManager().getPackageInfo(
					getPackageName(), 0).versionName);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
