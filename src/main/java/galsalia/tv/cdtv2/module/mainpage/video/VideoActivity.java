/*
 * Both steps of load run on the request thread: the pid is taken from the stored backend data,
 * then that column's list is fetched with page "1". Rows show image, title and time, and a tap
 * hands the whole VideoList to PlayNewsVideoActivity as the serializable extra "video".
 */
package galsalia.tv.cdtv2.module.mainpage.video;

import android.content.Intent;

import java.util.ArrayList;

import galsalia.tv.cdtv2.beans.VideoList;
import galsalia.tv.cdtv2.module.mainpage.ContentListActivity;
import galsalia.tv.cdtv2.module.news.PlayNewsVideoActivity;
import galsalia.tv.cdtv2.tools.BackendHelper;
import galsalia.tv.cdtv2.tools.ShareData;

/**
 * 视点影像: 后台数据 (getbackend107) 中 videopid 所指栏目的第一页视频; 点击播放.
 */
public class VideoActivity extends ContentListActivity<VideoList> {

	@Override
	protected String title() {
		return "视点影像";
	}

	@Override
	protected ArrayList<VideoList> load() throws Exception {
		String pid = new BackendHelper(this).getVideoPid(new ShareData(this).getBackend());
		return api.parseVideoPlayList(api.doVideoPlayList(pid, null, null, "1"));
	}

	@Override
	protected void bind(ViewHolder holder, VideoList video, int position) {
		showImage(holder.image, video.getVimage());
		holder.name.setText(video.getVtitle());
		holder.info.setText(video.getVtime());
	}

	@Override
	protected void onRowClick(VideoList video) {
		Intent intent = new Intent(this, PlayNewsVideoActivity.class);
		intent.putExtra("video", video);
		startActivity(intent);
	}
}
