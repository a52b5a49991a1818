/*
 * Lists the car series under one brand, the second step of the picker. onCreate reads the brand id
 * from the "id" extra, builds the views and posts a level-2 request with that id as cid. The
 * success handler fills quyuLList and attaches a CarPinpaiListAdapter. Tapping a series stores its
 * id and name in CansTantString statics and opens CarPinpaiNiankuanActivity with the series id. A
 * result code 22 from that screen is passed back up before this one finishes.
 */
package com.cylerex.chengliancar.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cylerex.chengliancar.adapter.CarPinpaiListAdapter;
import com.cylerex.chengliancar.bean.IdAndText;
import com.cylerex.chengliancar.http.AsyncHttpResponseHandler;
import com.cylerex.chengliancar.http.RequestParams;
import com.cylerex.chengliancar.request.chlient;
import com.cylerex.chengliancar.utils.CansTantString;
import com.cylerex.chengliancar.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarPinpaiActivity extends Activity {
	private static final String TAG = "CarPinpaiActivity";

	/**
	 * -10 is the default when the "id" extra is missing, and it is still sent as cid "-10" by
	 * initData.
	 */
	private int id = -10;

	private View top_panel;
	private LinearLayout left_button;
	private LinearLayout right_button;
	private TextView top_title;

	private ListView lisView;
	private Button jiazai;

	private String chexiid = "";
	private String name = "";

	private Dialog dialog = null;

	List<IdAndText> quyuLList = new ArrayList<IdAndText>();
	CarPinpaiListAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_car_pinpai);
		id = this.getIntent().getIntExtra("id", -10);
		initView();
		// initView must run first, because initData's callbacks and the listener below use lisView
		// and jiazai.
		initData();

		lisView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 得到该项的内容
				IdAndText idAndText = (IdAndText) parent.getItemAtPosition(position);
				Log.i(TAG,"车型id:" + idAndText.getId() +",车型名称：:"+ idAndText.getText());
				chexiid = idAndText.getId();
				name = idAndText.getText();
				Intent intent = new Intent(CarPinpaiActivity.this,
						CarPinpaiNiankuanActivity.class);
				// The string id is parsed because the next screen reads it with getIntExtra. A
				// value that is not a decimal integer, such as "" from a missing field, makes
				// parseInt throw NumberFormatException.
				int seriesId = Integer.parseInt(idAndText.getId());
				intent.putExtra("id", seriesId);
				// Request code 22 is matched in onActivityResult to recognise the reply from
				// CarPinpaiNiankuanActivity.
				startActivityForResult(intent, 22);
				CansTantString.CHEXIID = chexiid;
				CansTantString.CHEXINAME = name;
			}
		});
	}

	public void initData() {
		RequestParams params = new RequestParams();
		params.put("a", "car");
		params.put("cid", id + "");
		// Level "2" with cid set to the brand id asks for the series under that brand.
		params.put("level", "2");

		dialog = Util.createLoadingDialog(this, "请稍候。。。");
		dialog.show();

		chlient.chlientPost("http://api.carservice.example:1753/maintenance/cartype.aspx", params, this,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String result) {

						dialogDismiss();

						Log.i(TAG,"车系数据：" + result);

						// An empty body leaves the screen unchanged apart from the closed dialog.
						if (result.length() > 0) {
							try {
								JSONObject json = new JSONObject(result);
								String status = json.optString("status");
								String message = json.optString("message");
								if ("200".equals(status)) {

									lisView.setVisibility(View.VISIBLE);
									jiazai.setVisibility(View.GONE);

									JSONArray array = json
											.optJSONArray("data");

									if (array.length() != 0) {
										for (int j = 0; j < array.length(); j++) {
											JSONObject jsonobject = array
													.getJSONObject(j);
											IdAndText idAndText = new IdAndText();
											idAndText.setId(jsonobject.optString("id"));
											idAndText.setText(jsonobject.optString("brands"));
											// Both id and typeId take the "id" field here, whereas
											// the next screen stores "filepath" in typeId.
											idAndText.setTypeId(jsonobject.optString("id"));

											quyuLList.add(idAndText);
										}

										adapter = new CarPinpaiListAdapter(
												CarPinpaiActivity.this, quyuLList,
												lisView);

										lisView.setAdapter(adapter);

									} else {
										adapter = new CarPinpaiListAdapter(
												CarPinpaiActivity.this, quyuLList,
												lisView);
										lisView.setAdapter(adapter);
									}
								} else if ("201".equals(status)) {
									Util.displayToast(CarPinpaiActivity.this,
											message);
									adapter = new CarPinpaiListAdapter(CarPinpaiActivity.this, quyuLList,
											lisView);
									lisView.setAdapter(adapter);
								} else {
									Util.displayToast(CarPinpaiActivity.this,
											message);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								Util.displayToast(CarPinpaiActivity.this,
										"数据格式有误!");
								dialogDismiss();
							}
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						Log.e(TAG,
								"车型数据服务器连接失败!" + error.toString() + "###"
										+ content);
						dialogDismiss();

						// On failure the list is hidden and the reload button shown; tapping it
						// calls jiazai, which repeats the same request.
						lisView.setVisibility(View.GONE);
						jiazai.setVisibility(View.VISIBLE);
					}
				});
	}

	public void jiazai(View v) {
		initData();
	}

	protected void initView() {
		top_panel = (View) findViewById(R.id.car_pinpai_panel_top);
		left_button = (LinearLayout) top_panel.findViewById(R.id.btn_top_left);
		left_button.setOnClickListener(clickListener);
		right_button = (LinearLayout) top_panel
				.findViewById(R.id.btn_top_right);
		right_button.setVisibility(View.GONE);
		top_title = (TextView) top_panel.findViewById(R.id.tv_top_center);
		top_title.setText("选择车系");

		lisView = (ListView) findViewById(R.id.car_pinpai_listview);
		jiazai = (Button) findViewById(R.id.car_pinpai_jiazai);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "requestCode:" + requestCode + "  resultCode:" + resultCode);
		switch (requestCode) {
			case 22: {
				// Only result code 22 is forwarded, with the same code and an empty Intent, before
				// this screen finishes; other codes leave it open.
				switch (resultCode) {
					case 22: {
						Intent intent = new Intent();
						setResult(22, intent);
						finish();
					}
					break;
				}
			}
			break;
			default:
				break;
		}
	}

	public void dialogDismiss() {
		if (null != dialog && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * The top-left button finishes without a result, which BrandPinpaiActivity ignores because it
	 * only handles result code 22.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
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
