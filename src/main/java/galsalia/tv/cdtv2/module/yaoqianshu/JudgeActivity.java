/*
 * Runs a shake screen in which each detected shake turns the sensor listener off, so one shake is
 * handled at a time until some later step turns it back on. When started with the "firstLoading"
 * extra, a shake just moves on to YaoqianshuActivity. Otherwise play() applies the guest coin
 * limits, getData() fetches the sign and prize data on a worker thread, and the handler passes the
 * result to checkPlay(), which picks the next screen or a hint dialog. The raw response and the
 * parsed prize are shared fields: the worker writes them and the main thread reads them after the
 * message arrives.
 */
package galsalia.tv.cdtv2.module.yaoqianshu;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.Random;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

import galsalia.tv.cdtv2.beans.Prize;
import galsalia.tv.cdtv2.framework.BasicActivity;
import galsalia.tv.cdtv2.framework.ShakeTools;
import galsalia.tv.cdtv2.module.answer.AnswerActivity;
import galsalia.tv.cdtv2.module.guessword.GuessWordActivity;
import galsalia.tv.cdtv2.module.hd.GunstringerActivity;
import galsalia.tv.cdtv2.net.ServerAPI;
import galsalia.tv.cdtv2.tools.MsgUtils;
import galsalia.tv.cdtv2.tools.SDLog;
import galsalia.tv.cdtv2.tools.ShareData;
import galsalia.tv.cdtv2.tools.SharePref;
import galsalia.tv.cdtv2.tools.Utils;
import galsalia.tv.cdtv2.view.HeadView;
import galsalia.tv.cdtv2.view.LoginDialog;
import galsalia.tv.cdtv2.view.RegisterDialog;
import galsalia.tv.cdtv2_2.R;

public class JudgeActivity extends BasicActivity {

	private HeadView hv;
	private ImageView iv_img;

	private LoginDialog login_dialog;
	private RegisterDialog register_dialog;
	private Dialog dialog_1btn;
	private ShakeTools shake;

	private Toast toast;

	private TextView tv_dialog_text;
	private Button btn_dialog_btn;
	private Prize prize;

	/**
	 * 判断是否第一次加载
	 */
	private boolean firstLoading = false;
	/**
	 * Cleared in onDestroy so a fetch that finishes after the screen is gone does not post
	 * GETDATA_SUCCESS, and its GETDATA_ERR does nothing.
	 */
	private boolean isRun = true;
	
	private final int GETDATA_SUCCESS = 0;
	private final int GETDATA_ERR = 2;

	private String myData = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.judge_layout);

		init();
		firstLoading = getIntent().getBooleanExtra("firstLoading", false);
		headview(firstLoading);
		shake();
		if (firstLoading)
			iv_img.setVisibility(View.VISIBLE);
		else
			iv_img.setVisibility(View.GONE);
		Utils.playSound(this, R.raw.mp3_01);
	}

	private void init() {
		login_dialog = new LoginDialog(JudgeActivity.this);
		hv = new HeadView((ViewGroup) findViewById(R.id.judge_hv));
		toast = Toast.makeText(JudgeActivity.this, "", Toast.LENGTH_SHORT);
		iv_img = (ImageView) findViewById(R.id.judge_layout_img);
		register_dialog = new RegisterDialog(JudgeActivity.this);
		dialog_1btn = new Dialog(JudgeActivity.this, 1);
		dialog_1btn.getWindow().setBackgroundDrawableResource(
				R.color.dialog_bg_color);
		dialog_1btn.setContentView(R.layout.dialog_tishi1);
		tv_dialog_text = (TextView) dialog_1btn
				.findViewById(R.id.dialog_tishi1_text);
		btn_dialog_btn = (Button) dialog_1btn
				.findViewById(R.id.dialog_tishi1_btn);
		btn_dialog_btn.setText("要得");
		btn_dialog_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog_1btn.dismiss();
				shake.registerSensorListener();
			}
		});
		// Re-arms the shake sensor however the hint dialog closes, including dismissals that do
		// not go through its button.
		dialog_1btn.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				shake.registerSensorListener();
			}
		});
	}

	private void headview(boolean firstLoading) {
		hv.setTitle("摇金币");
		// On the first-loading screen the header's left button gets no listener, which matches
		// onKeyDown swallowing Back in that mode.
		if (!firstLoading)
			hv.setLeftButtonListener(new HeadView.OnEvent() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
	}

	private void shake() {
		shake = new ShakeTools(this);
		shake.registerSensorListener();
		shake.setOnShakeListener(new ShakeTools.OnShakeListener() {

			@Override
			public void OnShake() {
				// Stops listening at once so further shakes are ignored while this one is
				// processed. The error, coin-limit, login and hint-dialog paths re-register the
				// listener themselves, and onResume re-registers it when a launched screen
				// returns.
				shake.unregisterSensorListener();
				if (firstLoading) {
					Intent i = new Intent(JudgeActivity.this,
							YaoqianshuActivity.class);
					i.putExtra("isFirst", true);
					startActivity(i);
					finish();
				} else
					play();
			}
		});
	}

	private void checkPlay() {
		// Award types 2 and 3 need a logged-in user with at least 30 coins: 29 coins shows the
		// shortage toast and re-arms the sensor, while 30 goes on. These awards forward the raw
		// response string rather than the parsed Prize.
		if (prize.getAwardtype() == 2 || prize.getAwardtype() == 3) {
			SDLog.i("info", "myData:-----" + myData);
			SharePref sp = new SharePref(JudgeActivity.this);
			if (sp.getLogin()) {
				if (sp.getInitialCoins() < 30) {
					Toast.makeText(JudgeActivity.this, "金币不足30枚，无法继续参与",
							Toast.LENGTH_LONG).show();
					shake.registerSensorListener();
				} else {
					// A quest list of exactly 16 entries selects the word-guessing screen; a null
					// list or any other size goes to GunstringerActivity.
					if (prize.getQuests() != null
							&& prize.getQuests().size() == 16) {
						Intent intent = new Intent(JudgeActivity.this,
								GuessWordActivity.class);
						intent.putExtra("myData", myData);
						startActivity(intent);
					} else {
						Intent intent = new Intent(JudgeActivity.this,
								GunstringerActivity.class);
						intent.putExtra("myData", myData);
						startActivity(intent);
					}
				}
			} else {
				login_dialog.showDialog("请登录后在参与");
				shake.registerSensorListener();
			}
		} else {
			// For the other award types, a signed result opens YaoqianshuActivity for type 0 or
			// AnswerActivity for type 1, passing the parsed Prize. An unsigned result shows one of
			// two hints instead.
			if (prize.isSign()) {
				if (prize.getAwardtype() == 0) {
					Intent intent = new Intent(JudgeActivity.this,
							YaoqianshuActivity.class);
					intent.putExtra("prize", prize);
					startActivity(intent);
				}
				if (prize.getAwardtype() == 1) {
					Intent intent = new Intent(JudgeActivity.this,
							AnswerActivity.class);
					intent.putExtra("prize", prize);
					startActivity(intent);
				}
			} else {
				Random random = new Random();
				// nextInt(2) yields 0 or 1 with equal odds, which picks hint message 1 or 2. Each
				// falls back to built-in text when MsgUtils returns an empty string.
				int ret = random.nextInt(2);
				if (ret == 0) {
					if (!MsgUtils.getYaoMainMsg(JudgeActivity.this, 1).equals(
							""))
						tv_dialog_text.setText(MsgUtils.getYaoMainMsg(
								JudgeActivity.this, 1));
					else
						tv_dialog_text
								.setText("亲爱的摇迷：记得要等看到CDTV2屏幕出现摇手机图标时，你就摇起来哦！");
				} else {
					if (!MsgUtils.getYaoMainMsg(JudgeActivity.this, 2).equals(
							""))
						tv_dialog_text.setText(MsgUtils.getYaoMainMsg(
								JudgeActivity.this, 2));
					else
						tv_dialog_text
								.setText("亲爱的摇迷：请注意收看CDTV2的节目内容，你将有机会在摇金币时获得答题送金币");
				}
				dialog_1btn.show();
			}
		}
	}

	private void play() {
		SharePref share = new SharePref(JudgeActivity.this);
		// Only guests are checked before the fetch. Above 5000 coins the register dialog appears
		// on every shake. Above 300 it appears once, recorded through save300, so a guest with 301
		// coins sees it on the first shake and fetches on the next. Exactly 300 fetches directly.
		if (!share.getLogin()) {
			int coin = share.getInitialCoins();
			ShareData sd = new ShareData(JudgeActivity.this);
			if (coin > 5000) {
				register_dialog.showDialog(getResources().getString(
						R.string.coin_5000_tishi));
				shake.registerSensorListener();
				return;
			} else if (coin > 300 && !sd.get300()) {
				register_dialog.showDialog(getResources().getString(
						R.string.coin_100_tishi));
				shake.registerSensorListener();
				sd.save300(true);
				return;
			}
		}
		getData();
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		// Runs the sign check off the main thread. myData and prize are assigned before the
		// success message is posted, so checkPlay reads this fetch's values. Protocol, I/O and
		// JSON failures all post GETDATA_ERR.
		new Thread() {
			public void run() {
				try {
					ServerAPI api = new ServerAPI(JudgeActivity.this);
					String data = api.checkSign();
					myData = data;
					prize = api.parsePrize(data);
					if (isRun)
						handler.sendEmptyMessage(GETDATA_SUCCESS);
				} catch (ClientProtocolException e) {
					handler.sendEmptyMessage(GETDATA_ERR);
					e.printStackTrace();
				} catch (IOException e) {
					handler.sendEmptyMessage(GETDATA_ERR);
					e.printStackTrace();
				} catch (JSONException e) {
					handler.sendEmptyMessage(GETDATA_ERR);
					e.printStackTrace();
				}
			};
		}.start();
	}

	/**
	 * Created during construction on the main thread, so every message is handled there and may
	 * touch views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GETDATA_SUCCESS:
				checkPlay();
				break;
				
			case GETDATA_ERR:
				if (!isRun)
					break;
				toast.setText("获取数据失败，请保证连接网络");
				toast.show();
				// After a failed fetch the sensor is re-armed so the user can shake again.
				shake.registerSensorListener();
				break;

			default:
				break;
			}
		};
	};
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		shake.unregisterSensorListener();
		isRun = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-arms the sensor each time the screen comes back to the front, which is what lets
		// shaking resume after a launched screen closes; onStop turns it off while the screen is
		// hidden.
		if (shake != null)
			shake.registerSensorListener();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		shake.unregisterSensorListener();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In first-loading mode Back is consumed, so the only way forward is a shake.
		if (keyCode == KeyEvent.KEYCODE_BACK && firstLoading) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
