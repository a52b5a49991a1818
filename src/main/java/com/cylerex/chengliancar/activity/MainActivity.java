/*
 * A home screen that, on every resume, posts to the index endpoint and fills a weather panel and
 * up to two driver-licence slots from the reply. Button handlers open other screens. The message
 * and personal-centre buttons go to LoginActivity while the global login flag is false. The six
 * str_ fields hold each slot's identity number, name and record number. initData writes them and
 * jz1click and jz2click read them to build the CarPerson they pass on.
 */
package com.cylerex.chengliancar.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerex.chengliancar.bean.CarPerson;
import com.cylerex.chengliancar.http.AsyncHttpResponseHandler;
import com.cylerex.chengliancar.http.RequestParams;
import com.cylerex.chengliancar.request.chlient;
import com.cylerex.chengliancar.utils.AsyncImageLoader;
import com.cylerex.chengliancar.utils.CansTantString;
import com.cylerex.chengliancar.utils.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

	private TextView tv_jz_info;
	private LinearLayout llay_jz_add1, llay_jz_name1, llay_jz_add2,
			llay_jz_name2;
	private TextView tv_jz_name1, tv_jz_name2;

	private FrameLayout flay_middle;
	private ImageView img_tq;
	private TextView tv_tq1, tv_tq2, tv_wd;

	private Dialog dialog = null;
	
	/**
	 * Slot fields start empty, so a slot tapped before the first response arrives passes a
	 * CarPerson of empty strings.
	 */
	private String str_sfzh1 = "";
	private String str_zjxm1 = "";
	private String str_dabh1 = "";
	private String str_sfzh2 = "";
	private String str_zjxm2 = "";
	private String str_dabh2 = "";

	private final static String TAG = "MainActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main_test);

		initView();
	}

	public void initView() {

		llay_jz_add1 = (LinearLayout) findViewById(R.id.main_jz_llay_add1);
		llay_jz_add2 = (LinearLayout) findViewById(R.id.main_jz_llay_add2);
		llay_jz_name1 = (LinearLayout) findViewById(R.id.main_jz_llay_name1);
		llay_jz_name2 = (LinearLayout) findViewById(R.id.main_jz_llay_name2);
		tv_jz_name1 = (TextView) findViewById(R.id.main_jz_tv_name1);
		tv_jz_name2 = (TextView) findViewById(R.id.main_jz_tv_name2);
		tv_jz_info = (TextView) findViewById(R.id.main_jz_tv_info);

		img_tq = (ImageView) findViewById(R.id.main_img_tq);
		tv_tq1 = (TextView) findViewById(R.id.main_tv_tq1);
		tv_tq2 = (TextView) findViewById(R.id.main_tv_tq2);
		tv_wd = (TextView) findViewById(R.id.main_tv_wd);

	}


	public void queryJiazhaoClick(View v) {
		Intent intent = new Intent(this, RemindCarpersonSetActivity.class);
		startActivity(intent);
	}

	public void querycarClick(View v) {
		Intent intent = new Intent(this, RemindSetActivity.class);
		startActivity(intent);
	}

	public void addjzClick(View v) {

		Intent intent = new Intent(this, AddCarPersonActivity.class);
		// Opens the add screen with the "flag" extra false; the same key is set true for the web
		// page below.
		intent.putExtra("flag", false);
		startActivity(intent);
	}

	public void addcarClick(View v) {

		Intent intent = new Intent(this, AddCarActivity.class);
		intent.putExtra("flag", false);
		startActivity(intent);
	}

	public void smncClick(View v) {

		Intent jf = new Intent(this, PublicWebActivity.class);
		jf.putExtra("url", "http://app.carservice.example/movecarapp/home/index");
		jf.putExtra("title", "扫码挪车");
		jf.putExtra("flag", true);
		startActivity(jf);
	}

	public void bbxClick(View v) {
		Intent intent = new Intent(this, GjxActivity.class);
		startActivity(intent);
	}

	public void msgClick(View v) {

		// The flag is set by a successful sign-in in LoginActivity; until then the user is sent to
		// log in instead.
		if (CansTantString.LOGINFLAG) {
			Intent intent = new Intent(this, MsgRemindActivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("flag", false);
			startActivity(intent);
		}
	}

	public void personCenterClick(View v) {

		if (CansTantString.LOGINFLAG) {
			Intent reg = new Intent(this, PersonCenterActivity.class);
			startActivity(reg);
		} else {
			Intent reg = new Intent(this, LoginActivity.class);
			reg.putExtra("flag", false);
			startActivity(reg);
		}
	}

	public void jz1click(View view) {
		CarPerson p=new CarPerson();
		p.setSfzmhm(str_sfzh1);
		p.setXm(str_zjxm1);
		p.setDabh(str_dabh1);
		
		Intent intent = new Intent(this,
				QueryCappersonRequstActivity.class);
		// Passing the object as an extra requires CarPerson to be Serializable or Parcelable.
		intent.putExtra("CarPerson",p);
		startActivity(intent);

	}

	public void jz2click(View view) {
		CarPerson p=new CarPerson();
		p.setSfzmhm(str_sfzh2);
		p.setXm(str_zjxm2);
		p.setDabh(str_dabh2);
		
		Intent intent = new Intent(this,
				QueryCappersonRequstActivity.class);
		intent.putExtra("CarPerson",p);
		startActivity(intent);

	}
	/**
	 * Sends no parameters; every view update happens later inside the response callback.
	 */
	public void initData() {
	
		RequestParams params = new RequestParams();
		chlient.chlientPost("http://vehicle.carservice.example/api/index/index" , params, this,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						Log.i(TAG, "mian data:：" + response);
						try {
							JSONObject json = new JSONObject(response);
							int status = json.optInt("status");
							String msg = json.optString("message");

							if (200 == status) {
								String str_img = json
										.optJSONObject("weatherdata").optString("img1");
								
								tv_wd.setText(json
										.optJSONObject("weatherdata").optString("temp1"));
								tv_tq1.setText(json
										.optJSONObject("weatherdata").optString("weather1"));
								tv_tq2.setText(json
										.optJSONObject("weatherdata").optString("index_xc"));
                                                         
												// An empty image URL hides the weather icon rather
												// than showing a placeholder.
												if(str_img.length()==0)
												{
													img_tq.setVisibility(View.GONE);
												}
												else
												{
													img_tq.setVisibility(View.VISIBLE);
											
												// Tagging the view with the URL lets the callback
												// find it by tag; if a newer response has retagged
												// it, findViewWithTag with the old URL returns null
												// and the late image is dropped.
												img_tq.setTag(str_img);
												AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
												Drawable cachedImage = asyncImageLoader
														.loadDrawable(MainActivity.this,
																str_img,
																new AsyncImageLoader.ImageCallback() {
																	@Override
																	public void imageLoaded(
																			Drawable imageDrawable,
																			String imageUrl) {
																		ImageView imageViewByTag = (ImageView) img_tq
																				.findViewWithTag(imageUrl);
																		if (imageViewByTag != null && imageDrawable!=null) {
																			imageViewByTag
																					.setImageDrawable(imageDrawable);
																		}
																	}
																});
												// When no drawable comes back at once, a bundled
												// image is shown until the callback supplies the
												// loaded one.
												if (cachedImage == null) {
													img_tq.setImageResource(R.drawable.main_person_center);
												} else {
													img_tq.setImageDrawable(cachedImage);
												}
												}
                                                         
                                                         
								// optInt returns 0 when the field is absent, so a reply without it
								// takes the no-driver branch; values other than 0, 1 or 2 leave
								// the slots as they were.
								int countdriver = json.optInt("countdriver");
								// With no server-side driver, slot 1 shows the locally stored
								// driver; if no name is stored, the add button is shown instead.
								if (countdriver == 0) {
									llay_jz_add1.setVisibility(View.GONE);
									llay_jz_add2.setVisibility(View.GONE);
									llay_jz_name1.setVisibility(View.VISIBLE);
									llay_jz_name2.setVisibility(View.GONE);
									tv_jz_info.setVisibility(View.GONE);

									
									String str_xmm = Util
											.getCP_xm(MainActivity.this);
									if ("".equals(str_xmm)) {
										llay_jz_add1
												.setVisibility(View.VISIBLE);
										llay_jz_name1.setVisibility(View.GONE);
									} else {

										str_sfzh1 = Util
												.getCP_sfzh(MainActivity.this);
										str_zjxm1 = Util
												.getCP_xm(MainActivity.this);
										str_dabh1 = Util
												.getCP_dabh(MainActivity.this);

										tv_jz_name1.setText(str_zjxm1);

									}

								} else if (countdriver == 1) {
									llay_jz_add1.setVisibility(View.GONE);
									llay_jz_add2.setVisibility(View.VISIBLE);
									llay_jz_name1.setVisibility(View.VISIBLE);
									llay_jz_name2.setVisibility(View.GONE);
									tv_jz_info.setVisibility(View.VISIBLE);

									JSONArray jsonArray = json
											.optJSONArray("listdriver");

									for (int j = 0; j < jsonArray.length(); j++) {
										JSONObject driver = jsonArray
												.getJSONObject(j);

										str_sfzh1 = driver.optString("sfzmhm");
										str_zjxm1 = driver.optString("xm");
										str_dabh1 = driver.optString("dabh");
										tv_jz_name1.setText(driver
												.optString("xm"));
										// Shows the points as two lines, e.g. ljjf 3 and syjf 9
										// give "累计扣分3分" and "剩余9分".
										tv_jz_info.setText("累计扣分"
												+ driver.optInt("ljjf")
												+ "分\n剩余"
												+ driver.optInt("syjf") + "分");

									}

								} else if (countdriver == 2) {
									llay_jz_add1.setVisibility(View.GONE);
									llay_jz_add2.setVisibility(View.GONE);
									llay_jz_name1.setVisibility(View.VISIBLE);
									llay_jz_name2.setVisibility(View.VISIBLE);
									tv_jz_info.setVisibility(View.VISIBLE);

									JSONArray jsonArray = json
											.optJSONArray("listdriver");

									for (int j = 0; j < jsonArray.length(); j++) {
										JSONObject driver = jsonArray
												.getJSONObject(j);

										if (j == 0) {
											tv_jz_name1.setText(driver
													.optString("xm"));
											tv_jz_info.setText("累计扣分"
													+ driver.optInt("ljjf")
													+ "分\n剩余"
													+ driver.optInt("syjf")
													+ "分");

											str_sfzh1 = driver
													.optString("sfzmhm");
											str_zjxm1 = driver.optString("xm");
											str_dabh1 = driver.optString("dabh");
										} else if (j == 1) {
											tv_jz_name2.setText(driver
													.optString("xm"));

											str_sfzh2 = driver
													.optString("sfzmhm");
											str_zjxm2 = driver.optString("xm");
											str_dabh2 = driver.optString("dabh");
										}

									}

								}

							}
						} catch (JSONException e) {

							// A malformed reply, or a list element that is not an object, closes
							// the home screen.
							e.printStackTrace();
							finish();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						// Network failure is only logged; the views keep whatever the last
						// successful reply set.
						Log.e(TAG, "服务器连接失败!" + error.toString() + "###" + content);
					}
				});
	}

	/**
	 * Reloading on every resume makes the slots reflect drivers added or changed on the screens
	 * opened from here.
	 */
	protected void onResume() {
		Log.i(TAG, "onResume");

		initData();
		super.onResume();
	}

	protected void onPause() {
		Log.i(TAG, "onPause");
		super.onPause();
	}
}
