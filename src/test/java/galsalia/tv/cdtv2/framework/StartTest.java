/*
 * Runs the launch sequence through Start.toMainMenu and checks that the main menu's ticker shows
 * the welcome text.
 */
package galsalia.tv.cdtv2.framework;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import galsalia.tv.cdtv2_2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.Start;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherReachesMainMenuShowingTheTicker() throws Exception {
		MainActivity main = Start.toMainMenu();
		assertEquals("欢迎参加电视摇一摇，每晚八点互动！",
				((TextView) main.findViewById(R.id.main_page_top_noti)).getText().toString());
	}
}
