/*
 * Runs one screen that either adds a new driving-licence record or edits an existing one,
 * depending on the boolean "flag" intent extra. In edit mode the form is filled from a serialized
 * CarPerson extra, and a delete button appears in the title bar. add_car checks the form with
 * checkNull, then calls update or addCarPost; delete goes through a confirm dialog to del. Every
 * network call keeps its loading dialog in the shared dialog field, which dialogDismiss closes.
 * When a login is required, LoginActivity starts with request code 10, 20 or 1, and
 * onActivityResult reruns the matching call when the result code is 1.
 */
package com.cylerex.chengliancar.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerex.chengliancar.R;
import com.cylerex.chengliancar.bean.CarPerson;
import com.cylerex.chengliancar.bean.OtherInfo;
import com.cylerex.chengliancar.customview.MySlipSwitch;
import com.cylerex.chengliancar.customview.MySlipSwitch.OnSwitchListener;
import com.cylerex.chengliancar.http.AsyncHttpResponseHandler;
import com.cylerex.chengliancar.http.RequestParams;
import com.cylerex.chengliancar.request.chlient;
import com.cylerex.chengliancar.utils.CansTantString;
import com.cylerex.chengliancar.utils.LoadData;
import com.cylerex.chengliancar.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCarPersonActivity extends Activity {
	private static final String TAG = "AddCarPersonActivity";
	private LinearLayout left_button, right_button;
	private TextView top_title;
	private View top_panel;
	private Dialog dialog = null;
	boolean flag = false;// 判断添加还是修改信息，默认为添加
	/**
	 * The jzid of the record being edited, as a string; it stays empty in add mode. update and del
	 * send it as jzid.
	 */
	private String ucid = "";
	private Button btn, btn_del;
	private EditText et_zjmc, et_sfzh, et_jl, et_dabh;
	private MySlipSwitch mySlipSwitch;
	/**
	 * Reminder switch state sent as txbj: "0" means off and "1" means on. The switch listener sets
	 * it, and in edit mode it starts from the record's txbj.
	 */
	private String str_sw = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_add_carperson);
		// Must be read before initView, because initView picks the add or edit layout from it.
		flag = getIntent().getBooleanExtra("flag", false);
		initView();
	}

	protected void initView() {
		top_panel = findViewById(R.id.add_carperson_panel_top);
		left_button = (LinearLayout) top_panel.findViewById(R.id.btn_top_left);
		left_button.setOnClickListener(clickListener);
		right_button = (LinearLayout) top_panel
				.findViewById(R.id.btn_top_right);
		// Hidden by default; only the edit branch below makes it visible as the delete button.
		right_button.setVisibility(View.GONE);
		right_button.setOnClickListener(clickListener);
		top_title = (TextView) top_panel.findViewById(R.id.tv_top_center);
		et_zjmc = (EditText) findViewById(R.id.add_carperson_ed_zjmc);
		et_sfzh = (EditText) findViewById(R.id.add_carperson_ed_sfzh);
		et_jl = (EditText) findViewById(R.id.add_carperson_ed_jl);
		et_dabh = (EditText) findViewById(R.id.add_carperson_ed_dabh);
		btn = (Button) findViewById(R.id.add_carperson_btn_addCar);
		btn_del = (Button) findViewById(R.id.add_carperson_btn_delCar);
		btn_del.setVisibility(View.GONE);
		// 设置图片显示
		mySlipSwitch = (MySlipSwitch) findViewById(R.id.add_carperson_myslipswitch);
		mySlipSwitch.setImageResource(R.drawable.kai, R.drawable.guan,
				R.drawable.yuan);
		// 图片监听
		mySlipSwitch.setOnSwitchListener(new OnSwitchListener() {
			@Override
			public void onSwitched(boolean isSwitchOn) {
				if (isSwitchOn) {
					str_sw = "1";
				} else {
					str_sw = "0";
				}
			}
		});
		if (flag) {// 修改信息
			top_title.setText("修改驾照");
			btn.setText("确定");
			right_button.setVisibility(View.VISIBLE);
			right_button.setBackgroundResource(R.drawable.btn_top_del);
			btn_del.setVisibility(View.GONE);
			CarPerson car = (CarPerson) getIntent().getSerializableExtra(
					"CarPerson");
			Log.i(TAG, "点击:" + car.getJzid() + "  @" + car.getXm() + "  @"
					+ car.getDabh() + "  @" + car.getSfzmhm() + "  @"
					+ car.getTxbj());
			// Appending "" turns the numeric jzid into the string that update and del post.
			ucid = car.getJzid() + "";
			et_dabh.setText(car.getDabh());
			et_zjmc.setText(car.getXm());
			et_sfzh.setText(car.getSfzmhm());
			et_jl.setText(car.getJl() + "");
			int i_txbj = car.getTxbj();
			// Copied raw, so an edit that never touches the switch resends the stored value. For
			// example, txbj 2 shows the switch as on, but "2" is sent until the user toggles it.
			str_sw = i_txbj + "";
			if (i_txbj == 0) {
				mySlipSwitch.setSwitchState(false);
			} else {
				mySlipSwitch.setSwitchState(true);
			}
		} else {// 添加新信息
			top_title.setText("添加驾照");
			btn.setText("确定");
		}
	}

	/**
	 * Asks for confirmation; the confirm button closes this dialog and then calls del. The loading
	 * dialog that del creates then replaces it in the shared field.
	 */
	public void del_car(View view) {
		dialog = Util.showDialog(this, "提示", "确定删除吗？", "确定", "取消",
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						del();
					}
				}, new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	/**
	 * Posts the jzid for deletion. Status 200 refreshes the licence data through
	 * LoadData.getJiazhao and closes the screen. Status 405 opens login with request code 20, so
	 * onActivityResult can rerun del. Any other status shows the server message.
	 */
	public void del() {
		dialog = Util.createLoadingDialog(this, "请稍候。。。");
		dialog.show();
		RequestParams params = new RequestParams();
		params.put("jzid", ucid);
		chlient.chlientPost("https://app.example/api/driver/delete", params, this,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						dialogDismiss();
						Log.i(TAG, "通知删除驾照：" + response);
						JSONObject json;
						try {
							json = new JSONObject(response);
							int status = json.optInt("status");
							String message = json.optString("message");
							if (200 == status) {
								Util.displayToast(AddCarPersonActivity.this,
										message);
								LoadData.getJiazhao(AddCarPersonActivity.this);
								finish();
							} else if (405 == status) {//未登陆状态，跳转至登陆界面
								Intent intent = new Intent(AddCarPersonActivity.this, LoginActivity.class);
								startActivityForResult(intent, 20);
							} else {
								Util.displayToast(AddCarPersonActivity.this, message);
							}
						} catch (JSONException e) {
							dialogDismiss();
							e.printStackTrace();
							Util.displayToast(AddCarPersonActivity.this,
									"数据格式有误！");
						}
						// The dialog has already been closed above; this extra call has no effect,
						// because dialogDismiss checks isShowing.
						dialogDismiss();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						dialogDismiss();
						Log.e(TAG, "服务器连接失败!" + error.toString() + "###" + content);
						Util.displayToast(AddCarPersonActivity.this,
								R.string.netNull);
					}
				});
	}

	/**
	 * Sends every form field plus the jzid of the edited record. Status 405 opens login with
	 * request code 10, which leads to update running again after a successful login.
	 */
	public void update() {
		dialog = Util.createLoadingDialog(this, "请稍候。。。");
		dialog.show();
		RequestParams params = new RequestParams();
		params.put("jzid", ucid);
		// The archive number is trimmed and upper-cased, but the ID number here is only trimmed,
		// while addCarPost upper-cases both.
		params.put("dabh", et_dabh.getText().toString().trim().toUpperCase());
		params.put("sfzmhm", et_sfzh.getText().toString().trim());
		params.put("xm", et_zjmc.getText().toString().trim());
		params.put("jl", et_jl.getText().toString().trim());
		params.put("txbj", str_sw);
		// sjly is always "4", both here and in addCarPost.
		params.put("sjly", "4");
		chlient.chlientPost("https://app.example/api/driver/edit", params, this,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						Log.i(TAG, "修改返回：" + response);
						dialogDismiss();
						JSONObject json;
						try {
							json = new JSONObject(response);
							int status = json.optInt("status");
							String message = json.optString("message");
							if (200 == status) {
								Util.displayToast(AddCarPersonActivity.this,
										message);
								LoadData.getJiazhao(AddCarPersonActivity.this);
								finish();
							} else if (405 == status) {//未登陆状态，应跳转至登陆界面登陆
								Intent intent = new Intent(AddCarPersonActivity.this, LoginActivity.class);
								startActivityForResult(intent, 10);							
							} else {
								Util.displayToast(AddCarPersonActivity.this, message);
							}
						} catch (JSONException e) {
							dialogDismiss();
							e.printStackTrace();
							Util.displayToast(AddCarPersonActivity.this,
									"数据格式有误！");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						Log.e(TAG, "服务器连接失败!" + error.toString() + "###" + content);
						dialogDismiss();
						Util.displayToast(AddCarPersonActivity.this,
								R.string.netNull);
					}
				});
	}

	/**
	 * Checks name, then ID number, then archive number, and shows a toast only for the first empty
	 * one. jl may be left blank. The local flag hides the field of the same name.
	 */
	public boolean checkNull() {
		boolean flag = false;
		if (et_zjmc.getText().toString().trim().equals("")) {
			Util.displayToast(this, "请输入证件姓名");
		} else if (et_sfzh.getText().toString().trim().equals("")) {
			Util.displayToast(this, "请输入身份证号");
		} else if (et_dabh.getText().toString().trim().equals("")) {
			Util.displayToast(this, "请输入档案编号");
		} else
			flag = true;
		return flag;
	}

	/**
	 * In edit mode the form goes straight to update. In add mode, a record with the reminder off
	 * is posted at once. With the reminder on, it is posted only if CansTantString.LOGINFLAG is
	 * set; otherwise login opens with request code 1.
	 */
	public void add_car(View v) {
		if (checkNull()) {
			if (flag) {//修改驾照
				//未登陆时跳转至登陆界面，登陆后返回继续修改
			      update();				
			} else {//新增驾照
				//开启提醒时必须登录才能添加
				if ("0".equals(str_sw)) {
					addCarPost();
				} else {
					if (CansTantString.LOGINFLAG) {
						addCarPost();
					} else {
						Util.displayToast(this, "设置提醒添加驾照必须登录！");
						Intent intent = new Intent(this, LoginActivity.class);
						startActivityForResult(intent, 1);//请求编号1
					}
				}
			}
		}
	}

	//新增驾照
	protected void addCarPost() {
		dialog = Util.createLoadingDialog(this, "请稍候。。。");
		dialog.show();
		RequestParams params = new RequestParams();
		// Captured as finals so the response callback can build the local CarPerson from the
		// values that were actually sent.
		final String str_dabh = et_dabh.getText().toString().trim().toUpperCase();
		final String str_zjxm = et_zjmc.getText().toString().trim();
		final String str_sfzh = et_sfzh.getText().toString().trim().toUpperCase();
		final String str_jl = et_jl.getText().toString().trim();
		params.put("dabh", str_dabh);
		params.put("sfzmhm", str_sfzh);
		params.put("xm", str_zjxm);
		params.put("jl", str_jl);
		params.put("txbj", str_sw);
		params.put("sjly", "4");
		chlient.chlientPost("https://app.example/api/driver/listDriverViolation",
				params, this, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						Log.i(TAG, "add：" + response);						
						dialogDismiss();
						JSONObject json;
						try {
							json = new JSONObject(response);
							int status = json.optInt("status");
							String message = json.optString("message");
							// Both 200 and 201 count as success. The record is saved locally, the
							// point totals are stored, and a result dialog appears.
							if (200 == status || 201 == status) {
								String info = json.optString("info");
								//能够添加成功就把驾照信息保存到本地
								final CarPerson car = new CarPerson();
								car.setSfzmhm(str_sfzh);
								car.setXm(str_zjxm);
								car.setDabh(str_dabh);
								// A blank mileage field becomes 0; otherwise the text is parsed,
								// so "5" gives 5.
								car.setJl(str_jl.length() == 0 ? 0 : Integer.parseInt(str_jl));
								Util.addCarPerson(AddCarPersonActivity.this, car);
								//保存服务器返回的扣分累积信息
								JSONObject driverData = json.optJSONObject("driverdata");
								OtherInfo otherInfo = new OtherInfo();
								// The ljjf and syjf point values are read with optInt, so a
								// missing key is stored as "0".
								otherInfo.setJz_ljkf(driverData.optInt("ljjf")+"");
								otherInfo.setJz_syfs(driverData.optInt("syjf")+"");
								Util.addJzOther(AddCarPersonActivity.this, otherInfo);
								LoadData.getJiazhao(AddCarPersonActivity.this);
								// The first button closes the screen. The second opens the query
								// screen with the locally built car, which holds only sfzmhm, xm,
								// dabh and jl.
								dialog = Util.showDialog(AddCarPersonActivity.this,"提示",info,"返回首页","查询",new OnClickListener() {@Override
								public void onClick(View v) {dialog.dismiss();finish();
								}}, new OnClickListener() {@Override
								public void onClick(View v) {dialog.dismiss();
								Intent intent = new Intent(AddCarPersonActivity.this, QueryCappersonRequstActivity.class);
								intent.putExtra("CarPerson", car);//car 的驾照JZID没返回
								startActivity(intent);finish();}});dialog.show();
							} else if (405 == status) {
								finish();
							}else{
								Util.displayToast(AddCarPersonActivity.this, message);
							}
						} catch (JSONException e) {
							dialogDismiss();
							e.printStackTrace();
							Util.displayToast(AddCarPersonActivity.this,"数据格式有误！");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						Log.e(TAG,"服务器连接失败!" + error.toString() + "###" + content);
						dialogDismiss();
						Util.displayToast(AddCarPersonActivity.this,R.string.netNull);
					}
				});
	}

	/**
	 * The left title button closes the screen. The right one shows the same delete confirmation as
	 * del_car.
	 */
	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_top_left:
				AddCarPersonActivity.this.finish();
				break;
			case R.id.btn_top_right:
				// 删除
				dialog = Util.showDialog(AddCarPersonActivity.this, "提示", "确定删除吗？",
						"确定", "取消", new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								del();
							}
						}, new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
				dialog.show();
				break;
			default:
				break;
			}
		}

	};

	public void imageTishi(View v) {
		Intent intent = new Intent(this, PromptActivity.class);
		startActivity(intent);
	}

	/**
	 * Clears the shared brand, series, model and image selections in CansTantString before opening
	 * the brand picker with request code 22. onActivityResult has no branch for 22, so this screen
	 * does nothing with that result.
	 */
	public void selectCar(View v) {
		CansTantString.PINPAIID = "";
		CansTantString.PINPAINAME = "";
		CansTantString.CHEXIID = "";
		CansTantString.CHEXINAME = "";
		CansTantString.CHEKUANID = "";
		CansTantString.CHEKUANNAME = "";
		CansTantString.CHEXIIMGURL = "";
		startActivityForResult(new Intent(this, BrandPinpaiActivity.class), 22);// 请求返回编号22
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult:" + requestCode + ":" + resultCode);
		if (requestCode == 10 && resultCode == 1) {//默认继续更新驾照
			update();
		}else if(requestCode == 20 && resultCode == 1){
			del();
		}else if(requestCode == 1 && resultCode == 1){
			addCarPost();
		}
	}

	/**
	 * dialog stays null until a dialog is first created, so the null check keeps an early call
	 * from failing. The isShowing check makes repeated calls harmless.
	 */
	public void dialogDismiss() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}
}
