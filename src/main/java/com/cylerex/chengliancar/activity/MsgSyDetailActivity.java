/*
 * Shows the detail of one dated reminder that a caller passes in as a QueryResult. onCreate reads
 * that object from the Intent, binds the views with the content hidden, then posts its type and id
 * to the message endpoint. A 200 reply fills name, date and a day count whose labels depend on the
 * type and on whether the count is negative. Any other status, a parse error or a network failure
 * shows a toast and closes the screen.
 */
package com.cylerex.chengliancar.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerex.chengliancar.R;
import com.cylerex.chengliancar.bean.QueryResult;
import com.cylerex.chengliancar.http.AsyncHttpResponseHandler;
import com.cylerex.chengliancar.http.RequestParams;
import com.cylerex.chengliancar.request.chlient;
import com.cylerex.chengliancar.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgSyDetailActivity extends Activity {
	private static final String TAG = "AddCarActivity";
	private LinearLayout left_button, right_button;
	private View top_panel;
	private TextView top_title;
	private TextView tv_name, tv_time, tv_title, tv_jls, tv_syts;
	private LinearLayout llay_all, llay_logo;
	private Dialog dialog = null;
	/**
	 * Placeholder only; onCreate replaces it with the object from the Intent before initData reads
	 * type and id.
	 */
	QueryResult queryResult = new QueryResult();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_msg_sy_detail);

		// The Intent must carry extras holding a QueryResult under "QueryResult"; otherwise this
		// line or initData fails.
		queryResult =  (QueryResult) getIntent().getExtras().getSerializable("QueryResult");

		initView();

		initData();
	}

	protected void initView() {
		top_panel = findViewById(R.id.msg_sy_detail_panel_top);
		left_button = (LinearLayout) top_panel.findViewById(R.id.btn_top_left);
		left_button.setOnClickListener(clickListener);
		right_button = (LinearLayout) top_panel.findViewById(R.id.btn_top_right);
		right_button.setVisibility(View.GONE);
		// The right button is hidden, and the shared listener ignores every id except the left
		// button, so clicks on it do nothing.
		right_button.setOnClickListener(clickListener);
		top_title = (TextView) top_panel.findViewById(R.id.tv_top_center);
		top_title.setText("详情");


		tv_name = (TextView) findViewById(R.id.msg_sy_detail_tv_name);
		tv_time = (TextView) findViewById(R.id.msg_sy_detail_tv_time);
		tv_title = (TextView) findViewById(R.id.msg_sy_detail_tv_title);
		tv_jls = (TextView) findViewById(R.id.msg_sy_detail_tv_jls);		
		tv_syts = (TextView) findViewById(R.id.msg_sy_detail_tv_syts);

		llay_all = (LinearLayout) findViewById(R.id.msg_sy_detail_llay_all);
		// Kept hidden until a 200 response arrives, so no empty labels show while loading.
		llay_all.setVisibility(View.GONE);	

		llay_logo = (LinearLayout) findViewById(R.id.msg_sy_detail_llay_logo);
	}

	protected void initData(){
		dialog = Util.createLoadingDialog(this, "请稍候。。。");
		dialog.show();
		RequestParams params = new RequestParams();		
		params.put("type", queryResult.getType()+"");
		params.put("id", queryResult.getId());		
		chlient.chlientPost("http://vehicle.carservice.example/api/message/getMessage", params,this, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String response) {
				Log.i(TAG,"detail："+response);		
				dialogDismiss();
				try {	
					JSONObject json = new JSONObject(response);		
					int status = json.optInt("status");
					String message = json.optString("message");
					if(200 == status){
						llay_all.setVisibility(View.VISIBLE);
						JSONObject jsonObject = json.optJSONObject("data");

						tv_name.setText(jsonObject.optString("name"));
						tv_time.setText(jsonObject.optString("date"));
						
						// getInt rather than optInt, so a missing or non-numeric daycount throws
						// JSONException and the catch below closes the screen.
						int day_count = jsonObject.getInt("daycount");

						int type = queryResult.getType();

						// Zero counts as not overdue and shows "0" under the remaining-time label.
						if(day_count >= 0){
							// Types other than 1 and 2 leave the logo and labels as in the layout
							// and set only the count.
							if (type ==1){
								llay_logo.setBackgroundResource(R.drawable.msg_sc);
								tv_title.setText("审车时间");
								tv_jls.setText("距离审车时间还有");
							} else if (type ==2){
								llay_logo.setBackgroundResource(R.drawable.msg_sz);
								tv_title.setText("审照时间");
								tv_jls.setText("距离审照时间还有");
							}

							tv_syts.setText(day_count+"");

						}else{
							if (type ==1){
								llay_logo.setBackgroundResource(R.drawable.msg_sc);
								tv_title.setText("审车时间");
								tv_jls.setText("超过审车时间");
							} else if (type ==2){
								llay_logo.setBackgroundResource(R.drawable.msg_sz);
								tv_title.setText("审照时间");
								tv_jls.setText("超过审照时间");
							}
							
							double d_wfjfs = day_count;
							// Overdue counts show their size without the sign: -5 becomes 5.0 and
							// formats as "5".
							tv_syts.setText(String.format("%.0f", Math.abs(d_wfjfs))+"");												
							
							
						}

					}else{

						llay_all.setVisibility(View.GONE);		
						Util.displayToast(MsgSyDetailActivity.this, message);

						// Closes the detail on any non-200 status after showing the server
						// message.
						finish();
					}									
				} catch (JSONException e) {
					// Exceptions close the screen as well; the dialog was already dismissed at the
					// top of onSuccess.
					finish();
					dialogDismiss();
					e.printStackTrace();
					Util.displayToast(MsgSyDetailActivity.this, "数据格式有误！");
				}				
			}
			@Override
			public void onFailure(Throwable error, String content) {
				Log.e(TAG,"服务器连接失败!"+error.toString()+"###"+content);			
				dialogDismiss();
				Util.displayToast(MsgSyDetailActivity.this,R.string.netNull);

				finish();
			}		
		});
	}

	public void dialogDismiss(){
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
	}

	/**
	 * Shared by both top-bar buttons; only the left one has an effect, finishing the activity.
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
