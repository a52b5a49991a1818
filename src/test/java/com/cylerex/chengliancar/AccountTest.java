/*
 * Robolectric tests of the account screens: registering, resetting, changing and logging in with a
 * password, logging out, the personal centre, feedback, about and push detail. Each test taps a
 * screen's public click method with a null view, waits on the main looper for the backend's reply,
 * and then checks toasts, dialogs, started intents, result codes, saved preferences and the
 * backend's own state. open() picks up the intent the previous step started and runs that screen
 * with it, and checks() drives a table of field values against the toast each row must produce.
 */
package com.cylerex.chengliancar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.cylerex.chengliancar.activity.AboutActivity;
import com.cylerex.chengliancar.activity.FeedBackActivity;
import com.cylerex.chengliancar.activity.FindPwdActivity;
import com.cylerex.chengliancar.activity.LoginActivity;
import com.cylerex.chengliancar.activity.MainActivity;
import com.cylerex.chengliancar.activity.PersonCenterActivity;
import com.cylerex.chengliancar.activity.PersonInfoActivity;
import com.cylerex.chengliancar.activity.PushDetilActivity;
import com.cylerex.chengliancar.activity.PushMsgListActivity;
import com.cylerex.chengliancar.activity.RegActivity;
import com.cylerex.chengliancar.activity.RemindCarpersonSetActivity;
import com.cylerex.chengliancar.activity.RemindSetActivity;
import com.cylerex.chengliancar.activity.UpdatePwdActivity;
import com.cylerex.chengliancar.utils.CansTantString;
import com.cylerex.chengliancar.utils.Util;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.function.Consumer;

/** Account screens, and their input checks. */
public class AccountTest extends AppTest {
	/**
	 * Field ids in the order values are given to fill and checks: phone, code, password, repeated
	 * password.
	 */
	static final int[] REG = { R.id.reg_et_phone, R.id.reg_et_yanzhengma, R.id.reg_et_pwd, R.id.reg_et_pwd2 };
	static final int[] FIND = { R.id.find_pwd_et_phone, R.id.find_pwd_et_yanzhengma, R.id.find_pwd_et_pwd,
			R.id.find_pwd_et_pwd2 };
	static final int[] UPDATE = { R.id.update_pwd_pwd1, R.id.update_pwd_pwd2, R.id.update_pwd_pwd3 };
	/**
	 * Differs from PWD, so the tests can tell which password the backend kept.
	 */
	static final String NEW = "newpw2";

	@Test
	public void registerSendsCodeThenRegistersWithIt() throws Exception {
		start(LoginActivity.class).toReg(null);
		RegActivity reg = open(RegActivity.class);
		type(reg, R.id.reg_et_phone, PHONE);
		reg.getYZM(null);
		waitForToast("验证码已发送，请注意查收");
		// "x" is a wrong code; registration must be refused and the backend must store no
		// password.
		fill(reg, REG, PHONE, "x", PWD, PWD);
		reg.reg(null);
		waitForToast("验证码错误");
		assertNull(backend.password(PHONE));
		// The code the backend issued for PHONE after getYZM.
		type(reg, R.id.reg_et_yanzhengma, backend.issuedCode(PHONE));
		reg.reg(null);
		// Waits until the latest dialog is the custem_dialog result dialog, the only one with that
		// text view.
		waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.custem_dialog_text) != null);
		Dialog done = ShadowDialog.getLatestDialog();
		assertEquals("注册成功", text(done.getWindow().getDecorView(), R.id.custem_dialog_text));
		assertEquals(PWD, backend.password(PHONE));
		assertEquals(PHONE, Util.getUser(reg));
		done.findViewById(R.id.custem_dialog_confirm).performClick();
		assertTrue(reg.isFinishing());
	}

	@Test
	public void findPasswordSetsOneThatLogsIn() throws Exception {
		backend.addUser(PHONE, PWD);
		start(LoginActivity.class).findPwd(null);
		FindPwdActivity find = open(FindPwdActivity.class);
		type(find, R.id.find_pwd_et_phone, PHONE);
		find.getYZM(null);
		waitForToast("验证码已发送，请注意查收");
		fill(find, FIND, PHONE, backend.issuedCode(PHONE), NEW, NEW);
		find.define(null);
		waitUntil(find::isFinishing);
		assertEquals("密码重置成功，请使用新密码登录", ShadowToast.getTextOfLatestToast());
		assertTrue(signIn(NEW).isFinishing());
		assertTrue(CansTantString.LOGINFLAG);
	}

	@Test
	public void loginStoresReplyAndRegistersPushLogoutClearsAndSignsOut() throws Exception {
		backend.addUser(PHONE, PWD);
		LoginActivity refused = signIn("wrong1");
		assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(refused.isFinishing() || CansTantString.LOGINFLAG);
		LoginActivity login = signIn(PWD);
		assertTrue(login.isFinishing() && CansTantString.LOGINFLAG);
		// A successful login finishes with result code 1 for the calling screen.
		assertEquals(1, shadowOf(login).getResultCode());
		SharedPreferences saved = prefs("login");
		assertEquals(PHONE, saved.getString("mobile", null));
		assertEquals(PWD, saved.getString("pwd", null));
		// The whole login reply is saved under "loginScuess"; its numeric userId must match, as a
		// string, the account saved in the push preferences.
		JSONObject reply = new JSONObject(saved.getString("loginScuess", ""));
		assertEquals(200, reply.getInt("status"));
		String userId = reply.getJSONObject("data").getInt("userId") + "";
		assertEquals(userId, prefs("XGPushStandIn").getString("account", null));
		assertTrue(backend.signedIn(PHONE));

		PersonCenterActivity center = start(PersonCenterActivity.class);
		center.exitClick(null);
		// Logout counts as finished once the backend no longer sees the user signed in. The
		// password and reply are then reset to "", not removed, while the push account is removed.
		waitUntil(() -> !backend.signedIn(PHONE));
		assertTrue(center.isFinishing());
		assertFalse(CansTantString.LOGINFLAG);
		assertEquals("", saved.getString("pwd", null));
		assertEquals("", saved.getString("loginScuess", null));
		assertNull(prefs("XGPushStandIn").getString("account", null));
	}

	@Test
	public void inputChecksGiveTheCodesOwnToast() {
		RegActivity reg = start(RegActivity.class);
		// Each row fills every earlier field validly, so exactly one check fails. The eleven-digit
		// number is refused for its prefix and the seven-digit one for its form; each screen keeps
		// its own wording, which differs by "！" and by 手机 versus 电话.
		checks(reg, a -> a.getYZM(null), REG, new String[][] { { "", "请输入手机号码！" },
				{ "23812345678", "请输入正确的电话号段！" }, { "1381234", "请输入正确的电话号码！" } });
		checks(reg, a -> a.reg(null), REG, new String[][] { { "", "", "", "", "请输入手机号码！" },
				{ "23812345678", "1", "a", "a", "请输入正确的电话号段！" }, { "1381234", "1", "a", "a", "请输入正确的电话号码！" },
				{ PHONE, "", "a", "a", "请输入验证码" }, { PHONE, "1", "", "a", "请输入密码" },
				{ PHONE, "1", "a", "", "请再次输入密码" }, { PHONE, "1", "a", "b", "两次密码输入不一致" } });
		FindPwdActivity find = start(FindPwdActivity.class);
		checks(find, a -> a.getYZM(null), FIND, new String[][] { { "", "请输入手机号码" },
				{ "23812345678", "请输入正确的手机号段！" }, { "1381234", "请输入正确的手机号码！" } });
		checks(find, a -> a.define(null), FIND, new String[][] { { "", "", "", "", "请输入电话号码" },
				{ "23812345678", "1", "a", "a", "请输入正确的电话号段！" }, { "1381234", "1", "a", "a", "请输入正确的电话号码！" },
				{ PHONE, "", "a", "a", "请输入验证码" }, { PHONE, "1", "", "a", "请输入密码" },
				{ PHONE, "1", "a", "", "请再次输入密码" }, { PHONE, "1", "a", "b", "两次密码输入不一致" } });
		// UPDATE's fields are old, new and repeated new password.
		checks(start(UpdatePwdActivity.class), a -> a.define(null), UPDATE, new String[][] {
				{ "", "a", "a", "请输入原密码" }, { "a", "", "a", "请输入新密码" }, { "a", "a", "", "请再次输入新密码" },
				{ "a", "a", "b", "两次密码输入不一致" } });
		checks(start(LoginActivity.class), a -> a.login(null), new int[] { R.id.login_phone, R.id.login_pwd },
				new String[][] { { "", "a", "请输入电话号码" }, { PHONE, "", "请输入密码" } });
	}

	@Test
	public void personCenterShowsUserAndRowsOpenTheirScreens() throws Exception {
		MainActivity main = start(MainActivity.class);
		// Before login the personal centre tap opens LoginActivity instead.
		main.personCenterClick(null);
		started(LoginActivity.class);
		logIn();
		main.personCenterClick(null);
		PersonCenterActivity center = open(PersonCenterActivity.class);
		assertEquals(PHONE, text(center.getWindow().getDecorView(), R.id.person_center_tv_name));
		// The label ids do not match their content: the name view shows the phone and the phone
		// view shows the nickname 车主5678.
		assertEquals("车主5678", text(center.getWindow().getDecorView(), R.id.person_center_tv_phone));
		assertEquals("2", text(center.getWindow().getDecorView(), R.id.person_center_tv_message));
		assertEquals(View.VISIBLE, center.findViewById(R.id.person_center_llay_messagecount).getVisibility());
		ImageView avatar = center.findViewById(R.id.person_center_image);
		Drawable.ConstantState placeholder = center.getDrawable(R.drawable.touxiang).getConstantState();
		// The avatar counts as loaded once its drawable differs from the touxiang placeholder's
		// constant state.
		waitUntil(() -> avatar.getDrawable().getConstantState() != placeholder);
		center.msgClick(null);
		started(PushMsgListActivity.class);
		center.clglClick(null);
		started(RemindSetActivity.class);
		center.jzglClick(null);
		started(RemindCarpersonSetActivity.class);
	}

	@Test
	public void feedbackIsSentAndEmptyOrLongTextRefused() throws Exception {
		start(PersonCenterActivity.class).yjfkClick(null);
		FeedBackActivity feed = open(FeedBackActivity.class);
		checks(feed, a -> a.submitFeed(null), new int[] { R.id.feed_back_content },
				new String[][] { { " ", "请输入想对我们说的！" }, { "长".repeat(201), "最多输入200字，请精简！" } });
		type(feed, R.id.feed_back_content, "希望增加年检提醒");
		feed.submitFeed(null);
		waitUntil(feed::isFinishing);
		assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("希望增加年检提醒"), backend.feedback());
	}

	@Test
	public void changePasswordThenLoginWithTheNewOne() throws Exception {
		logIn();
		start(PersonCenterActivity.class).xgmmClick(null);
		started(UpdatePwdActivity.class);
		PersonInfoActivity info = start(PersonInfoActivity.class);
		info.updatePwd(null);
		// PersonInfoActivity asks for UpdatePwdActivity with a result; the test starts that screen
		// itself with the same intent.
		ShadowActivity.IntentForResult asked = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(UpdatePwdActivity.class.getName(), asked.intent.getComponent().getClassName());
		UpdatePwdActivity update = start(UpdatePwdActivity.class, asked.intent);
		fill(update, UPDATE, "wrong1", NEW, NEW);
		update.define(null);
		waitForToast("原密码错误");
		// Only the old-password field is retyped; the new password fields keep NEW from the
		// refused attempt.
		type(update, R.id.update_pwd_pwd1, PWD);
		update.define(null);
		waitUntil(update::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals(NEW, backend.password(PHONE));
		assertEquals(NEW, Util.getPwd(update));
		assertEquals(10, shadowOf(update).getResultCode());
		// Feeding result 10 back to the info screen makes it finish with 100.
		shadowOf(info).receiveResult(asked.intent, 10, null);
		assertTrue(info.isFinishing());
		assertEquals(100, shadowOf(info).getResultCode());
		assertTrue(signIn(NEW).isFinishing());
	}

	@Test
	public void aboutShowsVersionAndPhone() throws Exception {
		start(PersonCenterActivity.class).gywmClick(null);
		AboutActivity about = open(AboutActivity.class);
		assertEquals("版本号：1.0", text(about.getWindow().getDecorView(), R.id.about_vername));
		assertTrue(text(about.getWindow().getDecorView(), R.id.about_phone).matches("客服电话：[0-9-]+"));
	}

	@Test
	public void accountInfoFromLoginReplyAndSwitchAccountClearsLogin() throws Exception {
		logIn();
		PersonInfoActivity info = start(PersonInfoActivity.class);
		View v = info.getWindow().getDecorView();
		assertEquals(PHONE, text(v, R.id.per_if_mobile));
		assertEquals("免费会员", text(v, R.id.per_if_vip));
		assertEquals("永久", text(v, R.id.per_if_fwq));
		backend.markPaid(PHONE);
		// Signing in again after markPaid refreshes the saved reply, so the info screen shows VIP
		// and the first ten characters of its end value.
		signIn(PWD);
		String end = new JSONObject(prefs("login").getString("loginScuess", "")).getJSONObject("data").getString("end");
		info = start(PersonInfoActivity.class);
		v = info.getWindow().getDecorView();
		assertEquals("VIP会员", text(v, R.id.per_if_vip));
		assertEquals(end.substring(0, 10), text(v, R.id.per_if_fwq));
		// The top-right button switches account: the screen finishes with 100 and the login data
		// is cleared.
		v.findViewById(R.id.btn_top_right).performClick();
		assertTrue(info.isFinishing());
		assertEquals(100, shadowOf(info).getResultCode());
		assertFalse(CansTantString.LOGINFLAG);
		assertEquals("", prefs("login").getString("pwd", null));
		assertEquals("", prefs("login").getString("loginScuess", null));
	}

	@Test
	public void pushDetailShowsTitleAndContent() {
		// The push detail screen reads its title and content from these two extras.
		Intent push = new Intent(RuntimeEnvironment.getApplication(), PushDetilActivity.class)
				.putExtra("notification_title", "违章提醒").putExtra("notification_content", "您有一条新的违章记录");
		View v = start(PushDetilActivity.class, push).getWindow().getDecorView();
		assertEquals("违章提醒", text(v, R.id.push_detail_title));
		assertEquals("您有一条新的违章记录", text(v, R.id.push_detail_content));
	}

	private static <T extends Activity> T open(Class<T> screen) throws Exception {
		return start(screen, started(screen));
	}

	/**
	 * Only the first values.length fields are typed, so fewer values than ids leave the remaining
	 * fields as they are.
	 */
	private static void fill(Activity a, int[] ids, String... values) {
		for (int i = 0; i < values.length; i++) {
			type(a, ids[i], values[i]);
		}
	}

	/** Each row: the fields' values, then the toast the tap must give. */
	private static <T extends Activity> void checks(T a, Consumer<T> tap, int[] ids, String[][] rows) {
		for (String[] row : rows) {
			// For the row { PHONE, "", "a", "a", "请输入验证码" } four values are typed and the fifth is
			// the expected toast.
			fill(a, ids, Arrays.copyOf(row, row.length - 1));
			tap.accept(a);
			assertEquals(row[row.length - 1], ShadowToast.getTextOfLatestToast());
		}
	}

	private LoginActivity signIn(String pwd) throws Exception {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.login_phone, PHONE);
		type(login, R.id.login_pwd, pwd);
		// The toast count taken before the tap lets the wait end on either outcome: the screen
		// finishing, or a new toast on refusal.
		int shown = ShadowToast.shownToastCount();
		login.login(null);
		waitUntil(() -> login.isFinishing() || ShadowToast.shownToastCount() > shown);
		return login;
	}
}
