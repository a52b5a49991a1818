/*
 * Loads highway traffic notices from a traffic endpoint and lists them, or shows a no-data label
 * when there are none. onCreate binds the views first and then calls initData. initData shows a
 * loading dialog and posts the request. The response callback closes the dialog, stamps the
 * refresh date, branches on the JSON status and installs a freshly built adapter. refresh repeats
 * the same request. The back key runs a two-press exit: the first press arms the Exit helper for
 * 2000 ms, and a second press inside that window kills the process.
 */
package com.cylerex.chengliancar.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylerex.chengliancar.adapter.HighTrafficListAdapter;
import com.cylerex.chengliancar.bean.LukuangInfo;
import com.cylerex.chengliancar.http.AsyncHttpResponseHandler;
import com.cylerex.chengliancar.http.RequestParams;
import com.cylerex.chengliancar.request.chlient;
import com.cylerex.chengliancar.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HighTrafficListActivity extends Activity {
	private final static String TAG = "HighTrafficListActivity";
	/**
	 * Holds the press-again-to-exit state that pressAgainExit reads.
	 */
	Exit exit = new Exit();
	/**
	 * Replaced on each initData call, so dialogDismiss acts on whichever dialog was created last.
	 */
	private Dialog dialog = null;
	// 绑定布局资源
	private View panel_top; // 顶部操作栏引用
	private TextView top_title; // 顶部操作栏标题
	private Button left_button, right_button;// 顶部操作栏按键引用
	private TextView tv_frashDate;// 顶部操作栏底部更新日期
	private ListView listView ;// 显示列表
	private TextView nodata ;// 暂无数据
	private RelativeLayout refrashLay;
	
	/**
	 * Null until the first usable response. Each response builds a new adapter instead of updating
	 * the old one.
	 */
	HighTrafficListAdapter highTrafficListAdapter=null ;// 适配器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 页面展示
		setContentView(R.layout.activity_hightraffic_list);
		// initView must run first, because the response callback writes to tv_frashDate, listView
		// and nodata.
		initView();
		initData();
		// 设置列表项点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});

	}

	/**
	 * 获取高速路况
	 */
	public void initData() {
		dialog = Util.createLoadingDialog(this, "请稍候。。。");
		dialog.show();

		RequestParams params = new RequestParams();
		params.put("a", "getofficial");
		params.put("roadname", "");
		params.put("mtype", "1");

		// The call returns at once. The result arrives later in onSuccess or onFailure.
		chlient.chlientPost("http://traffic.example:1753/map/share.aspx", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						Log.i(TAG, "高速路况公告返回：" + content);
						 // The dialog closes before parsing, so it closes on every path once a
						 // body has arrived.
						 dialogDismiss();
						//更新日期
						tv_frashDate.setText(Util.GetNowDateae());
						 
						// An empty body only switches to the no-data label and leaves the previous
						// adapter in place.
						if (content.length() != 0) {
							try {
								JSONObject json = new JSONObject(content);
								String status = json.optString("status");
								String message = json.optString("message");
								// Status "200" fills the list from "data". "201" shows an empty
								// list with the no-data label. Any other status toasts the
								// server's message and also shows no data. For example,
								// {"status":"200","data":[{"no":"1"}]} yields one row whose other
								// fields are empty strings.
								if ("200".equals(status)) {
									JSONArray jsonArray = null;
									if (json != null && !json.equals("")) {

										List<LukuangInfo> list = new ArrayList<LukuangInfo>();

										jsonArray = json.optJSONArray("data");
										if(jsonArray.length() != 0){
											listView.setVisibility(View.VISIBLE);
											nodata.setVisibility(View.GONE);
										// optString returns "" for a missing key, so absent fields
										// become empty strings rather than errors.
										for (int i = 0; i < jsonArray.length(); i++) {
											// getJSONObject throws JSONException when an element
											// is not an object, which lands in the catch below.
											JSONObject job = jsonArray
													.getJSONObject(i);
											LukuangInfo lukuangInfo = new LukuangInfo();
											lukuangInfo.setNo(job
													.optString("no"));// 编号
											lukuangInfo.setName(job
													.optString("name"));// 路况状态
											lukuangInfo.setDate(job
													.optString("date"));// 日期
											lukuangInfo.setAddtime(job
													.optString("addtime"));// 服务器时间
											lukuangInfo.setMessage(job
													.optString("message"));// 路况详信息

											list.add(lukuangInfo);
										}
										highTrafficListAdapter = new HighTrafficListAdapter(HighTrafficListActivity.this, list,listView);
										listView.setAdapter(highTrafficListAdapter);
										
										}else{
											listView.setVisibility(View.GONE);
											nodata.setVisibility(View.VISIBLE);
											// An empty array still installs an empty adapter, so
											// rows from an earlier load disappear.
											highTrafficListAdapter = new HighTrafficListAdapter(HighTrafficListActivity.this, list,listView);
											listView.setAdapter(highTrafficListAdapter);
										}
									}
								} else if ("201".equals(status)) {
									listView.setVisibility(View.GONE);
									nodata.setVisibility(View.VISIBLE);
									List<LukuangInfo> list = new ArrayList<LukuangInfo>();
									highTrafficListAdapter = new HighTrafficListAdapter(HighTrafficListActivity.this, list,listView);
									listView.setAdapter(highTrafficListAdapter);
								} else {
									// message is "" when the response has no "message" key,
									// because optString falls back to an empty string.
									Util.displayToast(
											HighTrafficListActivity.this,
											message);
									
									listView.setVisibility(View.GONE);
									nodata.setVisibility(View.VISIBLE);
									List<LukuangInfo> list = new ArrayList<LukuangInfo>();
									highTrafficListAdapter = new HighTrafficListAdapter(HighTrafficListActivity.this, list,listView);
									listView.setAdapter(highTrafficListAdapter);
								}
							} catch (JSONException e) {
								// On malformed JSON the list keeps whatever it showed before. The
								// second dialogDismiss does nothing, since the dialog is already
								// closed.
								e.printStackTrace();
								Util.displayToast(HighTrafficListActivity.this,
										"数据格式有误!");
								 dialogDismiss();
							}
						}else{
							listView.setVisibility(View.GONE);
							nodata.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						 // Any connection failure closes this whole screen after the toast.
						 dialogDismiss();
						Log.e(TAG, "服务器连接失败!" + error.toString() + "###"
								+ content);
						Util.displayToast(HighTrafficListActivity.this,
								R.string.netNull);
						finish();
					}
				});

	}

	/**
	 * 初始化
	 */
	public void initView() {
		panel_top = (View) findViewById(R.id.hightraffic_list_panel_top);
		left_button = (Button) panel_top.findViewById(R.id.btn_top_left);
		left_button.setText("");
		left_button.setOnClickListener(clickListener);
		right_button = (Button) panel_top.findViewById(R.id.btn_top_right);
		right_button.setText("地图");
		right_button.setOnClickListener(clickListener);

		top_title = (TextView) panel_top.findViewById(R.id.tv_top_center);
		top_title.setText("高速路况");
		
		tv_frashDate = (TextView)findViewById(R.id.hightraffic_list_frash_date);
		listView = (ListView)findViewById(R.id.hightraffic_list_listview);
		nodata = (TextView)findViewById(R.id.hightraffic_list_nodata_text);
		refrashLay = (RelativeLayout)findViewById(R.id.hightraffic_list_refresh_lay);
	}

	
	/**
	 * 刷新
	 * @param view
	 */
	public void refresh(View view){
		initData();
	}

	// 单击监听
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The left button's click is received but triggers nothing here.
			case R.id.btn_top_left:
				break;
			case R.id.btn_top_right:
				// Opens the map page in PublicWebActivity, passing the page address and title as
				// extras.
				Intent intent = new Intent(HighTrafficListActivity.this,
						PublicWebActivity.class);
				intent.putExtra("url", "http://203.0.113.10:8082/highway/highway.jsp");
				intent.putExtra("title", "高速路况");
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	// 按下了键盘上的按键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean bRet = false;
		// Back is always consumed by returning true, so the default finish-on-back never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			pressAgainExit();
			bRet = true;
		} else {
			bRet = super.onKeyDown(keyCode, event);
		}
		return bRet;
	}

	private void pressAgainExit() {
		// True only within 2000 ms of a previous back press.
		if (exit.isExit()) {
			finish();
			this.finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
			exit();
		} else {
			Util.displayToast(HighTrafficListActivity.this, "再按一次退出程序");
			// The first press only warns the user and opens the exit window.
			exit.doExitInOneSecond();
		}
	}

	
	
	private void exit() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

		am.restartPackage(getPackageName());

	}

	/**
	 * isExit is true from doExitInOneSecond until the posted task clears it 2000 ms later.
	 */
	class Exit {
		private boolean isExit = false;

		private Runnable task = new Runnable() {
			@Override
			public void run() {
				isExit = false;
				// The task runs on the HandlerThread, so myLooper is that thread's looper.
				// Quitting it ends the thread.
				Looper.myLooper().quit(); // 结束本次的 doTask 线程
			}
		};

		public void doExitInOneSecond() {
			isExit = true;
			// Each press creates and starts a new HandlerThread; the task quits it.
			HandlerThread thread = new HandlerThread("doTask");  
			thread.start();  
			  
			// The handler is bound to the new thread's looper, so the delayed task runs there and
			// not on the UI thread.
			Handler handler = new Handler(thread.getLooper());  
			handler.postDelayed(task, 2000);  
		}

		public boolean isExit() {
			return isExit;
		}

		public void setExit(boolean isExit) {
			this.isExit = isExit;
		}
	}
	
	public void dialogDismiss() {
		// Does nothing when no dialog was created or it is already closed, so repeat calls are
		// harmless.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only logs the codes; no result is acted on here.
		Log.i(TAG, "requestCode:" + requestCode + "  resultCode:" + resultCode);

		super.onActivityResult(requestCode, resultCode, data);
	}

}
