/*
 * Plays dice rounds against a single fetched opponent. A worker thread fetches and parses that
 * opponent, and a Handler shows it. Each shake while resumed calls play, which reuses
 * YSZplayerActivity's round, result and showCoins, counts the round and reports it on a worker
 * thread. Until the opponent arrives, shakes do nothing.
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

import java.util.Random;

import galsalia.tv.cdtv2.beans.Gamer;
import galsalia.tv.cdtv2.framework.ShakeTools;
import galsalia.tv.cdtv2.net.ServerAPI;
import galsalia.tv.cdtv2.view.HeadView;
import galsalia.tv.cdtv2_2.R;

/**
 * 摇骰子 against the TV player of getGodGamer: each shake is a round as in YSZplayerActivity,
 * sent with updateGodGame.
 */
@SuppressLint("HandlerLeak")
public class YaoSaiZiGodActivity extends Activity {

	private final int GETDATA_SUCCESS = 0;
	private final int GETDATA_ERR = 1;
	private TextView tv_gamer;
	private TextView tv_points;
	private TextView tv_coins;
	private Gamer gamer;
	/**
	 * Counts the rounds played on this screen; the first reported round is 1.
	 */
	private int vnum = 0;
	private ShakeTools shake;
	private Random random = new Random();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yao_sai_zi_god_activity);
		HeadView hv = new HeadView((ViewGroup) findViewById(R.id.yao_sai_zi_god_head));
		hv.setTitle("图腾摇一摇");
		hv.setLeftButtonListener(new HeadView.OnEvent() {
			public void onClick(View v) {
				finish();
			}
		});
		tv_gamer = (TextView) findViewById(R.id.yao_sai_zi_god_gamer);
		tv_points = (TextView) findViewById(R.id.yao_sai_zi_god_points);
		tv_coins = (TextView) findViewById(R.id.yao_sai_zi_god_coins);
		YSZplayerActivity.showCoins(this, tv_coins);
		shake = new ShakeTools(this);
		shake.setOnShakeListener(new ShakeTools.OnShakeListener() {
			public void OnShake() {
				play();
			}
		});
		new Thread() {
			public void run() {
				try {
					ServerAPI api = new ServerAPI(YaoSaiZiGodActivity.this);
					// getGodGamer is called with null, and its result is parsed by paserGamer into
					// one Gamer.
					Gamer g = api.paserGamer(api.getGodGamer(null));
					handler.obtainMessage(GETDATA_SUCCESS, g).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(GETDATA_ERR);
				}
			};
		}.start();
	}

	private void play() {
		// Shakes before the opponent loads, or after a failed load, are silently ignored.
		if (gamer == null)
			return;
		final int[] p = YSZplayerActivity.round(this, random);
		tv_points.setText(YSZplayerActivity.result(p));
		YSZplayerActivity.showCoins(this, tv_coins);
		// Pre-incremented so the captured round number is fixed before the thread starts, even if
		// another shake follows quickly.
		final int round = ++vnum;
		final String seqid = gamer.getSeqid();
		new Thread() {
			public void run() {
				try {
					// Sends the opponent's seqid in two places, the user's points, and 1 for a win
					// or 0 otherwise, so a tie counts as 0. false is the last argument, and
					// failures are only logged.
					new ServerAPI(YaoSaiZiGodActivity.this).updateGodGame(null, seqid, round, seqid,
							p[0], p[0] > p[1] ? 1 : 0, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == GETDATA_SUCCESS) {
				gamer = (Gamer) msg.obj;
				tv_gamer.setText("对手: " + gamer.getName() + "  " + gamer.getCoin() + "金币");
			} else
				Toast.makeText(YaoSaiZiGodActivity.this, "获取数据失败，请保证连接网络",
						Toast.LENGTH_SHORT).show();
		};
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and unregistered in onPause, so the sensor is heard only while the
		// screen is visible.
		shake.registerSensorListener();
	}

	@Override
	protected void onPause() {
		super.onPause();
		shake.unregisterSensorListener();
	}
}
