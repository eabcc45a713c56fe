/*
 * Builds MoreSettingActivity straight from its class, without the stub backend. With login data in
 * SharePref, the header must show the user name and coins and hide the login bar. A new-message
 * count passed as the extra "msgNewCout" must show in the system-message entry, which opens
 * SysMsgActivity, and the back icon must finish the screen.
 */
package galsalia.tv.cdtv2.module.moresetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import galsalia.tv.cdtv2.module.sysmsg.SysMsgActivity;
import galsalia.tv.cdtv2.tools.SharePref;
import galsalia.tv.cdtv2_2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoreSettingActivityTest {

	@Test
	public void loggedInShowsUserAndHidesTheLoginBar() {
		SharePref pref = new SharePref(RuntimeEnvironment.getApplication());
		pref.saveLogin(true);
		pref.saveUid("42");
		pref.saveUserName("小明");
		// Coins 300 and the name saved above combine into the user line "小明  我的金币:300".
		pref.saveInitialCoins(300);
		Activity screen = Robolectric.buildActivity(MoreSettingActivity.class).setup().get();
		assertEquals("小明  我的金币:300", ((TextView) screen.findViewById(R.id.more_setting_user)).getText().toString());
		assertEquals(View.GONE, screen.findViewById(R.id.more_setting_login_bar).getVisibility());
	}

	@Test
	public void sysMsgEntryShowsTheNewCountAndOpensSysMsgActivity() {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), MoreSettingActivity.class);
		// The extra key is spelled "msgNewCout" and must match exactly, or the count would not
		// show.
		start.putExtra("msgNewCout", 3);
		Activity screen = Robolectric.buildActivity(MoreSettingActivity.class, start).setup().get();
		TextView entry = (TextView) screen.findViewById(R.id.more_setting_sysmsg);
		assertEquals("系统消息(3)", entry.getText().toString());
		entry.performClick();
		assertEquals(SysMsgActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// The left header icon acts as back, so clicking it finishes the screen.
		screen.findViewById(R.id.iv_head_view_left_pic).performClick();
		assertTrue(screen.isFinishing());
	}
}
