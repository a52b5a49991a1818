/*
 * Shows two message lists on one screen, switching between them with a pair of tab buttons. Each
 * tab sends a POST for page 1 of up to 100 items to its own endpoint, turns the JSON "list" into
 * numbered QueryResult rows, and hands them to a tab-specific adapter on the shared ListView. A
 * status of 405 opens LoginActivity with a request code naming the tab, and onActivityResult
 * reloads that tab when login returns result 1. Any other non-200 status hides the list behind a
 * no-data panel. One loading dialog field is shared by both requests.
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

import com.cylerex.chengliancar.R;
import com.cylerex.chengliancar.adapter.MsgRemindQtListAdapter;
import com.cylerex.chengliancar.adapter.MsgRemindWzListAdapter;
import com.cylerex.chengliancar.bean.QueryResult;
import com.cylerex.chengliancar.http.AsyncHttpResponseHandler;
import com.cylerex.chengliancar.http.RequestParams;
import com.cylerex.chengliancar.request.chlient;
import com.cylerex.chengliancar.utils.AutoLogin;
import com.cylerex.chengliancar.utils.Util;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息提醒 
 */
public class MsgRemindActivity extends Activity {
	private ListView listView;
	private Button btn_wcl,btn_ycl;
	private static final String TAG = "QueryRequstActivity";	
	/**
	 * Replaced by every fetch; the callbacks close whichever dialog is current through
	 * dialogDismiss.
	 */
	private Dialog dialog = null;	
	/**
	 * Shown in place of the list for any status other than 200 or 405, and hidden again on the
	 * next 200.
	 */
	private LinearLayout llay_nodata;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_msg_remind);
		// initView must run first because the network callbacks started by initData use listView
		// and llay_nodata.
		initView();	
		initData();
	}	
	
	/**
	 * Highlights the left button, restores the right one and refetches the first list, even if
	 * that tab is already showing.
	 */
	public void wclClick(View view) {
		btn_wcl.setBackgroundResource(R.drawable.top_left_n);
		btn_ycl.setBackgroundResource(R.drawable.top_right_p);
		btn_wcl.setTextColor(getBaseContext().getResources().getColor(R.color.adc_weizhangtixing));
		btn_ycl.setTextColor(getBaseContext().getResources().getColor(R.color.white));
		initData();
	}
	
	/**
	 * Mirror of wclClick: swaps the two backgrounds and text colours, then loads the second list.
	 */
	public void yclClick(View view) {
		btn_wcl.setBackgroundResource(R.drawable.top_left_p);
		btn_ycl.setBackgroundResource(R.drawable.top_right_n);
		btn_wcl.setTextColor(getBaseContext().getResources().getColor(R.color.white));
		btn_ycl.setTextColor(getBaseContext().getResources().getColor(R.color.adc_weizhangtixing));
		initData2();		
	}
	
	/**
	 * 数据初始化
	 */
	protected void initData(){	
		dialog = Util.createLoadingDialog(this, "请稍候。。。");
		dialog.show();
		RequestParams params = new RequestParams();		
		// Only the first page of at most 100 items is ever requested, so any later items are not
		// loaded.
		params.put("pageNo", "1");     
		params.put("pageSize", "100");
		chlient.chlientPost("http://vehicle.carservice.example/api/message/listMessage", params,this, new AsyncHttpResponseHandler(){
		@Override
		public void onSuccess(String response) {
			Log.i(TAG,"push wz："+response);		
			// Closed before parsing so the dialog is gone on the success, 405, error and exception
			// paths alike.
			dialogDismiss();
			
			try {	
				JSONObject json = new JSONObject(response);		
				int status = json.optInt("status");
				String message = json.optString("message");
				
				if(200 == status){
					listView.setVisibility(View.VISIBLE);
					llay_nodata.setVisibility(View.GONE);
					List<QueryResult> qrList = new ArrayList<QueryResult>();
					JSONArray jsonArray = json.optJSONArray("list");
					// A missing or non-array "list" counts as empty, so the list stays visible
					// with no rows instead of the no-data panel.
					if (jsonArray == null) {
						jsonArray = new JSONArray();
					}
					// j numbers rows from 1 in server order; three items get 1, 2 and 3.
					int j=1;
					for(int i =0; i<jsonArray.length(); i++){
						JSONObject item = jsonArray.getJSONObject(i);
						QueryResult queryResult = new QueryResult();
						queryResult.setNum(j);							
						queryResult.setWfsj(item.optString("wfsj"));
						queryResult.setWfdz(item.optString("wfdz"));
						queryResult.setWfxw(item.optString("wznr"));
						queryResult.setPlate(item.optString("hphm"));
						queryResult.setFkje(item.optString("fkje"));
						queryResult.setJllx(item.optString("kf"));	

						j=j+1;
						qrList.add(queryResult);
					}					
					MsgRemindWzListAdapter msgRemindWzListAdapter = new MsgRemindWzListAdapter(MsgRemindActivity.this, qrList ,listView);
					listView.setAdapter(msgRemindWzListAdapter);
					
					// Runs only after a successful load of this tab; the second tab's handler does
					// not call it.
					AutoLogin.checkLogin(MsgRemindActivity.this);
				}else if(405 == status){				
					Intent intent = new Intent(MsgRemindActivity.this, LoginActivity.class); 			
					// Request code 1 makes onActivityResult rerun initData once login returns
					// result 1.
					startActivityForResult(intent, 1);	
				}else{		
					listView.setVisibility(View.GONE);	
					llay_nodata.setVisibility(View.VISIBLE);
					dialogDismiss();
					Util.displayToast(MsgRemindActivity.this, message);				
				}									
			} catch (JSONException e) {
				e.printStackTrace();		
				dialogDismiss();		
				Util.displayToast(MsgRemindActivity.this, "数据格式有误！");
			}				
		}
		@Override
		public void onFailure(Throwable error, String content) {
			Log.e(TAG,"服务器连接失败!"+error.toString()+"###"+content);			
			dialogDismiss();
			Util.displayToast(MsgRemindActivity.this,R.string.netNull);
		}		
		});						
	}
	
	/**
	 * 数据初始化
	 */
	protected void initData2(){	
		dialog = Util.createLoadingDialog(this, "请稍候。。。");
		dialog.show();
		RequestParams params = new RequestParams();		
		params.put("pageNo", "1");     
		params.put("pageSize", "100");
		// Same flow as initData, but against the inspection endpoint, with other JSON fields and
		// adapter, and request code 2 for the login retry.
		chlient.chlientPost("http://vehicle.carservice.example/api/message/listInspectMessage", params,this, new AsyncHttpResponseHandler(){
		@Override
		public void onSuccess(String response) {
			Log.i(TAG,"push qt："+response);		
			dialogDismiss();
			
			try {	
				JSONObject json = new JSONObject(response);		
				int status = json.optInt("status");
				String message = json.optString("message");
				
				if(200 == status){
					listView.setVisibility(View.VISIBLE);
					llay_nodata.setVisibility(View.GONE);
					List<QueryResult> qrList = new ArrayList<QueryResult>();
					JSONArray jsonArray = json.optJSONArray("list");
					if (jsonArray == null) {
						jsonArray = new JSONArray();
					}
					int j=1;
					for(int i =0; i<jsonArray.length(); i++){
						JSONObject item = jsonArray.getJSONObject(i);
						QueryResult queryResult = new QueryResult();
						queryResult.setNum(j);							
						queryResult.setPlate(item.optString("name"));
						queryResult.setWfsj(item.optString("date"));
						// type and daycount are read as ints, so missing or non-numeric values
						// become 0.
						queryResult.setType(item.optInt("type"));
						queryResult.setWfjfs(item.optInt("daycount"));
				
						j=j+1;
						qrList.add(queryResult);
					}					
					MsgRemindQtListAdapter msgRemindQtListAdapter = new MsgRemindQtListAdapter(MsgRemindActivity.this, qrList ,listView);
					listView.setAdapter(msgRemindQtListAdapter);									
				}else if(405 == status){				
					Intent intent = new Intent(MsgRemindActivity.this, LoginActivity.class); 			
					startActivityForResult(intent, 2);	
				}else{
					listView.setVisibility(View.GONE);
					llay_nodata.setVisibility(View.VISIBLE);
					dialogDismiss();
					Util.displayToast(MsgRemindActivity.this, message);					
				}									
			} catch (JSONException e) {
				e.printStackTrace();		
				dialogDismiss();		
				Util.displayToast(MsgRemindActivity.this, "数据格式有误！");
			}				
		}
		@Override
		public void onFailure(Throwable error, String content) {
			Log.e(TAG,"服务器连接失败!"+error.toString()+"###"+content);			
			dialogDismiss();
			Util.displayToast(MsgRemindActivity.this,R.string.netNull);
		}		
		});						
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{ 
		Log.i(TAG,"onActivityResult:"+requestCode+":"+resultCode);
		// Only result code 1 reloads; any other result, such as a cancelled login, leaves the
		// screen unchanged.
		if((requestCode == 1 && resultCode == 1)){	
			initData();
		
		}
		if((requestCode == 2 && resultCode == 1)){	
			initData2();
		
		}	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Called on every resume so a tap on a push notification that opened this screen is picked
		// up.
		XGPushClickedResult click =  XGPushManager.onActivityStarted(this); 
		if (click != null) {// 判断是否来自信鸽的打开方式
			Log.i(TAG, "通知被点击了！"+click.toString());
						
			AutoLogin.checkLogin(MsgRemindActivity.this);
		}
	}	
	
	/**
	 * 点击事件处理块
	 */	
	public void backClick(View view) {
		// Closes the screen; backClick and back behave the same.
		finish();
	}
	
	protected void initView() {		
		listView = (ListView) findViewById(R.id.msg_remind_list);
		btn_wcl = (Button) findViewById(R.id.msg_remind_btn_wcl);
		btn_ycl = (Button) findViewById(R.id.msg_remind_btn_ycl);
		llay_nodata = (LinearLayout) findViewById(R.id.msg_remind_llay_nodata);
	}
	
	public void dialogDismiss(){
		// The null and isShowing checks let callbacks call this more than once, as the error
		// branch does after the earlier call.
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
	}
	
	public void back(View v) {
			finish();
	}	
}
