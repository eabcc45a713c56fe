/*
 * Drives the launch path from SplashActivity through the ad pages to MainActivity in Robolectric,
 * with every HTTP request answered by Backend. Backend keeps the last request for each path, so
 * tests can read back the parameters the app sent. setUp starts Backend for every test, and
 * tearDown ends the menu's lifecycle and restores the default time zone. The helpers open ad pages
 * with ACTION_KEY and from=menu, build the menu after queuing its index reply, and find started
 * activities, bitmap widths and shown dialogs by their text.
 */
package galsalia.tv.cdtv2.framework;

import static galsalia.tv.cdtv2.TestHelp.advance;
import static galsalia.tv.cdtv2.TestHelp.waitFor;
import static galsalia.tv.cdtv2.tools.NewBackendHelperTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.*;
import android.widget.*;

import java.io.File;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import galsalia.tv.cdtv2.beans.VideoList;
import galsalia.tv.cdtv2.module.bao.BaoActivity;
import galsalia.tv.cdtv2.module.mainpage.shop.ShopActivity;
import galsalia.tv.cdtv2.module.mainpage.video.VideoActivity;
import galsalia.tv.cdtv2.module.news.NewsDetailInfoActivity;
import galsalia.tv.cdtv2.module.news.PlayNewsVideoActivity;
import galsalia.tv.cdtv2.module.receiver.CallAlarm;
import galsalia.tv.cdtv2.module.yaoqianshu.JudgeActivity;
import galsalia.tv.cdtv2.module.yaosaizi.YSZplayerActivity;
import galsalia.tv.cdtv2.tools.*;
import galsalia.tv.cdtv2.view.RegisterDialog;
import galsalia.tv.cdtv2_2.R;
import stub.Backend;

/** Splash, ad pages and main menu, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SplashToMenuTest {
	/**
	 * The path of the menu's index request; its t parameter and its reply drive the menu tests.
	 */
	private static final String INDEX = "/capi/getindex108.php";
	/**
	 * Closing fields appended after a caller's news array: info is empty and the three flags are
	 * 0.
	 */
	private static final String FLAGS = "\"info\":\"\",\"activityflag\":0,\"guamsg\":0,\"unis\":0}";
	private Application app;
	private ActivityController<MainActivity> ctl;
	/**
	 * Saved so tearDown can restore the zone that the background test changes.
	 */
	private TimeZone zone = TimeZone.getDefault();

	@Before
	public void setUp() throws Exception {
		Backend.start();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		// ctl is set only by menu(), and a test that has already destroyed the menu sets it to
		// null so it is not destroyed twice.
		if (ctl != null) ctl.pause().stop().destroy();
		TimeZone.setDefault(zone);
	}

	/**
	 * Every screen opened this way gets ACTION_KEY and from=menu, the extras that the ad pages
	 * pass on to their targets.
	 */
	private <T extends Activity> T open(Class<T> c, int key) {
		return Robolectric.buildActivity(c, new Intent(app, c).putExtra("ACTION_KEY", key).putExtra("from", "menu"))
				.setup().get();
	}

	/** The menu, after its index request (sent 1 s after resume) has been answered. */
	private MainActivity menu(Intent launch, boolean first, String index) {
		// Unless this is the first launch, the launch is marked as done, so the menu skips its
		// first-launch screen and register dialog.
		if (!first) new ShareData(app).saveFirst();
		Backend.answer(INDEX, index);
		Backend.answer("/capi/getbackend108.php", doc108(null)); // its worker then stops after one request
		ctl = Robolectric.buildActivity(MainActivity.class, launch != null ? launch : new Intent(app, MainActivity.class))
				.setup();
		// Moves the looper clock to the send time; the reply is handled on a worker, so the wait
		// that follows is in real time.
		advance(1000);
		waitFor(() -> Backend.last(INDEX) != null);
		return ctl.get();
	}

	/**
	 * Takes the next started activity off the queue and fails unless it targets the expected
	 * class; if nothing was started, getComponent throws instead.
	 */
	private static Intent next(Activity a, Class<?> expected) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return i;
	}

	/**
	 * Returns -1 for anything that is not a bitmap, so a wait on a width keeps going until the
	 * image is actually set.
	 */
	private static int width(Drawable d) {
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : -1;
	}

	/**
	 * A depth-first search of the view tree for a TextView whose whole text equals the given text.
	 */
	private static boolean hasText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
		}
		return false;
	}

	/**
	 * Returns the first showing dialog whose window contains the text, or null.
	 */
	private static Dialog shown(String text) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && hasText(d.getWindow().getDecorView(), text)) return d;
		}
		return null;
	}

	@Test
	public void splashStoresBackendMakesCacheFoldersAndPassesTypeThroughAdPageToMenu() {
		// The splash is expected to store this getbackend107 reply unchanged.
		Backend.answer("/capi/getbackend107.php", "{\"adtop\":\"x\"}");
		Intent launch = new Intent(app, SplashActivity.class).putExtra("type", MainActivity.TYPE_7D);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

		waitFor(() -> "{\"adtop\":\"x\"}".equals(new ShareData(app).getBackend()));
		for (String d : new String[] {Utils.DIR_ROOT, Utils.DIR_CACHE_AD, Utils.DIR_CACHE_IMAGE, Utils.DIR_CACHE_MP3,
				Utils.DIR_CACHE_VIDEO}) {
			assertTrue(d, new File(d).isDirectory());
		}
		// Nothing starts before the splash's 2 s delay on the looper clock.
		assertNull(shadowOf(splash).getNextStartedActivity());
		advance(2000);
		Intent ad = next(splash, NewADactivity.class);
		assertEquals(NewADactivity.ACTION_MAIN, ad.getIntExtra("ACTION_KEY", 0));
		assertTrue(splash.isFinishing());
		// no getbackend108 data stored: the ad page goes on to the menu at once, "type" kept
		NewADactivity page = Robolectric.buildActivity(NewADactivity.class, ad).setup().get();
		assertEquals(MainActivity.TYPE_7D, next(page, MainActivity.class).getIntExtra("type", 0));
	}

	@Test
	public void adPagesShowTheirImagesThenOpenTargetWithSameIntentEmptyOrBadDataAtOnce() throws Exception {
		Backend.answerFile("/ad/p1", PNG);
		Backend.answerFile("/ad/p2", PNG);
		Backend.answerFile("/ad/p3", PNG);
		ShareData share = new ShareData(app);
		// The price page reads this two-image list; the list for the other key is left empty.
		share.saveBackendNew("{\"admenu03a\":[\"" + HOST + "/ad/p1\",\"" + HOST + "/ad/p2\"],\"admenu01a\":[]}");
		NewADactivity page = open(NewADactivity.class, NewADactivity.ACTION_PRICE);
		Gallery g = (Gallery) page.findViewById(R.id.new_ad_dactivity_gl);
		assertEquals(2, g.getAdapter().getCount());
		// the adapter's loader (1000 px, sample size 3) shows the 240 px picture 80 px wide
		waitFor(() -> width(((ImageView) g.findViewWithTag(HOST + "/ad/p1")).getDrawable()) == 80);
		assertEquals(0, g.getSelectedItemPosition());
		// The gallery moves to the second image by itself while the looper is idled.
		waitFor(() -> g.getSelectedItemPosition() == 1);
		assertNull(shadowOf(page).getNextStartedActivity());
		// The target opens only after 2 s of looper time on the page.
		advance(2000);
		Intent shop = next(page, ShopActivity.class);
		// 1004 is the price tile's key (see the tile table below); the page hands on its own
		// ACTION_KEY and from extras.
		assertEquals(1004 + " menu", shop.getIntExtra("ACTION_KEY", 0) + " " + shop.getStringExtra("from"));

		next(open(NewADactivity.class, NewADactivity.ACTION_YYY), JudgeActivity.class);
		assertTrue("生活助手 has no screen: the page closes", open(NewADactivity.class, NewADactivity.ACTION_LIFE).isFinishing());
		assertTrue(open(ADactivity.class, ADactivity.ACTION_LIFE).isFinishing());
		// With unparseable backend data, the pages that follow go straight to their targets.
		share.saveBackendNew("<html>");
		next(open(NewADactivity.class, NewADactivity.ACTION_VIDEO), VideoActivity.class);
		// Even though this page was opened with from=menu, the Bao target receives no from extra.
		assertFalse(next(open(NewADactivity.class, NewADactivity.ACTION_BAO), BaoActivity.class).hasExtra("from"));

		// the older ad page: BackendHelper's single image, shown once it is cached
		share.saveBackend("{\"admenu02\":\"" + HOST + "/ad/p3\"}");
		// Before its image is cached, the older page opens its target at once.
		next(open(ADactivity.class, ADactivity.ACTION_GAME), YSZplayerActivity.class);
		waitFor(() -> cached(app, HOST + "/ad/p3"));
		ADactivity old = open(ADactivity.class, ADactivity.ACTION_GAME);
		// The cached image is shown at its full 240 px, unlike the gallery's sampled 80 px.
		assertEquals(240, width(((ImageView) old.findViewById(R.id.ad_layout_img)).getDrawable()));
		assertNull(shadowOf(old).getNextStartedActivity());
		advance(2000);
		assertEquals("menu", next(old, YSZplayerActivity.class).getStringExtra("from"));
	}

	@Test
	public void guestFirstLaunchShowsIndexDataPromptsAndRotatingHeadlines() {
		// Shown later as the gold count, because this index reply carries no usercoin.
		new SharePref(app).saveInitialCoins(35);
		MainActivity m = menu(null, true, "{\"news\":[{\"name\":\"头条甲\",\"id\":\"1\",\"type\":\"0\",\"url\":\"http://n/1\"},"
				+ "{\"name\":\"视频乙\",\"id\":\"2\",\"type\":\"1\",\"url\":\"http://v/2\"}],\"infoaward\":\"恭喜获得100金币\","
				+ "\"info\":\"滚动通知\",\"activityflag\":1,\"guamsg\":0,\"unis\":1}");
		// A first launch opens JudgeActivity flagged firstLoading and also shows the register
		// dialog.
		assertTrue(next(m, JudgeActivity.class).getBooleanExtra("firstLoading", false));
		assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof RegisterDialog && d.isShowing()));
		// A guest's index request carries t=-1; a logged-in user sends 2 and a launch from the
		// reminder sends 1 (see the later tests).
		assertEquals("-1", Backend.last(INDEX).param("t"));

		waitFor(() -> shown("恭喜获得100金币") != null);
		int[] ids = {R.id.main_layout_hot, R.id.main_layout_msg, R.id.main_layout_ggk_hot, R.id.main_layout_unique_msg};
		// i % 3 == 0 picks positions 0 and 3, so hot and unique_msg must be visible while msg and
		// ggk_hot must not.
		for (int i = 0; i < 4; i++) {
			assertEquals(i % 3 == 0 ? View.VISIBLE : View.INVISIBLE, m.findViewById(ids[i]).getVisibility());
		}
		assertEquals("我的金币:35", ((TextView) m.findViewById(R.id.main_layout_glod_count)).getText().toString());
		TextView ticker = (TextView) m.findViewById(R.id.main_page_top_noti);
		waitFor(() -> "滚动通知".equals(ticker.getText().toString()));
		// The ticker scrolls by moving its AbsoluteLayout x to the left, so a smaller x later
		// shows that it moves.
		int x = ((AbsoluteLayout.LayoutParams) ticker.getLayoutParams()).x;
		waitFor(() -> ((AbsoluteLayout.LayoutParams) ticker.getLayoutParams()).x < x);

		// The bottom strip rotates through the headlines, and a tap opens the one currently shown.
		FrameLayout bottom = (FrameLayout) m.findViewById(R.id.main_page_bottom_least_news);
		waitFor(() -> hasText(bottom, "头条甲"));
		bottom.performClick();
		Intent detail = next(m, NewsDetailInfoActivity.class);
		assertEquals("头条甲 http://n/1", detail.getStringExtra("name") + " " + detail.getStringExtra("url"));
		waitFor(() -> hasText(bottom, "视频乙"));
		bottom.performClick();
		Intent video = next(m, PlayNewsVideoActivity.class);
		// Type 1 news opens the video player with a VideoList carrying the url, while type 0
		// opened the detail page.
		assertEquals("http://v/2", ((VideoList) video.getSerializableExtra("video")).getVurl());

		// a refresh empties the list: a tap still opens the headline last shown
		Backend.answer(INDEX, "{\"news\":[]," + FLAGS);
		// Pausing and resuming makes the menu send a new index request 1 s later.
		ctl.pause().resume();
		advance(1000);
		waitFor(() -> m.findViewById(R.id.main_layout_hot).getVisibility() == View.INVISIBLE);
		bottom.performClick();
		assertNotNull(shadowOf(m).getNextStartedActivity());

		// the index now points past the end of a refreshed, shorter list: it starts again at 0
		Backend.answer(INDEX, "{\"news\":[{\"name\":\"唯一\",\"id\":\"3\",\"type\":\"0\",\"url\":\"u\"}]," + FLAGS);
		ctl.pause().resume();
		advance(1000);
		waitFor(() -> hasText(bottom, "唯一"));

		// a failed index request (a 404 here) leaves later resumes free to ask again
		Backend.reset();
		ctl.pause().resume();
		advance(1000);
		waitFor(() -> Backend.last(INDEX) != null);
		// The loop repeats pause, resume and a 1 s advance until a request arrives, so the test
		// only needs some later resume to ask again.
		Backend.reset();
		waitFor(() -> {
			ctl.pause().resume();
			advance(1000);
			return Backend.last(INDEX) != null;
		});
	}

	@Test
	public void loggedInMenuTakesServerCoinsAndTilesOpenTheirAdPagesOrLoginDialog() {
		SharePref pref = new SharePref(app);
		pref.saveLogin(true);
		pref.saveUid("77");
		MainActivity m = menu(null, false, "{\"news\":[],\"usercoin\":500,\"sysmsg\":2," + FLAGS);
		// A logged-in user's request carries t=2.
		assertEquals("2", Backend.last(INDEX).param("t"));
		TextView gold = (TextView) m.findViewById(R.id.main_layout_glod_count);
		waitFor(() -> "我的金币:500".equals(gold.getText().toString()));
		assertEquals(View.VISIBLE, m.findViewById(R.id.main_layout_msg).getVisibility());

		// Pairs of tile view id and the ACTION_KEY expected on the ad page that the tile opens.
		int[] tiles = {R.id.main_layout_yaojinbi, 1002, R.id.main_layout_game, 1003, R.id.main_layout_price, 1004,
				R.id.main_layout_video, 1005, R.id.main_layout_activity, 1006, R.id.main_layout_ggk, 1007,
				R.id.main_layout_kcd, 1009, R.id.main_layout_unique, 1010, R.id.main_layout_life, 1011,
				R.id.main_layout_yaoshen, 1012, R.id.main_layout_good_dr, 1013};
		for (int i = 0; i < tiles.length; i += 2) {
			m.findViewById(tiles[i]).performClick();
			assertEquals(tiles[i + 1], next(m, NewADactivity.class).getIntExtra("ACTION_KEY", 0));
		}
		// Once logged out, the unique and good_dr tiles show a login dialog and start nothing.
		pref.saveLogin(false);
		m.findViewById(R.id.main_layout_unique).performClick();
		assertNotNull(shown("请登录后再参与“独一无二”猜数字赢金币大奖活动"));
		m.findViewById(R.id.main_layout_good_dr).performClick();
		assertNotNull(shown("请登录后再参与“爆料”，爆料有惊喜"));
		assertNull(shadowOf(m).getNextStartedActivity());

		// Tapping the gold count shows a popup that hides itself within 3.5 s of looper time.
		gold.performClick();
		PopupWindow pop = shadowOf(app).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		advance(3500);
		assertFalse(pop.isShowing());

		m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back asks for confirmation, and that dialog's button finishes the menu.
		shown("确定要退出吗?").findViewById(R.id.dialog_tishi_title_btn).performClick();
		assertTrue(m.isFinishing());
	}

	/** A zone in which it is now the given hour. */
	private static TimeZone zoneAt(int hour) {
		// The offset from GMT falls in 0..23; for example, for hour 12 at 20:00 GMT it is (12 - 20
		// + 24) % 24 = 16.
		int off = (hour - Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.HOUR_OF_DAY) + 24) % 24;
		// Offsets above 12 become negative, so 16 becomes GMT-8, and at 20:00 GMT that zone shows
		// 12:00.
		return TimeZone.getTimeZone(String.format("GMT%+d", off > 12 ? off - 24 : off));
	}

	@Test
	public void backgroundIsTheDayImageByDayAndTheNightImageAtNight() throws Exception {
		// The day image is 4 px wide and the night image is 240 px wide, so the width shows which
		// one was chosen.
		Backend.answerFile("/bg/day", "src/main/res/drawable/check_trend_item_bt_line.png");
		Backend.answerFile("/bg/night", PNG);
		new ShareData(app).saveBackend("{\"day\":\"" + HOST + "/bg/day\",\"night\":\"" + HOST + "/bg/night\"}");
		TimeZone.setDefault(zoneAt(12));
		View bg = menu(null, false, "{}").findViewById(R.id.main_layout_bg);
		waitFor(() -> width(bg.getBackground()) == 4);
		TimeZone.setDefault(zoneAt(22));
		// Resuming picks the background again by the current hour.
		ctl.pause().resume();
		waitFor(() -> width(bg.getBackground()) == 240);
	}

	@Test
	public void menuOffersNewerVersionWithDownloadProgressOrFailureAndOnCloseSetsSevenDayReminder() throws Exception {
		// A version of 200 makes the menu offer an update with this message and url.
		new ShareData(app).saveBackend("{\"version\":200,\"versionmsg\":\"修复了若干问题\",\"versionurl\":\""
				+ HOST + "/app/new.apk\"}");
		MainActivity m = menu(null, false, "{}");
		waitFor(() -> shown("修复了若干问题") != null);
		View enter = shown("修复了若干问题").findViewById(R.id.app_update_dialog_enter);
		NotificationManager nm = app.getSystemService(NotificationManager.class);

		// The apk has no answer yet, so the download fails and the notification reports the
		// failure.
		enter.performClick();
		waitFor(() -> shadowOf(nm).getNotification(0) != null);
		assertEquals("下载失败！", shadowOf(nm).getNotification(0).tickerText.toString());

		// With the file now answered, the download reaches 100% and then starts the package
		// installer.
		Backend.answerFile("/app/new.apk", PNG);
		enter.performClick();
		waitFor(() -> shadowOf(m).peekNextStartedActivity() != null);
		assertTrue(hasText(shadowOf(nm).getNotification(0).contentView.apply(app, new FrameLayout(app)), "100%"));
		Intent install = shadowOf(m).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());

		// closing the menu sets the 7-day reminder
		ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
		// No alarm is set while the menu is alive.
		assertNull(alarms.peekNextScheduledAlarm());
		ctl.pause().stop().destroy();
		ctl = null;
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// The alarm must be more than six days ahead, which matches the seven-day reminder.
		assertTrue(alarm.triggerAtTime > System.currentTimeMillis() + 6L * 24 * 3600 * 1000);
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(CallAlarm.class.getName(), fired.getComponent().getClassName());

		// Calls the receiver directly, the way the alarm would when it fires.
		new CallAlarm().onReceive(app, fired);
		Notification n = shadowOf(nm).getNotification(0);
		assertEquals("ic_launcher", app.getResources().getResourceEntryName(n.icon));
		assertEquals(app.getString(R.string.app_name), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(app.getString(R.string.notiftion_7d), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Tapping the notification reopens the splash with type TYPE_7D.
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(SplashActivity.class.getName() + " " + MainActivity.TYPE_7D,
				tap.getComponent().getClassName() + " " + tap.getIntExtra("type", 0));
		// the splash hands "type" on to the menu (first test); a new menu cancels the alarm and asks with t=1
		Backend.reset();
		// The tap intent is redirected to the menu, as the splash would forward it.
		menu(new Intent(tap).setClass(app, MainActivity.class), false, "{}");
		assertNull(alarms.peekNextScheduledAlarm());
		assertEquals("1", Backend.last(INDEX).param("t"));
	}
}
