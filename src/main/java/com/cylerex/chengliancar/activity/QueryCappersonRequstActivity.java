/*
 * Shows a driver's traffic violations fetched from a remote service, for the CarPerson passed in
 * through the launching Intent. onCreate binds the views and sends the first query, and the two
 * tab handlers change str_cxlb and query again. Each query shows a loading dialog and posts the
 * driver fields with the category. The response handler dismisses the dialog and hands the JSON to
 * displayData, which fills the list or shows the no-data layout. A network failure or malformed
 * JSON shows a toast and closes the screen.
 */
package com.cylerex.chengliancar.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cylerex.chengliancar.R;
import com.cylerex.chengliancar.adapter.QueryCarpersonResultListAdapter;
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

/**
 * 查询驾驶人违法信息 请求
 *
 */
public class QueryCappersonRequstActivity extends Activity{
	private static final String TAG = "QueryCappersonRequstActivity";
	/**
	 * Holds the dialog from the latest initData call; dialogDismiss acts only on this reference.
	 */
	private Dialog dialog = null;
	// 数据列表
	private ListView listView;
	private TextView tv_weizhang_info;
	private Button btn_wcl, btn_ycl;
	// 适配器
	QueryCarpersonResultListAdapter queryCarpersonResultListAdapter;
	//没有违章信息时显示的布局
	private LinearLayout llay_nodate;
	CarPerson car = new CarPerson();

	/**
	 * Query category sent as cxlb. It starts at "0", so the first load lists unprocessed records,
	 * and only the two tab handlers change it.
	 */
	private String str_cxlb = "0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_query_carperson_results);
		// Every request parameter is read from this object, so the screen depends on the launching
		// Intent carrying it under the key "CarPerson".
		car = (CarPerson) getIntent().getSerializableExtra("CarPerson");
		
		Log.i(TAG, "档案编号："+car.getDabh()+"  sfz："+car.getSfzmhm()+"  xm："+car.getXm());
		// Views are bound before the first request because displayData writes to them.
		initView();
		initData();
	}

	/**
	 * Opens the driver reminder settings screen without passing any extras.
	 */
	public void setClick(View view) {

		Intent intent = new Intent(QueryCappersonRequstActivity.this,
				RemindCarpersonSetActivity.class);
		startActivity(intent);
	}
	/**
	 * Marks the unprocessed tab as selected by swapping backgrounds and text colours with the
	 * other tab, then reloads the list with category "0"; yclClick mirrors this for "1".
	 */
	public void wclClick(View view) {
		btn_wcl.setBackgroundResource(R.drawable.top_left_n);
		btn_ycl.setBackgroundResource(R.drawable.top_right_p);

		btn_wcl.setTextColor(getBaseContext().getResources().getColor(
				R.color.adc_weizhangtixing));
		btn_ycl.setTextColor(getBaseContext().getResources().getColor(
				R.color.white));
		str_cxlb = "0";
		initData();
		
		
	}

	public void yclClick(View view) {
		btn_wcl.setBackgroundResource(R.drawable.top_left_p);
		btn_ycl.setBackgroundResource(R.drawable.top_right_n);

		btn_wcl.setTextColor(getBaseContext().getResources().getColor(
				R.color.white));
		btn_ycl.setTextColor(getBaseContext().getResources().getColor(
				R.color.adc_weizhangtixing));
		str_cxlb = "1";
		
		initData();
	}
	// 填充数据
	protected void initData() {
		/**
		 * 显示加载对话框
		 */
		dialog = Util.createLoadingDialog(QueryCappersonRequstActivity.this,
				"请稍候。。。");
		dialog.show();

		/**
		 * http.post接口调用
		 */
		RequestParams params = new RequestParams();
		// 参数
		// 档案编号，机动车驾驶人-证件号码，名称，查询类别 0:未处理，1.已处理
		params.put("dabh", car.getDabh());
		params.put("sfzmhm", car.getSfzmhm());// 机动车驾驶人-证件号码，名称
		params.put("xm", car.getXm());
		params.put("cxlb", str_cxlb);// 查询类别 0:未处理，1.已处理
		// Concatenating with an empty string turns the value into text for the parameter map.
		params.put("jl", car.getJl()+"");
		params.put("sjly", "4");
		chlient.chlientPost("https://vehicle.service.example/api/driver/listDriverViolation", params,
				QueryCappersonRequstActivity.this,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String response) {
						// 完成请求，则隐藏等待提示dialog
						Log.i(TAG, "违章信息：" + response);

						// Once the dialog is closed here, the later dialogDismiss calls in
						// displayData find it not showing and do nothing.
						dialogDismiss();
						// 解析数据
						displayData(response);

					}

					@Override
					public void onFailure(Throwable error, String content) {
						Log.e(TAG, "服务器连接失败!" + error.toString() + "###" + content);
						dialogDismiss();
						/**
						 * 提示信息
						 */
						Util.displayToast(QueryCappersonRequstActivity.this,
								R.string.netNull);
						// Closes the screen, so the user goes back to the previous one instead of
						// seeing an empty list.
						finish();
					}
				});

	}

	// 展示数据
	public void displayData(String response) {
		List<CarPerson> qrList = new ArrayList<CarPerson>();
		// Created up front over the empty list, so the adapter set at the end still exists on the
		// non-200 and parse-error paths.
		queryCarpersonResultListAdapter = new QueryCarpersonResultListAdapter(QueryCappersonRequstActivity.this,
				qrList, listView);
		try {
			JSONObject json = new JSONObject(response);

			// optInt yields 0 when status is absent or not numeric, so such a response takes the
			// no-data branch.
			int status = json.optInt("status");
			// status 200为正常
			if (200 == status) {
				listView.setVisibility(View.VISIBLE);
				llay_nodate.setVisibility(View.GONE);

				// json数组
				JSONArray jsonArray = json.optJSONArray("list");
				
				// Running display number, always one more than the array index; for example, the
				// item at index 2 gets 3.
				int j = 1;
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject item = jsonArray.getJSONObject(i);
					CarPerson queryResult = new CarPerson();

					queryResult.setNum(j);
					
					queryResult.setWfsj(item.optString("wfsj"));
					queryResult.setWfdz(item.optString("wfdz"));
					queryResult.setWznr(item.optString("wznr"));
					queryResult.setJkbj(item.optInt("jkbj"));
					// optDouble gives NaN when fkje is missing, and optInt gives 0 when jkbj or
					// wfjfs is missing.
					queryResult.setFkje(item.optDouble("fkje"));
					queryResult.setWfjfs(item.optInt("wfjfs"));
					j++;
					qrList.add(queryResult);

				}
				queryCarpersonResultListAdapter = new QueryCarpersonResultListAdapter(QueryCappersonRequstActivity.this,
						qrList, listView);
				// "data":{"zkf":6, "zwzs":4, "ljjf":0, "nssj":"2014-07-25"}
				JSONObject dataJsonObject = json.optJSONObject("data");
				// Only ljjf, shown as accumulated points, and nssj are read from data; its other
				// keys are ignored.
				tv_weizhang_info.setText("累计扣分：" + dataJsonObject.optInt("ljjf")
						+ "分     下次年审：" + dataJsonObject.optString("nssj"));
			} else {
				listView.setVisibility(View.GONE);
				llay_nodate.setVisibility(View.VISIBLE);
				tv_weizhang_info.setText("无违章信息！");
				dialogDismiss();
			}

		} catch (JSONException e) {
			e.printStackTrace();
			dialogDismiss();
			Util.displayToast(QueryCappersonRequstActivity.this, "数据格式有误！");
			finish();

		}
		// 设置适配器
		listView.setAdapter(queryCarpersonResultListAdapter);
	}

	

	// 返回
	public void backClick(View view) {
		finish();
	}

	protected void initView() {

		listView = (ListView) findViewById(R.id.qu_cp_re_list);
		tv_weizhang_info = (TextView) findViewById(R.id.query_cp_result_tv_weizhang_info);
		btn_wcl = (Button) findViewById(R.id.query_cp_result_btn_wcl);
		btn_ycl = (Button) findViewById(R.id.query_cp_result_btn_ycl);
		llay_nodate = (LinearLayout) findViewById(R.id.qu_cp_re_llay_nodata);

	}
	
	/**
	 * The null and isShowing checks make repeated calls do nothing once the dialog is gone.
	 */
	public void dialogDismiss(){
		if (null != dialog) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	/**
	 * Same effect as backClick. Both are public and take a View, the signature that a layout
	 * onClick attribute needs.
	 */
	public void back(View v) {
		finish();
	}
}
