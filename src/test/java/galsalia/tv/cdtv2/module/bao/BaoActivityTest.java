/*
 * Opens screen 1013 through Screens, with one post taken from the index reply, and taps that
 * post's down button. The test checks the vote in three places: the stepping request carries the
 * post id and pt=0, the row's up button ends up disabled, and the upload database stores one
 * BaoDingCai row with the same id and type 0.
 */
package galsalia.tv.cdtv2.module.bao;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import galsalia.tv.cdtv2.BaoDingCai;
import galsalia.tv.cdtv2.TestHelp;
import galsalia.tv.cdtv2.module.mainpage.Screens;
import galsalia.tv.cdtv2.module.uploadservice.UploadDBTools;
import galsalia.tv.cdtv2.tools.SharePref;
import galsalia.tv.cdtv2_2.R;
import stub.Backend;

@RunWith(RobolectricTestRunner.class)
public class BaoActivityTest {

	@Before
	public void setUp() throws Exception {
		Backend.start();
	}

	@Test
	public void aPostTakesOneVoteWhichIsSentAndRecorded() throws Exception {
		new SharePref(RuntimeEnvironment.getApplication()).saveUid("42");
		Backend.answer("/adapi/interface/index.php", "{\"list\":[{\"id\":\"5\",\"content\":\"路灯坏了\"}]}");
		Backend.answer("/adapi/interface/stepping.php", "{}");
		Activity screen = Screens.open(1013);
		assertEquals("爆料", Screens.title(screen));
		ListView lv = Screens.rows(screen, 1);
		assertEquals("1", Backend.last("/adapi/interface/index.php").param("nh"));
		assertEquals("路灯坏了|", Screens.text(lv, 0));

		Screens.row(lv, 0).findViewById(R.id.content_list_item_down).performClick();
		// The vote is handled off the main thread, so the test waits until the other button is
		// disabled before reading the request and the database.
		TestHelp.waitFor(() -> !Screens.row(lv, 0).findViewById(R.id.content_list_item_up).isEnabled());
		Backend.Request sent = Backend.last("/adapi/interface/stepping.php");
		assertEquals("5", sent.param("id"));
		// pt=0 goes with a down vote and matches the stored type 0.
		assertEquals("0", sent.param("pt"));
		List<BaoDingCai> votes = UploadDBTools.getObj(screen).getSession().getBaoDingCaiDao().loadAll();
		assertEquals(1, votes.size());
		assertEquals("5", votes.get(0).getBid());
		assertEquals(Integer.valueOf(0), votes.get(0).getType());
	}
}
