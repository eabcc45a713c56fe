/*
 * Opens the tile with action key 1006 for the user with uid 42, who has one reward in the canned
 * awardlist answer. The row's text has an empty info part. A tap must open the web screen with the
 * item's name as title and its url.
 */
package galsalia.tv.cdtv2.module.mainpage.hot;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import galsalia.tv.cdtv2.module.mainpage.Screens;
import galsalia.tv.cdtv2.module.web.CDTVWebActivity;
import galsalia.tv.cdtv2.tools.SharePref;
import stub.Backend;

@RunWith(RobolectricTestRunner.class)
public class HotActivityTest {

	@Before
	public void setUp() throws Exception {
		Backend.start();
	}

	@Test
	public void tileListsTheUsersRewardsAndATapOpensTheRewardPage() throws Exception {
		new SharePref(RuntimeEnvironment.getApplication()).saveUid("42");
		// The item has no info value, so its row reads "端午活动|" with nothing after the bar.
		Backend.answer("/capi/activity/awardlist.php", "{\"product\":[{\"name\":\"端午活动\",\"flag\":\"1\",\"imageurl\":\"\","
				+ "\"pid\":\"3\",\"buyuuid\":\"\",\"change\":\"\",\"consume\":\"\",\"url\":\"http://api-main.example/h/3\"}]}");
		Activity screen = Screens.open(1006);
		assertEquals("视点热点", Screens.title(screen));
		ListView lv = Screens.rows(screen, 1);
		// The uid saved above must go out as the userid parameter of the list request.
		assertEquals("42", Backend.last("/capi/activity/awardlist.php").param("userid"));
		assertEquals("端午活动|", Screens.text(lv, 0));
		// The web screen gets the title and url extras straight from the tapped item's name and
		// url fields.
		Intent web = Screens.tap(screen, lv, 0);
		assertEquals(CDTVWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("端午活动", web.getStringExtra("title"));
		assertEquals("http://api-main.example/h/3", web.getStringExtra("url"));
	}
}
