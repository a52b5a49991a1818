/*
 * Lists the model variants of one car series, the last step of the picker. onCreate takes the
 * series id from the "id" extra and posts a level-3 request with it as cid. A "200" response fills
 * quyuLList and attaches a CarPinpaiListAdapter. Tapping a row records its id, name and "filepath"
 * value in CansTantString statics, sets result code 22 and finishes. That result makes
 * CarPinpaiActivity and then BrandPinpaiActivity finish in turn.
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

public class CarPinpaiNiankuanActivity extends Activity {
	private static final String TAG = "CarPinpaiNiankuanActivity";
	/**
	 * -10 is the default when no "id" extra is present, and it is sent as cid "-10".
	 */
	private int idd = -10;
	private View top_panel;
	private LinearLayout left_button;
	private LinearLayout right_button;
	private TextView top_title;

	private ListView lisView;
	private Button jiazai;

	private Dialog dialog = null;

	List<IdAndText> quyuLList = new ArrayList<IdAndText>();
	CarPinpaiListAdapter adapter = null;

	String niankuanid = "";
	String niankuanname = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Reuses the layout of CarPinpaiActivity, so initView looks up the same view ids.
		setContentView(R.layout.activity_car_pinpai);
		idd = getIntent().getIntExtra("id", -10);
		initView();
		initData();

		lisView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				IdAndText idAndText = (IdAndText) parent.getItemAtPosition(position);
				Log.i(TAG,"车型id：" + idAndText.getId() +",车型名称：" + idAndText.getText());
				niankuanid = idAndText.getId();
				niankuanname = idAndText.getText();
				Intent intent = new Intent();
				setResult(22, intent);
				// finish() does not leave the method, so the three static assignments below still
				// run in this callback.
				finish();
				CansTantString.CHEKUANID = niankuanid;
				CansTantString.CHEKUANNAME = niankuanname;
				// CHEXIIMGURL receives typeId, which initData fills from the "filepath" field of
				// each row.
				CansTantString.CHEXIIMGURL = idAndText.getTypeId();
			}
		});
	}

	public void initData() {
		RequestParams params = new RequestParams();
		params.put("a", "car");
		params.put("cid", idd+"");
		// Level "3" with the series id as cid asks for the variants under that series.
		params.put("level", "3");

		dialog = Util.createLoadingDialog(this, "请稍候。。。");
		dialog.show();

		chlient.chlientPost("http://api.carservice.example:1753/maintenance/cartype.aspx", params, this,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String result) {

						dialogDismiss();

						Log.i(TAG,"车系数据：" + result);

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

									// With status "200" and an empty data array, no adapter is
									// set, yet the list is still made visible and the reload
									// button hidden.
									if (array.length() > 0) {
										for (int j = 0; j < array.length(); j++) {
											JSONObject jsonobject = array
													.getJSONObject(j);

											IdAndText idAndText = new IdAndText();
											idAndText.setId(jsonobject.optString("id"));
											idAndText.setText(jsonobject.optString("brands"));
											// typeId holds "filepath" here rather than the id, and
											// the click handler reads it back for CHEXIIMGURL.
											idAndText.setTypeId(jsonobject.optString("filepath"));

											quyuLList.add(idAndText);
										}

										adapter = new CarPinpaiListAdapter(
												CarPinpaiNiankuanActivity.this, quyuLList,
												lisView);

										lisView.setAdapter(adapter);

									}
								} else if ("201".equals(status)) {
									Util.displayToast(
											CarPinpaiNiankuanActivity.this,
											message);

								} else {
									adapter = new CarPinpaiListAdapter(
											CarPinpaiNiankuanActivity.this, quyuLList,
											lisView);
									lisView.setAdapter(adapter);
									Util.displayToast(
											CarPinpaiNiankuanActivity.this,
											message);
								}

							} catch (JSONException e) {
								// Malformed JSON gives a toast; rows added before the failing
								// entry stay in quyuLList.
								e.printStackTrace();
								Util.displayToast(
										CarPinpaiNiankuanActivity.this, "数据格式有误!");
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

						// Failure hides the list and shows the reload button, whose jiazai handler
						// repeats the request.
						lisView.setVisibility(View.GONE);
						jiazai.setVisibility(View.VISIBLE);
					}
				});
	}

	public void jiazai(View v) {
		initData();
	}

	public void dialogDismiss() {
		if (null != dialog && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	protected void initView() {
		top_panel = (View) findViewById(R.id.car_pinpai_panel_top);
		left_button = (LinearLayout) top_panel.findViewById(R.id.btn_top_left);
		left_button.setOnClickListener(clickListener);
		right_button = (LinearLayout) top_panel
				.findViewById(R.id.btn_top_right);
		right_button.setVisibility(View.GONE);
		top_title = (TextView) top_panel.findViewById(R.id.tv_top_center);
		top_title.setText("选择型号");

		lisView = (ListView) findViewById(R.id.car_pinpai_listview);
		jiazai = (Button) findViewById(R.id.car_pinpai_jiazai);
	}

	/**
	 * The top-left button finishes without a result, so CarPinpaiActivity does not forward
	 * anything and stays open.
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
