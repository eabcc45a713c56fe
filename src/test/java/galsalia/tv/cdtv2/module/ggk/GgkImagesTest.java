/*
 * Opens screen 1007 with one card (aid 31) and taps it. The test checks that the checkaward
 * request carries that aid. Because msg in the reply is empty, the one-button dialog must show
 * alertmsg instead.
 */
package galsalia.tv.cdtv2.module.ggk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import galsalia.tv.cdtv2.TestHelp;
import galsalia.tv.cdtv2.module.mainpage.Screens;
import galsalia.tv.cdtv2_2.R;
import stub.Backend;

@RunWith(RobolectricTestRunner.class)
public class GgkImagesTest {

	@Before
	public void setUp() throws Exception {
		Backend.start();
	}

	@Test
	public void tappingACardAsksCheckawardAndShowsAlertmsgWhenMsgIsEmpty() throws Exception {
		Backend.answer("/capi/activity/gualist107.php", "{\"gualist\":[{\"image\":\"\",\"aid\":\"31\"}]}");
		Backend.answer("/capi/activity/checkaward107.php", "{\"result\":\"0\",\"pcount\":\"0\",\"awards\":\"0\","
				+ "\"allawards\":\"0\",\"s\":\"0\",\"seqid\":\"\",\"msg\":\"\",\"alertmsg\":\"今天已经刮过了\"}");
		Activity screen = Screens.open(1007);
		assertEquals("刮刮卡", Screens.title(screen));
		ListView lv = Screens.rows(screen, 1);
		Screens.tap(screen, lv, 0);
		// The check runs on a worker, so the dialog only appears once its reply has been handled.
		TestHelp.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals("31", Backend.last("/capi/activity/checkaward107.php").param("aid"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("今天已经刮过了", ((TextView) dialog.findViewById(R.id.dialog_no_title_one_btn_text)).getText().toString());
	}
}
