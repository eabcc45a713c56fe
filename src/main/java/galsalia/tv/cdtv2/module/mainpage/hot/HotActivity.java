/*
 * Loads the first page of rewards for the stored uid on the request thread, shows each with image
 * and name, and on a tap opens CDTVWebActivity with the reward's name as "title" and its url as
 * "url".
 */
package galsalia.tv.cdtv2.module.mainpage.hot;

import android.content.Intent;

import java.util.ArrayList;

import galsalia.tv.cdtv2.beans.GoodsExchange;
import galsalia.tv.cdtv2.module.mainpage.ContentListActivity;
import galsalia.tv.cdtv2.module.web.CDTVWebActivity;
import galsalia.tv.cdtv2.tools.SharePref;

/**
 * 视点热点: 第一页活动奖励 (图片, 名称); 点击打开该活动的网页.
 */
public class HotActivity extends ContentListActivity<GoodsExchange> {

	@Override
	protected String title() {
		return "视点热点";
	}

	@Override
	protected ArrayList<GoodsExchange> load() throws Exception {
		// The uid is read from SharePref each time the list loads, so a change of login is picked
		// up on the next load.
		return api.parseHaveHotReward(api.doHaveHotReward(new SharePref(this).getUid(), "1"));
	}

	@Override
	protected void bind(ViewHolder holder, GoodsExchange reward, int position) {
		showImage(holder.image, reward.getImageurl());
		holder.name.setText(reward.getName());
	}

	@Override
	protected void onRowClick(GoodsExchange reward) {
		Intent intent = new Intent(this, CDTVWebActivity.class);
		intent.putExtra("title", reward.getName());
		intent.putExtra("url", reward.getUrl());
		startActivity(intent);
	}
}
