package com.cylerex.chengliancar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylerex.chengliancar.activity.MainActivity;
import com.cylerex.chengliancar.activity.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stubserver.Backend;

/**
 * The README's run command (not part of the test run): starts the backend replacement, launches
 * MainTabActivity as the launcher does, prints the texts the screen shows and writes
 * target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

	@Test
	public void run() throws Exception {
		// Started and reset so the launcher meets a known backend state.
		Backend.start().reset();
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		// Robolectric's TabHost starts no tab activity: the home tab's screen is started from its
		// tab's intent and shown in the tab content, as Android's LocalActivityManager does.
		Activity home = Robolectric.buildActivity(MainActivity.class,
				shadowOf(shadowOf(main.tab).getCurrentTabSpec()).getContentAsIntent()).setup().get();
		TextView weather = home.findViewById(R.id.main_tv_tq1);
		// Polls up to 500 times, 20 ms apart (about 10 s), until the weather text arrives. Idling
		// the main looper lets posted callbacks run.
		for (int i = 0; i < 500 && weather.getText().length() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		ViewGroup content = home.findViewById(android.R.id.content);
		View page = content.getChildAt(0);
		// The page leaves MainActivity's content before joining the tab content, as a view can
		// have only one parent.
		content.removeView(page);
		((ViewGroup) main.findViewById(android.R.id.tabcontent)).addView(page);
		View root = main.getWindow().getDecorView();
		// A fixed 480x800 layout, matching the bitmap drawn below.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		print(root);
		Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: target/launcher.png");
	}

	/**
	 * Prints every non-empty text, skipping whole subtrees that are not visible.
	 */
	private static void print(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("text: " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
