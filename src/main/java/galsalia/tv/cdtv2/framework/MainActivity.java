/*
 * Runs the home screen: a grid of tiles that open other screens, a coin counter, a headline that
 * scrolls across the top and a strip of news at the bottom that changes every few seconds.
 * onResume starts GetIndexThread a second later. That thread asks ServerAPI for the home data,
 * parses the JSON into fields (newsNews, mainInfo, glod_count and the badge flags) and then sends
 * UPDATA_UI. `handler` then copies those fields into the views on the main thread and restarts the
 * bottom-news cycle in ThreadCross. AnimThread moves the top headline, and checkAppUpdate drives
 * an optional update download through mHandler and a notification. onCreate cancels the seven-day
 * CallAlarm broadcast and onDestroy sets it again.
 */
package galsalia.tv.cdtv2.framework;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.tencent.mm.sdk.platformtools.Log;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import galsalia.tv.cdtv2.beans.MainRollNews;
import galsalia.tv.cdtv2.beans.VideoList;
import galsalia.tv.cdtv2.module.moresetting.MoreSettingActivity;
import galsalia.tv.cdtv2.module.news.NewsDetailInfoActivity;
import galsalia.tv.cdtv2.module.news.PlayNewsVideoActivity;
import galsalia.tv.cdtv2.module.receiver.CallAlarm;
import galsalia.tv.cdtv2.module.yaoqianshu.JudgeActivity;
import galsalia.tv.cdtv2.net.ServerAPI;
import galsalia.tv.cdtv2.tools.AppUpdate;
import galsalia.tv.cdtv2.tools.AsyncImageLoader;
import galsalia.tv.cdtv2.tools.BackendHelper;
import galsalia.tv.cdtv2.tools.NewBackendHelper;
import galsalia.tv.cdtv2.tools.SDLog;
import galsalia.tv.cdtv2.tools.ShareData;
import galsalia.tv.cdtv2.tools.SharePref;
import galsalia.tv.cdtv2.view.DialogNoTitleOneBtn;
import galsalia.tv.cdtv2.view.LoginDialog;
import galsalia.tv.cdtv2.view.RegisterDialog;
import galsalia.tv.cdtv2.view.SDpopupWindow;
import galsalia.tv.cdtv2_2.R;

/**
 * The lint warning is suppressed for the anonymous Handler subclasses below, which are inner
 * classes that hold a reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class MainActivity extends BasicActivity implements OnClickListener {

	/**
	 * Clickable tiles registered in btnListener, except v_hot and v_msg, which are badges that
	 * UPDATA_UI shows or hides.
	 */
	private View v_yaojinbi, v_game, v_prize, v_video, v_activity, v_more,v_hot,v_msg;
	/**
	 * v_ggk_hot and v_is_unis are badges driven by isGgkHot and isUns. The rest are tiles.
	 */
	private View v_ggk, v_life, v_kcd,v_unique,v_ggk_hot,v_god,v_good_dor,v_is_unis;
	private LinearLayout l_bg;
	private TextView  tv_gold;
	private SharePref pref;
	private LoginDialog login_dialog;
	private RegisterDialog register_dialog;
	private Dialog dialog_title;
	private TextView tv_d_title, tv_d_text;
	private Button btn_d_b1, btn_d_b2;
	/**
	 * Starts empty, so AnimThread leaves the top text still until the first fetch supplies the
	 * server's "info" string.
	 */
	private String mainInfo = "";/* 滚动顶部通知 */
	private TextView tvTopNoti;/* 顶部滚动信息文本框 */
	private AnimThread anim_thread;/* 顶部走马灯动画线程 */
	/**
	 * Read from the launch intent's "type" extra, default 0. When it equals TYPE_7D,
	 * GetIndexThread sends loginflag 1.
	 */
	private int type;/* 计算__7DAY__  7天激活后的统计  */
	private TranslateAnimation translateAnim;
	private SDpopupWindow pop_tishi;
	private FrameLayout tvBottomLeastNews;

	private ThreadCross cross;
	private RelativeLayout scorllNewsTop;
	/**
	 * GetIndexThread replaces this list as a whole and never edits it in place. A reader therefore
	 * sees either the old list or the new one.
	 */
	private ArrayList<MainRollNews> newsNews;
	/**
	 * This index is not reset when a new ThreadCross starts, so a restarted cycle continues from
	 * the last index. ThreadCross wraps it back to 0 when it runs past the list.
	 */
	private int newsIndex = 0;
	private Animation anIn;
	private Animation anOut;
	private AsyncImageLoader loader;
	/**
	 * Written by GetIndexThread and by the onResume runnable, and shown as the coin text.
	 */
	private int glod_count = 0;
	private boolean isHot=false;
	private boolean isGgkHot=false;
	/**
	 * Unread system message count from the server's "sysmsg". It drives the v_msg badge and is
	 * passed to MoreSettingActivity.
	 */
	private int msg_new_cout = 0;
	private boolean isUns = false;
	/**
	 * Message codes for mHandler. APP_DOWNING carries the download percentage in arg1.
	 */
	public static final int APP_UPDATE_NOTIFICATION = 0X000;
	public static final int APP_UPDATE = 0X002;
	public static final int APP_SETUP = 0X003;
	public static final int APP_DOWNING = 0X004;
	public static final int APP_DOWNLOAD_FAILED = 0X005;
	private Dialog update;
	private TextView tv_msg;
	private AppUpdate appUpdate;

	/**
	 * Compared against the "type" launch extra in GetIndexThread.
	 */
	public static final int TYPE_7D = 10011;

	/**
	 * Message codes for `handler`. SCORLL_LEAST_NEWS carries the headline index in arg1.
	 */
	private final int UPDATA_UI = 1000;
	private final int POP_WINDOWS_DISMISS = 1001;
	private final int HAS_PRIZE = 1002;
	private final int SCORLL_LEAST_NEWS = 1003;

	/**
	 * Runs on the main thread. Background threads only set fields and post here, so every view
	 * change happens in this method.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATA_UI:
				tv_gold.setText("我的金币:" + glod_count);
				if (isHot) {
					v_hot.setVisibility(View.VISIBLE);
				} else {
					v_hot.setVisibility(View.INVISIBLE);
				}
				if (msg_new_cout>0) {
					v_msg.setVisibility(View.VISIBLE);
				} else {
					v_msg.setVisibility(View.INVISIBLE);
				}
				
				if (isGgkHot) {
					v_ggk_hot.setVisibility(View.VISIBLE);
				} else {
					v_ggk_hot.setVisibility(View.INVISIBLE);
				}
				
				if (isUns) {
					v_is_unis.setVisibility(View.VISIBLE);
				}else {
					v_is_unis.setVisibility(View.INVISIBLE);
				}

				/**滚动新闻 */
				if (newsNews != null && newsNews.size() > 0) {
					if (cross != null) {
						anIn.cancel();
						anOut.cancel();
						// stopCross only clears a flag. The old thread exits after its current
						// 4-second sleep, without posting again.
						cross.stopCross();
						cross = null;
					}
					cross = new ThreadCross();
					cross.startCross();
					cross.start();
				}
				// Gives the top view the newest text right away. AnimThread sets it again each
				// time the text wraps.
				if (mainInfo != null) {
					tvTopNoti.setText(mainInfo);
				}

				break;
			case POP_WINDOWS_DISMISS:

				// Scheduled 3.5 s after the coin counter is tapped.
				pop_tishi.dismiss();

				break;
			case HAS_PRIZE:/* 显示注册提示对话框 */
				// Expects msg.obj to be the String shown in the register dialog.
				String registerMessage = (String) msg.obj;
				register_dialog.showDialog(registerMessage);

				break;

			case SCORLL_LEAST_NEWS://滚动的新闻
				// The list may have been refreshed to a shorter one since the index was posted.
				if (msg.arg1 < newsNews.size()) {
					startAnim(msg.arg1);

				}

				break;

			default:
				break;
			}
		}
	};

	/**
	 * Builds the update dialog and the progress notification first, because mHandler uses both. A
	 * background thread then asks AppUpdate whether an update exists; if so it posts APP_UPDATE
	 * and the dialog appears on the main thread. "Update now" starts a download thread that
	 * reports progress through mHandler and finally posts APP_SETUP with the downloaded file.
	 */
	private void checkAppUpdate() {
		update = new Dialog(this, 1);
		update.setContentView(R.layout.app_update_dialog);
		update.getWindow().setBackgroundDrawableResource(R.color.dialog_bg_color);
		tv_msg = (TextView) update.findViewById(R.id.app_update_dialog_msg);
		tv_msg.setMovementMethod(ScrollingMovementMethod.getInstance());
		// Tapping the notification reopens this activity. SINGLE_TOP reuses the instance already
		// on top instead of stacking a new one.
		Intent notifictionIntent = new Intent(this, getClass());
		notifictionIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notifictionIntent, 0);

		mNotification = new Notification(R.drawable.icon_launcher, getResources().getString(R.string.down_app_prompt), System.currentTimeMillis());
		// Auto-cancel removes the notification once it is tapped.
		mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
		RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.down_app_notification);
		// The bar's maximum is 100, so the percentages from APP_DOWNING map onto it directly.
		contentView.setProgressBar(R.id.down_app_notification_title_progressBar, 100, 0, false);
		contentView.setTextViewText(R.id.down_app_notification_progress, "0%");
		mNotification.contentView = contentView;
		mNotification.contentIntent = contentIntent;

		mNotificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);

		appUpdate = new AppUpdate();
		new Thread() {
			public void run() {
				// checkAppEdtion runs here, off the main thread. Only its true result reaches the
				// UI, through APP_UPDATE.
				if (appUpdate.checkAppEdtion(MainActivity.this)) {
					Message msg = mHandler.obtainMessage(APP_UPDATE);
					mHandler.sendMessage(msg);
				}
			};
		}.start();

		Button update_now = (Button) update.findViewById(R.id.app_update_dialog_enter);
		Button update_esc = (Button) update.findViewById(R.id.app_update_dialog_esc);
		update_now.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				update.dismiss();
				new Thread() {

					public void run() {
						// mHandler is given to the download so it can post APP_DOWNING and
						// APP_DOWNLOAD_FAILED. APP_SETUP is sent with whatever downLoadFile
						// returns once it returns.
						File file = appUpdate.downLoadFile(mHandler);
						Message msg = mHandler.obtainMessage(APP_SETUP, file);
						mHandler.sendMessage(msg);
					}
				}.start();
			}
		});
		update_esc.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				update.dismiss();
			}
		});

	}

	/**
	 * Both are created in checkAppUpdate, which onCreate calls before any download can post to
	 * mHandler.
	 */
	private Notification mNotification = null;
	private NotificationManager mNotificationManager = null;

	/**
	 * Main-thread receiver for the update check and the download. Every notify call uses id 0, so
	 * each update replaces the same notification entry.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case APP_SETUP:// 下载成功，安装
				File file = (File) msg.obj;
				appUpdate.openFile(file, MainActivity.this);
				break;
			case APP_UPDATE:// 通知更新
				// update is created in checkAppUpdate. The message text is filled in only after
				// the dialog is shown.
				if (update != null) {
					update.show();
					tv_msg.setText(appUpdate.getMsg());
				}
				break;
			case APP_DOWNING:// 下载中更新通知栏信息
				// For example, arg1 = 42 sets the bar to 42 of 100 and the text to "42%".
				mNotification.contentView.setProgressBar(R.id.down_app_notification_title_progressBar, 100, msg.arg1, false);
				mNotification.contentView.setTextViewText(R.id.down_app_notification_progress, msg.arg1 + "%");
				mNotificationManager.notify(0, mNotification);
				break;
			case APP_DOWNLOAD_FAILED:
				// On failure the bar goes back to 0, and a new ticker and timestamp are set on the
				// same notification.
				mNotification.tickerText = "下载失败！";
				mNotification.when = System.currentTimeMillis();
				mNotification.contentView.setProgressBar(R.id.down_app_notification_title_progressBar, 100, 0, false);
				mNotification.contentView.setTextViewText(R.id.down_app_notification_progress, "下载失败!");
				mNotificationManager.notify(0, mNotification);

				break;
			}
		};
	};

	/**
	 * init must run first because btnListener, firstLoading and the handlers use the views and
	 * dialogs it creates. The seven-day alarm is cancelled here because the app has been opened
	 * again.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_layout2);
		init();
		btnListener();
		firstLoading();
		checkAppUpdate();
		anim_thread = new AnimThread();//超炫超炫的走马灯 
		anim_thread.start();
		notiftion_7d_esc();
	}

	/**
	 * 初始化数据
	 */
	private void init() {
		type = getIntent().getIntExtra("type", 0);
		tvTopNoti = (TextView) findViewById(R.id.main_page_top_noti);
		
		// Gives the top headline view focus when the screen opens.
		tvTopNoti.requestFocus();
		tvBottomLeastNews = (FrameLayout) findViewById(R.id.main_page_bottom_least_news);
		// Starts empty, so the checks in the handler and ThreadCross never meet a null list before
		// the first fetch.
		newsNews = new ArrayList<MainRollNews>();

		// One pair of animations is shared by every bottom headline view. Cancelling them is part
		// of stopping the cycle.
		anIn = AnimationUtils.loadAnimation(this, R.anim.out_in_some_anim);
		anOut = AnimationUtils.loadAnimation(this, R.anim.in_out_some_anim);
		l_bg = (LinearLayout) findViewById(R.id.main_layout_bg);
		v_yaojinbi = findViewById(R.id.main_layout_yaojinbi);
		v_game = findViewById(R.id.main_layout_game);
		v_prize = findViewById(R.id.main_layout_price);
		v_video = findViewById(R.id.main_layout_video);
		v_activity = findViewById(R.id.main_layout_activity);
		v_more = findViewById(R.id.main_layout_more);
		v_hot = findViewById(R.id.main_layout_hot);
		v_msg = findViewById(R.id.main_layout_msg);
		v_ggk = findViewById(R.id.main_layout_ggk);
		v_life = findViewById(R.id.main_layout_life);
		v_kcd = findViewById(R.id.main_layout_kcd);
		v_unique = findViewById(R.id.main_layout_unique);		
		v_ggk_hot = findViewById(R.id.main_layout_ggk_hot);
		v_god = findViewById(R.id.main_layout_yaoshen);
		v_good_dor = findViewById(R.id.main_layout_good_dr);
		v_is_unis = findViewById(R.id.main_layout_unique_msg);
		

		scorllNewsTop = (RelativeLayout) findViewById(R.id.main_top_scorll_news);
		scorllNewsTop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(MainActivity.this, "tvyyl_main_top_news");
			}
		});
		tv_gold = (TextView) findViewById(R.id.main_layout_glod_count);
		// Shows the cached coin count until the server answers.
		glod_count = new SharePref(this).getInitialCoins();
		tv_gold.setText("我的金币:" + glod_count);
		pref = new SharePref(this);
		pop_tishi = new SDpopupWindow(this, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		pop_tishi.setContentView(R.layout.player_coin_tishi_pop);
		pop_tishi.setAnimationStyle(R.style.Animations_PopDown_ScaleShowbottom);
		tv_gold.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Rect rect = new Rect();
				tv_gold.getGlobalVisibleRect(rect);
				// Places the tip popup near the coin counter's on-screen position, 30 px below its
				// top edge.
				pop_tishi.showAtLocation(tv_gold, Gravity.TOP, rect.left, rect.top + 30);
				handler.sendEmptyMessageDelayed(POP_WINDOWS_DISMISS, 3500);
			}
		});

		register_dialog = new RegisterDialog(this);
		login_dialog = new LoginDialog(this);
		// Reused by dialog() for the exit confirmation, which sets its texts and buttons on each
		// call.
		dialog_title = new Dialog(this, 1);
		dialog_title.getWindow().setBackgroundDrawableResource(R.color.dialog_bg_color);
		dialog_title.setContentView(R.layout.dialog_tishi_title);
		tv_d_title = (TextView) dialog_title.findViewById(R.id.dialog_tishi_title_title);
		tv_d_text = (TextView) dialog_title.findViewById(R.id.dialog_tishi_title_text);
		btn_d_b1 = (Button) dialog_title.findViewById(R.id.dialog_tishi_title_btn);
		btn_d_b2 = (Button) dialog_title.findViewById(R.id.dialog_tishi_title_btn1);
	}

	/**
	 * 设置背景
	 */
	private void setBackGround() {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		ShareData shareData = new ShareData(this);
		BackendHelper backendHelper = new BackendHelper(this);
		String data = shareData.getBackend();
		NewBackendHelper newBackendHelper = new NewBackendHelper(this);
		newBackendHelper.getBackend();
		String url = null;
		try {
			if (hour > 6 && hour < 18) {
				url = backendHelper.getDay(data);
			} else {
				url = backendHelper.getNight(data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (url != null) {
			loader = new AsyncImageLoader(this, 600, 1, new AsyncImageLoader.CallBack() {

				@Override
				public void loaded(String path, final Bitmap bitmap) {
					if (bitmap != null) {
						l_bg.setBackgroundDrawable(new BitmapDrawable(bitmap));
					}
					// The loader stops after the first callback, whether or not a bitmap arrived.
					loader.stopThread();
				}
			});
			// If loadImage returns a bitmap at once, it is used and the loader stops. Otherwise
			// main_bg is shown until the callback delivers the image.
			Bitmap bm = loader.loadImage(url);
			if (bm != null) {
				l_bg.setBackgroundDrawable(new BitmapDrawable(bm));
				loader.stopThread();
			} else {
				l_bg.setBackgroundResource(R.drawable.main_bg);
			}
		}
	}



	/**
	 * Sends every tile to onClick. The badge views are not registered.
	 */
	private void btnListener() {
		v_yaojinbi.setOnClickListener(this);
		v_game.setOnClickListener(this);
		v_prize.setOnClickListener(this);
		v_video.setOnClickListener(this);
		v_activity.setOnClickListener(this);
		v_more.setOnClickListener(this);
		v_ggk.setOnClickListener(this);
		v_life.setOnClickListener(this);
		v_kcd.setOnClickListener(this);
		v_unique.setOnClickListener(this);
		v_god.setOnClickListener(this);
		v_good_dor.setOnClickListener(this);
	}

	/**
	 * Runs only while ShareData reports a first launch. It shows the register prompt, opens
	 * JudgeActivity with firstLoading=true, then saves the flag so the next launch skips this.
	 */
	private void firstLoading() {
		// get First time from configuration file
		ShareData shareData = new ShareData(this);
		boolean isFirst = shareData.getFirst();
		if (isFirst) {
			register_dialog.showDialog("注册账号可保留个人金币记录，实物奖品兑换记录;可参与摇神争霸、独一无二、一字千金等更多精彩金币竞技奖励.");
			Intent intent = new Intent(this, JudgeActivity.class);
			intent.putExtra("firstLoading", true);
			startActivity(intent);
			// write to configuration file
			shareData.saveFirst();
		}
	}

	/**
	 * Dispatches on the view id. Most tiles open NewADactivity with an ACTION_KEY extra. The
	 * "more" tile opens MoreSettingActivity with the unread count. The unique and good_dr tiles
	 * need a login and otherwise show the login dialog. Every case except yaoshen first records an
	 * analytics event.
	 */
	@Override
	public void onClick(View v) {
		// A fresh SharePref is read on each click, so the login check sees the current state.
		SharePref pref = new SharePref(this);
		switch (v.getId()) {

		case R.id.main_layout_yaojinbi:
			MobclickAgent.onEvent(this, "tvyyl_yjb");
			Intent intent=new Intent(this,NewADactivity.class);
			intent.putExtra(NewADactivity.ACTION_KEY, NewADactivity.ACTION_YYY);
			startActivity(intent);
			break;
		case R.id.main_layout_game:
			MobclickAgent.onEvent(this, "tvyyl_yszb");
			Intent intent1=new Intent(this,NewADactivity.class);
			intent1.putExtra(NewADactivity.ACTION_KEY, NewADactivity.ACTION_GAME);
			startActivity(intent1);
			break;
		case R.id.main_layout_price:
			MobclickAgent.onEvent(this, "tvyyl_hjp");
			Intent intent2=new Intent(this,NewADactivity.class);
			intent2.putExtra(NewADactivity.ACTION_KEY, NewADactivity.ACTION_PRICE);
			startActivity(intent2);
			break;
		case R.id.main_layout_video:
			MobclickAgent.onEvent(this, "tvyyl_ksp");
			Intent intent3=new Intent(this,NewADactivity.class);
			intent3.putExtra(NewADactivity.ACTION_KEY, NewADactivity.ACTION_VIDEO);
			startActivity(intent3);
			break;
		case R.id.main_layout_activity:
			MobclickAgent.onEvent(this, "tvyyl_yjx");
			Intent intent4=new Intent(this,NewADactivity.class);
			intent4.putExtra(NewADactivity.ACTION_KEY, NewADactivity.ACTION_ACTIVITY);
			startActivity(intent4);
			break;
		case R.id.main_layout_ggk:
			MobclickAgent.onEvent(this, "tvyyl_gqc");
			Intent intent5=new Intent(this,NewADactivity.class);
			intent5.putExtra(NewADactivity.ACTION_KEY, NewADactivity.ACTION_GGK);
			startActivity(intent5);
			break;
		case R.id.main_layout_life:
			MobclickAgent.onEvent(this, "tvyyl_hcz");
			Intent intent6=new Intent(this,NewADactivity.class);
			intent6.putExtra(NewADactivity.ACTION_KEY, NewADactivity.ACTION_HAOCHIZUI);
			startActivity(intent6);
			break;
		case R.id.main_layout_more:
			MobclickAgent.onEvent(this, "tvyyl_zcdj");
			Intent msgNew = new Intent(this, MoreSettingActivity.class);
			msgNew.putExtra("msgNewCout", msg_new_cout);
			SDLog.i("info", "msgNewCout++++++:" + msg_new_cout);
			startActivity(msgNew);
			break;
		case R.id.main_layout_kcd:
			MobclickAgent.onEvent(this, "tvyyl_kcd");
			Intent intent8=new Intent(this,NewADactivity.class);
			intent8.putExtra(NewADactivity.ACTION_KEY, NewADactivity.ACTION_NEWS);
			startActivity(intent8);
			break;
		case R.id.main_layout_yaoshen:
			Intent intentYaoShen=new Intent(this,NewADactivity.class);
			intentYaoShen.putExtra(NewADactivity.ACTION_KEY, NewADactivity.ACTION_YAOSHEN);
			startActivity(intentYaoShen);
			break;
		case R.id.main_layout_unique:
			MobclickAgent.onEvent(this, "tvyyl_dywe");
			if (pref.getLogin()) {				
				Intent intent_dysz=new Intent(this,NewADactivity.class);
				intent_dysz.putExtra(NewADactivity.ACTION_KEY, NewADactivity.ACTION_UNIQUE);
				startActivity(intent_dysz);
			} else {
				login_dialog.showDialog("请登录后再参与“独一无二”猜数字赢金币大奖活动");
			}
			break;
		case R.id.main_layout_good_dr:
			MobclickAgent.onEvent(this, "tvyyl_dywe");
			if (pref.getLogin()) {				
				Intent intent_baoliao=new Intent(this,NewADactivity.class);
				intent_baoliao.putExtra(NewADactivity.ACTION_KEY, NewADactivity.ACTION_BAO);
				startActivity(intent_baoliao);
			} else {
				login_dialog.showDialog("请登录后再参与“爆料”，爆料有惊喜");
			}
			break;

		default:
			break;
		}
	}

	private GetIndexThread getindex;/*首页读取数据线程*/
	
	/**
	 * Starts at most one fetch at a time. GetIndexThread clears the field in its finally block
	 * when it ends.
	 */
	private void getIndex() {
		if (getindex == null) {
			getindex = new GetIndexThread();
			getindex.start();
		}

	}
	/**
	 * Stops any running headline cycle and clears the strip, then one second later reloads the
	 * cached coins and starts a fetch. The fetch's UPDATA_UI restarts the cycle. The background
	 * image is reloaded on every resume.
	 */
	@Override
	protected void onResume() {
		if (cross != null) {
			anIn.cancel();
			anOut.cancel();
			cross.stopCross();
			cross = null;
		}
		tvBottomLeastNews.removeAllViews();
		super.onResume();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				glod_count = new SharePref(MainActivity.this).getInitialCoins();
				tv_gold.setText("我的金币:" + glod_count);
				getIndex();
			}
		}, 1000);
		setBackGround();
		//用于友盟统计
		MobclickAgent.onResume(this);
	}

	/**
	 * onPause has normally stopped the cycle already. This runs only if a fetch that finished
	 * while paused started a new ThreadCross through UPDATA_UI.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (cross != null) {
			anIn.cancel();
			anOut.cancel();
			cross.stopCross();
			cross = null;
			tvBottomLeastNews.removeAllViews();
		}
	}

	/**
	 * Sets the seven-day alarm and stops AnimThread. That thread exits after its current 33 ms
	 * sleep.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (cross != null) {
			cross.stopCross();
			anIn.cancel();
			anOut.cancel();
			cross = null;
			tvBottomLeastNews.removeAllViews();
		}
		notiftion_7d();
		anim_thread.stopSelf();
	}

	/**
	 * 用于退出时候的对话框
	 */
	protected void dialog() {
		tv_d_title.setText("提示");
		tv_d_text.setText("确定要退出吗?");
		btn_d_b1.setText("确认");
		btn_d_b2.setText("取消");
		btn_d_b1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog_title.dismiss();
				finish();
			}
		});
		btn_d_b2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog_title.dismiss();

			}
		});
		dialog_title.show();
	}

	/**
	 * 返回键弹出退出确认对话框
	 */
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			dialog();
			handled = true;
			break;

		default:
			break;
		}
		return handled;
	}
	//用于友盟统计
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		if (cross != null) {
			anIn.cancel();
			anOut.cancel();
			cross.stopCross();
			cross = null;
			tvBottomLeastNews.removeAllViews();
			Log.i("info", "onPause");
		}
	}
	/**
	 * 开始动画，出现最底部的新闻播放
	 */
	private void startAnim(final int index) {
		
		final TextView tv = new TextView(this);
		FrameLayout.LayoutParams lineP = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lineP.setMargins(4, 0, 4, 0);
		lineP.gravity=Gravity.CENTER;
		tv.setLayoutParams(lineP);
		tv.setGravity(Gravity.CENTER);
		tv.setText(newsNews.get(index).getName());
		tv.setTextSize(16);
		if (index % 2 == 0) {
			tv.setTextColor(0xffffffff);	
		} else {

			tv.setTextColor(0xfff6be14);		
		}
		
		tv.setSingleLine(true);
		tv.setEllipsize(TextUtils.TruncateAt.END);
		tv.setShadowLayer(1, 0, 1, 0xffffffff);
		tvBottomLeastNews.addView(tv);
		tv.startAnimation(anIn);
		// The click listener is replaced on every call, so a tap opens the headline that was added
		// most recently, as it was then: a refresh may have swapped the list since. Type "0" opens
		// the detail page, "1" plays the video, and any other type does nothing.
		final MainRollNews news = newsNews.get(index);
		tvBottomLeastNews.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (news.getType().equals("0")) {
					MobclickAgent.onEvent(MainActivity.this, "tvyyl_main_bottom_news");
					Intent toPlayActivity = new Intent(MainActivity.this, NewsDetailInfoActivity.class);
					toPlayActivity.putExtra("name", news.getName());
					toPlayActivity.putExtra("url", news.getUrl());
					startActivity(toPlayActivity);
				}
				if (news.getType().equals("1")) {
					MobclickAgent.onEvent(MainActivity.this, "tvyyl_main_bottom_news");
					VideoList video = new VideoList();
					video.setVurl(news.getUrl());
					Intent toPlayActivity = new Intent(MainActivity.this, PlayNewsVideoActivity.class);
					toPlayActivity.putExtra("video", video);
					startActivity(toPlayActivity);
				}

			}
		});
		// anIn is shared, so this replaces the previous listener. 500 ms after the entering
		// animation ends, the latest view starts anOut and is removed from the strip in the same
		// step. ThreadCross posts the next index every 4 s.
		anIn.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						tv.startAnimation(anOut);
						tvBottomLeastNews.removeView(tv);
					}
				}, 500);

			}
		});
	}

	/**
	 * __7DAY__ 7天激活后的统计
	 */
	private final int notiftion_7d_id = 10009;
/**
 * 设置7天后触发的闹钟广播，交给CallAlarm处理
 */
	private void notiftion_7d() {
		Intent intent = getIntent();
		intent.setClass(this, CallAlarm.class);
		PendingIntent sender = PendingIntent.getBroadcast(this, notiftion_7d_id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms, which fits in an int before it is added to the
		// long current time.
		long triggerAtTime = System.currentTimeMillis() + (7 * 24 * 60 * 60 * 1000);
		// Converting to whole seconds and back drops the millisecond part, so a trigger ending in
		// …123 ms becomes …000.
		int time = (int) (triggerAtTime / 1000);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time * 1000L);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
	}

	/**
	 * Builds a PendingIntent equal to the one in notiftion_7d and cancels it. The broadcast
	 * therefore fires only after seven days in which this activity was not created again.
	 */
	private void notiftion_7d_esc() {
		Intent intent = getIntent();
		intent.setClass(this, CallAlarm.class);
		PendingIntent sender = PendingIntent.getBroadcast(this, notiftion_7d_id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(sender);
	}

	// 滚动信息的线程
	class AnimThread extends Thread {

		private boolean isRun = true;

		public void stopSelf() {
			isRun = false;
		}

		@Override
		public void run() {
			while (isRun) {
				handler.post(new Runnable() {

					@Override
					public void run() {
						AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) tvTopNoti.getLayoutParams();
						// With no text the headline stays where it is, but the wrap check below
						// still runs.
						if (!mainInfo.equals("")) {
							lp.x -= 3;
						}
						// Once the right edge has passed the left side of the screen, the view
						// restarts at the screen width with the latest mainInfo. New info
						// therefore appears only at a wrap.
						if (lp.x + tvTopNoti.getWidth() < 0) {
							lp.x = getResources().getDisplayMetrics().widthPixels;
							SDLog.i("info", mainInfo);
							tvTopNoti.setText(mainInfo);
						}
						tvTopNoti.setLayoutParams(lp);
					}
				});
				try {
					Thread.sleep(33);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * HTTP获取首页数据及滚动新闻
	 */
	class GetIndexThread extends Thread {

		@Override
		public void run() {
			try {
				String result;
				ShareData shareData = new ShareData(MainActivity.this);
				SharePref pref = new SharePref(MainActivity.this);
				int loginflag = -1;

				if (type == TYPE_7D) {
					loginflag = 1;
				} else if (pref.getLogin() && shareData.isErverDay(pref.getUid())) {
					loginflag = 2;
				}
				result = new ServerAPI(MainActivity.this).getIndex(loginflag);
				
				SDLog.i("info", type+"  "+result);
				if (pref.getLogin()) {

					shareData.saveErverDay(System.currentTimeMillis(), pref.getUid());
				}
				JSONObject obj = new JSONObject(result);
				ArrayList<MainRollNews> list = new ArrayList<MainRollNews>();
				JSONArray arrStr = obj.getJSONArray("news");
				for (int i = 0; i < arrStr.length(); i++) {
					JSONObject object = arrStr.getJSONObject(i);
					MainRollNews news = new MainRollNews();
					news.setName(object.getString("name"));
					news.setId(object.getString("id"));
					news.setType(object.getString("type"));
					news.setUrl(object.getString("url"));
					list.add(news);
				}
				// "infoaward" is optional. It is shown in a dialog on the main thread unless it is
				// empty or the text "null", which is what getString returns for a JSON null.
				if (obj.has("infoaward")) {
					final String text = obj.getString("infoaward");
					if (!text.equals("") && !text.equals("null")) {
						handler.post(new Runnable() {

							@Override
							public void run() {
								DialogNoTitleOneBtn award = new DialogNoTitleOneBtn(MainActivity.this);
								award.Show(text, MainActivity.this.getString(R.string.btn_get_gold_text), null);
							}
						});
					}
				}

				newsNews = list;
				mainInfo = obj.getString("info");/*头部滚动的信息*/
				// When logged in, the coins and unread count come from the server and the coins
				// are cached. Otherwise the cached coins are used and the count is 0.
				if (pref.getLogin()) {
					glod_count = obj.getInt("usercoin");
					pref.saveInitialCoins(glod_count);
					msg_new_cout = obj.getInt("sysmsg");
				}else {
					glod_count = pref.getInitialCoins();
					msg_new_cout = 0;
				}
				// Any nonzero flag turns its badge on; for example activityflag 2 shows v_hot.
				int activityflag=obj.getInt("activityflag");
				if (activityflag == 0) {
					isHot= false;
				} else {
					isHot=true;
				}
				int guamsg=obj.getInt("guamsg");
				if (guamsg==0) {
					isGgkHot=false;
				} else {
					isGgkHot=true;
				}
				
				int unis=obj.getInt("unis");
				if (unis==0) {
					isUns=false;
				} else {
					isUns=true;
				}
				
				handler.sendEmptyMessage(UPDATA_UI);

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				// Cleared after a failure too, so that getIndex() can start another request.
				getindex = null;
			}
		}
	}

	/**
	 * 播放新闻的交叉显示的thread
	 */
	class ThreadCross extends Thread {

		private boolean isRun = true;

		@Override
		public void run() {
			while (isRun) {
				// 新闻列表可能在刷新后变短，越界时也回到开头
				if (newsIndex >= newsNews.size()) {
					newsIndex = 0;
				}

				Message msg = new Message();
				msg.what = SCORLL_LEAST_NEWS;
				msg.arg1 = newsIndex;
				handler.sendMessage(msg);
				try {
					Thread.sleep(4000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				newsIndex++;
			}

		}

		/**
		 * Clears only the flag. The loop ends after its current sleep.
		 */
		public void stopCross() {
			isRun = false;
		}

		/**
		 * Sets the flag to true before start() is called.
		 */
		public void startCross() {
			isRun = true;
		}
	}
}
