/*
 * Submits the recommendation form behind action key 1011 twice against the stub backend, with uid
 * 42 stored first. The first submit has only the shop name filled, so it must only toast and send
 * nothing. The second has both fields, so it must post name, content and userid and then show the
 * answer's msg as a toast.
 */
package galsalia.tv.cdtv2.module.lifehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import galsalia.tv.cdtv2.TestHelp;
import galsalia.tv.cdtv2.module.mainpage.Screens;
import galsalia.tv.cdtv2.tools.SharePref;
import galsalia.tv.cdtv2_2.R;
import stub.Backend;

@RunWith(RobolectricTestRunner.class)
public class HaoChiZuiActivityTest {

	@Before
	public void setUp() throws Exception {
		Backend.start();
	}

	@Test
	public void emptyFormOnlyToastsAndAFilledOneIsSentAndItsMsgShown() throws Exception {
		// The screen reads the uid from SharePref when it submits, so this must be saved before
		// the click that is expected to send userid 42.
		new SharePref(RuntimeEnvironment.getApplication()).saveUid("42");
		Backend.answer("/capi/foods/dofoods.php", "{\"result\":\"1\",\"msg\":\"ok 1\"}");
		Activity screen = Screens.open(1011);
		assertEquals("好吃嘴", Screens.title(screen));
		((EditText) screen.findViewById(R.id.hao_chi_zui_name)).setText("老妈蹄花");
		screen.findViewById(R.id.hao_chi_zui_submit).performClick();
		assertEquals("请填写店名和推荐理由", ShadowToast.getTextOfLatestToast());
		// Waiting 200 ms gives a background request time to reach the backend, so an empty request
		// log shows the half-filled form never went out.
		TestHelp.advance(200);
		assertTrue(Backend.requests().isEmpty());

		((EditText) screen.findViewById(R.id.hao_chi_zui_content)).setText("汤很鲜");
		screen.findViewById(R.id.hao_chi_zui_submit).performClick();
		// The toast text comes from the answer's msg field, so seeing "ok 1" means the request has
		// completed and can be read back.
		TestHelp.waitFor(() -> "ok 1".equals(ShadowToast.getTextOfLatestToast()));
		Backend.Request sent = Backend.last("/capi/foods/dofoods.php");
		assertEquals("老妈蹄花", sent.param("name"));
		assertEquals("汤很鲜", sent.param("content"));
		assertEquals("42", sent.param("userid"));
	}
}
