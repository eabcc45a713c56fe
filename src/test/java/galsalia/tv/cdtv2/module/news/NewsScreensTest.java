package galsalia.tv.cdtv2.module.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import galsalia.tv.cdtv2.beans.VideoList;
import galsalia.tv.cdtv2.module.mainpage.Screens;
import galsalia.tv.cdtv2_2.R;

/** The news page and the video player, opened with the extras MainActivity's bottom news gives. */
@RunWith(RobolectricTestRunner.class)
public class NewsScreensTest {

	@Test
	public void newsDetailShowsNameOverThePageOfUrl() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), NewsDetailInfoActivity.class);
		i.putExtra("name", "地铁开通");
		i.putExtra("url", "http://api-main.example/n/1");
		Activity screen = Robolectric.buildActivity(NewsDetailInfoActivity.class, i).setup().get();
		assertEquals("地铁开通", Screens.title(screen));
		assertEquals("http://api-main.example/n/1",
				shadowOf((WebView) screen.findViewById(R.id.cdtv_web_view)).getLastLoadedUrl());
	}

	@Test
	public void playerPlaysTheVurlOfTheVideoExtra() {
		VideoList video = new VideoList();
		video.setVurl("http://api-main.example/v/9.mp4");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PlayNewsVideoActivity.class);
		i.putExtra("video", video);
		Activity screen = Robolectric.buildActivity(PlayNewsVideoActivity.class, i).setup().get();
		ShadowVideoView vv = shadowOf((VideoView) screen.findViewById(R.id.play_news_video_vv));
		assertEquals("http://api-main.example/v/9.mp4", vv.getVideoURIString());
		assertEquals(ShadowVideoView.START, vv.getCurrentVideoState());
	}
}
