/*
 * Lists CarPerson entries with an on/off switch for reminders and turns each switch change into a
 * server call. Switching on checks CansTantString.LOGINFLAG, then reads the user record saved
 * under "loginScuess" to choose between vipSetCar and noVipTiao. Switching off calls vipDelCar.
 * Both requests show the shared loading dialog and, on status "8000", chain into getJiazhao, which
 * saves the fresh response and reopens CarPersonRemindSetActivity. Other statuses, parse errors
 * and failures in vipSetCar and vipDelCar dismiss the dialog and hand the host activity's intent
 * to Util.goEvent: with LoginActivity for "8010" and CarPersonRemindSetActivity otherwise.
 */
package com.cylerex.chengliancar.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cylerex.chengliancar.activity.CarPersonRemindSetActivity;
import com.cylerex.chengliancar.activity.GuideVipActivity;
import com.cylerex.chengliancar.activity.LoginActivity;
import com.cylerex.chengliancar.activity.R;
import com.cylerex.chengliancar.bean.CarPerson;
import com.cylerex.chengliancar.customview.MySlipSwitch;
import com.cylerex.chengliancar.http.AsyncHttpResponseHandler;
import com.cylerex.chengliancar.http.RequestParams;
import com.cylerex.chengliancar.request.chlient;
import com.cylerex.chengliancar.utils.CansTantString;
import com.cylerex.chengliancar.utils.Util;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车主提醒设置列表适配器
 */
public class CarpersonRemindSetListAdapter extends ArrayAdapter<CarPerson> {
	private static final String TAG = "CarpersonRemindSetListAdapter";
	private LayoutInflater inflater;
	private Activity context;
	private List<CarPerson> carList;
	/**
	 * Shared by vipSetCar and vipDelCar; each call replaces the previous dialog, so dialogDismiss
	 * only closes the most recently created one.
	 */
	private Dialog dialog = null;
	/**
	 * loginScuess holds the saved login response text read by getUserInfo; the switch handler
	 * parses its "data" object on every switch-on.
	 */
	private String mobile, pwd, loginScuess = "";

	public CarpersonRemindSetListAdapter(Activity activity,
			List<CarPerson> carList, Context context) {
		super(activity, 0, carList);
		this.inflater = activity.getLayoutInflater();
		this.context = activity;
		this.carList = carList;
		// 读取保存的登录信息
		getUserInfo();
	}

	/**
	 * 重写方法
	 * 
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// 复用listview的可复用的view,提升性能
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.carperson_remind_set_item,
					null);
			holder = new Holder();
			holder.name = (TextView) convertView
					.findViewById(R.id.carperson_remind_set_item_tv_name);
			holder.idnum = (TextView) convertView
					.findViewById(R.id.carperson_remind_set_item_tv_idnum);
			holder.mySlipSwitch = (MySlipSwitch) convertView
					.findViewById(R.id.carperson_remind_set_item_myslipswitch);
			holder.mySlipSwitch.setImageResource(R.drawable.kai, R.drawable.guan, R.drawable.yuan);
			// 复用的view会显示其他位置的数据,点击时按当前位置取数据
			final Holder itemHolder = holder;
			// The listener is attached only when a row is inflated, so it must not capture
			// position; it reads itemHolder.position, which getView overwrites on every bind.
			holder.mySlipSwitch
					.setOnSwitchListener(new MySlipSwitch.OnSwitchListener() {
						@SuppressWarnings("deprecation")
						@Override
						public void onSwitched(boolean isSwitchOn) {
							CarPerson carPerson = getItem(itemHolder.position);
							if (isSwitchOn) {
								//设置
								Log.i(TAG, "设置该车辆推送！");
								//判断登录状态
								if (!CansTantString.LOGINFLAG) {
									// 登录进入登录界面
										context.finish();
										// Without a login the host activity is finished and its
										// own intent is passed to Util.goEvent with LoginActivity
										// as the target.
										Intent intent = context.getIntent();
										Util.goEvent(intent, context,
												LoginActivity.class);
								} else {
									try {
										// The saved login text is parsed again on each switch-on;
										// its "data" object supplies flat, payType, status and end
										// for the checks below.
										JSONObject jsonn = new JSONObject(
												loginScuess)
												.optJSONObject("data");
										String flag = jsonn
												.optString("flat");
										Log.i(TAG, "用户类型：" + flag
												+ "  1为付费用户！");
										String payType = jsonn
												.optString("payType");
										String status = jsonn
												.optString("status");
										String endTime = jsonn
												.optString("end");
										// Only flat "1" can reach vipSetCar. PayType "1" or "3"
										// goes straight there. PayType "2" needs status "1", or
										// status "0" with Util.DateCheck(end) true. For example,
										// flat "1", payType "2", status "0" and DateCheck false
										// leads to noVipTiao. Any other flat also leads to
										// noVipTiao, while a payType or status outside these
										// values does nothing.
										if ("1".equals(flag)) {
											Log.i(TAG, "payType:" + payType + "status:" + status + "end:" +endTime);
											if ("2".equals(payType)) {
												if ("1".equals(status)) {
													vipSetCar(carPerson.getId()
															+ "");
												} else if ("0".equals(status)) {
													if (Util
															.DateCheck(endTime)) {
														vipSetCar(carPerson
																.getId() + "");
													} else {
														// 跳转购买vip界面
														noVipTiao(carPerson,
																context);

													}
												}
											} else if ("1".equals(payType)) {
												vipSetCar(carPerson.getId() + "");
											} else if ("3".equals(payType)) {
												vipSetCar(carPerson.getId() + "");
											}
										} else {
											// 跳转购买vip界面
											noVipTiao(carPerson, context);
										}
									} catch (JSONException e) {
										// A parse failure is only printed; no request is sent and
										// nothing is shown to the user.
										e.printStackTrace();
									}
								}
							} else {
								//取消
								Log.i(TAG, "取消该车辆推送！");
								//判断登录状态
								if (!CansTantString.LOGINFLAG) {
									// 登录进入登录界面
										context.finish();
										Intent intent = context.getIntent();
										Util.goEvent(intent, context,
												LoginActivity.class);
								} else {
									// Switching off needs only a login; the saved user type is not
									// consulted.
									vipDelCar(carPerson.getId() + "");
								}
							}
						}
					});
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Written on every bind, new or recycled, so the listener above always resolves the item
		// this row shows now.
		holder.position = position;
		CarPerson carPerson = getItem(position);
		// Remind "1" shows the switch on; "0" and any other value, including null, show it off.
		if ("0".equals(carPerson.getRemind())) {
			holder.mySlipSwitch.setSwitchState(false);
		}else if ("1".equals(carPerson.getRemind())) {
			holder.mySlipSwitch.setSwitchState(true);
		}else{
			holder.mySlipSwitch.setSwitchState(false);
		}
		holder.name.setText(carPerson.getXm());
		holder.idnum.setText(carPerson.getSfzmhm());
		return convertView;
	}

	/**
	 * 非VIP用户跳转购买VIP界面
	 * 
	 */
	public void noVipTiao(CarPerson carPerson, Context context) {

		// Saves the chosen CarPerson id as "ucid" in the "car" preferences with a synchronous
		// commit before leaving. It then finishes the host activity and passes its intent, with
		// extra flag=2, to Util.goEvent with GuideVipActivity.
		SharedPreferences pres1 = context.getSharedPreferences("car",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = pres1.edit();
		edit.putString("ucid", carPerson.getId() + "");// ucid
		edit.commit();
		((Activity) context).finish();
		Intent intent = ((Activity) context).getIntent();
		intent.putExtra("flag", 2);
		Util.goEvent(intent, context, GuideVipActivity.class);
	}

	/**
	 * 设置提醒
	 * 
	 * @param id
	 */
	public void vipSetCar(String id) {
		// The dialog stays up across a successful call into getJiazhao, which dismisses it; each
		// other branch below dismisses it itself.
		dialog = Util.createLoadingDialog(context, "请稍候。。。");
		dialog.show();
		RequestParams params = new RequestParams();
		// The CarPerson id is sent as drvid.
		params.put("drvid", id);
		chlient.chlientPost("http://uc.vehicle-portal.example/car/drvInfo/addsend/", params, context,
				new AsyncHttpResponseHandler() {
					@SuppressWarnings("deprecation")
					public void onSuccess(String content) {
						Log.i(TAG, "通知修改推送车辆：" + content);
						JSONObject json;
						try {
							json = new JSONObject(content);
							String status = json.optString("status");
							String message = json.optString("message");
							if ("8000".equals(status)) {
								Util.displayToast(context, message);
								getJiazhao();
							} else if ("8010".equals(status)) {
								dialogDismiss();
								// 登录进入登录界面
									Intent intent = context.getIntent();
									Util.goEvent(intent, context,
											LoginActivity.class);
							} else {
								dialogDismiss();
								context.finish();
								Intent intent = context.getIntent();
								Util.goEvent(intent, context,
										CarPersonRemindSetActivity.class);
								Util.displayToast(context, message);
							}
						} catch (JSONException e) {
							dialogDismiss();
							e.printStackTrace();
							context.finish();
							Intent intent = context.getIntent();
							Util.goEvent(intent, context,
									CarPersonRemindSetActivity.class);
							Util.displayToast(context, "数据格式有误！");
						}
					}

					public void onFailure(Throwable error, String content) {
						dialogDismiss();
						Log.e(TAG, "服务器连接失败!" + error.toString() + "###"
								+ content);
						context.finish();
						Intent intent = context.getIntent();
						Util.goEvent(intent, context,
								CarPersonRemindSetActivity.class);
						Util.displayToast(context, R.string.netNull);
					}
				});
	}

	/**
	 * 设置或取消提醒后重新获取驾照信息
	 * 
	 */
	public void getJiazhao() {
		// Sent with no parameters, through the chlientPost overload that takes no context
		// argument.
		RequestParams params = new RequestParams();
		chlient.chlientPost("http://uc.vehicle-portal.example/car/drvInfo/getdrv/", params,
				new AsyncHttpResponseHandler() {
					@SuppressWarnings("deprecation")
					public void onSuccess(String content) {
						// Dismissed first, so the dialog opened by vipSetCar or vipDelCar closes
						// whatever the response is.
						dialogDismiss();
						Log.i(TAG, "获取用户驾照信息：" + content);
						JSONObject json;
						try {
							json = new JSONObject(content);
							String status = json.optString("status");
							// Only status "8000" changes anything. The raw response is saved as
							// "jiazhaodata" in the "data" preferences and committed before the
							// activity is finished and CarPersonRemindSetActivity is requested.
							// Other statuses leave the screen as it is.
							if ("8000".equals(status)) {
								SharedPreferences pres = context
										.getSharedPreferences("data",
												Activity.MODE_PRIVATE);
								SharedPreferences.Editor edit = pres.edit();
								edit.putString("jiazhaodata", content);
								edit.commit();
								context.finish();
								Intent intent = context.getIntent();
								Util.goEvent(intent, context,
										CarPersonRemindSetActivity.class);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Util.displayToast(context, "数据格式有误！");
						}

					}

					public void onFailure(Throwable error, String content) {
						Log.e(TAG, "服务器连接失败!" + error.toString() + "###"
								+ content);
						dialogDismiss();
						Util.displayToast(context, R.string.netNull);
					}
				});
	}

	/**
	 * 取消设置提醒
	 * 
	 * @param id
	 */
	public void vipDelCar(String id) {
		// Mirrors vipSetCar: same dialog and drvid parameter, and on "8000" the same hand-off to
		// getJiazhao.
		dialog = Util.createLoadingDialog(context, "请稍候。。。");
		dialog.show();
		RequestParams params = new RequestParams();
		params.put("drvid", id);
		chlient.chlientPost("http://uc.vehicle-portal.example/car/drvInfo/delsend/", params, context,
				new AsyncHttpResponseHandler() {
					@SuppressWarnings("deprecation")
					public void onSuccess(String content) {
						Log.i(TAG, "取消推送车辆：" + content);
						JSONObject json;
						try {
							json = new JSONObject(content);
							String status = json.optString("status");
							String message = json.optString("message");
							// 操作成功
							if ("8000".equals(status)) {
								Util.displayToast(context, message);
								getJiazhao();
							} else if ("8010".equals(status)) {
								// 登录进入登录界面
									Intent intent = context.getIntent();
									Util.goEvent(intent, context,
											LoginActivity.class);
								dialogDismiss();
							} else {
								dialogDismiss();
								Util.displayToast(context, message);
								context.finish();
								Intent intent = context.getIntent();
								Util.goEvent(intent, context,
										CarPersonRemindSetActivity.class);
								Util.displayToast(context, message);
							}
						} catch (JSONException e) {
							dialogDismiss();
							e.printStackTrace();
							context.finish();
							Intent intent = context.getIntent();
							Util.goEvent(intent, context,
									CarPersonRemindSetActivity.class);
							Util.displayToast(context, "数据格式有误！");
						}
					}

					public void onFailure(Throwable error, String content) {
						dialogDismiss();
						Log.e(TAG, "服务器连接失败!" + error.toString() + "###"
								+ content);
						context.finish();
						Intent intent = context.getIntent();
						Util.goEvent(intent, context,
								CarPersonRemindSetActivity.class);
						Util.displayToast(context, R.string.netNull);
					}
				});
	}

	/**
	 * 关闭加载动画
	 * 
	 */
	public void dialogDismiss() {
		// 关闭等待动画
		if (dialog != null && dialog.isShowing()) {
			// The null and isShowing checks make repeated calls, or a call before any request, do
			// nothing.
			dialog.dismiss();
		}
	}

	/**
	 * 读取保存的登录信息
	 * 
	 */
	public void getUserInfo() {
		// Called only from the constructor, so a login saved later reaches this adapter only when
		// it is recreated.
		SharedPreferences press = context.getSharedPreferences("login",
				Activity.MODE_PRIVATE);
		mobile = press.getString("mobile", "");
		pwd = press.getString("pwd", "");
		loginScuess = press.getString("loginScuess", "");
	}

	/**
	 * 列表项视图缓存
	 * 
	 */
	static class Holder {
		TextView name;
		TextView idnum;
		MySlipSwitch mySlipSwitch;
		/**
		 * Index of the item this row currently shows; written by getView and read by the switch
		 * listener.
		 */
		int position;
	}
}
