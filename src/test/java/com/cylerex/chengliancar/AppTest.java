package com.cylerex.chengliancar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cylerex.chengliancar.activity.LoginActivity;
import com.cylerex.chengliancar.http.AsyncHttpResponseHandler;
import com.cylerex.chengliancar.utils.CansTantString;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.concurrent.Callable;

import stubserver.Backend;

/** Starts the backend replacement for each test and drives screens as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Eleven digits starting with 1, the form the input checks accept.
	 */
	protected static final String PHONE = "13812345678";
	protected static final String PWD = "secret1";
	protected Backend backend;

	@Before
	public void startBackend() {
		backend = Backend.start();
		backend.reset();
		// LOGINFLAG is static and would otherwise carry over from an earlier test.
		CansTantString.LOGINFLAG = false;
	}

	/** Lets the replies still on their way reach this test's screens, not the next test's. */
	@After
	public void finishRequests() throws Exception {
		// PENDING is a private static set, reached by reflection.
		Field f = AsyncHttpResponseHandler.class.getDeclaredField("PENDING");
		f.setAccessible(true);
		final Set<?> pending = (Set<?>) f.get(null);
		waitUntil(pending::isEmpty);
	}

	/** Idles the main looper, where the replies arrive, until the condition holds. */
	protected static void waitUntil(Callable<Boolean> condition) throws Exception {
		// Fails after thirty seconds. Each pass runs queued main-looper work, then sleeps 20 ms so
		// background requests can progress.
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			// An exception from the condition propagates and fails the test.
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	protected static void waitForToast(final String text) throws Exception {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	protected static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** Waits for the next started screen, checks its class and returns its intent. */
	protected static Intent started(Class<?> screen) throws Exception {
		final Intent[] next = new Intent[1];
		// nextStarted removes the intent it returns, so each started screen is seen only once.
		waitUntil(() -> (next[0] = nextStarted()) != null);
		assertEquals(screen.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	/** Once the list holds that row, row 0's view reused for it, as the list does when it scrolls. */
	protected static View reused(Activity a, int list, int position) throws Exception {
		ListView lv = a.findViewById(list);
		waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > position);
		return lv.getAdapter().getView(position, lv.getAdapter().getView(0, null, lv), lv);
	}

	/** The showing dialog of layout custem_dialog, or null. */
	protected static Dialog resultDialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Only a showing dialog counts, so a dismissed earlier one reads as null.
		return d != null && d.isShowing() && d.findViewById(R.id.custem_dialog_text) != null ? d : null;
	}

	protected static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** A user the server knows, logged in through LoginActivity. */
	protected void logIn() throws Exception {
		backend.addUser(PHONE, PWD);
		final LoginActivity login = start(LoginActivity.class);
		type(login, R.id.login_phone, PHONE);
		type(login, R.id.login_pwd, PWD);
		login.login(null);
		waitUntil(login::isFinishing);
	}
}
