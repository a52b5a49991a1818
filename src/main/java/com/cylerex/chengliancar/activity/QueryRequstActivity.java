/*
 * Shows the violations of a vehicle, passed in as a Car through the launching Intent, fetched from
 * a remote service. onCreate binds the views and sends the first query, and the two tab handlers
 * change str_cxlb and query again. Each query shows a loading dialog and posts the vehicle fields
 * with the category. The response handler closes the dialog and passes the JSON to displayData,
 * which fills the list and a summary line whose wording depends on the category. Network failure
 * or malformed JSON shows a toast and closes the screen.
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
import com.cylerex.chengliancar.adapter.QueryResultListAdapter;
import com.cylerex.chengliancar.bean.Car;
import com.cylerex.chengliancar.bean.QueryResult;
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
 * 查询违法信息 请求
 * 
 */
public class QueryRequstActivity extends Activity {
	private static final String TAG = "QueryRequstActivity";
	/**
	 * Holds the dialog from the most recent initData call; dialogDismiss only ever closes this
	 * one.
	 */
	private Dialog dialog = null;
	// 数据列表
	private ListView listView;


	private TextView tv_weizhang_info;
	private Button btn_wcl, btn_ycl;
	// 适配器
	QueryResultListAdapter queryResultListAdapter;

	// 没有违章信息时显示的布局
	private LinearLayout llay_noda;

	/**
	 * Replaced in onCreate by the "Car" extra; its plate type, plate, VIN, brand, image and cxsj
	 * all become request parameters.
	 */
	Car car = new Car();

	/**
	 * Query category sent as cxlb. displayData also reads it to choose the summary prefix, so it
	 * must be set before initData runs.
	 */
	private String str_cxlb = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to precede setContentView; Android refuses window feature requests after the content
		// is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_query_results);
		car = (Car) getIntent().getSerializableExtra("Car");

		Log.i(TAG, " 车牌：" + car.getPlate() + "  车架：" + car.getVin() + "  大小车："
				+ car.getHpzl());
		// initView runs first because the response handling writes to these views.
		initView();
		initData();
	}

	// 制定提醒
	public void setClick(View view) {
		// Starts the vehicle reminder settings screen with no extras.
		Intent intent = new Intent(QueryRequstActivity.this,
				RemindSetActivity.class);
		startActivity(intent);
	}
	/**
	 * Highlights the unprocessed tab by swapping backgrounds and text colours with the processed
	 * tab, then requests category "0" again.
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

	/**
	 * Mirror of wclClick: highlights the processed tab and requests category "1".
	 */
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
		dialog = Util.createLoadingDialog(QueryRequstActivity.this, "请稍候。。。");
		dialog.show();

		/**
		 * http.post接口调用
		 */
		RequestParams params = new RequestParams();
		// 参数 号牌种类，号牌号码，车架号，查询类别 0:未处理，1.已处理
		params.put("hpzl", car.getHpzl());
		params.put("hphm", car.getPlate());
		params.put("clsbdh", car.getVin());
		params.put("cxlb", str_cxlb);
		params.put("pp", car.getBrand());
		params.put("pptp", car.getImage());
		params.put("cxsj", car.getCxsj());
		params.put("sjly", "4");
		chlient.chlientPost("https://vehicle.service.example/api/car/listCarViolation",
				params, QueryRequstActivity.this, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String response) {
						// 完成请求，则隐藏等待提示dialog
						Log.i(TAG, "违章信息：" + response);

						// After this the dialog is no longer showing, so the dialogDismiss calls
						// inside displayData have no effect.
						dialogDismiss();

						// 解析数据
						displayData(response);

					}

					@Override
					public void onFailure(Throwable error, String content) {
						Log.e(TAG, "服务器连接失败!" + error.toString() + "###" + content);
						dialogDismiss();
						// 提示信息
						Util.displayToast(QueryRequstActivity.this,
								R.string.netNull);
						// Leaves the screen rather than show an empty list after a failed request.
						finish();
					}
				});

	}

	// 展示数据
	public void displayData(String response) {
		List<QueryResult> qrList = new ArrayList<QueryResult>();
		// Built first over the empty list, so the adapter set at the end exists even when the
		// status is not 200 or parsing throws.
		queryResultListAdapter = new QueryResultListAdapter(
				QueryRequstActivity.this, qrList, listView);
		try {
			JSONObject json = new JSONObject(response);

			// A missing or non-numeric status reads as 0 and falls to the no-data branch.
			int status = json.optInt("status");
			// status 200为正常
			if (200 == status) {
				listView.setVisibility(View.VISIBLE);
				llay_noda.setVisibility(View.GONE);

				// json数组
				JSONArray jsonArray = json.optJSONArray("list");

				// Display number counts from 1, so it is always the index plus one; the first item
				// gets 1.
				int j = 1;
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject item = jsonArray.getJSONObject(i);
					QueryResult queryResult = new QueryResult();

					queryResult.setNum(j);

					queryResult.setWfsj(item.optString("wfsj"));
					queryResult.setWfdz(item.optString("wfdz"));
					// JSON keys and bean fields differ here: wznr fills wfxw and kf fills jllx,
					// and fkje is kept as a string, unlike the driver screen.
					queryResult.setWfxw(item.optString("wznr"));
					queryResult.setClbj(item.optInt("clbj"));
					queryResult.setJkbj(item.optInt("jkbj"));
					queryResult.setFkje(item.optString("fkje"));
					queryResult.setJllx(item.optString("kf"));
					j++;
					qrList.add(queryResult);

				}
				queryResultListAdapter = new QueryResultListAdapter(
						QueryRequstActivity.this, qrList, listView);
				// "data":{"zkf":12,"wjkje":1600,"wjfzs":4,"zwzs":5,"wcljf":12}
				JSONObject dataJsonObject = json.optJSONObject("data");
				// Both branches read the same keys, and only the prefix follows the category. For
				// example, data {"zwzs":5,"wjkje":1600,"zkf":12} with category "0" gives 未处理违章共5次
				// 累计罚款1600     扣12分.
				if ("0".equals(str_cxlb)) {
					tv_weizhang_info.setText("未处理违章共"
							+ dataJsonObject.optInt("zwzs") + "次     累计罚款"
							+ dataJsonObject.optInt("wjkje") + "     扣"
							+ dataJsonObject.optInt("zkf") + "分");

				} else if ("1".equals(str_cxlb)) {

					tv_weizhang_info.setText("已处理违章共"
							+ dataJsonObject.optInt("zwzs") + "次     累计罚款"
							+ dataJsonObject.optInt("wjkje") + "     扣"
							+ dataJsonObject.optInt("zkf") + "分");
				}

			} else {
				listView.setVisibility(View.GONE);
				llay_noda.setVisibility(View.VISIBLE);
				tv_weizhang_info.setText("无违章信息！");
				dialogDismiss();
			}

		} catch (JSONException e) {
			// The trace goes to the log, the dialog is closed if it is still open, and the screen
			// exits with a format-error toast.
			e.printStackTrace();
			dialogDismiss();
			Util.displayToast(QueryRequstActivity.this, "数据格式有误！");
			finish();

		}
		// 设置适配器
		listView.setAdapter(queryResultListAdapter);
	}

	// 返回
	public void backClick(View view) {
		finish();
	}

	protected void initView() {

		listView = (ListView) findViewById(R.id.qu_re_list);
		tv_weizhang_info = (TextView) findViewById(R.id.query_result_tv_weizhang_info);
		btn_wcl = (Button) findViewById(R.id.query_result_btn_wcl);
		btn_ycl = (Button) findViewById(R.id.query_result_btn_ycl);
		llay_noda = (LinearLayout) findViewById(R.id.qu_re_llay_nodata);

	}

	/**
	 * The null and isShowing guards mean a call does nothing when there is no dialog or it is
	 * already closed.
	 */
	public void dialogDismiss() {
		if (null != dialog) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	/**
	 * Behaves like backClick. Both are public methods taking a View, the form a layout onClick
	 * attribute requires.
	 */
	public void back(View v) {
		finish();
	}
}
