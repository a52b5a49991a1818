/*
 * Shows the detail of one violation record that a caller passes in as a QueryResult. onCreate
 * reads that object from the Intent, binds the six text views with the content hidden, and posts
 * its type and id to the message endpoint. A 200 reply copies six string fields of "data" into the
 * views. Any other status, a parse error or a network failure shows a toast and finishes the
 * activity.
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

public class MsgWzDetailActivity extends Activity {
	private static final String TAG = "AddCarActivity";
	private LinearLayout left_button, right_button;
	private View top_panel;
	private TextView top_title;
	private TextView tv_cph, tv_fk, tv_kf, tv_wfdz, tv_wfxw, tv_wfsj;
	private LinearLayout llay_all;
	private Dialog dialog = null;
	QueryResult queryResult = new QueryResult();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_msg_wz_detail);

		// The Intent must carry extras holding a QueryResult under "QueryResult"; its type and id
		// drive the request.
		queryResult =  (QueryResult) getIntent().getExtras().getSerializable("QueryResult");

		initView();

		initData();
	}

	protected void initView() {
		top_panel = findViewById(R.id.msg_wz_detail_panel_top);
		left_button = (LinearLayout) top_panel.findViewById(R.id.btn_top_left);
		left_button.setOnClickListener(clickListener);
		right_button = (LinearLayout) top_panel.findViewById(R.id.btn_top_right);
		right_button.setVisibility(View.GONE);
		// Hidden, and the listener ignores its id, so it has no effect.
		right_button.setOnClickListener(clickListener);
		top_title = (TextView) top_panel.findViewById(R.id.tv_top_center);
		top_title.setText("详情");


		tv_cph = (TextView) findViewById(R.id.msg_wz_detail_tv_chepaihao);
		tv_fk = (TextView) findViewById(R.id.msg_wz_detail_tv_fkje);
		tv_kf = (TextView) findViewById(R.id.msg_wz_detail_tv_wfkf);	
		tv_wfdz = (TextView) findViewById(R.id.msg_wz_detail_tv_wfdz);

		tv_wfxw = (TextView) findViewById(R.id.msg_wz_detail_tv_wfxw);
		tv_wfsj = (TextView) findViewById(R.id.msg_wz_detail_tv_wfsj);

		llay_all = (LinearLayout) findViewById(R.id.msg_wz_detail_llay_all);
		// Stays hidden until a successful reply fills the fields.
		llay_all.setVisibility(View.GONE);	

	}

	protected void initData(){
		dialog = Util.createLoadingDialog(this, "请稍候。。。");
		dialog.show();
		RequestParams params = new RequestParams();		
		// The int type is sent as a decimal string, for example 1 as "1".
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

						// optString yields an empty string for absent keys, so missing fields show
						// blank rather than failing.
						tv_cph.setText(jsonObject.optString("hphm"));
						tv_fk.setText(jsonObject.optString("fkje"));
						tv_kf.setText(jsonObject.optString("kf"));
						tv_wfdz.setText(jsonObject.optString("wfdz"));
						tv_wfxw.setText(jsonObject.optString("wznr"));
						tv_wfsj.setText(jsonObject.optString("wfsj"));


					}else{

						llay_all.setVisibility(View.GONE);		
						Util.displayToast(MsgWzDetailActivity.this, message);

						// Any non-200 status shows the server message and closes the screen.
						finish();
					}									
				} catch (JSONException e) {
					// A malformed reply closes the screen with a format-error toast.
					finish();
					dialogDismiss();
					e.printStackTrace();
					Util.displayToast(MsgWzDetailActivity.this, "数据格式有误！");
				}				
			}
			@Override
			public void onFailure(Throwable error, String content) {
				Log.e(TAG,"服务器连接失败!"+error.toString()+"###"+content);			
				dialogDismiss();
				Util.displayToast(MsgWzDetailActivity.this,R.string.netNull);

				// Network failure also closes the screen, so it never stays empty and hidden.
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
	 * Only the left top-bar button does anything, finishing the activity.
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
