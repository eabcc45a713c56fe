/*
 * Runs dice rounds between the user and a chosen opponent. onCreate loads up to PLAYNUM opponents
 * on a worker thread, and a Handler puts them in the list. A tap stores the opponent, and each
 * shake calls play; the shake listener is registered only between onResume and onPause. play
 * scores the round locally through round, which also moves the stored coins, then reports it on a
 * worker thread. The static round, result, uid and showCoins helpers are shared with
 * YaoSaiZiGodActivity.
 */
package galsalia.tv.cdtv2.module.yaosaizi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Random;

import galsalia.tv.cdtv2.beans.Gamer;
import galsalia.tv.cdtv2.framework.ShakeTools;
import galsalia.tv.cdtv2.net.ServerAPI;
import galsalia.tv.cdtv2.tools.ShareData;
import galsalia.tv.cdtv2.tools.SharePref;
import galsalia.tv.cdtv2.view.HeadView;
import galsalia.tv.cdtv2_2.R;

/**
 * 摇骰子 against a player of getGamers: the user taps an opponent, then each shake is a round.
 * Each side's points are the sum of two dice; the higher wins, a tie is no win. A win adds
 * ShareData.getYszRate() coins, a loss takes them. Each round goes to updateGame.
 */
@SuppressLint("HandlerLeak")
@SuppressWarnings("unchecked")
public class YSZplayerActivity extends Activity {

	/**
	 * How many opponents getGamers is asked for.
	 */
	private static final int PLAYNUM = 10;
	private final int GETDATA_SUCCESS = 0;
	private final int GETDATA_ERR = 1;
	private TextView tv_coins;
	private TextView tv_points;
	private TextView tv_tip;
	private ArrayList<Gamer> gamers = new ArrayList<Gamer>();
	private GamerAdapter adapter = new GamerAdapter();
	/**
	 * Null until a row is tapped; play refuses to run without it.
	 */
	private Gamer gamer;
	/** True until the first round has been sent (updateGame's isStart). */
	private boolean isStart = true;
	private ShakeTools shake;
	private Random random = new Random();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ysz_player_activity);
		HeadView hv = new HeadView((ViewGroup) findViewById(R.id.ysz_player_head));
		hv.setTitle("摇骰子");
		hv.setLeftButtonListener(new HeadView.OnEvent() {
			public void onClick(View v) {
				finish();
			}
		});
		tv_coins = (TextView) findViewById(R.id.ysz_player_coins);
		tv_points = (TextView) findViewById(R.id.ysz_player_points);
		tv_tip = (TextView) findViewById(R.id.ysz_player_tip);
		showCoins(this, tv_coins);
		ListView lv = (ListView) findViewById(R.id.ysz_player_lv);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				gamer = gamers.get(position);
				tv_tip.setText("对手: " + gamer.getName() + "，摇一摇开始");
			}
		});
		shake = new ShakeTools(this);
		shake.setOnShakeListener(new ShakeTools.OnShakeListener() {
			public void OnShake() {
				play();
			}
		});
		new Thread() {
			public void run() {
				try {
					// The fetched list travels in msg.obj, so the Handler swaps it in on the main
					// thread.
					handler.obtainMessage(GETDATA_SUCCESS, new ServerAPI(YSZplayerActivity.this)
							.getGamers(uid(YSZplayerActivity.this), PLAYNUM)).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(GETDATA_ERR);
				}
			};
		}.start();
	}

	private void play() {
		if (gamer == null) {
			tv_tip.setText("请先选择对手");
			return;
		}
		// Scoring and the coin change happen before any server call, so they stand even if the
		// report below fails.
		int[] p = round(this, random);
		tv_points.setText(result(p));
		showCoins(this, tv_coins);
		// 8 random digits + two-digit points + win 1/0, as updateGodGame lays out its msg.
		final String msg = (10000000 + random.nextInt(90000000)) + (p[0] < 10 ? "0" : "") + p[0]
				+ (p[0] > p[1] ? 1 : 0);
		// For a draw of 12345678 and points {7, 5}, the msg above is 12345678071. start captures
		// isStart before it is cleared, so only the first shake after opening reports true.
		final boolean start = isStart;
		final String seqid = gamer.getSeqid();
		isStart = false;
		// Report errors are only logged; the user sees nothing, and the local coins keep the
		// change.
		new Thread() {
			public void run() {
				try {
					ServerAPI api = new ServerAPI(YSZplayerActivity.this);
					api.updateGame(new ShareData(YSZplayerActivity.this).getYszRate(), seqid,
							uid(YSZplayerActivity.this), msg, start);
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	/**
	 * A stored uid that is empty or blank maps to 0; any other text is parsed as an integer.
	 */
	static int uid(Context context) {
		String uid = new SharePref(context).getUid();
		return uid.trim().equals("") ? 0 : Integer.valueOf(uid);
	}

	/**
	 * One round: {user's points, opponent's points}, each the sum of two dice; the user's coins
	 * gain ShareData.getYszRate() on a win and lose it on a loss.
	 */
	static int[] round(Context context, Random random) {
		// Each nextInt(6) is 0 to 5, so one die is 1 to 6 and each total lies in 2 to 12.
		int[] p = { 2 + random.nextInt(6) + random.nextInt(6), 2 + random.nextInt(6) + random.nextInt(6) };
		int rate = new ShareData(context).getYszRate();
		SharePref sp = new SharePref(context);
		// With rate 5, points {9, 6} add 5, {4, 8} subtract 5, and {7, 7} leave the coins as they
		// are.
		sp.saveInitialCoins(sp.getInitialCoins() + (p[0] > p[1] ? rate : p[0] < p[1] ? -rate : 0));
		return p;
	}

	static String result(int[] p) {
		return "我: " + p[0] + "点  对手: " + p[1] + "点  "
				+ (p[0] > p[1] ? "赢了" : p[0] < p[1] ? "输了" : "平局");
	}

	/**
	 * Reads the stored coin count on each call, so calling it after round shows the new total.
	 */
	static void showCoins(Context context, TextView tv) {
		tv.setText("我的金币: " + new SharePref(context).getInitialCoins());
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == GETDATA_SUCCESS) {
				// Replaces the list the adapter reads through gamers; the unchecked cast assumes
				// getGamers returned an ArrayList of Gamer.
				gamers = (ArrayList<Gamer>) msg.obj;
				adapter.notifyDataSetChanged();
			} else
				Toast.makeText(YSZplayerActivity.this, "获取数据失败，请保证连接网络",
						Toast.LENGTH_SHORT).show();
		};
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Shake listening is tied to the visible screen, so no round is played in the background.
		shake.registerSensorListener();
	}

	@Override
	protected void onPause() {
		super.onPause();
		shake.unregisterSensorListener();
	}

	private class GamerAdapter extends BaseAdapter {
		public int getCount() {
			return gamers.size();
		}

		public Object getItem(int position) {
			return gamers.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycles row views through the tag holder; each row shows the opponent's name and coin
		 * count.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(android.R.layout.simple_list_item_1, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(android.R.id.text1);
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();
			Gamer g = gamers.get(position);
			holder.text.setText(g.getName() + "  " + g.getCoin() + "金币");
			return convertView;
		}
	}

	static class ViewHolder {
		TextView text;
	}
}
