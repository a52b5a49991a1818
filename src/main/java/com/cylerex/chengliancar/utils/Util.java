/*
 * Static helpers for the app's screens: short toasts, two dialogs built from layouts, intents that
 * open a screen or share text, date strings in fixed patterns, and SharedPreferences storage.
 * Saved data sits in four private preference files named by CansTantString constants: login
 * credentials with the stored login reply, one car, one licence record, and the violation and
 * point totals. Every getter reopens its file and gives "" or 0 when nothing was saved, and the
 * login getters re-parse the reply's "data" object on each call. Each date method builds a new
 * formatter per call.
 */
package com.cylerex.chengliancar.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.webkit.GeolocationPermissions;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylerex.chengliancar.activity.R;
import com.cylerex.chengliancar.bean.Car;
import com.cylerex.chengliancar.bean.CarPerson;
import com.cylerex.chengliancar.bean.OtherInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Util {
	/**
	 * Shared by GetNowDate, StringToDa and DateCheck, so a server time must match it exactly to
	 * parse.
	 */
	private static final String DATETIME = "yyyy-MM-dd HH:mm:ss";

	public static void displayToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void displayToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 加载中对话框
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {
		// The dialog's content is the dialog_view layout found inside the inflated view, not the
		// inflated root itself.
		View v = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		ImageView img = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
		// The animation starts before the dialog is shown, so the spinner is already turning when
		// it appears.
		img.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading_animation));
		tipTextView.setText(msg);
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		loadingDialog.setContentView(layout);
		return loadingDialog;
	}

	/**
	 * 提示对话框，取消按钮文字为空时只显示确定按钮
	 */
	public static Dialog showDialog(Context context, String title, String text,
			String confirm, String cancel, OnClickListener confirmListener,
			OnClickListener cancelListener) {
		View v = LayoutInflater.from(context).inflate(R.layout.custem_dialog, null);
		((TextView) v.findViewById(R.id.custem_dialog_title)).setText(title);
		((TextView) v.findViewById(R.id.custem_dialog_text)).setText(text);
		Button btn_confirm = (Button) v.findViewById(R.id.custem_dialog_confirm);
		btn_confirm.setText(confirm);
		// The dialog never dismisses itself on a button click, so each listener must call
		// dismiss(), as askLocation does.
		btn_confirm.setOnClickListener(confirmListener);
		Button btn_cancel = (Button) v.findViewById(R.id.custem_dialog_cancel);
		// Only the exact empty string hides the button; a null label is not "" and leaves the
		// button visible with no text.
		if ("".equals(cancel)) {
			btn_cancel.setVisibility(View.GONE);
		} else {
			btn_cancel.setText(cancel);
			btn_cancel.setOnClickListener(cancelListener);
		}
		Dialog dialog = new Dialog(context, R.style.loading_dialog);
		dialog.setContentView(v);
		return dialog;
	}

	/**
	 * 由用户决定是否允许origin的页面获取位置，并把选择告诉callback
	 */
	public static void askLocation(Context context, final String origin,
			final GeolocationPermissions.Callback callback) {
		// A one-element array lets the listener reach the dialog, which can only be built after
		// the listener exists because showDialog takes it as an argument.
		final Dialog[] ask = new Dialog[1];
		OnClickListener answer = new OnClickListener() {
			@Override
			public void onClick(View v) {
				ask[0].dismiss();
				// Both buttons share this listener; the clicked view's id decides allow (confirm)
				// or deny, and false means the page's choice is not remembered.
				callback.invoke(origin, v.getId() == R.id.custem_dialog_confirm, false);
			}
		};
		ask[0] = showDialog(context, "提示", origin + " 请求获取您的位置", "允许", "拒绝", answer, answer);
		ask[0].show();
	}

	/**
	 * 跳转到cls，带上intent中的参数
	 */
	public static void goEvent(Intent intent, Context context, Class<?> cls) {
		Intent i = new Intent(context, cls);
		// Copies all extras of the given intent into the new explicit one; its action and target
		// are not carried.
		i.putExtras(intent);
		context.startActivity(i);
	}

	/**
	 * 分享文字
	 */
	public static void goEventt(Context context, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// A chooser is shown, so the user picks the receiving app on every share.
		context.startActivity(Intent.createChooser(intent, "分享"));
	}

	public static String GetNowDate() {
		return new SimpleDateFormat(DATETIME).format(new Date());
	}

	public static String GetNowDateae() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	/**
	 * 服务期截止时间（yyyy-MM-dd HH:mm:ss）转日期
	 */
	public static String StringToDa(String time) {
		try {
			// Parses the full DATETIME pattern and reformats only the date part; text that does
			// not parse is returned unchanged.
			return new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat(DATETIME).parse(time));
		} catch (ParseException e) {
			return time;
		}
	}

	/**
	 * 时间戳（秒）转时间
	 */
	public static String StringToTimesas(String time) {
		try {
			// The input is in seconds, so it is multiplied by 1000 for Date: "90" becomes 90000
			// ms. Non-numeric text, and null, are returned unchanged.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(time) * 1000));
		} catch (NumberFormatException e) {
			return time;
		}
	}

	/**
	 * 服务期是否未到期：end在当前时间之后
	 */
	public static boolean DateCheck(String end) {
		try {
			// Compared against the device clock at call time; an unparsable end counts as expired.
			return new SimpleDateFormat(DATETIME).parse(end).after(new Date());
		} catch (ParseException e) {
			return false;
		}
	}

	private static SharedPreferences prefs(Context context, String name) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public static String getUser(Context context) {
		return prefs(context, CansTantString.LOGIN).getString(CansTantString.MOBILE, "");
	}

	public static String getPwd(Context context) {
		return prefs(context, CansTantString.LOGIN).getString(CansTantString.PWD, "");
	}

	/**
	 * 登录返回的用户数据
	 */
	private static JSONObject getLoginData(Context context) {
		try {
			return new JSONObject(prefs(context, CansTantString.LOGIN).getString(
					CansTantString.LOGINSUCCESS, "")).getJSONObject("data");
		} catch (JSONException e) {
			return new JSONObject();
		}
	}

	public static String getUserId(Context context) {
		// optString turns a numeric userId into its string form, for example 42 becomes "42".
		return getLoginData(context).optString("userId");
	}

	public static String getNikeName(Context context) {
		return getLoginData(context).optString("nickName");
	}

	public static String getImg(Context context) {
		return getLoginData(context).optString("img");
	}

	public static int getMessageCount(Context context) {
		return getLoginData(context).optInt("messageCount");
	}

	/**
	 * 保存本地车辆
	 */
	public static void addCar(Context context, Car car) {
		// Keeps a single car: each call overwrites the same six keys, and commit() writes
		// synchronously. A null field removes its key, so its getter then returns "".
		prefs(context, CansTantString.CARDATA).edit()
				.putString(CansTantString.PLATE, car.getPlate())
				.putString(CansTantString.VIN, car.getVin())
				.putString(CansTantString.HPZL, car.getHpzl())
				.putString(CansTantString.BRAND, car.getBrand())
				.putString(CansTantString.CXSJ, car.getCxsj())
				.putString(CansTantString.IMAGE, car.getImage()).commit();
	}

	public static String getPlate(Context context) {
		return prefs(context, CansTantString.CARDATA).getString(CansTantString.PLATE, "");
	}

	public static String getVin(Context context) {
		return prefs(context, CansTantString.CARDATA).getString(CansTantString.VIN, "");
	}

	public static String getHpzl(Context context) {
		return prefs(context, CansTantString.CARDATA).getString(CansTantString.HPZL, "");
	}

	public static String getBrand(Context context) {
		return prefs(context, CansTantString.CARDATA).getString(CansTantString.BRAND, "");
	}

	public static String getCxsj(Context context) {
		return prefs(context, CansTantString.CARDATA).getString(CansTantString.CXSJ, "");
	}

	public static String getImage(Context context) {
		return prefs(context, CansTantString.CARDATA).getString(CansTantString.IMAGE, "");
	}

	/**
	 * 保存本地驾照
	 */
	public static void addCarPerson(Context context, CarPerson carPerson) {
		// JL is stored as an int and read back by getJl with default 0, unlike the string fields.
		prefs(context, CansTantString.CARPERSONDATA).edit()
				.putString(CansTantString.XM, carPerson.getXm())
				.putString(CansTantString.SFZMHM, carPerson.getSfzmhm())
				.putString(CansTantString.DABH, carPerson.getDabh())
				.putInt(CansTantString.JL, carPerson.getJl()).commit();
	}

	public static String getCP_xm(Context context) {
		return prefs(context, CansTantString.CARPERSONDATA).getString(CansTantString.XM, "");
	}

	public static String getCP_sfzh(Context context) {
		return prefs(context, CansTantString.CARPERSONDATA).getString(CansTantString.SFZMHM, "");
	}

	public static String getCP_dabh(Context context) {
		return prefs(context, CansTantString.CARPERSONDATA).getString(CansTantString.DABH, "");
	}

	public static int getJl(Context context) {
		return prefs(context, CansTantString.CARPERSONDATA).getInt(CansTantString.JL, 0);
	}

	/**
	 * 保存车辆违章统计
	 */
	public static void addClOther(Context context, OtherInfo otherInfo) {
		// addClOther and addJzOther write disjoint keys of the same OTHERINFO file, so saving one
		// group leaves the other group's values in place.
		prefs(context, CansTantString.OTHERINFO).edit()
				.putString(CansTantString.CL_FKZE, otherInfo.getCl_fkze())
				.putString(CansTantString.CL_ECLWZCS, otherInfo.getCl_eclwzcs())
				.putString(CansTantString.CL_GWZCS, otherInfo.getCl_gwzcs())
				.putString(CansTantString.cl_ljkf, otherInfo.getCl_ljkf()).commit();
	}

	public static String getCl_fkze(Context context) {
		return prefs(context, CansTantString.OTHERINFO).getString(CansTantString.CL_FKZE, "");
	}

	public static String getCl_eclwzcs(Context context) {
		return prefs(context, CansTantString.OTHERINFO).getString(CansTantString.CL_ECLWZCS, "");
	}

	public static String getCl_gwzcs(Context context) {
		return prefs(context, CansTantString.OTHERINFO).getString(CansTantString.CL_GWZCS, "");
	}

	public static String getCl_ljkf(Context context) {
		return prefs(context, CansTantString.OTHERINFO).getString(CansTantString.cl_ljkf, "");
	}

	/**
	 * 保存驾照扣分统计
	 */
	public static void addJzOther(Context context, OtherInfo otherInfo) {
		prefs(context, CansTantString.OTHERINFO).edit()
				.putString(CansTantString.JZ_LJKF, otherInfo.getJz_ljkf())
				.putString(CansTantString.JZ_SYFS, otherInfo.getJz_syfs()).commit();
	}

	public static String getJz_ljkf(Context context) {
		return prefs(context, CansTantString.OTHERINFO).getString(CansTantString.JZ_LJKF, "");
	}

	public static String getJz_syfs(Context context) {
		return prefs(context, CansTantString.OTHERINFO).getString(CansTantString.JZ_SYFS, "");
	}
}
