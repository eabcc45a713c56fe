/*
 * Plays one news video under a head whose back button closes the screen.
 */
package galsalia.tv.cdtv2.module.news;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import galsalia.tv.cdtv2.beans.VideoList;
import galsalia.tv.cdtv2.view.HeadView;
import galsalia.tv.cdtv2_2.R;

/**
 * 播放 "video" (VideoList) 的 vurl.
 */
public class PlayNewsVideoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play_news_video_activity);
		// Both the head title and the stream come from this one "video" extra.
		VideoList video = (VideoList) getIntent().getSerializableExtra("video");
		HeadView hv = new HeadView((ViewGroup) findViewById(R.id.play_news_video_hv));
		hv.setTitle(video.getVtitle());
		hv.setLeftButtonListener(new HeadView.OnEvent() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		VideoView vv = (VideoView) findViewById(R.id.play_news_video_vv);
		// The vurl string is parsed as a URI and playback begins at once, with no media controller
		// attached.
		vv.setVideoURI(Uri.parse(video.getVurl()));
		vv.start();
	}
}
