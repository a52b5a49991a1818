/*
 * Shows the stored driver-licence list for reminder settings and, for one user type on a trial, a
 * banner with the remaining trial days. onCreate binds the views and reads the saved login
 * response from the "login" preferences to decide the banner. It then builds the list from the
 * "jiazhaodata" entry of the "data" preferences through initData. The list is rebuilt on every
 * onResume, so on first start it is built twice. Tapping a row passes that CarPerson with flag
 * true to AddCarPersonActivity.
 */
package com.cylerex.chengliancar.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.cylerex.chengliancar.adapter.CarpersonRemindSetListAdapter;
import com.cylerex.chengliancar.bean.CarPerson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarPersonRemindSetActivity extends Activity {
	private static final String TAG = CarPersonRemindSetActivity.class
			.getSimpleName();
	private View top_panel;
	private Button left_button, right_button;
	private TextView top_title, tv_titile; // 标题
	private ListView listView;
	private RelativeLayout rlay;

	CarpersonRemindSetListAdapter carpersonRemindSetListAdapter = null;
	/**
	 * Raw JSON text filled by getJzData; an empty string means nothing is stored, which initData
	 * shows as an empty list.
	 */
	private String jzData = "";
	/**
	 * Rows given to the adapter; initData and clearListview replace it with a new list rather than
	 * clearing it in place.
	 */
	List<CarPerson> listcCarPersons = new ArrayList<CarPerson>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_carperson_remind_set);
		// Views must be bound before the preference block below, which sets visibility and text on
		// rlay and tv_titile.
		initView();
		SharedPreferences press = getSharedPreferences("login", MODE_PRIVATE);
		String userNum = press.getString("mobile", "");
		String password = press.getString("pwd", "");
		// The saved login response must be a JSON object holding a "data" object; if it is empty
		// or not JSON the constructor below throws, the exception is only printed, and the banner
		// keeps its layout visibility.
		String loginScuess = press.getString("loginScuess", "");

		try {
			JSONObject json = new JSONObject(loginScuess);
			JSONObject dataJson = json.optJSONObject("data");
			String flag = dataJson.optString("flat");
			Log.i(TAG, "用户类型：" + flag);
			// The banner shows only when "flat" is "1" and payType is "3"; every other combination
			// hides it. Example: flat "1", payType "3", syts "5" puts 5 into the remaining-days
			// text.
			if ("1".equals(flag)) {
				String payType = dataJson.optString("payType");
				String status = dataJson.optString("status");
				String endTime = dataJson.optString("end");
				Log.i(TAG, "payType:" + payType + "status:" + status + "end:"
						+ endTime);

				if ("3".equals(payType)) {// 3：试用期，显示剩余天数
					rlay.setVisibility(View.VISIBLE);
					tv_titile.setText("提醒功能试用剩余"
							+ dataJson.optString("syts") + "天。");
				} else {
					rlay.setVisibility(View.GONE);
				}
			} else {
				rlay.setVisibility(View.GONE);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Runs after the banner logic; onResume calls it again, so rows always come from the
		// current stored JSON.
		initData();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The item is a CarPerson because the adapter is built over listcCarPersons.
				CarPerson carPerson = (CarPerson) arg0
						.getItemAtPosition(arg2);

				Intent intent = new Intent(CarPersonRemindSetActivity.this,
						AddCarPersonActivity.class);
				intent.putExtra("CarPerson", carPerson);
				intent.putExtra("flag", true);
				startActivity(intent);
			}
		});
	}

	/**
	 * Expected shape is status "8000", a count and a data array whose items carry drvid, dabh, xm,
	 * sfzmhm and issend. Rows are parsed only when status is "8000", but the adapter is chosen by
	 * count: count 0 or missing gives the empty list, while a positive count with another status
	 * sets an adapter over an empty list. A parse error is only printed and leaves the previous
	 * adapter in place.
	 */
	public void initData() {
		listcCarPersons = new ArrayList<CarPerson>();
		getJzData();
		Log.i(TAG, "jzData:" + jzData);
		if (jzData.equals("") && jzData.length() == 0) {
			clearListview();
		} else {
			try {
				JSONObject json = new JSONObject(jzData);
				String status = json.optString("status");
				int count = json.optInt("count");
				Log.i(TAG, "status:" + status + ",count:" + count);
				if ("8000".equals(status)) {
					JSONArray jsonArray = json.optJSONArray("data");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject item = jsonArray.getJSONObject(i);
						CarPerson carPerson = new CarPerson();
						carPerson.setId(item.optInt("drvid"));
						carPerson.setDabh(item.optString("dabh"));
						carPerson.setXm(item.optString("xm"));
						carPerson.setSfzmhm(item.optString("sfzmhm"));
						// The issend value becomes the row's remind setting.
						carPerson.setRemind(item.optString("issend"));
						Log.i(TAG, "item:" + carPerson.getXm());
						listcCarPersons.add(carPerson);
					}
				}
				if (count <= 0) {
					clearListview();
				} else {
					carpersonRemindSetListAdapter = new CarpersonRemindSetListAdapter(this, listcCarPersons,CarPersonRemindSetActivity.this);

					listView.setAdapter(carpersonRemindSetListAdapter);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sets an adapter over a new empty list so no rows from an earlier load stay on screen.
	 */
	public void clearListview() {
		listcCarPersons = new ArrayList<CarPerson>();
		carpersonRemindSetListAdapter = new CarpersonRemindSetListAdapter(this,
				listcCarPersons,CarPersonRemindSetActivity.this);

		listView.setAdapter(carpersonRemindSetListAdapter);
	}

	// 初始化控件
	protected void initView() {
		// 顶部面板
		top_panel = findViewById(R.id.remind_set_panel_top);
		// 左边按钮
		left_button = (Button) top_panel.findViewById(R.id.btn_top_left);
		left_button.setText("");

		left_button.setOnClickListener(clickListener);
		// 右边按钮
		right_button = (Button) top_panel.findViewById(R.id.btn_top_right);
		// Hidden; the shared listener only acts on the left button.
		right_button.setVisibility(View.GONE);
		right_button.setOnClickListener(clickListener);
		top_title = (TextView) top_panel.findViewById(R.id.tv_top_center);
		top_title.setText("驾照提醒设置");
		listView = (ListView) findViewById(R.id.remind_set_list);
		tv_titile = (TextView) findViewById(R.id.remind_set_tv_titile);
		rlay = (RelativeLayout) findViewById(R.id.remind_set_rlay);
	}

	public void getJzData() {
		SharedPreferences pres = getSharedPreferences("data", MODE_PRIVATE);
		jzData = pres.getString("jiazhaodata", "");
	}

	/**
	 * The left button cancels with RESULT_CANCELED and closes the screen; any other id does
	 * nothing.
	 */
	private View.OnClickListener clickListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_top_left:
				setResult(Activity.RESULT_CANCELED, null);
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onResume() {
		// Reloaded before super.onResume so any change to the stored JSON since the last load is
		// shown.
		initData();

		super.onResume();
		// 页面时长统计
		StatService.onResume(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		// 页面时长统计
		StatService.onPause(this);
	}

}
