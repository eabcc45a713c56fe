/*
 * Checks the system message screen when logged in and when logged out. Logged in, it fetches the
 * message list with the stored uid as uid. It keeps the answer's lastid, which a later
 * ServerAPI.getIndex call must send as msgid. Logged out, it only toasts and makes no request. Its
 * HeadView's right button, hidden at first, must follow the visibility, text and listener set on
 * it, and the back icon must finish the screen.
 */
package galsalia.tv.cdtv2.module.sysmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import galsalia.tv.cdtv2.TestHelp;
import galsalia.tv.cdtv2.net.ServerAPI;
import galsalia.tv.cdtv2.tools.SharePref;
import galsalia.tv.cdtv2.view.HeadView;
import galsalia.tv.cdtv2_2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.Backend;

@RunWith(RobolectricTestRunner.class)
public class SysMsgActivityTest {

	@Before
	public void setUp() throws Exception {
		Backend.start();
	}

	@Test
	public void loggedInListsMessagesAndTheNewestLastidGoesOutAsMsgid() throws Exception {
		SharePref pref = new SharePref(RuntimeEnvironment.getApplication());
		pref.saveLogin(true);
		pref.saveUid("42");
		// lastid 57 matches the newest message's idx, and it is this value that later comes back
		// as msgid.
		Backend.answer("/capi/user/getmsglist.php", "{\"lastid\":\"57\",\"msglist\":["
				+ "{\"name\":\"欢迎\",\"idx\":\"57\",\"time\":\"01-02\"},{\"name\":\"签到\",\"idx\":\"56\",\"time\":\"01-01\"}]}");
		Activity screen = Robolectric.buildActivity(SysMsgActivity.class).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.lv_notification);
		// The list fills in the background, so the test polls until both messages are in the
		// adapter.
		TestHelp.waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("42", Backend.last("/capi/user/getmsglist.php").param("uid"));
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("01-01", ((TextView) row.findViewById(R.id.iv_noti_send_time)).getText().toString());

		Backend.answer("/capi/getindex108.php", "{}");
		// getIndex is called on a fresh ServerAPI, so the msgid it sends can only come from state
		// the message screen stored, not from this object.
		new ServerAPI(screen).getIndex(-1);
		assertEquals("57", Backend.last("/capi/getindex108.php").param("msgid"));
	}

	@Test
	public void loggedOutOnlyToastsAndTheTitleBarWorks() {
		Activity screen = Robolectric.buildActivity(SysMsgActivity.class).setup().get();
		assertEquals("请登录注册账号", ShadowToast.getTextOfLatestToast());
		// Waiting 200 ms gives a stray request time to arrive, so the empty log shows the
		// logged-out screen sent nothing.
		TestHelp.advance(200);
		assertTrue(Backend.requests().isEmpty());

		Button right = (Button) screen.findViewById(R.id.bt_head_view_right);
		assertEquals(View.GONE, right.getVisibility());
		// A new HeadView is wrapped around the layout the screen already uses, so its setters
		// change the views found by id here.
		HeadView hv = new HeadView((ViewGroup) screen.findViewById(R.id.sys_msg_hv));
		final boolean[] clicked = {false};
		hv.setRightButtonVisibility(View.VISIBLE);
		hv.setRightButtonText("查看奖池");
		hv.setRightButtonListener(v -> clicked[0] = true);
		// The click runs the lambda set just above, which sets the flag the next assertion reads.
		right.performClick();
		assertTrue(clicked[0]);
		assertEquals("查看奖池", right.getText().toString());
		assertEquals("系统消息", ((TextView) screen.findViewById(R.id.tv_head_view_title)).getText().toString());
		screen.findViewById(R.id.iv_head_view_left_pic).performClick();
		assertTrue(screen.isFinishing());
	}
}
