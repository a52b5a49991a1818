/*
 * Hosts four tabs in a TabHost, each running its own activity: MainActivity,
 * CarpersonMainActivity, HighTrafficListActivity and PersonCenterActivity. Four FrameLayouts act
 * as the tab bar. Each click listener repaints all four icons and text colours and then switches
 * the TabHost by tag. initView must finish before the listeners are attached, since it fills every
 * field they use. It also marks the first tab selected, matching the TabHost default of showing
 * the first tab added.
 */
package com.cylerex.chengliancar.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

public class MainTabActivity extends TabActivity {
	private static final String TAG = "MainTabActivity";
	/**
	 * Set in initView from getTabHost and used by every listener to switch tabs.
	 */
	public TabHost tab;
	private FrameLayout shouye, kehu, yewu, gengduo;
	private TextView tvShouye, tvKehu, tvYewu, tvGegnduo;
	private ImageView imgShouye, imgKehu, imgYewu, imgGegnduo;
	/**
	 * Each tag string is both the spec tag and the indicator label. setCurrentTabByTag finds a tab
	 * only when the tag matches the one registered in initView.
	 */
	public static final String SHOUYE = "shouye";
	public static final String KEHU = "kehu";
	public static final String YEWU = "yewu";
	public static final String GENGDUO = "gengduo";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main_tab);
		// Must come before the listeners below, which use views and the TabHost assigned in
		// initView.
		initView();

		shouye.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each listener gives its own icon the pressed drawable and resets the other three
				// to their plain drawables. The bar therefore looks right whichever tab was active
				// before. The plain home icon is tab_timefeed_opacity, not home_p.
				imgShouye.setImageResource(R.drawable.home_p);
				imgKehu.setImageResource(R.drawable.tab_applist_opacity);
				imgYewu.setImageResource(R.drawable.tab_feedback_opacity);
				imgGegnduo.setImageResource(R.drawable.tab_myzone_opacity);

				// lanse marks the selected label and all_biaoti_two_color marks the rest.
				tvShouye.setTextColor(getBaseContext().getResources().getColor(
						R.color.lanse));
				tvKehu.setTextColor(getBaseContext().getResources().getColor(
						R.color.all_biaoti_two_color));
				tvYewu.setTextColor(getBaseContext().getResources().getColor(
						R.color.all_biaoti_two_color));
				tvGegnduo.setTextColor(getBaseContext().getResources().getColor(
						R.color.all_biaoti_two_color));

				tab.setCurrentTabByTag(SHOUYE);
			}
		});
		kehu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				imgShouye.setImageResource(R.drawable.tab_timefeed_opacity);
				// The pressed icon for this tab is gengduo_p, even though the fourth tab uses
				// tab_myzone_opacity_p.
				imgKehu.setImageResource(R.drawable.gengduo_p);
				imgYewu.setImageResource(R.drawable.tab_feedback_opacity);
				imgGegnduo.setImageResource(R.drawable.tab_myzone_opacity);

				tvShouye.setTextColor(getBaseContext().getResources().getColor(
						R.color.all_biaoti_two_color));
				tvKehu.setTextColor(getBaseContext().getResources().getColor(
						R.color.lanse));
				tvYewu.setTextColor(getBaseContext().getResources().getColor(
						R.color.all_biaoti_two_color));
				tvGegnduo.setTextColor(getBaseContext().getResources().getColor(
						R.color.all_biaoti_two_color));

				tab.setCurrentTabByTag(KEHU);
			}
		});
		yewu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				imgShouye.setImageResource(R.drawable.tab_timefeed_opacity);
				imgKehu.setImageResource(R.drawable.tab_applist_opacity);
				imgYewu.setImageResource(R.drawable.yewu_p);
				imgGegnduo.setImageResource(R.drawable.tab_myzone_opacity);

				tvShouye.setTextColor(getBaseContext().getResources().getColor(
						R.color.all_biaoti_two_color));
				tvKehu.setTextColor(getBaseContext().getResources().getColor(
						R.color.all_biaoti_two_color));
				tvYewu.setTextColor(getBaseContext().getResources().getColor(
						R.color.lanse));
				tvGegnduo.setTextColor(getBaseContext().getResources().getColor(
						R.color.all_biaoti_two_color));

				tab.setCurrentTabByTag(YEWU);
			}
		});
		gengduo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				imgShouye.setImageResource(R.drawable.tab_timefeed_opacity);
				imgKehu.setImageResource(R.drawable.tab_applist_opacity);
				imgYewu.setImageResource(R.drawable.tab_feedback_opacity);
				imgGegnduo.setImageResource(R.drawable.tab_myzone_opacity_p);

				tvShouye.setTextColor(getBaseContext().getResources().getColor(
						R.color.all_biaoti_two_color));
				tvKehu.setTextColor(getBaseContext().getResources().getColor(
						R.color.all_biaoti_two_color));
				tvYewu.setTextColor(getBaseContext().getResources().getColor(
						R.color.all_biaoti_two_color));
				tvGegnduo.setTextColor(getBaseContext().getResources().getColor(
						R.color.lanse));

				tab.setCurrentTabByTag(GENGDUO);
			}
		});

	}

	private void initView() {
		shouye = (FrameLayout) findViewById(R.id.shouye);
		imgShouye = (ImageView) findViewById(R.id.imgShouye);
		tvShouye = (TextView) findViewById(R.id.tvShouye);
		// Only the home tab is styled selected here. The other three keep their layout defaults
		// until a tab is tapped.
		imgShouye.setImageResource(R.drawable.home_p);
		tvShouye.setTextColor(getBaseContext().getResources().getColor(
				R.color.lanse));

		kehu = (FrameLayout) findViewById(R.id.kehu);
		imgKehu = (ImageView) findViewById(R.id.imgKehu);
		tvKehu = (TextView) findViewById(R.id.tvKehu);

		yewu = (FrameLayout) findViewById(R.id.yewu);
		imgYewu = (ImageView) findViewById(R.id.imgYewu);
		tvYewu = (TextView) findViewById(R.id.tvYewu);
		
		gengduo = (FrameLayout) findViewById(R.id.gengduo);
		imgGegnduo = (ImageView) findViewById(R.id.imgGengduo);
		tvGegnduo = (TextView) findViewById(R.id.tvGengduo);

		// TabActivity's getTabHost requires a TabHost with id android:id/tabhost in the layout.
		tab = getTabHost();
		// 通过TabHost来添加标签
		TabHost.TabSpec ts1 = tab.newTabSpec(SHOUYE).setIndicator(SHOUYE);
		// The order of addTab calls sets the tab indexes, and the first tab added is shown at
		// start.
		ts1.setContent(new Intent(this, MainActivity.class));
		tab.addTab(ts1);

		TabHost.TabSpec ts2 = tab.newTabSpec(KEHU).setIndicator(KEHU);
		ts2.setContent(new Intent(this, CarpersonMainActivity.class));
		tab.addTab(ts2);

		TabHost.TabSpec ts3 = tab.newTabSpec(YEWU).setIndicator(YEWU);
		ts3.setContent(new Intent(this, HighTrafficListActivity.class));
		tab.addTab(ts3);

		TabHost.TabSpec ts4 = tab.newTabSpec(GENGDUO).setIndicator(GENGDUO);
		ts4.setContent(new Intent(this, PersonCenterActivity.class));
		tab.addTab(ts4);
	}

	/**
	 * Only logs the codes; super is not called and no result is acted on.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		Log.i(TAG, "requestCode:" + requestCode + "  resultCode:" + resultCode);

	}

}
