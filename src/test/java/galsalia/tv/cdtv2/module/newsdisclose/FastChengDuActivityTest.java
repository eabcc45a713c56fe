/*
 * Opens the news tile (action key 1009) with two items whose type differs. A type 0 item opens
 * NewsDetailInfoActivity, which shows the news name as its title and loads the url in its web
 * view. A type 1 item opens PlayNewsVideoActivity with the item passed as a VideoList under
 * "video".
 */
package galsalia.tv.cdtv2.module.newsdisclose;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import galsalia.tv.cdtv2.beans.VideoList;
import galsalia.tv.cdtv2.module.mainpage.Screens;
import galsalia.tv.cdtv2.module.news.NewsDetailInfoActivity;
import galsalia.tv.cdtv2.module.news.PlayNewsVideoActivity;
import galsalia.tv.cdtv2_2.R;
import stub.Backend;

@RunWith(RobolectricTestRunner.class)
public class FastChengDuActivityTest {

	@Before
	public void setUp() throws Exception {
		Backend.start();
	}

	@Test
	public void tileListsNewsWithTimeAndATapShowsTheNewsPageOrPlaysATypeOneVideo() throws Exception {
		// The first item has type "0" and the second type "1", and the test checks that a tap on
		// each starts a different screen.
		Backend.answer("/capi/news/getindex.php", "{\"newslist\":[{\"image\":\"\",\"name\":\"地铁开通\","
				+ "\"url\":\"http://api-main.example/n/1\",\"id\":\"1\",\"type\":\"0\",\"desc\":\"\",\"time\":\"08:30\"},{\"image\":\"\",\"name\":\"直播\","
				+ "\"url\":\"http://api-main.example/v/2.mp4\",\"id\":\"2\",\"type\":\"1\",\"desc\":\"\",\"time\":\"09:00\"}]}");
		Activity screen = Screens.open(1009);
		assertEquals("成都即时讯", Screens.title(screen));
		ListView lv = Screens.rows(screen, 2);
		assertEquals("地铁开通|08:30", Screens.text(lv, 0));
		Intent detail = Screens.tap(screen, lv, 0);
		assertEquals(NewsDetailInfoActivity.class.getName(), detail.getComponent().getClassName());
		// The detail intent is replayed into a real activity to check that it turns its extras
		// into the title and the loaded URL.
		Activity page = Robolectric.buildActivity(NewsDetailInfoActivity.class, detail).setup().get();
		assertEquals("地铁开通", Screens.title(page));
		assertEquals("http://api-main.example/n/1",
				shadowOf((WebView) page.findViewById(R.id.cdtv_web_view)).getLastLoadedUrl());
		// The first tap's intent was already taken off the queue, so this one returns the intent
		// for row 1.
		Intent play = Screens.tap(screen, lv, 1);
		assertEquals(PlayNewsVideoActivity.class.getName(), play.getComponent().getClassName());
		// The url of a type 1 item arrives as the vurl of the serialized VideoList, not as a plain
		// string extra.
		assertEquals("http://api-main.example/v/2.mp4", ((VideoList) play.getSerializableExtra("video")).getVurl());
	}
}
