/*
 * Lets the user type feedback and post it to the server. onCreate builds the screen through
 * initView, which wires the back button and hides the right one. submitFeed is bound from the
 * layout: it validates with checkNull, shows a loading dialog kept in the dialog field, and posts
 * the trimmed text. Both response callbacks close that dialog through dialogDismiss, and the
 * screen closes only when the reply carries status 200.
 */
package com.cylerex.chengliancar.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerex.chengliancar.http.AsyncHttpResponseHandler;
import com.cylerex.chengliancar.http.RequestParams;
import com.cylerex.chengliancar.request.chlient;
import com.cylerex.chengliancar.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class FeedBackActivity extends Activity {
	/**
	 * Read by both checkNull and submitFeed, so initView must have run before either is called.
	 */
	private EditText contentEt;
	private View top_panel;
	private TextView top_title;
	private LinearLayout left_button, right_button;
	/**
	 * Holds the loading dialog from the latest valid submit so dialogDismiss can close it; it
	 * stays null until the first submit passes validation.
	 */
	private Dialog dialog = null;
	private static final String TAG = "FeedBackActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏;
		setContentView(R.layout.activity_feed_back);
		initView();
	}

	public void initView(){
		top_panel = findViewById(R.id.feed_back_panel_top);
		top_title = (TextView) top_panel.findViewById(R.id.tv_top_center);
		top_title.setText("意见反馈");
		left_button = (LinearLayout) top_panel.findViewById(R.id.btn_top_left);
		left_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FeedBackActivity.this.finish();
			}
		});
		right_button = (LinearLayout) top_panel.findViewById(R.id.btn_top_right);
		// Only the back button is used on this screen, so the right slot of the shared top bar is
		// hidden.
		right_button.setVisibility(View.GONE);
		contentEt = (EditText)findViewById(R.id.feed_back_content);
	}

	/**
	 * 提交反馈
	 */
	public void submitFeed(View view){
		// When validation fails nothing is sent and no dialog appears; checkNull has already shown
		// the reason.
		if(checkNull()){
			dialog = Util.createLoadingDialog(this, "请稍候。。。");
			dialog.show();
			RequestParams params = new RequestParams();
			params.put("type", "3");
			// The trimmed text is sent, the same value checkNull measured, so surrounding spaces
			// never count toward the 200 limit.
			params.put("content", contentEt.getText().toString().trim());
			chlient.chlientPost("http://vehicle.carhub.example/api/feedback/add", params, this,new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					// The dialog is closed before parsing, so it also closes when the reply is not
					// valid JSON.
					dialogDismiss();
					Log.i(TAG, "提交反馈："+content);
					try {
						JSONObject json = new JSONObject(content);
						// optInt gives 0 when status is missing or not numeric, so such replies
						// take the else branch; optString gives an empty message when the key is
						// absent.
						int status = json.optInt("status");
						String message = json.optString("message");
						if(status == 200){
							Util.displayToast(FeedBackActivity.this, message);
							FeedBackActivity.this.finish();
						}else{
							Util.displayToast(FeedBackActivity.this, message);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Util.displayToast(FeedBackActivity.this, "数据格式有误!");
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					dialogDismiss();
					Log.e(TAG, "服务器连接失败!" + error.toString() + "###" + content);
					Util.displayToast(FeedBackActivity.this,
							R.string.netNull);
				}
			}); 
		}
	}

	/**
	 * 检查非空
	 */
	public boolean checkNull(){
		// Each test works on trimmed text, so whitespace-only input counts as empty. For example,
		// 201 characters after trimming are rejected, while exactly 200 pass.
		boolean flag = false;
		if("".equals(contentEt.getText().toString().trim())){
			Util.displayToast(FeedBackActivity.this, "请输入想对我们说的！");
		}else if(contentEt.getText().toString().trim().length() > 200){
			Util.displayToast(FeedBackActivity.this, "最多输入200字，请精简！");
		}else{
			flag = true;
		}
		return flag;
	}

	/**
	 * 关闭动画
	 */
	public void dialogDismiss(){
		// Covers both a submit that never created a dialog (null) and a dialog that is already
		// closed.
		if(dialog != null){
			if(dialog.isShowing()){
				dialog.dismiss();
			}
		}
	}
}
