package galsalia.tv.cdtv2.module.newsdisclose;

import android.content.Intent;

import java.util.ArrayList;

import galsalia.tv.cdtv2.beans.TopNews;
import galsalia.tv.cdtv2.module.mainpage.ContentListActivity;
import galsalia.tv.cdtv2.module.news.NewsDetailInfoActivity;

/**
 * 成都即时讯: 新闻列表 (标题, 时间); 点击打开新闻详情.
 */
public class FastChengDuActivity extends ContentListActivity<TopNews> {

	@Override
	protected String title() {
		return "成都即时讯";
	}

	@Override
	protected ArrayList<TopNews> load() throws Exception {
		return api.getNewsListData(api.parseNews(null, null));
	}

	@Override
	protected void bind(ViewHolder holder, TopNews news, int position) {
		holder.name.setText(news.getName());
		holder.info.setText(news.getTime());
	}

	@Override
	protected void onRowClick(TopNews news) {
		Intent intent = new Intent(this, NewsDetailInfoActivity.class);
		intent.putExtra("name", news.getName());
		intent.putExtra("url", news.getUrl());
		startActivity(intent);
	}
}
