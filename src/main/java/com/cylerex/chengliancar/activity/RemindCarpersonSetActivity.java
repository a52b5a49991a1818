/*
 * Shows a list of CarPerson records fetched by POST and refreshes it on every onResume. On status
 * 200 each element of the "list" array becomes a CarPerson with a running number starting at 1.
 * Otherwise, one fallback entry is built from Util's stored dabh, sfzmhm and xm, but only when all
 * three are non-empty. Tapping an item opens QueryCappersonRequstActivity carrying that item, and
 * the top-right button opens AddCarPersonActivity. A parse error or a network failure closes the
 * screen.
 */
package com.cylerex.chengliancar.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cylerex.chengliancar.R;
import com.cylerex.chengliancar.adapter.RemindCarpersonSetListAdapter;
import com.cylerex.chengliancar.bean.CarPerson;
import com.cylerex.chengliancar.http.AsyncHttpResponseHandler;
import com.cylerex.chengliancar.http.RequestParams;
import com.cylerex.chengliancar.request.chlient;
import com.cylerex.chengliancar.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemindCarpersonSetActivity extends Activity {

	private static final String TAG = "RemindCarpersonSetActivity";

	private View top_panel;
	private TextView top_title;
	private LinearLayout left_button, right_button;
	private ListView listView;
	/**
	 * Kept across loads: when a non-200 response has incomplete stored values, whatever adapter
	 * was built earlier, or null, is set again.
	 */
	RemindCarpersonSetListAdapter remindCarpersonSetListAdapter = null;

	private Dialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_remind_carperson_set);
		initView();
		initData(true);

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The cast requires the adapter's items to be CarPerson, and putExtra accepts it
				// only as a Serializable or Parcelable.
				CarPerson car = (CarPerson) parent
						.getItemAtPosition(position);

				Intent intent = new Intent(RemindCarpersonSetActivity.this,
						QueryCappersonRequstActivity.class);
				intent.putExtra("CarPerson", car);
				startActivity(intent);
			}
		});
	}

	/**
	 * The flag only controls the loading dialog; onCreate passes true and onResume passes false.
	 */
	public void initData(boolean flag) {
		if (flag) {
			dialog = Util.createLoadingDialog(this, "请稍候。。。");
			dialog.show();
		}

		RequestParams params = new RequestParams();
		chlient.chlientPost("http://app.server.example/api/driver/list", params,
				RemindCarpersonSetActivity.this, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String response) {
						dialogDismiss();
						try {
							JSONObject json = new JSONObject(response);
							int status = json.optInt("status");
							String message = json.optString("message");
							List<CarPerson> qrList = new ArrayList<CarPerson>();
							if (200 == status) {
								JSONArray jsonArray = json.optJSONArray("list");
								// j is incremented before use, so the numbers run 1..n, equal to i
								// + 1. The fallback entry uses 0 instead.
								int j = 0;
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject item = jsonArray
											.getJSONObject(i);
									CarPerson car = new CarPerson();
									j++;
									car.setNum(j);
									car.setJzid(item.optInt("id"));
									car.setDabh(item.optString("dabh"));
									car.setSfzmhm(item.optString("sfzmhm"));
									car.setXm(item.optString("xm"));
									car.setJl(item.optInt("jl"));
									car.setTxbj(item.optInt("txbj"));
									qrList.add(car);
								}
								// 载入列表
								remindCarpersonSetListAdapter = new RemindCarpersonSetListAdapter(
										RemindCarpersonSetActivity.this, qrList,
										RemindCarpersonSetActivity.this,
										listView);

							}else{
								// This second dismissal is harmless because dialogDismiss checks
								// isShowing.
								dialogDismiss();
								String str_dabh = Util.getCP_dabh(RemindCarpersonSetActivity.this);
								String str_sfzmhm = Util.getCP_sfzh(RemindCarpersonSetActivity.this);
								String str_xm = Util.getCP_xm(RemindCarpersonSetActivity.this);
								
								if(!str_dabh.equals("") && !str_sfzmhm.equals("") && !str_xm.equals("")){
									CarPerson car = new CarPerson();
									car.setNum(0);
									car.setDabh(str_dabh);
									car.setSfzmhm(str_sfzmhm);
									car.setXm(str_xm);
									car.setJl(Util.getJl(RemindCarpersonSetActivity.this));
									// The fallback entry gets txbj 0 and no jzid, unlike entries
									// parsed from the server.
									car.setTxbj(0);
									qrList.add(car);
									// 载入列表
									remindCarpersonSetListAdapter = new RemindCarpersonSetListAdapter(
											RemindCarpersonSetActivity.this, qrList,
											RemindCarpersonSetActivity.this,
											listView);
								}
							}
							// Runs after both branches, so the list is replaced with whichever
							// adapter the field now holds.
							listView.setAdapter(remindCarpersonSetListAdapter);   
						} catch (JSONException e) {
							e.printStackTrace();
							dialogDismiss();
							// The screen is closed before the toast; the toast uses the activity
							// as its context, which is still valid at this point.
							finish();
							Util.displayToast(RemindCarpersonSetActivity.this,
									"数据格式有误！");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						Log.e(TAG, "服务器连接失败!" + error.toString() + "###"
								+ content);
						dialogDismiss();
						finish();
						Util.displayToast(RemindCarpersonSetActivity.this,
								R.string.netNull);
					}
				});
	}

	// 消除dialog
	public void dialogDismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_top_left:
				finish();
				break;

			case R.id.btn_top_right:
				Intent intent = new Intent(
						RemindCarpersonSetActivity.this,
						AddCarPersonActivity.class);
				// The extra "flag" is set to false for AddCarPersonActivity.
				intent.putExtra("flag", false);
				startActivity(intent);
				break;

			default:
				break;
			}
		}
	};;

	protected void initView() {
		top_panel = findViewById(R.id.remind_cp_set_panel_top);
		left_button = (LinearLayout) top_panel.findViewById(R.id.btn_top_left);
		left_button.setOnClickListener(clickListener);
		right_button = (LinearLayout) top_panel
				.findViewById(R.id.btn_top_right);
		// Unlike RegActivity, this screen keeps the right button visible and gives it an add icon
		// and the shared click listener.
		right_button.setBackgroundResource(R.drawable.btn_top_add);
		right_button.setOnClickListener(clickListener);

		top_title = (TextView) top_panel.findViewById(R.id.tv_top_center);
		top_title.setText("驾照管理");

		listView = (ListView) findViewById(R.id.remind_cp_set_list);
	}

	@Override
	protected void onResume() {
		Log.i(TAG, "onResume");
		// Refetches the list without a dialog whenever the screen returns to the front. Because
		// onResume also follows onCreate, the first launch sends two requests.
		initData(false);
		super.onResume();
	}

}
