package com.cylerex.chengliancar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cylerex.chengliancar.activity.AddCarPersonActivity;
import com.cylerex.chengliancar.activity.CarPersonRemindSetActivity;
import com.cylerex.chengliancar.activity.CarpersonMainActivity;
import com.cylerex.chengliancar.activity.GuideVipActivity;
import com.cylerex.chengliancar.activity.LoginActivity;
import com.cylerex.chengliancar.activity.OnlineUpVipActivity;
import com.cylerex.chengliancar.activity.PersonInfoActivity;
import com.cylerex.chengliancar.activity.PublicWebActivity;
import com.cylerex.chengliancar.activity.QueryCappersonRequstActivity;
import com.cylerex.chengliancar.activity.QueryPersonRequstActivity;
import com.cylerex.chengliancar.activity.RemindCarpersonSetActivity;
import com.cylerex.chengliancar.bean.CarPerson;
import com.cylerex.chengliancar.utils.CansTantString;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Licences, their lists, violation queries and the paid reminder. */
public class LicenceTest extends AppTest {
	/**
	 * The backend's replies for this id number carry 8 points, 4 remaining and inspection date
	 * 2027-07-25, which INFO and the query screens show.
	 */
	static final String XM = "张三", SFZH = "410102198501011234", DABH = "410100000001";
	static final String INFO = "张三的驾照累计扣分8分，剩余4分，下次审验日期2027-07-25。";

	/** A licence is added (server, local prefs, result dialog, 查询), then edited and deleted from its list row; each refreshes the licence cache. */
	@Test
	public void addEditAndDeleteLicence() throws Exception {
		logIn();
		addLicence(false);
		Dialog d = resultDialog();
		assertEquals(INFO, text(d.getWindow().getDecorView(), R.id.custem_dialog_text));
		assertEquals(XM, backend.licences(PHONE).get(0).get("xm"));
		// The driving years typed as "3" reach the server as a number.
		assertEquals(3, backend.licences(PHONE).get(0).get("jl"));
		assertEquals(SFZH, prefs(CansTantString.CARPERSONDATA).getString("sfzmhm", ""));
		assertEquals(DABH, prefs(CansTantString.CARPERSONDATA).getString("dabh", ""));
		assertEquals(3, prefs(CansTantString.CARPERSONDATA).getInt("jl", 0));
		// The points from the query reply are also kept under OTHERINFO, as strings.
		assertEquals("8", prefs(CansTantString.OTHERINFO).getString("jz_ljkf", ""));
		assertEquals("4", prefs(CansTantString.OTHERINFO).getString("jz_syfs", ""));
		// Cancel on the result dialog still opens the query for the licence just added.
		d.findViewById(R.id.custem_dialog_cancel).performClick();
		Intent query = started(QueryCappersonRequstActivity.class);
		assertEquals(SFZH, ((CarPerson) query.getSerializableExtra("CarPerson")).getSfzmhm());

		// The edit intent comes from the list row's 编辑, so it carries the licence as the list
		// holds it.
		Intent edit = editIntent();
		AddCarPersonActivity ed = start(AddCarPersonActivity.class, edit);
		assertEquals(DABH, text(ed, R.id.add_carperson_ed_dabh));
		type(ed, R.id.add_carperson_ed_zjmc, "张三丰");
		ed.add_car(null);
		waitForToast("修改成功");
		assertEquals("张三丰", backend.licences(PHONE).get(0).get("xm"));
		// The licence cache is refreshed after the toast, so it is awaited rather than checked at
		// once.
		waitUntil(() -> prefs("data").getString("jiazhaodata", "").contains("张三丰"));

		// A second activity from the same edit intent performs the delete.
		ed = start(AddCarPersonActivity.class, edit);
		ed.findViewById(R.id.btn_top_right).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.custem_dialog_confirm).performClick();
		waitForToast("删除成功");
		assertTrue(backend.licences(PHONE).isEmpty());
		assertTrue(ed.isFinishing());
		waitUntil(() -> !prefs("data").getString("jiazhaodata", "").contains(SFZH));
	}

	/** Driving years may stay empty: the licence is added and the result dialog shown. */
	@Test
	public void licenceWithoutDrivingYearsIsAdded() throws Exception {
		logIn();
		AddCarPersonActivity add = start(AddCarPersonActivity.class);
		type(add, R.id.add_carperson_ed_zjmc, XM);
		type(add, R.id.add_carperson_ed_sfzh, SFZH);
		type(add, R.id.add_carperson_ed_dabh, DABH);
		add.add_car(null);
		waitUntil(() -> resultDialog() != null);
		assertEquals(XM, backend.licences(PHONE).get(0).get("xm"));
	}

	/** AddCarPersonActivity refuses a blank name, id number or file number, in that order, and sends nothing. */
	@Test
	public void addLicenceRefusesBlankFields() {
		AddCarPersonActivity add = start(AddCarPersonActivity.class);
		int[] fields = { R.id.add_carperson_ed_zjmc, R.id.add_carperson_ed_sfzh, R.id.add_carperson_ed_dabh };
		String[] toasts = { "请输入证件姓名", "请输入身份证号", "请输入档案编号" };
		for (int i = 0; i < fields.length; i++) {
			// A single space counts as blank. Each field is then filled with "1", so the next
			// press reaches the next field's check.
			type(add, fields[i], " ");
			add.add_car(null);
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			type(add, fields[i], "1");
		}
		// No dialog means no add reached its result step.
		assertNull(ShadowDialog.getLatestDialog());
	}

	/**
	 * The api/driver/list reply fills the rows; the switch, once confirmed, turns the reminder on at the server. Row 0's
	 * view, reused for row 1 as the list does when it scrolls, shows and switches row 1's licence.
	 */
	@Test
	public void licenceListAndReminderSwitch() throws Exception {
		logIn();
		addLicence(false);
		AddCarPersonActivity other = start(AddCarPersonActivity.class);
		type(other, R.id.add_carperson_ed_zjmc, "李四");
		type(other, R.id.add_carperson_ed_sfzh, "410105199002022345");
		type(other, R.id.add_carperson_ed_dabh, "410100000002");
		other.add_car(null);
		waitUntil(() -> backend.licences(PHONE).size() == 2);
		RemindCarpersonSetActivity list = start(RemindCarpersonSetActivity.class);
		View row = row(list, R.id.remind_cp_set_list, 0);
		assertEquals(XM, text(row, R.id.remind_cp_set_xm));
		assertEquals(SFZH, text(row, R.id.remind_cp_set_sfzh));
		// Row 0's view is passed as convertView for position 1, as a scrolling list does. The row
		// must rebind name and switch to row 1's licence, not keep row 0's.
		row = reused(list, R.id.remind_cp_set_list, 1);
		assertEquals("李四", text(row, R.id.remind_cp_set_xm));
		row.findViewById(R.id.remind_cp_set_myslipswitch).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.custem_dialog_confirm).performClick();
		// Confirming finishes the list and starts a new one; that started intent is run to show
		// the new state.
		RemindCarpersonSetActivity again = start(RemindCarpersonSetActivity.class, started(RemindCarpersonSetActivity.class));
		// Only the second licence's flag changes; the first keeps 0.
		assertEquals(0, backend.licences(PHONE).get(0).get("txbj"));
		assertEquals(1, backend.licences(PHONE).get(1).get("txbj"));
		assertTrue(list.isFinishing());
		// The new list must show row 1's switch on, read from the view's isSwitchOn field.
		assertTrue(ReflectionHelpers.getField(reused(again, R.id.remind_cp_set_list, 1).findViewById(R.id.remind_cp_set_myslipswitch), "isSwitchOn"));
	}

	/** Without a login: the list shows the locally saved licence; setRemind, edit, delete (405) and car/queryvio ("8010") open LoginActivity. */
	@Test
	public void withoutLoginTheLicenceCallsOpenLogin() throws Exception {
		// No logIn: the licence is kept only in local prefs, which the list still shows.
		addLicence(false);
		RemindCarpersonSetActivity list = start(RemindCarpersonSetActivity.class);
		View row = row(list, R.id.remind_cp_set_list, 0);
		assertEquals(XM, text(row, R.id.remind_cp_set_xm));
		row.findViewById(R.id.remind_cp_set_bianji).performClick();
		Intent edit = started(AddCarPersonActivity.class);
		row.findViewById(R.id.remind_cp_set_myslipswitch).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.custem_dialog_confirm).performClick();
		waitForToast("请先登录");
		started(LoginActivity.class);
		// The edit reaches the server, gets 405 and opens LoginActivity.
		start(AddCarPersonActivity.class, edit).add_car(null);
		started(LoginActivity.class);
		start(AddCarPersonActivity.class, edit).findViewById(R.id.btn_top_right).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.custem_dialog_confirm).performClick();
		started(LoginActivity.class);
		// The query screen calls car/queryvio as it starts; the "8010" reply opens LoginActivity.
		start(QueryPersonRequstActivity.class, queryIntent());
		started(LoginActivity.class);
	}

	/** An add with the reminder on asks for a login first; an edit after 切换账号 gets 405; both go on once logged in. */
	@Test
	public void addAndEditGoOnAfterLogin() throws Exception {
		// The user exists at the backend but is not logged in.
		backend.addUser(PHONE, PWD);
		AddCarPersonActivity add = addLicence(true);
		assertEquals("设置提醒添加驾照必须登录！", ShadowToast.getTextOfLatestToast());
		Intent login = started(LoginActivity.class);
		// The login's result code is fed back to the add screen, which then sends the add.
		shadowOf(add).receiveResult(login, signIn(login), null);
		waitUntil(() -> resultDialog() != null);
		assertEquals(1, backend.licences(PHONE).get(0).get("txbj"));

		Intent edit = editIntent();
		// 切换账号 on PersonInfoActivity; the edit that follows gets 405.
		start(PersonInfoActivity.class).findViewById(R.id.btn_top_right).performClick();
		AddCarPersonActivity ed = start(AddCarPersonActivity.class, edit);
		type(ed, R.id.add_carperson_ed_zjmc, "张三丰");
		ed.add_car(null);
		login = started(LoginActivity.class);
		shadowOf(ed).receiveResult(login, signIn(login), null);
		waitForToast("修改成功");
		assertEquals("张三丰", backend.licences(PHONE).get(0).get("xm"));
	}

	/** Unprocessed and processed tabs, the points / next inspection line, and a licence with none. */
	@Test
	public void licenceViolationQueryTabsAndSummary() throws Exception {
		QueryCappersonRequstActivity q = start(QueryCappersonRequstActivity.class, personIntent(XM, SFZH, DABH));
		assertEquals("2026-02-14 10:20:00", text(row(q, R.id.qu_cp_re_list, 0), R.id.qu_cp_re_it_wfsj));
		assertEquals("累计扣分：8分     下次年审：2027-07-25", text(q, R.id.query_cp_result_tv_weizhang_info));
		// The processed tab loads with a new request, hence the wait for its first row.
		q.yclClick(null);
		waitUntil(() -> "2025-09-08 07:55:00".equals(text(row(q, R.id.qu_cp_re_list, 0), R.id.qu_cp_re_it_wfsj)));
		assertEquals(1, ((ListView) q.findViewById(R.id.qu_cp_re_list)).getAdapter().getCount());
		assertEquals("2", text(row(q, R.id.qu_cp_re_list, 0), R.id.qu_cp_re_it_wfkf));

		QueryCappersonRequstActivity none = start(QueryCappersonRequstActivity.class,
				personIntent("李四", "410105199002022345", "410100000002"));
		// The second licence has no violations, so the summary shows the empty text and the
		// no-data panel.
		waitUntil(() -> "无违章信息！".equals(text(none, R.id.query_cp_result_tv_weizhang_info)));
		assertEquals(View.VISIBLE, none.findViewById(R.id.qu_cp_re_llay_nodata).getVisibility());
	}

	/** The licence added with the tab's 添加驾照 listed on return, the getguangao banner (a tap opens its page) and a row opening QueryPersonRequstActivity. */
	@Test
	public void licencesTabListsAddedLicencesAndAds() throws Exception {
		logIn();
		CarpersonMainActivity tab = addThroughTab();
		View row = row(tab, R.id.carperson_main_list, 0);
		assertEquals(XM, text(row, R.id.carperson_main_item_tv_name));
		assertEquals(SFZH, text(row, R.id.carperson_main_item_tv_idnum));
		ViewGroup pictures = tab.findViewById(R.id.myImageScrollView);
		// The banner pictures arrive asynchronously; getguangao's reply gives three.
		waitUntil(() -> pictures.getChildCount() == 3);
		assertEquals("车险续保优惠", text(tab, R.id.tv_title));
		tab.findViewById(R.id.carperson_simage).performClick();
		Intent web = started(PublicWebActivity.class);
		assertEquals("http://www.motorhub.example/Pages/Ad/Insurance", web.getStringExtra("url"));
		assertEquals("车险续保优惠", web.getStringExtra("title"));
		((ListView) tab.findViewById(R.id.carperson_main_list)).performItemClick(row, 0, 0);
		Intent query = started(QueryPersonRequstActivity.class);
		assertEquals(SFZH, query.getStringExtra("idnum"));
		assertEquals(DABH, query.getStringExtra("dabh"));
	}

	/** The car/queryvio rows and the year-check / points line; szjstx opens the reminder screen. */
	@Test
	public void olderLicenceQueryListsViolations() throws Exception {
		logIn();
		addLicence(false);
		QueryPersonRequstActivity q = start(QueryPersonRequstActivity.class, queryIntent());
		// Row 1 is the older, paid violation.
		View row = row(q, R.id.query_person_listview, 1);
		assertEquals("2025-09-08 07:55:00", text(row, R.id.qu_re_it_wfsj));
		assertEquals("已缴款", text(row, R.id.qu_re_it_jkbj));
		assertEquals("下次年审：2027-07-25,累计扣分：8分", text(q, R.id.query_person_tv_text1));
		assertEquals(XM, text(q, R.id.query_person_tv_text));
		q.szjstx(null);
		started(CarPersonRemindSetActivity.class);
	}

	/** A free user's switch leads to GuideVipActivity, OnlineUpVipActivity and payment, which stays unpaid. */
	@Test
	public void freeUsersReminderLeadsToUnpaidPayment() throws Exception {
		logIn();
		CarPersonRemindSetActivity set = reminderList(addThroughTab());
		View row = row(set, R.id.remind_set_list, 0);
		assertEquals(XM, text(row, R.id.carperson_remind_set_item_tv_name));
		row.findViewById(R.id.carperson_remind_set_item_myslipswitch).performClick();
		Intent guide = started(GuideVipActivity.class);
		assertEquals(2, guide.getIntExtra("flag", 0));
		// Before GuideVipActivity opens, the licence's server id is saved as a string under ucid
		// in the "car" prefs.
		assertEquals(String.valueOf(backend.licences(PHONE).get(0).get("id")), prefs("car").getString("ucid", ""));
		start(GuideVipActivity.class, guide).gvUpVip(null);
		OnlineUpVipActivity up = start(OnlineUpVipActivity.class, started(OnlineUpVipActivity.class));
		assertEquals("定制账号：" + PHONE, text(up, R.id.ol_uv_mobile));
		// The order is recorded but the payment does not complete, so the reminder flag stays 0.
		up.pay(null);
		waitForToast("支付未完成");
		assertEquals(1, backend.orders(PHONE).size());
		assertEquals(0, backend.licences(PHONE).get(0).get("txbj"));
		// A fresh login reloads the member status, which must still read free.
		signIn(null);
		assertEquals("免费会员", text(start(PersonInfoActivity.class), R.id.per_if_vip));
	}

	/** A paid user (markPaid) is not sent to GuideVipActivity: the reminder is set at the server. */
	@Test
	public void paidUsersReminderIsSet() throws Exception {
		backend.addUser(PHONE, PWD);
		// Marked paid before signIn, so the login reply carries the paid status.
		backend.markPaid(PHONE);
		signIn(null);
		CarPersonRemindSetActivity set = reminderList(addThroughTab());
		row(set, R.id.remind_set_list, 0).findViewById(R.id.carperson_remind_set_item_myslipswitch).performClick();
		waitForToast("提醒已开启");
		started(CarPersonRemindSetActivity.class);
		assertEquals(1, backend.licences(PHONE).get(0).get("txbj"));
		assertEquals("VIP会员", text(start(PersonInfoActivity.class), R.id.per_if_vip));
	}

	/**
	 * The reminder switch: no login flag opens LoginActivity; a paid period not settled (payType 2, status 0) counts
	 * only while its end lies ahead (DateCheck): past, GuideVipActivity; ahead, the server turns the reminder on.
	 */
	@Test
	public void reminderSwitchChecksLoginAndPaidPeriod() throws Exception {
		logIn();
		addThroughTab();
		// Clearing this flag alone, with the server session intact, sends the switch to
		// LoginActivity.
		CansTantString.LOGINFLAG = false;
		switchOn();
		started(LoginActivity.class);
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// ahead is -1 then 1: a period that ended a day ago, then one ending a day from now
		// (86400000 ms is one day).
		for (int ahead = -1; ahead <= 1; ahead += 2) {
			backend.payment(PHONE, "2", "0", f.format(new Date(System.currentTimeMillis() + ahead * 86400000L)));
			// Logging in again makes the app pick up the changed payment record.
			signIn(null);
			switchOn();
			if (ahead < 0) {
				started(GuideVipActivity.class);
				assertEquals(0, backend.licences(PHONE).get(0).get("txbj"));
			} else {
				waitForToast("提醒已开启");
				started(CarPersonRemindSetActivity.class);
			}
		}
		// Only the pass with the period ahead turned the reminder on.
		assertEquals(1, backend.licences(PHONE).get(0).get("txbj"));
	}

	// ---- helpers

	private void switchOn() throws Exception {
		CarPersonRemindSetActivity set = start(CarPersonRemindSetActivity.class);
		row(set, R.id.remind_set_list, 0).findViewById(R.id.carperson_remind_set_item_myslipswitch).performClick();
	}

	private AddCarPersonActivity addLicence(boolean remind) throws Exception {
		return addLicence(null, remind);
	}

	/** Fills AddCarPersonActivity (started with the intent) with 张三's licence (driving years 3), the reminder on or off, and taps 确定. */
	private AddCarPersonActivity addLicence(Intent intent, boolean remind) throws Exception {
		AddCarPersonActivity add = start(AddCarPersonActivity.class, intent);
		type(add, R.id.add_carperson_ed_zjmc, XM);
		type(add, R.id.add_carperson_ed_sfzh, SFZH);
		type(add, R.id.add_carperson_ed_dabh, DABH);
		type(add, R.id.add_carperson_ed_jl, "3");
		if (remind) {
			add.findViewById(R.id.add_carperson_myslipswitch).performClick();
		}
		add.add_car(null);
		// With the reminder on, the add stops at the login prompt, so no result dialog is awaited.
		if (!remind) {
			waitUntil(() -> resultDialog() != null);
		}
		return add;
	}

	/** The 驾照 tab: 添加驾照, 张三's licence added, 返回首页, and back on the tab once the app has cached its licences. */
	private CarpersonMainActivity addThroughTab() throws Exception {
		ActivityController<CarpersonMainActivity> tab = Robolectric.buildActivity(CarpersonMainActivity.class).setup();
		tab.get().addCarClick(null);
		// The tab is stopped while AddCarPersonActivity runs and restarted at the end, as on
		// return from that screen.
		tab.pause().stop();
		addLicence(started(AddCarPersonActivity.class), false);
		resultDialog().findViewById(R.id.custem_dialog_confirm).performClick();
		// The tab resumes only once the cache holds the licence, so its list has the row to show.
		waitUntil(() -> prefs("data").getString("jiazhaodata", "").contains(SFZH));
		return tab.restart().resume().get();
	}

	/** The tab's first row, then 提醒 on the query it opens. */
	private CarPersonRemindSetActivity reminderList(CarpersonMainActivity tab) throws Exception {
		View row = row(tab, R.id.carperson_main_list, 0);
		((ListView) tab.findViewById(R.id.carperson_main_list)).performItemClick(row, 0, 0);
		start(QueryPersonRequstActivity.class, started(QueryPersonRequstActivity.class)).szjstx(null);
		return start(CarPersonRemindSetActivity.class, started(CarPersonRemindSetActivity.class));
	}

	/** The edit intent RemindCarpersonSetActivity's first row gives (编辑). */
	private Intent editIntent() throws Exception {
		RemindCarpersonSetActivity list = start(RemindCarpersonSetActivity.class);
		row(list, R.id.remind_cp_set_list, 0).findViewById(R.id.remind_cp_set_bianji).performClick();
		return started(AddCarPersonActivity.class);
	}

	/** Logs in through LoginActivity (the one the intent names, or a new one) and returns its result code. */
	private int signIn(Intent intent) throws Exception {
		// A null intent starts a new LoginActivity; otherwise it is the one an activity asked for,
		// so its result can be fed back.
		LoginActivity login = start(LoginActivity.class, intent);
		type(login, R.id.login_phone, PHONE);
		type(login, R.id.login_pwd, PWD);
		login.login(null);
		waitUntil(login::isFinishing);
		return shadowOf(login).getResultCode();
	}

	private static Intent personIntent(String xm, String sfzh, String dabh) {
		CarPerson p = new CarPerson();
		p.setXm(xm);
		p.setSfzmhm(sfzh);
		p.setDabh(dabh);
		return new Intent().putExtra("CarPerson", p);
	}

	private static Intent queryIntent() {
		return new Intent().putExtra("name", XM).putExtra("idnum", SFZH).putExtra("dabh", DABH);
	}

	private static View row(Activity a, int list, int position) throws Exception {
		ListView l = a.findViewById(list);
		// Rows arrive after a request, so this waits until the adapter holds the position, then
		// builds the view without a convertView.
		waitUntil(() -> l.getAdapter() != null && l.getAdapter().getCount() > position);
		return l.getAdapter().getView(position, null, l);
	}
}
