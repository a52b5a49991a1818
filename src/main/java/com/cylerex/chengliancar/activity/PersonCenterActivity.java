/*
 * Shows the signed-in user's profile screen: the text from Util.getUser and Util.getNikeName, an
 * avatar, and an unread-message badge, plus handlers that each open one other screen. The badge
 * count is read from Util when the views are built and again on every resume. Logging out runs in
 * a fixed order in exitClick: the saved login keys are blanked, a sign-out request carrying the
 * push token is sent asynchronously, the "names" cookie preference is blanked, push is
 * unregistered, the global login flag is cleared, and the screen closes without waiting for the
 * server reply.
 */
package com.cylerex.chengliancar.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerex.chengliancar.R;
import com.cylerex.chengliancar.http.AsyncHttpResponseHandler;
import com.cylerex.chengliancar.http.RequestParams;
import com.cylerex.chengliancar.request.chlient;
import com.cylerex.chengliancar.utils.AsyncImageLoader;
import com.cylerex.chengliancar.utils.CansTantString;
import com.cylerex.chengliancar.utils.Util;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

/**
 * 个人中心
 */
public class PersonCenterActivity extends Activity {
	private View top_panel;
	private LinearLayout left_button, right_button;
	private TextView top_title;
	private static final String TAG = "PersonCenterActivity";
	private TextView tv_name, tv_phone,tv_messagecount;
	private ImageView img;
	private LinearLayout llay_messagecount;
	
	/**
	 * Only the header's left button is routed to this listener, and it simply closes the screen.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_top_left:
				finish();
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_person_center);
		initView();

	}

	protected void initView() {
		top_panel = findViewById(R.id.person_center_panel_top);
		// Header widgets are looked up inside top_panel, so the shared header ids resolve within
		// this screen's panel and not elsewhere in the layout.
		left_button = (LinearLayout) top_panel.findViewById(R.id.btn_top_left);
		left_button.setOnClickListener(clickListener);
		right_button = (LinearLayout) top_panel
				.findViewById(R.id.btn_top_right);
		right_button.setVisibility(View.GONE);
		top_title = (TextView) top_panel.findViewById(R.id.tv_top_center);
		top_title.setText("个人中心");

		tv_name = (TextView) findViewById(R.id.person_center_tv_name);
		tv_phone = (TextView) findViewById(R.id.person_center_tv_phone);

		tv_name.setText(Util.getUser(this));
		tv_phone.setText(Util.getNikeName(this));

		img = (ImageView) findViewById(R.id.person_center_image);
		disPlayImg();
		
		
		llay_messagecount = (LinearLayout)findViewById(R.id.person_center_llay_messagecount);
		tv_messagecount = (TextView)findViewById(R.id.person_center_tv_message);
		// This runs once here and again in onResume, so on first display the count is read and
		// applied twice.
		refreshMessageCount();
	}
	
	/**
	 * 刷新未读消息数
	 */
	public void refreshMessageCount(){
		 // The badge is shown only for a count above zero. The text is set in both branches, so a
		 // hidden badge still holds the value, for example "0".
		 int messagecount = Util.getMessageCount(this);
		 Log.i(TAG, "messagecount:"+messagecount);
		 if(messagecount > 0 ){
			 llay_messagecount.setVisibility(View.VISIBLE);
			 tv_messagecount.setText(messagecount+"");
		 }else{
			 llay_messagecount.setVisibility(View.GONE);
			 tv_messagecount.setText(messagecount+"");
		 }
	 }
	
	public void disPlayImg() {
		String str_img = Util.getImg(this);
		// An empty stored path means no avatar, so the bundled default image is used and the
		// loader is not called.
		if ("".equals(str_img)) {
			img.setImageResource(R.drawable.touxiang);
		} else {
			// The URL is stored as the view's tag so the callback below can check that the view
			// still expects this image.
			img.setTag(str_img);
			AsyncImageLoader asyncImageLoader = new AsyncImageLoader();

			Drawable cachedImage = asyncImageLoader.loadDrawable(this, str_img,
					new AsyncImageLoader.ImageCallback() {

						@Override
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {

							// findViewWithTag on img returns img itself only while its tag still
							// equals imageUrl. A load that finishes for an older URL, or that
							// yields a null drawable, is therefore ignored.
							ImageView imageViewByTag = (ImageView) img
									.findViewWithTag(imageUrl);

							if (imageViewByTag != null && imageDrawable != null) {

								imageViewByTag.setImageDrawable(imageDrawable);

							}

						}

					});

			// A null return means the image is not cached yet, so the default shows until the
			// callback supplies the downloaded one.
			if (cachedImage == null) {
				img.setImageResource(R.drawable.touxiang);
			} else {

				img.setImageDrawable(cachedImage);

			}
		}
	}
	
	public void msgClick(View view) {
		Intent intent = new Intent(this,PushMsgListActivity.class);
		startActivity(intent);
		
	}

	public void yjfkClick(View view) {
		Intent intent = new Intent(this, FeedBackActivity.class);
		startActivity(intent);

	}
	
	public void clglClick(View view) {
		Intent intent = new Intent(this, RemindSetActivity.class);
		startActivity(intent);

	}
	
	public void jzglClick(View view) {
		Intent intent = new Intent(this, RemindCarpersonSetActivity.class);
		startActivity(intent);

	}

	public void xgmmClick(View view) {
		Intent intent = new Intent(this, UpdatePwdActivity.class);
		startActivity(intent);

	}

	public void gywmClick(View view) {
		Intent intent = new Intent(this, AboutActivity.class);
		startActivity(intent);

	}	

	public void exitClick(View view) {
		// The stored password is blanked first, so the request and finish() below cannot leave the
		// saved credentials in place.
		clearUserpwd();
		logOut();
		SharedPreferences cookiePrefs=getSharedPreferences("CookiePrefsFile", MODE_PRIVATE);
		SharedPreferences.Editor editor=cookiePrefs.edit();
		editor.putString("names", "");
		editor.commit();
		//注销信鸽推送
		XGPushManager.unregisterPush(this);
		CansTantString.LOGINFLAG = false;
		finish();
	}

	public void logOut() {

		RequestParams params = new RequestParams();
		params.put("type", "1");
		
		// The token is read here, before exitClick calls unregisterPush, so the server receives
		// the token that is still registered.
		String str_token = XGPushConfig.getToken(this);
		Log.i(TAG, "str_token:"+str_token);
		params.put("pushToken", str_token);
		
		chlient.chlientPost("http://api.example/api/user/signOut", params, this,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {

						Log.i(TAG, "logOut:" + response);

					}

					// A failed sign-out is silently ignored, because the local logout in exitClick
					// has already gone ahead.
					@Override
					public void onFailure(Throwable error, String content) {

					}
				});
	}
	
	public void clearUserpwd() {
	       // Both the password and the login-success marker are blanked, not removed, so later
	       // reads get "" rather than a missing key.
	       SharedPreferences pres = getSharedPreferences("login", MODE_PRIVATE);
	       SharedPreferences.Editor editor = pres.edit();
	       editor.putString("pwd", "");
	       editor.putString("loginScuess", "");
	       editor.commit();//提交修改
	}
	
	@Override
	protected void onResume() {
		Log.i(TAG, "onResume");
		// Reading the count again when returning, for example from the message list, keeps the
		// badge in step with messages read there.
		refreshMessageCount();
		super.onResume();
	}

}
