/*
 * Opens a news page in CDTVWebActivity, titled by its "name" extra.
 */
package galsalia.tv.cdtv2.module.news;

import android.os.Bundle;

import galsalia.tv.cdtv2.module.web.CDTVWebActivity;

/**
 * 新闻详情: 标题栏显示 "name", 网页载入 "url" (CDTVWebActivity 以 "title" 作标题).
 */
public class NewsDetailInfoActivity extends CDTVWebActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Copied before super.onCreate, which reads "title" while it runs.
		getIntent().putExtra("title", getIntent().getStringExtra("name"));
		super.onCreate(savedInstanceState);
	}
}
