/*
 * Fetches the first 20 messages from the server and lists them, opening a different screen for
 * each message type. onCreate runs initView to set up the header and list, then initData to post
 * the request behind a loading dialog. On status 200, each entry of the JSON "list" array becomes
 * a QueryResult numbered from 1 and is passed to a PushMsgItemListAdapter. A different status,
 * malformed JSON or a network failure closes the activity with a toast.
 */
package com.cylerex.chengliancar.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cylerex.chengliancar.R;
import com.cylerex.chengliancar.adapter.PushMsgItemListAdapter;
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

public class PushMsgListActivity extends Activity {

	private static final String TAG = "PushMsgListActivity";

	private ListView listView;
	/**
	 * Stays null until a status-200 response builds it.
	 */
	PushMsgItemListAdapter pushMsgItemListAdapter = null;

	private View top_panel;

	private LinearLayout left_button, right_button;
	private TextView top_title;

	/**
	 * Loading dialog created in initData and closed through dialogDismiss.
	 */
	private Dialog dialog = null;

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_top_left: // 返回Button
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_push_msg_list);
		initView();

		initData();

		// The request is asynchronous, so the list stays empty until the response handler sets the
		// adapter.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				QueryResult queryResult = (QueryResult) parent.getItemAtPosition(position);

				Log.i(TAG, "点击:" + queryResult.getPlate() + "  @" + queryResult.getType() + " @id" + queryResult.getId());

				int msgType = queryResult.getType();
				// Types 1 and 2 share one detail screen, 3 opens another and 4 opens a web page;
				// any other type does nothing.
				if (msgType == 1 || msgType == 2) {
					Intent intent = new Intent(PushMsgListActivity.this, MsgSyDetailActivity.class);
					intent.putExtra("QueryResult", queryResult);
					startActivity(intent);
				} else if (msgType == 3) {
					Intent intent = new Intent(PushMsgListActivity.this, MsgWzDetailActivity.class);
					intent.putExtra("QueryResult", queryResult);
					startActivity(intent);
				} else if (msgType == 4) {
					// For type 4 the message name is held in the plate field and becomes the web
					// page title.
					String name = queryResult.getPlate();
					String url = queryResult.getUrl();
					Intent intent = new Intent(PushMsgListActivity.this, PublicWebActivity.class);
					intent.putExtra("title", name);
					intent.putExtra("url", url);
					startActivity(intent);
				}

			}
		});

	}

	public void initData() {
		dialog = Util.createLoadingDialog(this, "请稍候。。。");
		dialog.show();

		RequestParams params = new RequestParams();

		// Always requests page 1 with 20 items; no further pages are loaded.
		params.put("pageNo", "1");
		params.put("pageSize", "20");

		chlient.chlientPost("http://www.motorhub.example/api/message/listMessage", params, this, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String response) {
				Log.i(TAG, "my msg list:：" + response);
				dialogDismiss();
				try {
					JSONObject json;
					json = new JSONObject(response);
					// optInt gives 0 for a missing status, so that case takes the failure branch.
					int status = json.optInt("status");
					String message = json.optString("message");
					List<QueryResult> qrList = new ArrayList<QueryResult>();
					if (200 == status) {// 服务器连接成功
						JSONArray jsonArray = json.optJSONArray("list");
						int j = 0;
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject item = jsonArray.getJSONObject(i);

							QueryResult msg = new QueryResult();
							// j equals i + 1, numbering the items 1 to n in server order.
							j++;
							msg.setNum(j);
							// A missing id becomes "0" through optInt's default.
							msg.setId("" + item.optInt("id"));
							msg.setType(item.optInt("type"));
							msg.setPlate(item.optString("name"));
							msg.setContet(item.optString("content"));
							msg.setTime(item.optString("createtime"));
							msg.setUrl(item.optString("url"));

							qrList.add(msg);
						}
						pushMsgItemListAdapter = new PushMsgItemListAdapter(PushMsgListActivity.this, qrList, listView);
					} else {
						finish();
						dialogDismiss();
						Util.displayToast(PushMsgListActivity.this, message);
					}
					// Runs after both branches; on the failure branch the adapter is still null.
					listView.setAdapter(pushMsgItemListAdapter);
				} catch (JSONException e) {
					e.printStackTrace();
					dialogDismiss();
					finish();
					Util.displayToast(PushMsgListActivity.this, "数据格式有误！");
				}

			}

			@Override
			public void onFailure(Throwable error, String content) {
				Log.e(TAG, "服务器连接失败!" + error.toString() + "###" + content);
				dialogDismiss();
				// The activity finishes before the toast, which is still shown with this activity
				// as its context.
				finish();
				Util.displayToast(PushMsgListActivity.this, R.string.netNull);

			}
		});

	}

	/**
	 * 手动关闭Dialog
	 */
	public void dialogDismiss() {
		// The guard makes repeated calls harmless, as in the non-200 branch, which calls this
		// twice.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	protected void initView() {
		top_panel = findViewById(R.id.push_msg_list_panel_top);
		left_button = (LinearLayout) top_panel.findViewById(R.id.btn_top_left);
		left_button.setOnClickListener(clickListener);
		right_button = (LinearLayout) top_panel.findViewById(R.id.btn_top_right);
		// The right header button is hidden, though it still gets the shared listener, which
		// ignores its id.
		right_button.setVisibility(View.GONE);
		right_button.setOnClickListener(clickListener);
		top_title = (TextView) top_panel.findViewById(R.id.tv_top_center);
		top_title.setText("消息盒子");

		listView = (ListView) findViewById(R.id.push_msg_list_listview);

	}

	@Override
	protected void onResume() {
		Log.i(TAG, "onResume");
		super.onResume();
	}

}
