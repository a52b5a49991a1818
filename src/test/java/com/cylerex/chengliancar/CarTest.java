/*
 * Robolectric tests that drive the app's car screens: each test starts activities, types into
 * fields and clicks, then checks view text, started intents, shared preferences and the car
 * records held by the test backend for PHONE. Server replies arrive asynchronously, so results are
 * awaited with waitUntil or waitForToast instead of being read on the next line. Several flows
 * depend on call order: logging in before a car call, or handing a child screen's result back with
 * receiveResult so the parent goes on. The private helpers at the end build Car beans, fill and
 * submit the add form, fetch list rows once the adapter holds the expected count, and check the
 * next screen started for a result against its class and request code.
 */
package com.cylerex.chengliancar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.cylerex.chengliancar.activity.AddCarActivity;
import com.cylerex.chengliancar.activity.AddCarPersonActivity;
import com.cylerex.chengliancar.activity.BrandPinpaiActivity;
import com.cylerex.chengliancar.activity.CarPinpaiActivity;
import com.cylerex.chengliancar.activity.CarPinpaiNiankuanActivity;
import com.cylerex.chengliancar.activity.CarSetActivity;
import com.cylerex.chengliancar.activity.LoginActivity;
import com.cylerex.chengliancar.activity.MainActivity;
import com.cylerex.chengliancar.activity.PromptActivity;
import com.cylerex.chengliancar.activity.QueryRequstActivity;
import com.cylerex.chengliancar.activity.RemindSetActivity;
import com.cylerex.chengliancar.bean.Car;
import com.cylerex.chengliancar.db.CarNewService;
import com.cylerex.chengliancar.db.CarService;
import com.cylerex.chengliancar.http.PersistentCookieStore;
import com.cylerex.chengliancar.utils.CansTantString;
import com.cylerex.chengliancar.utils.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

/** Add, edit, delete, list and query a car; the plate/VIN tip; the local car list. */
public class CarTest extends AppTest {
	/**
	 * The plate in upper case; the add test types it in lower case and expects the field to end up
	 * holding this value.
	 */
	private static final String PLATE = "豫A12345";
	/**
	 * Six characters, the length the VIN check accepts; the five-character case in
	 * addCarRefusesBadPlateOrVin is refused.
	 */
	private static final String VIN = "123456";

	/** Each picker screen, started with the intent the previous one sends, fills the brand. */
	@Test
	public void brandPickerChainFillsTheBrand() throws Exception {
		AddCarActivity add = start(AddCarActivity.class);
		// A null view is enough here; only the intent this starts for the brand screen is used.
		add.selectCar(null);
		Intent toBrand = started(BrandPinpaiActivity.class);
		// Still empty before any brand is picked, so the check after the click proves that the
		// brand screen wrote it.
		assertEquals("", CansTantString.PINPAINAME);
		// Built through a controller kept in brandScreen, so that this screen can later be paused,
		// stopped and destroyed explicitly.
		ActivityController<BrandPinpaiActivity> brandScreen = Robolectric.buildActivity(BrandPinpaiActivity.class, toBrand).setup();
		BrandPinpaiActivity brand = brandScreen.get();
		// The letter overlay is read by reflection: it must be attached while the screen lives and
		// detached once it is destroyed.
		View letter = ReflectionHelpers.getField(brand, "mDialogText");
		assertTrue(letter.isAttachedToWindow());
		View row = row(brand, R.id.brand_pinpai_list, 3, 0);
		assertEquals("奥迪", text(row, R.id.brand_pinpai_list_item_title));
		click(brand, R.id.brand_pinpai_list, row, 0);
		// Clicking the first brand starts the series screen for result with request code 22 and
		// carries the brand's id, 1, which decides the series shown next.
		Intent toSeries = forResult(brand, CarPinpaiActivity.class, 22);
		assertEquals(1, toSeries.getIntExtra("id", 0));
		assertEquals("奥迪", CansTantString.PINPAINAME);

		CarPinpaiActivity series = start(CarPinpaiActivity.class, toSeries);
		row = row(series, R.id.car_pinpai_listview, 2, 0);
		assertEquals("奥迪A4L", text(row, R.id.car_pinpai_item_name));
		click(series, R.id.car_pinpai_listview, row, 0);
		Intent toModel = forResult(series, CarPinpaiNiankuanActivity.class, 22);
		assertEquals(11, toModel.getIntExtra("id", 0));
		assertEquals("奥迪A4L", CansTantString.CHEXINAME);

		CarPinpaiNiankuanActivity model = start(CarPinpaiNiankuanActivity.class, toModel);
		// The model list has two rows; the second, position 1, is picked.
		row = row(model, R.id.car_pinpai_listview, 2, 1);
		click(model, R.id.car_pinpai_listview, row, 1);
		// Picking a model finishes this screen with code 22 and leaves the model name and image
		// URL in the CansTantString statics.
		assertTrue(model.isFinishing());
		assertEquals(22, shadowOf(model).getResultCode());
		assertEquals("2016款 45 TFSI quattro", CansTantString.CHEKUANNAME);
		assertTrue(CansTantString.CHEXIIMGURL.endsWith("/img/car_a4l.png"));

		// Results travel back down the chain: model to series, series to brand, brand to the add
		// screen. Each middle screen finishes on receiving 22 and passes 22 on.
		shadowOf(series).receiveResult(toModel, 22, new Intent());
		assertTrue(series.isFinishing());
		assertEquals(22, shadowOf(series).getResultCode());
		shadowOf(brand).receiveResult(toSeries, 22, new Intent());
		assertTrue(brand.isFinishing());
		assertEquals(22, shadowOf(brand).getResultCode());
		brandScreen.pause().stop().destroy();
		// Idling the main looper lets work posted during destroy run before the overlay is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(letter.isAttachedToWindow());
		shadowOf(add).receiveResult(toBrand, 22, new Intent());
		// The add screen's button joins the brand, series and model names with single spaces.
		assertEquals("奥迪 奥迪A4L 2016款 45 TFSI quattro", text(add, R.id.add_car_btn_chexing));
	}

	/** From the home screen, the date picker fills the date; the reply is saved and shown; 查询 opens the query. */
	@Test
	public void addCarSavesTheReplyAndOpensTheQuery() throws Exception {
		// addcarClick on the home screen starts AddCarActivity; the test starts that exact intent.
		start(MainActivity.class).addcarClick(null);
		Intent intent = started(AddCarActivity.class);
		AddCarActivity add = start(AddCarActivity.class, intent);
		assertEquals("添加车辆", text(add, R.id.tv_top_center));
		add.findViewById(R.id.add_car_et_chexian).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month argument is zero-based, so 4 means May; the field then reads 2026-5-20, with
		// the month not zero-padded.
		date.updateDate(2026, 4, 20);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the dialog's posted callback run before the field is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2026-5-20", text(add, R.id.add_car_et_chexian));

		// The plate is typed in lower case; the assertion after it shows the screen upper-cases
		// it.
		Dialog result = addCar(add, "豫a12345", VIN);
		assertEquals(PLATE, text(add, R.id.add_car_ed_car_num));
		// The dialog text is built from the reply's figures: 3 violations, 2 of them unhandled, a
		// fine of 300 and 5 points.
		assertEquals("豫A12345共有违章3次，其中未处理2次，罚款300元，扣5分。", text(result.getWindow().getDecorView(),
				R.id.custem_dialog_text));
		assertEquals(PLATE, Util.getPlate(add));
		assertEquals(VIN, Util.getVin(add));
		// No plate type is chosen on this screen, and "02" is what gets saved.
		assertEquals("02", Util.getHpzl(add));
		assertEquals("2026-5-20", Util.getCxsj(add));
		// The reply's counts are kept as strings under OTHERINFO: CL_ECLWZCS holds 2 unhandled,
		// CL_GWZCS 3 in total, CL_FKZE the fine and cl_ljkf the points.
		SharedPreferences other = add.getSharedPreferences(CansTantString.OTHERINFO, Context.MODE_PRIVATE);
		assertEquals("2", other.getString(CansTantString.CL_ECLWZCS, ""));
		assertEquals("300", other.getString(CansTantString.CL_FKZE, ""));
		assertEquals("3", other.getString(CansTantString.CL_GWZCS, ""));
		assertEquals("5", other.getString(CansTantString.cl_ljkf, ""));

		// The dialog's cancel button starts the query screen with the saved Car and finishes the
		// add screen.
		result.findViewById(R.id.custem_dialog_cancel).performClick();
		Car car = (Car) started(QueryRequstActivity.class).getSerializableExtra("Car");
		assertEquals(PLATE, car.getPlate());
		assertEquals(VIN, car.getVin());
		assertEquals("02", car.getHpzl());
		assertTrue(add.isFinishing());
	}

	/** The plate and VIN checks give the code's own toasts and send nothing. */
	@Test
	public void addCarRefusesBadPlateOrVin() throws Exception {
		AddCarActivity add = start(AddCarActivity.class);
		// Each case is plate, VIN and expected toast; the plate is checked before the VIN, and
		// emptiness before format or length.
		String[][] cases = { { "", VIN, "请输入车牌号码" }, { "豫A123456", VIN, "请输入正确的车牌号" },
				{ PLATE, "", "请输入车架号码" }, { PLATE, "12345", "车架号必须为6位" } };
		// One screen serves every case, and both fields are typed again on each round.
		for (String[] c : cases) {
			type(add, R.id.add_car_ed_car_num, c[0]);
			type(add, R.id.add_car_ed_chejiahao, c[1]);
			add.add_car(null);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		// None of the cases reaches the result dialog.
		assertNull(ShadowDialog.getLatestDialog());
	}

	/** Car calls answered 405 open LoginActivity; a login resumes the add (reminder on) and the edit. */
	@Test
	public void carCallsWithoutLoginOpenLoginActivity() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// A car with id 0 is stored locally without a login, so the reminder list has one row to
		// show.
		Util.addCar(app, car(0, "02", PLATE, VIN));
		RemindSetActivity list = start(RemindSetActivity.class);
		View row = row(list, R.id.remind_set_list, 1, 0);
		assertEquals(PLATE, text(row, R.id.remind_set_chepaihao));
		row.findViewById(R.id.remind_set_myslipswitch).performClick();
		// Confirming the reminder sends the car call; with no session the backend answers 405,
		// which leads to the toast and LoginActivity.
		ShadowDialog.getLatestDialog().findViewById(R.id.custem_dialog_confirm).performClick();
		waitForToast("请先登录");
		started(LoginActivity.class);

		AddCarActivity add = start(AddCarActivity.class);
		// The add screen's reminder switch is turned on; with it on, adding needs a login and
		// starts LoginActivity for result with code 1.
		add.findViewById(R.id.add_car_myslipswitch).performClick();
		type(add, R.id.add_car_ed_car_num, PLATE);
		type(add, R.id.add_car_ed_chejiahao, VIN);
		add.add_car(null);
		assertEquals("设置提醒添加车辆必须登录！", ShadowToast.getTextOfLatestToast());
		Intent login = forResult(add, LoginActivity.class, 1);
		logIn();
		// After logIn, handing back request code 1 resumes the add, and the backend stores the car
		// with txbj 1 because the reminder was on.
		shadowOf(add).receiveResult(login, 1, null);
		waitUntil(() -> resultDialog() != null);
		assertEquals(1, backend.cars(PHONE).get(0).get("txbj"));

		// Clearing the cookie store drops the session so the next calls fail again; clearing the
		// started queue makes the later waits see only new starts.
		new PersistentCookieStore(app).clear();
		shadowOf((Application) app).clearNextStartedActivities();
		// The edit uses the id the backend gave the car, with a new VIN to prove the update.
		Car car = car((Integer) backend.cars(PHONE).get(0).get("id"), "02", PLATE, "654321");
		AddCarActivity edit = start(AddCarActivity.class, new Intent().putExtra("flag", true).putExtra("Car", car));
		edit.del();
		// Without a session, delete asks for a login with request code 20 and save with code 10,
		// so the screen can tell which action to resume.
		waitForResult(edit, LoginActivity.class, 20);
		edit.add_car(null);
		login = waitForResult(edit, LoginActivity.class, 10);
		LoginActivity again = start(LoginActivity.class, login);
		type(again, R.id.login_phone, PHONE);
		type(again, R.id.login_pwd, PWD);
		again.login(null);
		waitUntil(again::isFinishing);
		// The real LoginActivity's result code is handed back, so the edit goes on with the new
		// session and the backend receives the new VIN.
		shadowOf(edit).receiveResult(login, shadowOf(again).getResultCode(), null);
		waitForToast("修改成功");
		assertEquals("654321", backend.cars(PHONE).get(0).get("clsbdh"));
	}

	/** A list row's edit opens AddCarActivity in edit mode; edit and delete reach the server. */
	@Test
	public void editAndDeleteACarFromTheList() throws Exception {
		logIn();
		// Logged in, so the car is stored on the server and the list shows one row.
		addCar(start(AddCarActivity.class), PLATE, VIN);
		RemindSetActivity list = start(RemindSetActivity.class);
		View row = row(list, R.id.remind_set_list, 1, 0);
		// The row's edit button opens AddCarActivity with flag true.
		row.findViewById(R.id.remind_set_bianji).performClick();
		Intent intent = started(AddCarActivity.class);
		assertTrue(intent.getBooleanExtra("flag", false));

		AddCarActivity edit = start(AddCarActivity.class, intent);
		assertEquals("修改车辆", text(edit, R.id.tv_top_center));
		assertEquals(PLATE, text(edit, R.id.add_car_ed_car_num));
		// After rightClick the saved plate type is "01" instead of "02", as checked below.
		edit.rightClick(null);
		type(edit, R.id.add_car_ed_chejiahao, "654321");
		edit.add_car(null);
		waitForToast("修改成功");
		assertTrue(edit.isFinishing());
		Map<String, Object> car = backend.cars(PHONE).get(0);
		assertEquals("654321", car.get("clsbdh"));
		assertEquals("01", car.get("hpzl"));

		// A fresh edit screen from the same intent; in edit mode the top-right button asks to
		// delete, and the confirmation sends the request.
		AddCarActivity del = start(AddCarActivity.class, intent);
		del.findViewById(R.id.btn_top_right).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.custem_dialog_confirm).performClick();
		waitForToast("删除成功");
		assertTrue(del.isFinishing());
		assertTrue(backend.cars(PHONE).isEmpty());
	}

	/** From the home screen, the server's car list; a row's switch turns its reminder on. */
	@Test
	public void carListAndReminderSwitch() throws Exception {
		logIn();
		addCar(start(AddCarActivity.class), PLATE, VIN);
		// A second car, so the list holds two rows.
		addCar(start(AddCarActivity.class), "豫B67890", "654321");
		start(MainActivity.class).querycarClick(null);
		// querycarClick starts RemindSetActivity, and the test starts that intent.
		RemindSetActivity list = start(RemindSetActivity.class, started(RemindSetActivity.class));
		assertEquals(PLATE, text(row(list, R.id.remind_set_list, 2, 0), R.id.remind_set_chepaihao));
		View row = reused(list, R.id.remind_set_list, 1);
		assertEquals("豫B67890", text(row, R.id.remind_set_chepaihao));
		row.findViewById(R.id.remind_set_myslipswitch).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		// Back does not dismiss the confirmation; it stays showing until confirmed.
		ask.onBackPressed();
		assertTrue(ask.isShowing());
		ask.findViewById(R.id.custem_dialog_confirm).performClick();
		// After the reply the list screen finishes and starts itself again, which the next line
		// picks up.
		waitUntil(list::isFinishing);
		RemindSetActivity again = start(RemindSetActivity.class, started(RemindSetActivity.class));
		List<Map<String, Object>> cars = backend.cars(PHONE);
		// Only the second car's reminder flag is set; the first stays 0.
		assertEquals(0, cars.get(0).get("txbj"));
		assertEquals(1, cars.get(1).get("txbj"));
		// The reloaded row's switch field isSwitchOn is read by reflection to see the new state.
		assertTrue(ReflectionHelpers.getField(reused(again, R.id.remind_set_list, 1).findViewById(R.id.remind_set_myslipswitch), "isSwitchOn"));
	}

	/** Both tabs list the car's violations with their summary line; a clean car shows none. */
	@Test
	public void violationQueryTabsAndSummary() throws Exception {
		// The Car is passed directly with id 0; the screen queries by its plate type, plate and
		// VIN.
		QueryRequstActivity q = start(QueryRequstActivity.class, new Intent().putExtra("Car", car(0, "02", PLATE, VIN)));
		View row = row(q, R.id.qu_re_list, 2, 0);
		// The default tab lists the unhandled violations: 2 of them, fines totalling 300 and 5
		// points, the same figures the add dialog reports.
		assertEquals("未处理违章共2次     累计罚款300     扣5分", text(q, R.id.query_result_tv_weizhang_info));
		assertEquals("郑州市金水路与经三路交叉口", text(row, R.id.qu_re_it_wfdz));
		assertEquals("机动车违反禁令标志指示的", text(row, R.id.qu_re_it_wfxw));
		assertEquals("200", text(row, R.id.qu_re_it_fkje));
		assertEquals("未缴款", text(row, R.id.qu_re_it_jkbj));

		// yclClick switches to the handled tab, which has one row with a fine of 200 and 3 points.
		q.yclClick(null);
		row = row(q, R.id.qu_re_list, 1, 0);
		assertEquals("已处理违章共1次     累计罚款200     扣3分", text(q, R.id.query_result_tv_weizhang_info));
		assertEquals("京港澳高速郑州段", text(row, R.id.qu_re_it_wfdz));
		assertEquals("已缴款", text(row, R.id.qu_re_it_jkbj));

		// Another plate and VIN for which the backend has no violations.
		QueryRequstActivity none = start(QueryRequstActivity.class,
				new Intent().putExtra("Car", car(0, "01", "豫B67890", "654321")));
		// The text is set only when the reply arrives, so it is awaited.
		waitUntil(() -> "无违章信息！".equals(text(none, R.id.query_result_tv_weizhang_info)));
		assertEquals(View.VISIBLE, none.findViewById(R.id.qu_re_llay_nodata).getVisibility());
	}

	/** Both add screens open the tip; it shows the image and a tap closes it. */
	@Test
	public void tipShowsImageAndTapCloses() throws Exception {
		start(AddCarActivity.class).findViewById(R.id.add_car_im_tishi).performClick();
		// The tip intent from the first add screen is kept; the second only has to start
		// PromptActivity too.
		Intent tip = started(PromptActivity.class);
		start(AddCarPersonActivity.class).imageTishi(null);
		started(PromptActivity.class);
		PromptActivity prompt = start(PromptActivity.class, tip);
		ViewGroup content = prompt.findViewById(android.R.id.content);
		// The image is the first child of the layout root placed in the content view.
		ImageView image = (ImageView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		assertEquals(R.drawable.tishi, shadowOf(image.getDrawable()).getCreatedFromResId());
		// An ACTION_UP touch anywhere on the screen finishes the prompt.
		prompt.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		assertTrue(prompt.isFinishing());
	}

	/** The carnew rows are listed; a row opens AddCarActivity in edit mode with that car. */
	@Test
	public void localCarListOpensEditMode() {
		Context app = RuntimeEnvironment.getApplication();
		// Twelve string fields; the row goes into the local carnew table through CarNewService.
		new CarNewService(app).save(new Car("7", PLATE, VIN, "0", "01", "1", "奥迪", "11", "奥迪A4L", "111", "2015款",
				"http://app.service.example/img/car_a4l.png"));
		CarSetActivity set = start(CarSetActivity.class, new Intent(app, CarSetActivity.class));
		ListView lv = set.findViewById(R.id.car_set_list);
		assertEquals(1, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals(PLATE, text(row, R.id.car_set_chepaihao));
		// Clicking the row starts AddCarActivity for result with request code 1, carrying the car,
		// and the screen opens in edit mode.
		lv.performItemClick(row, 0, 0);
		AddCarActivity edit = start(AddCarActivity.class, forResult(set, AddCarActivity.class, 1));
		assertEquals("修改车辆", text(edit, R.id.tv_top_center));
		assertEquals(PLATE, text(edit, R.id.add_car_ed_car_num));
		assertEquals(VIN, text(edit, R.id.add_car_ed_chejiahao));
	}

	/** DBOpenHelper's tables give back what CarNewService (getAllData, getCount, find) and CarService (getCursorScrollData) store. */
	@Test
	public void localTablesReadBackWhatIsStored() {
		CarNewService news = new CarNewService(RuntimeEnvironment.getApplication());
		news.save(new Car("7", PLATE, VIN, "0", "02", "1", "奥迪", "11", "奥迪A4L", "111", "2015款", "a.png"));
		// The second row differs from the first in issend ("1" instead of "0") and in every other
		// field, so reading each back can be checked.
		news.save(new Car("8", "豫B67890", "654321", "1", "01", "3", "大众", "31", "朗逸", "311", "2015款", "b.png"));
		List<Car> all = news.getAllData();
		assertEquals(2, news.getCount());
		// getAllData returns the rows in the order they were saved.
		assertEquals(PLATE, all.get(0).getPlate());
		assertEquals("奥迪A4L", all.get(0).getCxmc());
		assertEquals("0", all.get(0).getIssend());
		assertEquals("1", all.get(1).getIssend());
		assertEquals("b.png", all.get(1).getCxtpurl());
		// find with 7 returns the car whose first field, ucid, is "7".
		assertEquals("7", news.find(7).getUcid());

		CarService cars = new CarService(RuntimeEnvironment.getApplication());
		// CarService keeps its own table, where the plate is stored in column chepaihao.
		cars.save(new Car(0, 5, "a.png", "奥迪", PLATE, VIN, "false", PHONE));
		Cursor c = cars.getCursorScrollData(0, 10);
		assertTrue(c.moveToFirst());
		assertEquals(PLATE, c.getString(c.getColumnIndex("chepaihao")));
		// Closing the cursor releases it before the test ends.
		c.close();
	}

	/**
	 * Sets only id, plate type, plate and VIN, the fields the query and edit screens read; id 0
	 * marks a car the server has not numbered.
	 */
	private static Car car(int id, String hpzl, String plate, String vin) {
		Car car = new Car();
		car.setId(id);
		car.setHpzl(hpzl);
		car.setPlate(plate);
		car.setVin(vin);
		return car;
	}

	/** Fills plate and VIN, taps the add button and waits for the result dialog. */
	private static Dialog addCar(AddCarActivity add, String plate, String vin) throws Exception {
		type(add, R.id.add_car_ed_car_num, plate);
		type(add, R.id.add_car_ed_chejiahao, vin);
		// A null view is passed; add_car reads the typed fields itself.
		add.add_car(null);
		waitUntil(() -> resultDialog() != null);
		return resultDialog();
	}

	/** Waits until the list holds that many rows and returns a view of one. */
	private static View row(Activity a, int list, int rows, int position) throws Exception {
		ListView lv = a.findViewById(list);
		// Waiting for the exact count keeps waiting while the adapter is absent or still holds
		// another number of rows.
		waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == rows);
		// A null convertView makes the adapter build a new row view that is not attached to the
		// list.
		return lv.getAdapter().getView(position, null, lv);
	}

	private static void click(Activity a, int list, View row, int position) {
		((ListView) a.findViewById(list)).performItemClick(row, position, position);
	}

	private static Intent forResult(Activity a, Class<?> screen, int requestCode) {
		// getNextStartedActivityForResult removes the entry from the queue, so each call checks
		// the next started screen.
		IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(screen.getName(), r.intent.getComponent().getClassName());
		assertEquals(requestCode, r.requestCode);
		return r.intent;
	}

	private static Intent waitForResult(Activity a, Class<?> screen, int requestCode) throws Exception {
		// peek leaves the entry in the queue, so forResult can still take and check it.
		waitUntil(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
		return forResult(a, screen, requestCode);
	}
}
