/*
 * Lists card images and, on a tap, asks the server in the background about that card's aid; the
 * only request code besides the base class's LOAD is CHECK_AWARD, so onResult always receives an
 * IsAward.
 */
package galsalia.tv.cdtv2.module.ggk;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import galsalia.tv.cdtv2.beans.IsAward;
import galsalia.tv.cdtv2.module.mainpage.ContentListActivity;
import galsalia.tv.cdtv2.module.mainpage.hot.SportImage;
import galsalia.tv.cdtv2.view.DialogNoTitleOneBtn;

/**
 * 刮刮卡: 卡片图片列表; 点击一张卡查询其领奖情况, 用对话框显示服务器的提示.
 */
public class GgkImages extends ContentListActivity<SportImage> {

	private static final int CHECK_AWARD = 1;

	@Override
	protected String title() {
		return "刮刮卡";
	}

	@Override
	protected ArrayList<SportImage> load() throws Exception {
		return api.getGGKInfo();
	}

	@Override
	protected void bind(ViewHolder holder, SportImage card, int position) {
		showImage(holder.image, card.getImage());
	}

	@Override
	protected void onRowClick(final SportImage card) {
		request(CHECK_AWARD, new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				return api.parseCheckaward(api.getCheckaward(card.getAid()));
			}
		});
	}

	@Override
	protected void onResult(int what, Object result) {
		IsAward award = (IsAward) result;
		// The server's msg wins when non-empty; with an empty msg the alertmsg text is shown
		// instead.
		String msg = award.getMsg().length() > 0 ? award.getMsg() : award.getAlertmsg();
		new DialogNoTitleOneBtn(this).Show(msg, "确定", null);
	}
}
