/*
 * Tests the video tile (action key 1005) and the upload page's award list. The column id comes
 * from the stored backend settings, not from the list answer, and is sent as pid. A tap on a row
 * yields an intent, and building PlayNewsVideoActivity from it must start playing the row's vurl.
 * The second test calls ServerAPI.getAwardlist directly and checks the parsed beans.
 */
package galsalia.tv.cdtv2.module.mainpage.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.VideoView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import galsalia.tv.cdtv2.beans.VideoAwardlist;
import galsalia.tv.cdtv2.module.mainpage.Screens;
import galsalia.tv.cdtv2.module.news.PlayNewsVideoActivity;
import galsalia.tv.cdtv2.net.ServerAPI;
import galsalia.tv.cdtv2.tools.ShareData;
import galsalia.tv.cdtv2_2.R;
import stub.Backend;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

	@Before
	public void setUp() throws Exception {
		Backend.start();
	}

	@Test
	public void tileListsTheStoredVideoColumnAndATapPlaysTheVurl() throws Exception {
		// The screen takes the column from the stored backend JSON, so videopid 7 here must come
		// back as pid=7 on the list request.
		new ShareData(RuntimeEnvironment.getApplication()).saveBackend("{\"videopid\":\"7\"}");
		Backend.answer("/capi/video/getlist.php", "{\"p\":\"1\",\"title\":\"视点\",\"videolist\":[{\"vimage\":\"\","
				+ "\"vtitle\":\"新闻联播\",\"vplaycount\":\"3\",\"goodcount\":\"1\",\"vurl\":\"http://api-main.example/v/9.mp4\","
				+ "\"vurlios\":\"\",\"vtime\":\"05-01\",\"detail\":\"\",\"vid\":\"9\"}]}");
		Activity screen = Screens.open(1005);
		assertEquals("视点影像", Screens.title(screen));
		ListView lv = Screens.rows(screen, 1);
		assertEquals("7", Backend.last("/capi/video/getlist.php").param("pid"));
		// A row's info part is the item's vtime, giving "新闻联播|05-01".
		assertEquals("新闻联播|05-01", Screens.text(lv, 0));
		Intent play = Screens.tap(screen, lv, 0);
		// The tapped intent is replayed into a real activity so the player's own handling of its
		// extras runs.
		Activity player = Robolectric.buildActivity(PlayNewsVideoActivity.class, play).setup().get();
		ShadowVideoView vv = shadowOf((VideoView) player.findViewById(R.id.play_news_video_vv));
		assertEquals("http://api-main.example/v/9.mp4", vv.getVideoURIString());
		// START shows the player both received the URI and began playback.
		assertEquals(ShadowVideoView.START, vv.getCurrentVideoState());
	}

	@Test
	public void awardlistOfTheUploadPageIsParsed() throws Exception {
		Backend.answer("/capi/video/uploadindex.php",
				"{\"awardlist\":[{\"name\":\"最佳拍客\",\"image\":\"http://api-main.example/a.png\",\"coin\":\"500\"}]}");
		// This calls the parser without any screen, so only the uploadindex answer above is
		// involved.
		ArrayList<VideoAwardlist> list = new ServerAPI(RuntimeEnvironment.getApplication()).getAwardlist();
		assertEquals(1, list.size());
		assertEquals("最佳拍客", list.get(0).getName());
		assertEquals("500", list.get(0).getCoin());
	}
}
