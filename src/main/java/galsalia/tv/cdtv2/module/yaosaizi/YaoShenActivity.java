/*
 * Shows the current contest and opens its weekly ranking. A worker thread parses the index JSON
 * and stores it with its winnum, then signals a main-thread Handler to fill the title and info
 * texts. The ranking button reads winnum at tap time.
 */
package galsalia.tv.cdtv2.module.yaosaizi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;

import galsalia.tv.cdtv2.net.ServerAPI;
import galsalia.tv.cdtv2.view.HeadView;
import galsalia.tv.cdtv2_2.R;

/**
 * 图腾摇一摇: the contest index of ServerAPI.getYaoShenSort() (gameindex.php), read from its raw
 * text as {"title": "contest name", "info": "contest text", "winnum": 11 (int, the ranking's
 * "winnum")}. 周排行 opens YSZGodSortActivity with "winnum".
 */
@SuppressLint("HandlerLeak")
public class YaoShenActivity extends Activity {

	private final int GETDATA_SUCCESS = 0;
	private final int GETDATA_ERR = 1;
	private TextView tv_title;
	private TextView tv_info;
	private JSONObject index;
	/**
	 * Stays 0 until the fetch succeeds, so a tap before then opens the ranking with 0.
	 */
	private int winnum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yao_shen_activity);
		HeadView hv = new HeadView((ViewGroup) findViewById(R.id.yao_shen_head));
		hv.setTitle("图腾摇一摇");
		hv.setLeftButtonListener(new HeadView.OnEvent() {
			public void onClick(View v) {
				finish();
			}
		});
		tv_title = (TextView) findViewById(R.id.yao_shen_title);
		tv_info = (TextView) findViewById(R.id.yao_shen_info);
		findViewById(R.id.yao_shen_sort).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// winnum is read when the button is tapped, not when the listener is set, so a
				// later load is seen.
				openSort(YaoShenActivity.this, winnum);
			}
		});
		new Thread() {
			public void run() {
				try {
					index = new JSONObject(new ServerAPI(YaoShenActivity.this).getYaoShenSort());
					// getInt throws if "winnum" is missing or not numeric. That turns the whole
					// load into the error toast, even though the text fields parsed.
					winnum = index.getInt("winnum");
					handler.sendEmptyMessage(GETDATA_SUCCESS);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(GETDATA_ERR);
				}
			};
		}.start();
	}

	/** Opens this week's ranking for winnum. */
	static void openSort(Activity activity, int winnum) {
		Intent i = new Intent(activity, YSZGodSortActivity.class);
		i.putExtra("winnum", winnum);
		activity.startActivity(i);
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == GETDATA_SUCCESS) {
				// optString gives an empty string for a missing key, so an absent field clears its
				// text instead of failing.
				tv_title.setText(index.optString("title"));
				tv_info.setText(index.optString("info"));
			} else
				Toast.makeText(YaoShenActivity.this, "获取数据失败，请保证连接网络",
						Toast.LENGTH_SHORT).show();
		};
	};
}
