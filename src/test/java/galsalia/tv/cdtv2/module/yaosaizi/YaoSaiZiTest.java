/*
 * Exercises the dice games (YSZplayerActivity and YaoSaiZiGodActivity), the YaoShenActivity index
 * and the ranking screens YSZGodSortActivity and YszJiangchiActivity. setUp saves 100 coins and a
 * rate of 10, and registers answers for every game endpoint, so each screen has data. Screens are
 * opened through open, which records their controllers so tearDown can pause, stop and destroy
 * them. checkRound is the shared round check: it reads the two dice totals from the screen,
 * recomputes the expected coin change and verifies the encoded result sent to the game endpoint.
 */
package galsalia.tv.cdtv2.module.yaosaizi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import galsalia.tv.cdtv2.TestHelp;
import galsalia.tv.cdtv2.refreshlistview.PullToRefreshListView;
import galsalia.tv.cdtv2.tools.ShareData;
import galsalia.tv.cdtv2.tools.SharePref;
import galsalia.tv.cdtv2.tools.Utils;
import galsalia.tv.cdtv2_2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.Backend;

/** The dice games and their weekly rankings, talking to the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class YaoSaiZiTest {
	/**
	 * The this-week ranking endpoint; several tests count or re-answer requests to it.
	 */
	private static final String RANK = "/capi/game/getranklist108.php";
	/**
	 * An unclosed JSON prefix shared by ranking rows. Each use appends name, num, rate and vnum
	 * and then closes the object.
	 */
	private static final String ROW = "{\"image\":\"\",\"k\":\"\",\"id\":\"\",\"vtime\":\"1分\",";
	private Context ctx = RuntimeEnvironment.getApplication();
	private SharePref sp = new SharePref(ctx);
	/**
	 * Every controller built by open, in opening order. tearDown ends them all, and the recreate
	 * test takes the first one.
	 */
	private List<ActivityController<?>> opened = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		Backend.start();
		TestHelp.accelerometer();
		sp.saveInitialCoins(100);
		// The saved rate of 10 is what makes a won or lost round move coins by exactly 10, and it
		// is also what updategame108 receives as r.
		new ShareData(ctx).saveYszRate(10);
		Backend.answer("/capi/game/updategame108.php", "{}");
		Backend.answer("/capi/game/uptvdategame108.php", "{}");
		Backend.answer("/capi/game/gameindex.php", "{\"title\":\"第3期\",\"info\":\"赢得多者上榜\",\"winnum\":7}");
		// Four ranking rows numbered 0 to 3, so the first three rows get medals and the fourth
		// does not.
		Backend.answer(RANK, "{\"rate\":\"60%\",\"vnum\":\"30\",\"vtime\":\"5分\",\"num\":\"1\",\"awardlist\":["
				+ ROW + "\"name\":\"甲\",\"num\":\"0\",\"rate\":\"90%\",\"vnum\":\"50\"},"
				+ ROW + "\"name\":\"乙\",\"num\":\"1\",\"rate\":\"80%\",\"vnum\":\"40\"},"
				+ ROW + "\"name\":\"丙\",\"num\":\"2\",\"rate\":\"70%\",\"vnum\":\"35\"},"
				+ ROW + "\"name\":\"丁\",\"num\":\"3\",\"rate\":\"65%\",\"vnum\":\"33\"}]}");
		Backend.answer("/capi/game/getoldranklist108.php", "{\"awardlist\":[" + ROW
				+ "\"name\":\"上周王\",\"num\":\"0\",\"rate\":\"99%\",\"vnum\":\"88\"}]}");
	}

	/** Ends the screens: their shake listeners and the ranking's countdown timer. */
	@After
	public void tearDown() {
		for (ActivityController<?> c : opened)
			c.pause().stop().destroy();
	}

	private <T extends Activity> T open(Class<T> c, Intent i) {
		ActivityController<T> ctl = Robolectric.buildActivity(c, i).setup();
		opened.add(ctl);
		return ctl.get();
	}

	/**
	 * Matches paths exactly and ignores params; the tests use it to wait until a given number of
	 * game updates has been logged.
	 */
	private static int count(String path) {
		int n = 0;
		for (Backend.Request r : Backend.requests())
			if (r.path.equals(path)) n++;
		return n;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Shakes once and checks the coins moved by +10 / -10 / 0 as the shown points say. */
	private void checkRound(Activity a, int pointsId, String path, int rounds, String msgKey) {
		// Coins are read before shaking so the change can be compared afterwards.
		int before = sp.getInitialCoins();
		TestHelp.shake();
		Matcher m = Pattern.compile("我: (\\d+)点  对手: (\\d+)点").matcher(text(a, pointsId));
		assertTrue(m.find());
		int mine = Integer.parseInt(m.group(1)), his = Integer.parseInt(m.group(2));
		// Each side throws two dice, so each total lies between 2 and 12.
		assertTrue(mine >= 2 && mine <= 12 && his >= 2 && his <= 12);
		// signum gives +1, -1 or 0, times the rate of 10. For example, mine 9 against his 6 turns
		// 100 into 110, and a tie leaves the coins unchanged.
		assertEquals(before + Integer.signum(mine - his) * 10, sp.getInitialCoins());
		// The update request goes out after the screen changes, so the test waits until this path
		// has been hit rounds times before reading the last request.
		TestHelp.waitFor(() -> count(path) == rounds);
		String msg = Backend.last(path).param(msgKey);
		assertEquals(11, msg.length());
		// The encoded tail is the two-digit own total plus a win flag. Mine 7 against 5 formats
		// "071"; 12 against 12 formats "120", because a tie counts as no win.
		assertTrue(msg.endsWith(Utils.numberEncryptOffen(String.format("%02d%d", mine, mine > his ? 1 : 0))));
	}

	private Activity sortScreen() {
		// winnum 11 is passed on so the tests can check that it is forwarded as the winnum param
		// of each ranking request.
		Intent i = new Intent(ctx, YSZGodSortActivity.class).putExtra("winnum", 11);
		Activity a = open(YSZGodSortActivity.class, i);
		// Waits for the four rows from setUp's RANK answer.
		TestHelp.waitFor(() -> list(a).getCount() == 4);
		return a;
	}

	private static ListView list(Activity a) {
		// Returns the ListView held inside the PullToRefreshListView, which is what carries the
		// rows.
		return ((PullToRefreshListView) a.findViewById(R.id.ysz_god_sort_this_week_lv)).getAdapterView();
	}

	private static ImageSpan medal(CharSequence s) {
		// Text that is not Spanned has no spans. A result other than exactly one ImageSpan gives
		// null, so zero or several spans both count as no medal.
		ImageSpan[] spans = s instanceof Spanned ? ((Spanned) s).getSpans(0, s.length(), ImageSpan.class) : new ImageSpan[0];
		return spans.length == 1 ? spans[0] : null;
	}

	@Test
	public void playerRoundsMoveCoinsByRateAndReachUpdateGame() {
		sp.saveUid("42");
		Backend.answer("/capi/game/getplayer108.php", "{\"seqid\":\"777\",\"player\":["
				+ "{\"bimage\":\"\",\"coin\":500,\"image\":\"\",\"name\":\"阿强\",\"uid\":5},"
				+ "{\"bimage\":\"\",\"coin\":80,\"image\":\"\",\"name\":\"小美\",\"uid\":6}]}");
		Activity a = open(YSZplayerActivity.class, null);
		ListView lv = (ListView) a.findViewById(R.id.ysz_player_lv);
		TestHelp.waitFor(() -> lv.getCount() == 2);
		// The uid saved above goes out with the player request.
		assertEquals("42", Backend.last("/capi/game/getplayer108.php").param("uid"));
		TestHelp.shake();
		// Shaking before picking an opponent only shows a tip and leaves the coins at 100.
		assertEquals("请先选择对手", text(a, R.id.ysz_player_tip));
		assertEquals(100, sp.getInitialCoins());

		// Position 1 picks the second player in the answer.
		lv.performItemClick(null, 1, 1);
		assertEquals("对手: 小美，摇一摇开始", text(a, R.id.ysz_player_tip));
		String game = "/capi/game/updategame108.php";
		for (int n = 1; n <= 6; n++) {
			checkRound(a, R.id.ysz_player_points, game, n, "msg");
			Backend.Request r = Backend.last(game);
			// rc is "1" only on the first round after picking an opponent.
			assertEquals(n == 1 ? "1" : "0", r.param("rc"));
			// r carries the saved rate as float text.
			assertEquals("10.0", r.param("r"));
			assertEquals("42", r.param("uid"));
			// The coin label is refreshed after every round to match the stored coins.
			assertEquals("我的金币: " + sp.getInitialCoins(), text(a, R.id.ysz_player_coins));
		}
	}

	@Test
	public void yaoShenShowsIndexAndOpensRanking() {
		Activity a = open(YaoShenActivity.class, null);
		// The index answer arrives after the screen opens, so the test waits for the title first.
		TestHelp.waitFor(() -> text(a, R.id.yao_shen_title).equals("第3期"));
		assertEquals("赢得多者上榜", text(a, R.id.yao_shen_info));
		a.findViewById(R.id.yao_shen_sort).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(YSZGodSortActivity.class.getName(), next.getComponent().getClassName());
		// winnum 7 from the gameindex answer is forwarded to the ranking screen.
		assertEquals(7, next.getIntExtra("winnum", 0));
	}

	@Test
	public void godRoundsGoToUpdateGodGameNumbered() {
		Backend.answer("/capi/game/gettvplayer108.php", "{\"seqid\":\"555\",\"player\":"
				+ "[{\"bimage\":\"\",\"coin\":800,\"image\":\"\",\"name\":\"电视玩家\",\"uid\":1}]}");
		Activity a = open(YaoSaiZiGodActivity.class, null);
		// The opponent label combines the player's name and coin count from gettvplayer108.
		TestHelp.waitFor(() -> text(a, R.id.yao_sai_zi_god_gamer).equals("对手: 电视玩家  800金币"));
		String game = "/capi/game/uptvdategame108.php";
		// God rounds send their encoded result as vmsg to uptvdategame108 instead of msg to
		// updategame108.
		checkRound(a, R.id.yao_sai_zi_god_points, game, 1, "vmsg");
		checkRound(a, R.id.yao_sai_zi_god_points, game, 2, "vmsg");
		Backend.Request r = Backend.last(game);
		// vnum counts the rounds played, 2 here, while vend and vtype are absent after these two
		// rounds.
		assertEquals("2", r.param("vnum"));
		assertNull(r.param("vend"));
		assertNull(r.param("vtype"));
	}

	@Test
	public void sortScreenShowsBothWeeksAndGatesJiangchiOnLogin() {
		Activity a = sortScreen();
		assertEquals("11", Backend.last(RANK).param("winnum"));
		// The own-row fields come from the top-level rate and num of the RANK answer, not from the
		// awardlist.
		assertEquals("我", text(a, R.id.ysz_god_sort_this_week_name));
		assertEquals("60%", text(a, R.id.ysz_god_sort_this_week_win));
		assertTrue(medal(((TextView) a.findViewById(R.id.ysz_god_sort_this_week_place)).getText()) != null);

		ListView last = (ListView) a.findViewById(R.id.ysz_god_sort_last_lv);
		// Last week's list is filled right away but stays hidden until the last-week radio button
		// is clicked; then this week's list hides.
		TestHelp.waitFor(() -> last.getCount() == 1);
		assertEquals("11", Backend.last("/capi/game/getoldranklist108.php").param("winnum"));
		assertFalse(last.isShown());
		a.findViewById(R.id.ysz_god_sort_rg_rb_last_week).performClick();
		TestHelp.waitFor(() -> last.isShown() && !list(a).isShown());

		a.findViewById(R.id.ysz_god_sort_this_week_jiangchi).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// A guest tapping jiangchi gets a dialog and no new screen.
		assertNull(shadowOf(a).getNextStartedActivity());
		sp.saveLogin(true);
		a.findViewById(R.id.ysz_god_sort_this_week_jiangchi).performClick();
		assertEquals(YaoSaiZiGodActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// After login the same tap starts YaoSaiZiGodActivity and finishes the ranking screen.
		assertTrue(a.isFinishing());
	}

	@Test
	public void recreatedSortScreenHoldsOnePairOfLists() {
		sortScreen();
		Activity a = opened.get(0).recreate().get();
		TestHelp.waitFor(() -> list(a).getCount() == 4);
		// After recreate the frame must still hold exactly the two lists, so recreating adds no
		// second pair.
		assertEquals(2, ((ViewGroup) a.findViewById(R.id.ysz_god_sort_frame)).getChildCount());
	}

	@Test
	public void rankingRowsShowMedalsForTheTopThree() {
		ListView lv = list(sortScreen());
		int[] medals = { R.drawable.ysz_god_sort_item_number1, R.drawable.ysz_god_sort_item_number2,
				R.drawable.ysz_god_sort_item_number3 };
		for (int i = 0; i < 4; i++) {
			// Passing a null convertView builds a fresh row for each position.
			View row = lv.getAdapter().getView(i, null, lv);
			ImageSpan span = medal(((TextView) row.findViewById(R.id.ysz_sort_item_place)).getText());
			if (i < 3)
				assertEquals(ctx.getDrawable(medals[i]).getConstantState(), span.getDrawable().getConstantState());
			else
				assertNull(span);
		}
		View row = lv.getAdapter().getView(3, null, lv);
		// The fourth row shows its answer fields as plain text; the time comes from ROW's vtime.
		assertEquals("丁", ((TextView) row.findViewById(R.id.ysz_sort_item_name)).getText().toString());
		assertEquals("65%", ((TextView) row.findViewById(R.id.ysz_sort_item_rate)).getText().toString());
		assertEquals("33", ((TextView) row.findViewById(R.id.ysz_sort_item_vnum)).getText().toString());
		assertEquals("1分", ((TextView) row.findViewById(R.id.ysz_sort_item_time)).getText().toString());
	}

	@Test
	public void pullingDownPastTheHeaderRefreshesTheList() {
		Activity a = sortScreen();
		PullToRefreshListView p = (PullToRefreshListView) a.findViewById(R.id.ysz_god_sort_this_week_lv);
		// The header is the list's first child. A height above 20 px makes half of it a meaningful
		// short drag.
		TextView header = (TextView) p.getChildAt(0);
		assertEquals("下拉刷新", header.getText().toString());
		assertTrue(header.getHeight() > 20);
		drag(p, header.getHeight() / 2);
		// A drag of half the header height does not refresh; the single request is the initial
		// load.
		assertEquals(1, count(RANK));
		// An empty list in the new answer makes the refresh visible as a row count of 0.
		Backend.answer(RANK, "{\"rate\":\"\",\"vnum\":\"\",\"vtime\":\"\",\"num\":\"\",\"awardlist\":[]}");
		// Dragging past the header height by 40 px triggers a refresh: the header switches to its
		// refreshing text, then goes back to the pull text once the reload lands.
		drag(p, header.getHeight() + 40);
		assertEquals("刷新中", header.getText().toString());
		TestHelp.waitFor(() -> list(a).getCount() == 0);
		assertEquals(2, count(RANK));
		assertEquals("下拉刷新", header.getText().toString());
	}

	private static void drag(View v, float dy) {
		// All three events share one timestamp and x = 50. Down is at y = 20; move and up are at
		// 20 + dy, because e[1] is 0 for down and 1 for the others. For example, dy 60 moves to y
		// 80.
		long t = SystemClock.uptimeMillis();
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 1 },
				{ MotionEvent.ACTION_UP, 1 } })
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 50, 20 + e[1] * dy, 0));
	}

	@Test
	public void jiangchiShowsThePoolOfTheRankingsWinnum() {
		Activity sort = sortScreen();
		sort.findViewById(R.id.bt_head_view_right).performClick();
		// The intent is only captured here; the test registers the pool answer first and then
		// builds the screen with open.
		Intent i = shadowOf(sort).getNextStartedActivity();
		Backend.answer("/capi/game/getPriceranklist108.php", "{\"price\":\"10000金币\",\"info\":\"前三名平分\"}");
		Activity a = open(YszJiangchiActivity.class, i);
		TestHelp.waitFor(() -> text(a, R.id.ysz_jiangchi_price).equals("奖池: 10000金币"));
		assertEquals("前三名平分", text(a, R.id.ysz_jiangchi_info));
		// The ranking screen's winnum of 11 reaches the pool request.
		assertEquals("11", Backend.last("/capi/game/getPriceranklist108.php").param("winnum"));
	}
}
