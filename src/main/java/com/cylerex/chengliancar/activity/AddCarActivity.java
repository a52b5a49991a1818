/*
 * Runs a form screen that either adds a vehicle or edits an existing one, depending on the boolean
 * "flag" intent extra read in onCreate. In edit mode, initView fills the fields from a serialized
 * Car extra. The submit button goes through checkNull and then add_car, which calls addCarPost or
 * update; the top-right button confirms and then calls del. All three network calls post
 * RequestParams through chlient.chlientPost and read "status" and "message" from the JSON reply.
 * One dialog field holds whichever confirmation or loading dialog is current, and onActivityResult
 * re-runs a request after login or applies a brand picked through static CansTantString fields.
 */
package com.cylerex.chengliancar.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerex.chengliancar.R;
import com.cylerex.chengliancar.bean.Car;
import com.cylerex.chengliancar.bean.OtherInfo;
import com.cylerex.chengliancar.customview.MySlipSwitch;
import com.cylerex.chengliancar.http.AsyncHttpResponseHandler;
import com.cylerex.chengliancar.http.RequestParams;
import com.cylerex.chengliancar.request.chlient;
import com.cylerex.chengliancar.utils.CansTantString;
import com.cylerex.chengliancar.utils.Util;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCarActivity extends Activity {

	private static final String TAG = "AddCarActivity";

	/**
	 * Endpoints posted to by addCarPost, update and del respectively.
	 */
	private static final String CREATE_MY_CAR_URL = "https://api.autoquery.example/api/car/listCarViolation";
	private static final String UPDATE_MY_CAR_URL = "https://api.autoquery.example/api/car/edit";
	private static final String DEL_MY_CAR_URL = "https://api.autoquery.example/api/car/delete";

	// 上方标题栏
	private View top_panel;
	/**
	 * These title-bar views are looked up inside the included top panel rather than the activity
	 * root, so the shared ids resolve within that panel.
	 */
	private LinearLayout left_button;
	private LinearLayout right_button;
	private TextView top_title;

	// 号牌种类
	private String carFlag = "02";
	/**
	 * Single slot shared by the confirmation, loading and result dialogs; each new dialog
	 * overwrites it, so dialogDismiss and the click handlers act on whichever was stored last.
	 */
	private Dialog dialog = null;

	/**
	 * Read from the "flag" extra before initView; true means edit mode with a "Car" extra, false
	 * means add mode.
	 */
	boolean flag = false; // 添加 或者修改

	private EditText car_num; // 车牌号
	private EditText chejiahao; // 车架号
	private Button btn_select_cl; // 车辆选择
	private EditText et_chexian_shijian; // 车险时间

	/**
	 * Submit button; initView sets its label by mode.
	 */
	private Button btn; 
	private Button btn_del;
	/**
	 * Reminder toggle whose state is mirrored into str_sw by its listener.
	 */
	private MySlipSwitch mySlipSwitch; // 是否开启提醒

	private Button btn_left;
	private Button btn_right;

	/**
	 * Filled only in edit mode from Car.getId(); update and del send it as "clid", so in add mode
	 * it stays empty.
	 */
	private String ucid = ""; //车辆的ID
	/**
	 * Set only by onActivityResult after a brand pick; update sends the button text instead.
	 */
	private String str_pp_name; //品牌的名字
	private String str_pp_img = ""; //品牌的图片

	/**
	 * Captured once in onCreate, so the date picker always opens on today's date, not on the date
	 * already in the field.
	 */
	Calendar calendar = null;
	
	/**
	 * Sent as "txbj"; "0" lets a new car be added without logging in.
	 */
	private String str_sw = "0";//是否被开启 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_add_car);

		calendar = Calendar.getInstance();

		Intent intent = getIntent();
		// Must be read before initView, which branches on it.
		flag = intent.getBooleanExtra("flag", false);

		initView();
	}

	// 车辆类型选择
	public void leftClick(View v) {
		left();
	}

	/**
	 * Highlights the left plate-type button and selects type "02"; carFlag is later sent as "hpzl"
	 * by addCarPost and update.
	 */
	public void left() {
		btn_left.setBackgroundResource(R.drawable.a_l_p);
		btn_right.setBackgroundResource(R.drawable.a_r_n);
		btn_left.setTextColor(getBaseContext().getResources().getColor(
				R.color.white));
		btn_right.setTextColor(getBaseContext().getResources().getColor(
				R.color.adc_chepaileixing));
		carFlag = "02";
	}

	// 车辆类型选择
	public void rightClick(View v) {
		right();
	}

	/**
	 * Mirror of left(): highlights the right button and selects plate type "01".
	 */
	public void right() {
		btn_left.setBackgroundResource(R.drawable.a_l_n);
		btn_right.setBackgroundResource(R.drawable.a_r_p);
		btn_left.setTextColor(getBaseContext().getResources().getColor(
				R.color.adc_chepaileixing));
		btn_right.setTextColor(getBaseContext().getResources().getColor(
				R.color.white));
		carFlag = "01";
	}

	@SuppressWarnings("deprecation")
	protected void initView() {
		// 标题栏
		top_panel = findViewById(R.id.add_car_panel_top);
		
		left_button = (LinearLayout) top_panel.findViewById(R.id.btn_top_left);
		left_button.setOnClickListener(clickListener);
		
		right_button = (LinearLayout) top_panel.findViewById(R.id.btn_top_right);
		right_button.setVisibility(View.GONE);
		right_button.setOnClickListener(clickListener);
		
		top_title = (TextView) top_panel.findViewById(R.id.tv_top_center);

		car_num = (EditText) findViewById(R.id.add_car_ed_car_num);
		car_num.setSelection(car_num.length());
		// 车牌号输入时自动转为大写
		car_num.addTextChangedListener(new TextWatcher() {
			@SuppressLint("DefaultLocale")
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The watcher detaches itself while rewriting the text; otherwise setText would
				// fire onTextChanged again and recurse without end.
				car_num.removeTextChangedListener(this);
				car_num.setText(s.toString().toUpperCase());
				// setText resets the cursor, so it is moved back to the end; typing "ab1" leaves
				// "AB1" with the cursor after the 1.
				car_num.setSelection(s.toString().length());
				car_num.addTextChangedListener(this);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		chejiahao = (EditText) findViewById(R.id.add_car_ed_chejiahao);
		
		btn_select_cl = (Button) findViewById(R.id.add_car_btn_chexing);
		et_chexian_shijian = (EditText) findViewById(R.id.add_car_et_chexian);
		
		btn = (Button) findViewById(R.id.add_car_btn_addCar);
		btn_del = (Button) findViewById(R.id.add_car_btn_delCar);

		// The bottom delete button stays hidden in both modes; in edit mode, deletion goes through
		// the top-right button instead.
		btn_del.setVisibility(View.GONE);

		mySlipSwitch = (MySlipSwitch) findViewById(R.id.add_car_myslipswitch);
		mySlipSwitch.setImageResource(R.drawable.kai, R.drawable.guan,
				R.drawable.yuan);
		mySlipSwitch.setOnSwitchListener(new MySlipSwitch.OnSwitchListener() {
			@Override
			public void onSwitched(boolean isSwitchOn) {
				if (isSwitchOn) {
					str_sw = "1";
				} else {
					str_sw = "0";
				}
			}
		});

		btn_left = (Button) findViewById(R.id.add_car_btn_left);
		btn_right = (Button) findViewById(R.id.add_car_btn_right);

		// 如果是修改车辆就从这设置
		if (flag) {
			top_title.setText("修改车辆");
			btn.setText("确定修改");
			right_button.setVisibility(View.VISIBLE);
			right_button.setBackgroundResource(R.drawable.btn_top_del);
			btn_del.setVisibility(View.GONE);

			// Edit mode expects the caller to supply this extra, since its fields are read right
			// away.
			Car car = (Car) getIntent().getSerializableExtra("Car");
			Log.i(TAG, "点击:" + car.getId() + "  @" + car.getPlate() + "  @"
					+ car.getVin() + "  @" + car.getHpzl() + "  @"
					+ car.getTxbj() + "  @" + car.getBrand() + "  @"
					+ car.getCxsj() + "  @" + car.getImage());

			ucid = car.getId() + "";

			car_num.setText(car.getPlate());
			chejiahao.setText(car.getVin());
			String str_hpzl = car.getHpzl();
			// An hpzl value other than "01" or "02" calls neither method, so carFlag keeps its
			// default of "02".
			if ("01".equals(str_hpzl)) {
				right();
			} else if ("02".equals(str_hpzl)) {
				left();
			}
			btn_select_cl.setText(car.getBrand());
			et_chexian_shijian.setText(car.getCxsj());
			str_pp_img = car.getImage();

			// Any nonzero txbj turns the switch on, but str_sw keeps the raw number, so a txbj of
			// 2 is sent back as "2".
			int i_txbj = car.getTxbj();
			str_sw = i_txbj + "";
			if (i_txbj == 0) {
				mySlipSwitch.setSwitchState(false);
			} else {
				mySlipSwitch.setSwitchState(true);
			}
		} else {
			top_title.setText("添加车辆");
			btn.setText("立即查询");
		}
	}

	// 日历控件
	public void selectDate(View v) {
		DatePickerDialog datePicker = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// DatePicker months are zero-based, hence the +1, and there is no zero
						// padding, so month index 2 and day 5 give "Y-3-5".
						String bgDate = year + "-" + (monthOfYear + 1) + "-"
								+ dayOfMonth;
						et_chexian_shijian.setText(bgDate);
					}
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		datePicker.show();
	}

	// 删除车辆
	public void del_car(View v) {

		dialog = Util.showDialog(this, "提示", "确定删除吗？", "确定", "取消",
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// At click time the field still holds this confirmation dialog, so it is
						// closed before del() replaces the field with a loading dialog.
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

	// 从服务器删除数据
	public void del() {
		dialog = Util.createLoadingDialog(AddCarActivity.this, "请稍候。。。");
		dialog.show();

		RequestParams params = new RequestParams();
		// The server identifies the car by "clid", which is ucid from the edit-mode Car.
		params.put("clid", ucid);

		chlient.chlientPost(DEL_MY_CAR_URL, params, AddCarActivity.this,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						dialogDismiss();
						Log.i(TAG, "通知删除车辆：" + response);
						try {
							JSONObject json = new JSONObject(response);
							int status = json.optInt("status");
							String message = json.optString("message");
							// Status 200 closes the screen, 405 opens login with request code 20
							// so onActivityResult can call del again, and any other status shows
							// the server message.
							if (200 == status) {// 删除成功
								Util.displayToast(AddCarActivity.this, message);
								finish();
							} else {
								if (405 == status) {
									// 跳转登陆界面
									Intent intent = new Intent(
											AddCarActivity.this,
											LoginActivity.class);
									startActivityForResult(intent, 20);
								} else {
									// 失败
									Util.displayToast(AddCarActivity.this,
											message);
								}
							}
						} catch (JSONException e) {
							dialogDismiss();
							e.printStackTrace();
							Util.displayToast(AddCarActivity.this, "数据格式有误！");
						}
						dialogDismiss();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						dialogDismiss();
						Log.e(TAG,
								"服务器连接失败!" + error.toString() + "###"
										+ content);
						Util.displayToast(AddCarActivity.this, R.string.netNull);
					}
				});
	}

	// 修改车辆
	public void update() {
		dialog = Util.createLoadingDialog(AddCarActivity.this, "请稍候。。。");
		dialog.show();
		RequestParams params = new RequestParams();
		params.put("clid", ucid);
		params.put("hpzl", carFlag);

		params.put("hphm", car_num.getText().toString().trim().toUpperCase());
		params.put("clsbdh", chejiahao.getText().toString().trim());
		// The brand comes from the button text, which holds either the original brand or a newly
		// picked name.
		params.put("pp", btn_select_cl.getText().toString().trim());

		params.put("pptp", str_pp_img);
		params.put("cxsj", et_chexian_shijian.getText().toString().trim());
		params.put("txbj", str_sw);
		// The data-source value is fixed at "4" for both add and edit.
		params.put("sjly", "4");

		chlient.chlientPost(UPDATE_MY_CAR_URL, params, AddCarActivity.this,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						Log.i(TAG, "修改返回：" + response);
						dialogDismiss();
						try {
							JSONObject json = new JSONObject(response);
							int status = json.optInt("status");
							String message = json.optString("message");
							if (200 == status) {// 修改成功
								Util.displayToast(AddCarActivity.this, message);
								finish();
							} else {
								// Request code 10 makes onActivityResult call update again once
								// login reports result code 1.
								if (405 == status) {
									// 跳转登陆界面
									Intent intent = new Intent(
											AddCarActivity.this,
											LoginActivity.class);
									startActivityForResult(intent, 10);
								} else {
									// 失败
									Util.displayToast(AddCarActivity.this,
											message);
								}
							}

						} catch (JSONException e) {
							dialogDismiss();
							e.printStackTrace();
							Util.displayToast(AddCarActivity.this, "数据格式有误！");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						Log.e(TAG,
								"服务器连接失败!" + error.toString() + "###"
										+ content);
						dialogDismiss();
						Util.displayToast(AddCarActivity.this, R.string.netNull);
					}
				});
	}

	// 判断车牌号和车架号
	public boolean checkNull() {
		// This local flag shadows the mode field, so the mode is untouched here.
		boolean flag = false;
		if (car_num.getText().toString().trim().equals("")) {
			Util.displayToast(AddCarActivity.this, "请输入车牌号码");
		} else if (car_num.getText().toString().trim().length() > 7) {
			Util.displayToast(AddCarActivity.this, "请输入正确的车牌号");
		} else if (chejiahao.getText().toString().trim().equals("")) {
			Util.displayToast(AddCarActivity.this, "请输入车架号码");
		} else if (chejiahao.getText().toString().trim().length() != 6) {
			Util.displayToast(AddCarActivity.this, "车架号必须为6位");
		} else {
			flag = true;
		}
		return flag;
	}

	public void add_car(View v) {
		// Edit mode always goes straight to update; add mode needs a login only when the reminder
		// is switched on.
		if (checkNull()) {// 判断车牌号
			if (flag) {
				update();
			} else {
				if ("0".equals(str_sw)) {
					addCarPost();
				} else {
					if (CansTantString.LOGINFLAG) {
						addCarPost();
					} else {
						Util.displayToast(AddCarActivity.this, "设置提醒添加车辆必须登录！");
						Intent intent = new Intent(AddCarActivity.this,LoginActivity.class);
						// Request code 1 makes onActivityResult call addCarPost once login reports
						// result code 1.
						startActivityForResult(intent, 1);
					}
				}
			}
		}
	}
	
	//添加车辆提交到服务器
	protected void addCarPost(){
		dialog = Util.createLoadingDialog(AddCarActivity.this, "请稍候。。。");
		dialog.show();
		
		RequestParams params = new RequestParams();
		// These final copies are captured by the response handler, so the saved Car reflects the
		// values at submission time even if the fields change while the request is running.
		final String str_car_num = car_num.getText().toString().trim().toUpperCase();
		final String str_chejiahao = chejiahao.getText().toString().trim();
		final String str_chexianshijian = et_chexian_shijian.getText().toString().trim();
		params.put("hpzl", carFlag);
		params.put("hphm", str_car_num);
		params.put("clsbdh", str_chejiahao);
		params.put("pp", str_pp_name);
		params.put("pptp", str_pp_img);
		params.put("cxsj", str_chexianshijian);
		params.put("txbj", str_sw);
		params.put("sjly", "4");
		chlient.chlientPost(CREATE_MY_CAR_URL, params, AddCarActivity.this, new AsyncHttpResponseHandler() {
			@Override
            public void onSuccess(String response) {
				Log.i(TAG, "add："+response);
				dialogDismiss();
				try {
					JSONObject json = new JSONObject(response);
					int status = json.optInt("status");
					String message = json.optString("message");
					// Both 200 and 201 count as success.
					if (200 == status || 201 == status) {// 查询成功
						
						String info = json.optString("info");
						
						Car car = new Car();
						car.setPlate(str_car_num);
						car.setVin(str_chejiahao);
						car.setHpzl(carFlag);
						// In add mode str_sw is only ever set to "0" or "1" by the switch
						// listener, so this parse receives one of those two values.
						car.setTxbj(Integer.parseInt(str_sw));
						car.setBrand(str_pp_name);
						car.setCxsj(str_chexianshijian);
						car.setImage(str_pp_img);
						// The car is stored through Util.addCar before the summary is read, so it
						// is kept even if the user leaves from the result dialog.
						Util.addCar(AddCarActivity.this, car);
						
						
						
						JSONObject cardata = json.optJSONObject("cardata");
						
						OtherInfo otherInfo = new OtherInfo();
						// optInt yields 0 for a missing key, so absent totals are stored as "0".
						otherInfo.setCl_eclwzcs(cardata.optInt("wclcs")+"");
						otherInfo.setCl_fkze(cardata.optInt("zfkje")+"");
						otherInfo.setCl_gwzcs(cardata.optInt("zwzcs")+"");
						otherInfo.setCl_ljkf(cardata.optInt("zkf")+"");
						Util.addClOther(AddCarActivity.this, otherInfo);
						
						// The server's "info" text is shown with two choices: returning closes
						// this screen, while querying opens QueryRequstActivity with the new Car
						// and then closes this screen.
						dialog = Util.showDialog(AddCarActivity.this, "提示", info, "返回首页", "查询",
								new OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
										finish();
									}
								}, new OnClickListener() {
									@Override
									public void onClick(
											View v) {
										dialog.dismiss();
										Intent intent = new Intent(
												AddCarActivity.this,
												QueryRequstActivity.class);
										intent.putExtra("Car", car);
										startActivity(intent);
										finish();
									}
								});
						dialog.show();
					} else {
						// In add mode, a 405 reply just closes the screen rather than opening
						// login.
						if (405 == status) {
							finish();
						} else {
							// 失败
							Util.displayToast(AddCarActivity.this, message);
						}
					}
				} catch (JSONException e) {
					dialogDismiss();
					e.printStackTrace();
					Util.displayToast(AddCarActivity.this, "数据格式有误！");
				}
            }
            @Override
            public void onFailure(Throwable error, String content) {
				Log.e(TAG, "服务器连接失败!" + error.toString()+"###"+content);
				dialogDismiss();
				Util.displayToast(AddCarActivity.this, R.string.netNull);
            }
        });
	}

	// 提示
	public void imageTishi(View v) {
		// Opens the help/prompt screen; nothing is returned to this activity.
		Intent intent = new Intent(AddCarActivity.this, PromptActivity.class);
		startActivity(intent);
	}

	// 选择相关车辆
	public void selectCar(View v) {
		// The shared selection fields are cleared first, so values from an earlier pick cannot
		// show up if the picker returns without setting them.
		CansTantString.PINPAIID = "";
		CansTantString.PINPAINAME = "";

		CansTantString.CHEXIID = "";
		CansTantString.CHEXINAME = "";

		CansTantString.CHEKUANID = "";
		CansTantString.CHEKUANNAME = "";
		CansTantString.CHEXIIMGURL = "";
		Intent intent = new Intent(AddCarActivity.this,
				BrandPinpaiActivity.class);
		// The picker is expected to answer with result code 22, which onActivityResult checks
		// together with this request code.
		startActivityForResult(intent, 22);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult:" + requestCode + ":" + resultCode);
		if(requestCode == 22 && resultCode == 22){
			Log.i(TAG, CansTantString.PINPAIID + " # "
					+ CansTantString.PINPAINAME + " # "
					+ CansTantString.CHEXIID + " # "
					+ CansTantString.CHEXINAME + " # "
					+ CansTantString.CHEKUANID + " # "
					+ CansTantString.CHEKUANNAME + " # "
					+ CansTantString.CHEXIIMGURL + "");
			// Joins brand, series and model with single spaces, so "A", "B" and "C" become "A B
			// C"; empty parts still leave their spaces.
			str_pp_name = CansTantString.PINPAINAME + " "
					+ CansTantString.CHEXINAME + " "
					+ CansTantString.CHEKUANNAME;
			str_pp_img = CansTantString.CHEXIIMGURL;
			btn_select_cl.setText(str_pp_name);
		}else if(requestCode == 10 && resultCode == 1){
			update();
		}else if(requestCode == 20 && resultCode == 1){
			//登录成功删除车辆
			del();
		}else if(requestCode == 1 && resultCode == 1){
			//登录成功添加车辆
			addCarPost();
		}
	};

	/**
	 * Guarded by null and isShowing checks, so it can be called repeatedly or before any dialog
	 * exists.
	 */
	public void dialogDismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	
	/**
	 * Handles the title bar: the left button closes the screen, and the right button, shown only
	 * in edit mode, uses the same delete confirmation as del_car.
	 */
	private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.btn_top_left:
                finish();
                break;
            case R.id.btn_top_right:
            	dialog = Util.showDialog(AddCarActivity.this, "提示", "确定删除吗？",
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


}
