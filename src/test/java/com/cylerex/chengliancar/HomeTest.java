/*
 * Robolectric tests for the home screens, highway notices, toolbox, messages and the shake screen,
 * checking view text and the url and title extras of the pages they open. The content comes from
 * the backend; where a test needs server-side state first (a licence or a car), post sends it
 * through the app's own client and session, so the backend credits the same logged-in user. next
 * and nextStarted consume the queue of started activities, so assertions on started pages must
 * follow the clicks in order. lastKnownLocation seeds the GPS fix and shake feeds two
 * accelerometer readings.
 */
package com.cylerex.chengliancar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.SoundPool;
import android.view.View;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cylerex.chengliancar.activity.GjxActivity;
import com.cylerex.chengliancar.activity.HighTrafficListActivity;
import com.cylerex.chengliancar.activity.LoginActivity;
import com.cylerex.chengliancar.activity.MainActivity;
import com.cylerex.chengliancar.activity.MainTestActivity;
import com.cylerex.chengliancar.activity.MsgRemindActivity;
import com.cylerex.chengliancar.activity.MsgSyDetailActivity;
import com.cylerex.chengliancar.activity.MsgWzDetailActivity;
import com.cylerex.chengliancar.activity.PersonCenterActivity;
import com.cylerex.chengliancar.activity.PublicWebActivity;
import com.cylerex.chengliancar.activity.PublicXXWebActivity;
import com.cylerex.chengliancar.activity.PushMsgListActivity;
import com.cylerex.chengliancar.activity.ShakeActivity;
import com.cylerex.chengliancar.adapter.MsgRemindQtListAdapter;
import com.cylerex.chengliancar.http.AsyncHttpResponseHandler;
import com.cylerex.chengliancar.http.RequestParams;
import com.cylerex.chengliancar.request.chlient;
import com.cylerex.chengliancar.utils.CansTantString;
import com.sun.net.httpserver.HttpServer;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/** Home screens, highway notices, toolbox, messages and shake. */
public class HomeTest extends AppTest {

	@Test
	public void homeShowsWeatherAndLicenceSummary() throws Exception {
		logIn();
		// Kept as a controller so this same home screen can be paused and resumed after a second
		// licence is added.
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		// With no licence yet, the points line is hidden.
		waitUntil(() -> home.get().findViewById(R.id.main_jz_tv_info).getVisibility() == View.GONE);
		addLicence("410102198501011234", "410100000001", "张三");
		MainActivity main = start(MainActivity.class);
		waitUntil(() -> "张三".equals(text(main, R.id.main_jz_tv_name1)));
		assertEquals("8℃~19℃", text(main, R.id.main_tv_wd));
		assertEquals("晴", text(main, R.id.main_tv_tq1));
		assertEquals("适宜洗车", text(main, R.id.main_tv_tq2));
		// The summary puts the total points and the remaining points on two lines.
		assertEquals("累计扣分8分\n剩余4分", text(main, R.id.main_jz_tv_info));
		// With one licence, the add button for a second slot is visible.
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_jz_llay_add2).getVisibility());
		addLicence("410105199002022345", "410100000002", "李四");
		// Resuming the first home screen reloads; it now shows the second licence and hides the
		// add slot.
		MainActivity two = home.pause().resume().get();
		waitUntil(() -> "李四".equals(text(two, R.id.main_jz_tv_name2)));
		assertEquals(View.VISIBLE, two.findViewById(R.id.main_jz_llay_name2).getVisibility());
		assertEquals(View.GONE, two.findViewById(R.id.main_jz_llay_add2).getVisibility());
		assertEquals("累计扣分8分\n剩余4分", text(two, R.id.main_jz_tv_info));
		assertEquals(View.VISIBLE, two.findViewById(R.id.main_jz_tv_info).getVisibility());
	}

	@Test
	public void highwayNoticesListRefreshShareAndMap() throws Exception {
		HighTrafficListActivity road = start(HighTrafficListActivity.class);
		ListView list = road.findViewById(R.id.hightraffic_list_listview);
		waitUntil(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		// The notice time as epoch seconds in the default time zone; the share text ends with this
		// raw number, while the row shows the date down to minutes.
		String addtime = String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-03-12 08:30:00").getTime() / 1000);
		String message = "京港澳高速郑州至新乡段K612处路面施工，占用内侧车道，请减速慢行。";
		assertEquals("G4-0312", text(row, R.id.item_hightraffic_tv_id));
		assertEquals("2026-03-12 08:30", text(row, R.id.item_hightraffic_tv_date));
		assertEquals(message, text(row, R.id.item_hightraffic_tv_content));
		row.findViewById(R.id.item_hightraffic_img_share).performClick();
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The share text is a prefix, the notice id, the message, a space and the seconds value.
		assertEquals("施工G4-0312" + message + " " + addtime, share.getStringExtra(Intent.EXTRA_TEXT));

		TextView date = road.findViewById(R.id.hightraffic_list_frash_date);
		// Cleared so that text written by the refresh can be told apart from the old text.
		date.setText("");
		Adapter before = list.getAdapter();
		road.refresh(null);
		// A refresh installs a new adapter, so comparing identities shows the reload happened.
		waitUntil(() -> list.getAdapter() != before);
		assertEquals(3, list.getAdapter().getCount());
		assertFalse(date.getText().toString().isEmpty());

		road.findViewById(R.id.btn_top_right).performClick();
		// The top-right button opens the highway map page.
		assertPage(nextStarted(), PublicWebActivity.class, "http://203.0.113.10:8082/highway/highway.jsp", "高速路况");
	}

	@Test
	public void highwayScreenClosesWithToastWhenTheServerFails() throws Exception {
		@SuppressWarnings("unchecked")
		List<HttpServer> servers = (List<HttpServer>) System.getProperties().get("stubserver.servers");
		// Removing the root context from every server listed in stubserver.servers makes all
		// requests fail.
		servers.forEach(s -> s.removeContext("/"));
		try {
			HighTrafficListActivity road = start(HighTrafficListActivity.class);
			waitForToast(road.getString(R.string.netNull));
			assertTrue(road.isFinishing());
		} finally {
			// Restored in finally so later tests get answers even when an assertion here fails.
			servers.forEach(s -> s.createContext("/", backend));
		}
	}

	@Test
	public void toolboxBannerAndRowsOpenTheirPages() throws Exception {
		start(MainActivity.class).bbxClick(null);
		GjxActivity box = start(GjxActivity.class, next(GjxActivity.class));
		waitUntil(() -> "车险续保优惠".equals(text(box, R.id.tv_title)));
		// After three seconds of main-looper time the banner has moved on to its next title.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals("洗车九块九", text(box, R.id.tv_title));
		// Tapping the banner opens the page for the title shown at that moment.
		box.findViewById(R.id.gjx_simage).performClick();
		assertPage(nextStarted(), PublicWebActivity.class, "http://www.motorhub.example/Pages/Ad/Wash", "洗车九块九");
		box.kfgzClick(null);
		assertPage(nextStarted(), PublicWebActivity.class, "http://www.carhub.example/images/KFGZ201500604.html", "扣分规则");
		box.jjdClick(null);
		assertPage(nextStarted(), PublicXXWebActivity.class, "http://vehicle.carhub.example/Pages/Home/JJD", "交警队");
		box.cgsClick(null);
		assertPage(nextStarted(), PublicXXWebActivity.class, "http://vehicle.carhub.example/Pages/Home/BLD", "车管所");
		// One template for the map search; %s is filled with the category each row asks for.
		String map = "http://map.baidu.com/mobile/webapp/search/search/qt=s&wd=%s&searchFlag=more_cate&c=268&center_rank=1&vt=map";
		box.jyzClick(null);
		assertPage(nextStarted(), PublicWebActivity.class, String.format(map, "加油站"), "加油站");
		box.tccClick(null);
		assertPage(nextStarted(), PublicWebActivity.class, String.format(map, "停车场"), "停车场");
		box.byzdClick(null);
		// The uId parameter is empty because this test never logs in.
		assertPage(nextStarted(), PublicWebActivity.class, "http://www.carhub.example:8086/maintain/maintainsearch.html?uId=", "保养诊断");
		box.gslkClick(null);
		assertPage(nextStarted(), PublicWebActivity.class, "http://203.0.113.10:8082/highway/highway.jsp", "高速路况");
	}

	@Test
	public void messageListsAndRowsOpenTheirDetails() throws Exception {
		logIn();
		addLicence("410102198501011234", "410100000001", "张三");
		// Registers a car for the logged-in user so that its violations show in the messages.
		post("https://api.autoquery.example/api/car/listCarViolation", "hpzl", "02", "hphm", "豫A12345", "clsbdh", "123456", "txbj", "0");
		start(MainActivity.class).msgClick(null);
		MsgRemindActivity remind = start(MsgRemindActivity.class, next(MsgRemindActivity.class));
		ListView list = remind.findViewById(R.id.msg_remind_list);
		waitUntil(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("郑州市金水路与经三路交叉口", text(row, R.id.msg_remind_wz_item_tv_wfdz));
		row = list.getAdapter().getView(1, null, list);
		assertEquals("郑州市中州大道农业路口", text(row, R.id.msg_remind_wz_item_tv_wfdz));
		assertEquals("100", text(row, R.id.msg_remind_wz_item_tv_fkje));
		// yclClick replaces the adapter with a MsgRemindQtListAdapter, so the test waits on the
		// adapter's type.
		remind.yclClick(null);
		waitUntil(() -> list.getAdapter() instanceof MsgRemindQtListAdapter);
		assertEquals(2, list.getAdapter().getCount());
		row = list.getAdapter().getView(1, null, list);
		// The licence row shows the holder's name in the field used for the plate.
		assertEquals("张三", text(row, R.id.msg_remind_qt_item_tv_chepaihao));
		assertEquals("2027-07-25", text(row, R.id.msg_remind_qt_item_tv_time));
		assertEquals("审照时间", text(row, R.id.msg_remind_qt_item_tv_title));

		start(PersonCenterActivity.class).msgClick(null);
		PushMsgListActivity box = start(PushMsgListActivity.class, next(PushMsgListActivity.class));
		ListView msgs = box.findViewById(R.id.push_msg_list_listview);
		waitUntil(() -> msgs.getAdapter() != null);
		assertEquals(6, msgs.getAdapter().getCount());
		// No view is passed; the screen picks the detail by position: 0 opens a violation, 3 a
		// licence date, 4 a web page.
		msgs.performItemClick(null, 0, 0);
		MsgWzDetailActivity wz = start(MsgWzDetailActivity.class, next(MsgWzDetailActivity.class));
		waitUntil(() -> "豫A12345".equals(text(wz, R.id.msg_wz_detail_tv_chepaihao)));
		assertEquals("200", text(wz, R.id.msg_wz_detail_tv_fkje));
		assertEquals("3", text(wz, R.id.msg_wz_detail_tv_wfkf));
		assertEquals("2026-03-02 08:15:00", text(wz, R.id.msg_wz_detail_tv_wfsj));
		msgs.performItemClick(null, 3, 3);
		MsgSyDetailActivity sy = start(MsgSyDetailActivity.class, next(MsgSyDetailActivity.class));
		waitUntil(() -> "张三".equals(text(sy, R.id.msg_sy_detail_tv_name)));
		assertEquals("2027-07-25", text(sy, R.id.msg_sy_detail_tv_time));
		assertEquals("审照时间", text(sy, R.id.msg_sy_detail_tv_title));
		msgs.performItemClick(null, 4, 4);
		assertPage(nextStarted(), PublicWebActivity.class, "http://www.motorhub.example/Pages/News/1", "交通法规新规解读");
	}

	@Test
	public void messagesNeedLogin() throws Exception {
		start(MainActivity.class).msgClick(null);
		// Started from the home screen, the login intent carries flag false.
		assertFalse(next(LoginActivity.class).getBooleanExtra("flag", true));
		MsgRemindActivity remind = start(MsgRemindActivity.class);
		// The array lets the lambda hand the found intent out for the asserts.
		IntentForResult[] login = { null };
		waitUntil(() -> (login[0] = shadowOf(remind).getNextStartedActivityForResult()) != null);
		assertEquals(LoginActivity.class.getName(), login[0].intent.getComponent().getClassName());
		assertEquals(1, login[0].requestCode);
		logIn();
		post("https://api.autoquery.example/api/car/listCarViolation", "hpzl", "02", "hphm", "豫A12345", "clsbdh", "123456", "txbj", "0");
		// Delivers request code 1 with result code 1, as a finished login would; the screen then
		// loads its list.
		shadowOf(remind).callOnActivityResult(1, 1, null);
		ListView list = remind.findViewById(R.id.msg_remind_list);
		waitUntil(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
	}

	/** The first shake near 金水路 shows the nearest offer, 普通洗车 (精致洗车 is the other, farther one). */
	@Test
	public void shakeShowsAProductAndItsPage() throws Exception {
		// Seeded before the screen starts, so the shake request carries this position.
		lastKnownLocation(34.78, 113.66);
		start(MainTestActivity.class).yyyClick(null);
		Intent intent = next(ShakeActivity.class);
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The accelerometer is added before setup so the screen finds one to register its listener
		// with.
		shadowOf(sensors).addSensor(acc);
		ActivityController<ShakeActivity> screen = Robolectric.buildActivity(ShakeActivity.class, intent).setup();
		ShakeActivity shake = screen.get();
		Map<?, ?> sounds = ReflectionHelpers.getField(shake, "soundPoolMap");
		// Both sounds must have finished loading before a shake, or they could not be played.
		waitUntil(() -> sounds.size() == 2);
		shake(sensors, acc);
		assertNotNull(shake.findViewById(R.id.shakeImgUp).getAnimation());
		// Two seconds of looper time let the delayed steps after the shake run and the result
		// show.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		waitUntil(() -> shake.findViewById(R.id.shake_llay_yyy_jg).getVisibility() == View.VISIBLE);
		SoundPool pool = ReflectionHelpers.getField(shake, "sndPool");
		// Both loaded sounds were played during the shake.
		assertEquals(2, ((List<?>) ReflectionHelpers.getField(shadowOf(pool), "playedSounds")).size());
		assertEquals("普通洗车", text(shake, R.id.shake_tv_product_name));
		assertEquals("¥15", text(shake, R.id.shake_tv_product_price));
		assertEquals("立省10元", text(shake, R.id.shake_tv_product_ls_price));
		assertEquals("金水汽车美容店", text(shake, R.id.shake_tv_shop_name));
		shake.tiaoClick(null);
		assertPage(nextStarted(), PublicWebActivity.class,
				"http://app.service.example/Pages/Car/ShakeDetail?productId=102&type=1&isSetUp=0", "产品详情");

		// Closed within two seconds of a shake, the screen leaves the accelerometer released.
		shake(sensors, acc);
		screen.pause().stop().destroy();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		// Checked through the listener field mShakeListener.
		assertFalse(shadowOf(sensors).hasListener(ReflectionHelpers.getField(shake, "mShakeListener")));
	}

	private static void shake(SensorManager sensors, Sensor acc) {
		// The first reading has only gravity on z; the second, 100 ms later, adds 30 on x and y,
		// the jump the screen reacts to, as the animation check after it shows.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, new float[] { 0, 0, 9.8f }).build());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, new float[] { 30, 30, 9.8f }).build());
	}

	@Test
	public void alternateHomeUsesTheLocationAndOpensTheLuckyPage() throws Exception {
		// Zeroed so the checks below show this screen wrote the location.
		CansTantString.LATITUDE = 0;
		CansTantString.LONTITUDE = 0;
		lastKnownLocation(34.62, 112.45);
		ActivityController<MainTestActivity> screen = Robolectric.buildActivity(MainTestActivity.class).setup();
		MainTestActivity home = screen.get();
		assertEquals(34.62, CansTantString.LATITUDE, 1e-9);
		assertEquals(112.45, CansTantString.LONTITUDE, 1e-9);
		waitUntil(() -> "晴".equals(text(home, R.id.main_tv_tq1)));
		// Resuming reloads the weather, and the second reply differs from the first.
		screen.pause().resume();
		waitUntil(() -> "小雨".equals(text(home, R.id.main_tv_tq1)));
		assertEquals("6℃~15℃", text(home, R.id.main_tv_wd));
		assertEquals(View.VISIBLE, home.findViewById(R.id.main_llay_tq).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.main_llay_jz_add).getVisibility());
		ImageView weather = home.findViewById(R.id.main_img_tq);
		// The icon is loaded over the network; its bitmap is 48 pixels wide once set.
		waitUntil(() -> weather.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) weather.getDrawable()).getBitmap().getWidth() == 48);
		// The home screen starts this page without any click.
		Intent lucky = next(PublicWebActivity.class);
		assertEquals("http://www.motorhub.example/Pages/Lucky/Jzx", lucky.getStringExtra("url"));
	}

	/** The device's last known fix, which the location stand-in hands on. */
	private static void lastKnownLocation(double latitude, double longitude) {
		// Granting the permission lets the app read the fix.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	private static void assertPage(Intent page, Class<?> screen, String url, String title) {
		// Page intents name the target screen and carry url and title extras.
		assertEquals(screen.getName(), page.getComponent().getClassName());
		assertEquals(url, page.getStringExtra("url"));
		assertEquals(title, page.getStringExtra("title"));
	}

	/** The next started screen of that class, skipping others the screens start meanwhile. */
	private static Intent next(Class<?> screen) throws Exception {
		Intent[] found = { null };
		waitUntil(() -> {
			// Each started intent is consumed; those of other classes are dropped, and waitUntil
			// repeats the scan until a match arrives.
			for (Intent i = nextStarted(); i != null; i = nextStarted()) {
				if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
					found[0] = i;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	private void addLicence(String sfzmhm, String dabh, String xm) throws Exception {
		// Registers a licence by posting its fields with txbj 0.
		post("http://app.example/api/driver/listDriverViolation", "sfzmhm", sfzmhm, "dabh", dabh, "xm", xm, "txbj", "0");
	}

	/** Posts with the app's client and session, as its screens do. */
	private static void post(String url, String... kv) throws Exception {
		RequestParams params = new RequestParams();
		// Arguments come as key and value pairs; an odd count would run past the end of the array.
		for (int i = 0; i < kv.length; i += 2) {
			params.put(kv[i], kv[i + 1]);
		}
		boolean[] done = { false };
		chlient.chlientPost(url, params, RuntimeEnvironment.getApplication(), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				done[0] = true;
			}
		});
		// Waits only for onSuccess; a failed request is never marked done.
		waitUntil(() -> done[0]);
	}
}
