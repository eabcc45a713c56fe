/*
 * Shows the prize pool for one contest. A worker thread fetches and parses the pool JSON for the
 * intent's winnum. The Handler then fills the amount and sharing texts, or shows a toast on any
 * failure.
 */
package galsalia.tv.cdtv2.module.yaosaizi;

import android.annotation.SuppressLint;
import android.app.Activity;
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
 * 奖池: the prize pool of getYszGodJiangchiData for the "winnum" extra, read from its raw text
 * as {"price": "pool amount", "info": "how the pool is shared"}.
 */
@SuppressLint("HandlerLeak")
public class YszJiangchiActivity extends Activity {

	private final int GETDATA_SUCCESS = 0;
	private final int GETDATA_ERR = 1;
	private TextView tv_price;
	private TextView tv_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ysz_jiangchi_activity);
		HeadView hv = new HeadView((ViewGroup) findViewById(R.id.ysz_jiangchi_head));
		hv.setTitle("奖池");
		hv.setLeftButtonListener(new HeadView.OnEvent() {
			public void onClick(View v) {
				finish();
			}
		});
		tv_price = (TextView) findViewById(R.id.ysz_jiangchi_price);
		tv_info = (TextView) findViewById(R.id.ysz_jiangchi_info);
		// A missing extra queries with 0; the value is final so the worker thread can capture it.
		final int winnum = getIntent().getIntExtra("winnum", 0);
		new Thread() {
			public void run() {
				try {
					JSONObject obj = new JSONObject(new ServerAPI(YszJiangchiActivity.this)
							.getYszGodJiangchiData(winnum));
					// The parsed object travels in msg.obj, so no field is shared between threads.
					handler.obtainMessage(GETDATA_SUCCESS, obj).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(GETDATA_ERR);
				}
			};
		}.start();
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == GETDATA_SUCCESS) {
				JSONObject obj = (JSONObject) msg.obj;
				// optString yields an empty string for a missing key, so the amount line then
				// reads "奖池: " alone.
				tv_price.setText("奖池: " + obj.optString("price"));
				tv_info.setText(obj.optString("info"));
			} else
				Toast.makeText(YszJiangchiActivity.this, "获取数据失败，请保证连接网络",
						Toast.LENGTH_SHORT).show();
		};
	};
}
