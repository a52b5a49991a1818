/*
 * Queries driving-licence violations for the holder named in the intent (name, ID number, file
 * number) and lists them. initData shows a loading dialog and posts the query. On a response it
 * fills the summary line with the next inspection date and accumulated points. Depending on status
 * and count, it then builds QueryResult rows for the adapter, clears the list with a toast, opens
 * LoginActivity, or shows the error panel. The refresh button and a successful login (request 1,
 * result 1) both rerun initData. initView also lays a full-screen guide image over the page until
 * it is tapped once, remembered through "qrFlag2" in the "set" preferences.
 */
package com.cylerex.chengliancar.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.cylerex.chengliancar.adapter.QueryPersonResultListAdapter;
import com.cylerex.chengliancar.bean.QueryResult;
import com.cylerex.chengliancar.http.AsyncHttpResponseHandler;
import com.cylerex.chengliancar.http.RequestParams;
import com.cylerex.chengliancar.request.chlient;
import com.cylerex.chengliancar.utils.LoadData;
import com.cylerex.chengliancar.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 驾照违章查询，包括违章记录、年审日期和累计扣分
 */
//查询页面
public class QueryPersonRequstActivity extends Activity {

	private static final String TAG = QueryPersonRequstActivity.class.getSimpleName();
	private ListView listView;
	QueryPersonResultListAdapter queryPersonResultListAdapter = null;

	private TextView tv_top_text;
	private TextView tv_top_text1;
	private TextView tv_rf_time;
	private TextView tv_error;
	private RelativeLayout rlay_rfash, rlay_err;
	private RelativeLayout layout = null;

	private Dialog dialog = null;
	/**
	 * When true, LoadData.getJiazhao is called after every successful response, whatever its
	 * status.
	 */
	private boolean flag = false;
	private String name = "";
	private String idnum = "";
	private String dabh = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题
		setContentView(R.layout.activity_query_person_results);
		Intent intent = getIntent();// 获取传递过来的页面值
		flag = intent.getBooleanExtra("flag", false);
		// These extras are sent unchanged as xm, sfzmhm and dabh by initData and add; a missing
		// extra is null.
		name = intent.getStringExtra("name");
		idnum = intent.getStringExtra("idnum");
		dabh = intent.getStringExtra("dabh");
		Log.i(TAG, "flag:" + flag + ",name:" + name + ",idnum:" + idnum
				+ ",dabh:" + dabh);
		
		// initView runs first because the response callback in initData writes into the views it
		// looks up.
		initView();
		initData();
	}

	// 查询
	protected void initData() {
		// Each call creates and shows a new dialog; dialogDismiss closes whichever one this field
		// refers to.
		dialog = Util.createLoadingDialog(this, "请稍候。。。");
		dialog.show();
		RequestParams params = new RequestParams();
		params.put("xm", name);
		params.put("sfzmhm", idnum);
		params.put("dabh", dabh);
		params.put("cxlb", "1");
		params.put("umSystem", "Android");
		chlient.chlientPost("https://api.vehicle.example/car/queryvio/", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						Log.i(TAG, "驾照违章信息：" + response);
						// Dismissed before parsing so the dialog closes on every success path,
						// including malformed JSON.
						dialogDismiss();
						try {
							JSONObject json = new JSONObject(response);
							String status = json.optString("status");
							String message = json.optString("message");

							// Filled before the status check, so it changes for every parsable
							// response; a missing ljjf gives 0, e.g. "累计扣分：0分", and a missing syrq
							// gives an empty date.
							tv_top_text1.setText("下次年审："
									+ json.optString("syrq") + ",累计扣分："
									+ json.optInt("ljjf") + "分");
							if ("8000".equals(status)) {
								int countt = json.optInt("count");
								// Rows are built only for count > 0; a count of 0 or a missing
								// count shows the server message and clears the list.
								if (countt > 0) {
									List<QueryResult> qrList = new ArrayList<QueryResult>();
									JSONArray jsonArray = json
											.optJSONArray("data");
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject item = jsonArray
												.getJSONObject(i);
										QueryResult queryResult = new QueryResult();
										queryResult.setWfsj(item
												.optString("wfsj"));
										queryResult.setWfdz(item
												.optString("wfdz"));
										queryResult.setJllx(item
												.optString("wfxwnote"));
										// fkje and jkbj are read as ints and turned into strings,
										// e.g. fkje 200 becomes "200", and a non-numeric value
										// becomes "0".
										queryResult.setFkje(""
												+ item.optInt("fkje"));
										queryResult.setJkbj(""
												+ item.optInt("jkbj"));
										queryResult.setWfjfs(item.optInt("wfjfs"));
										qrList.add(queryResult);
									}

									queryPersonResultListAdapter = new QueryPersonResultListAdapter(
											QueryPersonRequstActivity.this,
											qrList, listView);
									listView.setAdapter(queryPersonResultListAdapter);
									// The footer shows when this result was loaded, and the error
									// panel is swapped for the refresh footer.
									String date = Util.GetNowDate();
									tv_rf_time.setText(date + "刷新");
									rlay_err.setVisibility(View.GONE);
									rlay_rfash.setVisibility(View.VISIBLE);

								} else {
									Util.displayToast(
											QueryPersonRequstActivity.this,message);
									// A null adapter removes rows left from a previous query.
									listView.setAdapter(null);
									rlay_err.setVisibility(View.GONE);
									rlay_rfash.setVisibility(View.VISIBLE);
								}
							} else if ("8010".equals(status)) {
								Util.displayToast(QueryPersonRequstActivity.this,message);
								// Request code 1 lets onActivityResult rerun the query after a
								// successful login.
								Intent intent = new Intent(QueryPersonRequstActivity.this, LoginActivity.class);
								startActivityForResult(intent, 1);
							} else {
								// Any other status hides the refresh footer and shows the error
								// panel with the server message.
								rlay_err.setVisibility(View.VISIBLE);
								rlay_rfash.setVisibility(View.GONE);
								dialogDismiss();
								Util.displayToast(QueryPersonRequstActivity.this,message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							dialogDismiss();
							Util.displayToast(QueryPersonRequstActivity.this,"数据格式有误！");
						}
						
						if (flag) {
							LoadData.getJiazhao(QueryPersonRequstActivity.this);
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						Log.e(TAG,"服务器连接失败!" + error.toString() + "###" + content);
						dialogDismiss();
						// On a network failure, only the dialog and a toast react; the list keeps
						// its previous state.
						Util.displayToast(QueryPersonRequstActivity.this,R.string.netNull);
					}
				});
	}

	/**
	 * Posts the same holder details to the licence-add endpoint; the response is only logged and
	 * nothing on screen changes.
	 */
	protected void add() {
		RequestParams params = new RequestParams();
		params.put("xm", name);
		params.put("sfzmhm", idnum);
		params.put("dabh", dabh);
		params.put("cxlb", "1");
		chlient.chlientPost("https://api.vehicle.example/car/drvInfo/add/", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						Log.i(TAG, "添加驾照信息：" + response);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						Log.e(TAG, "服务器连接失败!" + error.toString() + "###"
								+ content);
					}
				});
	}

	protected void initView() {
		listView =  (ListView) findViewById(R.id.query_person_listview);
		tv_top_text = (TextView) findViewById(R.id.query_person_tv_text);
		tv_top_text1 = (TextView) findViewById(R.id.query_person_tv_text1);

		tv_rf_time = (TextView) findViewById(R.id.query_person_tv_rf_time);

		tv_error = (TextView) findViewById(R.id.query_person_tv_error);
		rlay_rfash = (RelativeLayout) findViewById(R.id.query_person_bottom_lay);
		rlay_err = (RelativeLayout) findViewById(R.id.query_person_lay_error);
		layout = (RelativeLayout) findViewById(R.id.query_person_re_lay);
		tv_top_text.setText(name);

		SharedPreferences set = getSharedPreferences("set", MODE_PRIVATE);
		// qrFlag2 stays false until the user taps the overlay, so the guide image appears on every
		// visit until then.
		boolean qrFlag = set.getBoolean("qrFlag2", false);
		if (!qrFlag) {
			// The null check keeps a single overlay instance if initView runs again.
			if (imageView == null) {
				imageView = new ImageView(this);
				imageView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				imageView.setBackgroundResource(R.drawable.zzcc);
			}
			layout.addView(imageView);
		}
		// The listener is attached whenever the overlay exists.
		if (imageView != null) {
			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Removing the overlay and storing qrFlag2 = true keeps it from being added on
					// later visits.
					layout.removeView(imageView);
					SharedPreferences pres1 = getSharedPreferences("set", MODE_PRIVATE);
					SharedPreferences.Editor editor = pres1.edit();
					editor.putBoolean("qrFlag2", true);
					editor.commit();
				}
			});
		}

	}

	// 设置提醒
	public void szjstx(View v) {
		Intent intent = new Intent(this, CarPersonRemindSetActivity.class);
		startActivity(intent);

	}

	/**
	 * Guide overlay; null until initView first needs it.
	 */
	ImageView imageView;

	// 刷新
	public void refresh(View v) {
		// Reruns the whole query, including a new loading dialog.
		initData();
	}

	// 关闭加载框
	public void dialogDismiss() {
		// Checks for null and for a visible dialog, so extra calls from several branches do
		// nothing further.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	// 返回
	public void back(View view) {
		finish();
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		Log.i(TAG, "onActivityResult:" + requestCode + ":" + resultCode);
		// Only result 1 from the login request reloads; other results leave the page as it is.
		if (1 == requestCode && 1 == resultCode) {
			initData();
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
