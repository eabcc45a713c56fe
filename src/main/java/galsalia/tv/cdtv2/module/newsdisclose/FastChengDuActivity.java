/*
 * Lists instant news and routes each tapped row by its type. Video items open the player; all
 * others open the web detail page.
 */
package galsalia.tv.cdtv2.module.newsdisclose;

import android.content.Intent;

import java.util.ArrayList;

import galsalia.tv.cdtv2.beans.TopNews;
import galsalia.tv.cdtv2.beans.VideoList;
import galsalia.tv.cdtv2.module.mainpage.ContentListActivity;
import galsalia.tv.cdtv2.module.news.NewsDetailInfoActivity;
import galsalia.tv.cdtv2.module.news.PlayNewsVideoActivity;

/**
 * 成都即时讯: 新闻列表 (标题, 时间); 点击打开新闻详情, type 为 "1" 时播放视频.
 */
public class FastChengDuActivity extends ContentListActivity<TopNews> {

	@Override
	protected String title() {
		return "成都即时讯";
	}

	@Override
	protected ArrayList<TopNews> load() throws Exception {
		// Fetches with null for both parseNews arguments and converts the result into rows.
		return api.getNewsListData(api.parseNews(null, null));
	}

	@Override
	protected void bind(ViewHolder holder, TopNews news, int position) {
		holder.name.setText(news.getName());
		holder.info.setText(news.getTime());
	}

	@Override
	protected void onRowClick(TopNews news) {
		// Putting the constant first also handles a null type, which falls through to the web
		// page.
		if ("1".equals(news.getType())) {
			VideoList video = new VideoList();
			// Only vurl is set on the new VideoList, so the news url is the stream the player
			// opens.
			video.setVurl(news.getUrl());
			startActivity(new Intent(this, PlayNewsVideoActivity.class).putExtra("video", video));
			return;
		}
		Intent intent = new Intent(this, NewsDetailInfoActivity.class);
		intent.putExtra("name", news.getName());
		intent.putExtra("url", news.getUrl());
		startActivity(intent);
	}
}
