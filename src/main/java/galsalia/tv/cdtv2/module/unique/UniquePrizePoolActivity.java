/*
 * Shows the unique prize pool. A worker thread fetches the pool JSON, and a main-thread Handler
 * fills the coin and info texts and unlocks the trend button. The fetched object lives in one
 * field shared by the worker, the Handler and the button's click. The button stays disabled until
 * success, so the click always finds the field set. An IO or JSON failure ends in a short toast
 * and leaves the texts as laid out.
 */
package galsalia.tv.cdtv2.module.unique;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import galsalia.tv.cdtv2.net.ServerAPI;
import galsalia.tv.cdtv2.view.HeadView;
import galsalia.tv.cdtv2_2.R;

/**
 * 独一无二奖池, opened by the head's 查看奖池. Keys read from unique/search108 (ServerAPI.getUniquePrizePool):
 * awardcoin S (金币 in the pool), info S (text about the pool), trenddata S (';'-joined
 * interval;percent pairs, handed to CheckTrendActivity by 趋势图).
 */
public class UniquePrizePoolActivity extends Activity {
	private TextView tv_coin, tv_info;
	private Button btn_trend;
	/**
	 * Written by the worker thread before GET_DATA_SUCCESS is sent, and read on the main thread
	 * afterwards.
	 */
	private JSONObject pool;

	private final int GET_DATA_SUCCESS = 10001;
	private final int GET_DATA_FAIL = 10002;

	/**
	 * Created on the main thread, so handleMessage runs there and may touch the views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_DATA_SUCCESS:
				tv_coin.setText("奖池金币：" + pool.optString("awardcoin"));
				tv_info.setText(pool.optString("info"));
				btn_trend.setEnabled(true);
				break;
			case GET_DATA_FAIL:
				Toast.makeText(UniquePrizePoolActivity.this, "奖池数据加载失败",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unique_prize_pool_activity);
		HeadView hv = new HeadView((ViewGroup) findViewById(R.id.unique_prize_pool_head));
		hv.setTitle("独一无二奖池");
		hv.setLeftButtonListener(new HeadView.OnEvent() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_coin = (TextView) findViewById(R.id.unique_prize_pool_coin);
		tv_info = (TextView) findViewById(R.id.unique_prize_pool_info);
		btn_trend = (Button) findViewById(R.id.unique_prize_pool_trend);
		// Disabled here and enabled only on success, so the click below never reads a null pool.
		btn_trend.setEnabled(false);
		btn_trend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(UniquePrizePoolActivity.this, CheckTrendActivity.class);
				i.putExtra("trenddata", pool.optString("trenddata"));
				startActivity(i);
			}
		});
		new Thread() {
			public void run() {
				try {
					pool = new JSONObject(new ServerAPI(UniquePrizePoolActivity.this)
							.getUniquePrizePool());
					handler.sendEmptyMessage(GET_DATA_SUCCESS);
				} catch (IOException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(GET_DATA_FAIL);
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(GET_DATA_FAIL);
				}
			}
		}.start();
	}
}
