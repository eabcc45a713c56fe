/*
 * Shows either a welcome with the stored coin count or a shake result with its round figures. The
 * back button closes the screen.
 */
package galsalia.tv.cdtv2.module.yaoqianshu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import galsalia.tv.cdtv2.beans.Prize;
import galsalia.tv.cdtv2.tools.SharePref;
import galsalia.tv.cdtv2.view.HeadView;
import galsalia.tv.cdtv2_2.R;

/**
 * 摇钱树：the result of a signed shake ("prize") or, with "isFirst", the first-time welcome.
 */
public class YaoqianshuActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yaoqianshu_activity);
		HeadView hv = new HeadView((ViewGroup) findViewById(R.id.yaoqianshu_hv));
		hv.setTitle("摇钱树");
		hv.setLeftButtonListener(new HeadView.OnEvent() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tvResult = (TextView) findViewById(R.id.yaoqianshu_result);
		TextView tvInfo = (TextView) findViewById(R.id.yaoqianshu_info);

		Prize prize = (Prize) getIntent().getSerializableExtra("prize");
		// "isFirst" takes precedence over a passed prize; with neither extra, both texts keep
		// their layout content.
		if (getIntent().getBooleanExtra("isFirst", false)) {
			tvResult.setText("欢迎来到摇金币！");
			// The coin count is read from SharePref at display time, not passed in the intent.
			tvInfo.setText("您现在有" + new SharePref(this).getInitialCoins()
					+ "枚金币，看CDTV2节目时摇一摇手机，就能摇到更多金币哦！");
		} else if (prize != null) {
			// isResult picks the win or miss line; the counts are shown as the Prize getters
			// return them.
			tvResult.setText(prize.isResult() ? "恭喜您，摇中了！" : "很遗憾，这次没有摇中，下次再来！");
			tvInfo.setText("参与人次：" + prize.getPcount() + "\n上期中奖："
					+ prize.getAwards() + "\n累计赠送：" + prize.getAllawards());
		}
	}
}
