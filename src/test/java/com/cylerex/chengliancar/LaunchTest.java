/*
 * Checks that the launcher tab screen opens on MainActivity and that tapping each of the four bar
 * items switches the TabHost to that item's screen. It also checks that only the tapped item's
 * label takes the R.color.lanse colour; the screen helper reads the current tab's screen from its
 * content intent.
 */
package com.cylerex.chengliancar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TabHost;
import android.widget.TextView;

import com.cylerex.chengliancar.activity.CarpersonMainActivity;
import com.cylerex.chengliancar.activity.HighTrafficListActivity;
import com.cylerex.chengliancar.activity.MainActivity;
import com.cylerex.chengliancar.activity.MainTabActivity;
import com.cylerex.chengliancar.activity.PersonCenterActivity;

import org.junit.Test;

/** The launcher screen's four tabs. */
public class LaunchTest extends AppTest {

	@Test
	public void tappingEachBarItemSwitchesTabAndMarksIt() {
		MainTabActivity main = start(MainTabActivity.class);
		// Each label's current text colour is compared with this value, so a label counts as
		// marked only on an exact colour match.
		int selected = main.getResources().getColor(R.color.lanse);
		assertEquals(MainActivity.class.getName(), screen(main.tab));
		// Each pair holds a clickable item id and its label id; screens below gives the expected
		// screen at the same index, and the home item comes last so the loop ends back on
		// MainActivity.
		int[][] bar = { { R.id.kehu, R.id.tvKehu }, { R.id.yewu, R.id.tvYewu },
				{ R.id.gengduo, R.id.tvGengduo }, { R.id.shouye, R.id.tvShouye } };
		Class<?>[] screens = { CarpersonMainActivity.class, HighTrafficListActivity.class,
				PersonCenterActivity.class, MainActivity.class };
		for (int i = 0; i < bar.length; i++) {
			main.findViewById(bar[i][0]).performClick();
			assertEquals(screens[i].getName(), screen(main.tab));
			for (int[] item : bar) {
				assertEquals(item == bar[i], selected == ((TextView) main.findViewById(item[1]))
						.getCurrentTextColor());
			}
		}
	}

	/**
	 * Names the current tab's screen by the class of its content intent's component, read through
	 * the TabHost and tab spec shadows.
	 */
	private static String screen(TabHost tab) {
		return shadowOf(shadowOf(tab).getCurrentTabSpec()).getContentAsIntent()
				.getComponent().getClassName();
	}
}
