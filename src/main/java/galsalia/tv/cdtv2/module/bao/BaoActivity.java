/*
 * Loads the first page of posts as raw JSON objects and binds each with up and down buttons. A
 * vote runs through request: the server call comes first and the local BaoDingCai record is only
 * inserted after it returns, then the base class's default onResult redraws the list. Because bind
 * asks the table on every redraw, the stored record is what keeps the buttons disabled.
 */
package galsalia.tv.cdtv2.module.bao;

import android.view.View;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

import galsalia.tv.cdtv2.BaoDingCai;
import galsalia.tv.cdtv2.BaoDingCaiDao;
import galsalia.tv.cdtv2.module.mainpage.ContentListActivity;
import galsalia.tv.cdtv2.module.uploadservice.UploadDBTools;

/**
 * 爆料: 最新爆料第一页 {"list":[{"id":"…","content":"…"}]}, 每条可顶或踩一次;
 * 投过的票记在 BaoDingCai 表中 (type 1 顶, 0 踩), 之后该条的按钮不可再点.
 */
public class BaoActivity extends ContentListActivity<JSONObject> {

	private static final int VOTE = 1;

	@Override
	protected String title() {
		return "爆料";
	}

	@Override
	protected ArrayList<JSONObject> load() throws Exception {
		ArrayList<JSONObject> posts = new ArrayList<JSONObject>();
		JSONArray array = new JSONObject(api.getBaoTest("1", "1", null, null)).getJSONArray("list");
		for (int i = 0; i < array.length(); i++) {
			posts.add(array.getJSONObject(i));
		}
		return posts;
	}

	private BaoDingCaiDao dao() {
		return UploadDBTools.getObj(this).getSession().getBaoDingCaiDao();
	}

	@Override
	protected void bind(final ViewHolder holder, JSONObject post, int position) {
		final String id = post.optString("id");
		holder.name.setText(post.optString("content"));
		// One count query per bound row; any record for this id, up or down, disables both
		// buttons.
		boolean voted = dao().queryBuilder().where(BaoDingCaiDao.Properties.Bid.eq(id)).count() > 0;
		holder.up.setVisibility(View.VISIBLE);
		holder.down.setVisibility(View.VISIBLE);
		holder.up.setEnabled(!voted);
		holder.down.setEnabled(!voted);
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled at once so a second tap cannot send another vote; if the request fails,
				// the base class redraws the list and bind re-enables them, since no record was
				// stored.
				holder.up.setEnabled(false);
				holder.down.setEnabled(false);
				vote(id, v == holder.up);
			}
		};
		holder.up.setOnClickListener(click);
		holder.down.setOnClickListener(click);
	}

	/** 顶 (up) 或踩一条爆料, 服务器收下后记录 */
	private void vote(final String id, final boolean up) {
		request(VOTE, new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				api.uploadBaoZhan(id, up);
				BaoDingCai vote = new BaoDingCai();
				vote.setBid(id);
				vote.setType(up ? 1 : 0);
				dao().insert(vote);
				return vote;
			}
		});
	}
}
