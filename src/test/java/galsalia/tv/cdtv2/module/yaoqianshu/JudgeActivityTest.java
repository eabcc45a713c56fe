/*
 * Drives JudgeActivity, the shake screen, through its outcomes. Each test opens the screen with
 * open, sets what stub.Backend returns for adcheck108, fakes a shake and checks which screen,
 * dialog or toast follows. quiz and sign build those answer bodies in single-quoted JSON and then
 * swap the quotes for double quotes. Coin and login state is written through SharePref before
 * shaking. The first-loading welcome and the guest coin prompts are decided without any request,
 * which the tests confirm through an empty request log.
 */
package galsalia.tv.cdtv2.module.yaoqianshu;

import static galsalia.tv.cdtv2.TestHelp.shake;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import galsalia.tv.cdtv2.TestHelp;
import galsalia.tv.cdtv2.module.answer.AnswerActivity;
import galsalia.tv.cdtv2.tools.SharePref;
import galsalia.tv.cdtv2.view.LoginDialog;
import galsalia.tv.cdtv2_2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.Backend;

@RunWith(RobolectricTestRunner.class)
public class JudgeActivityTest {
	/**
	 * Shares the Robolectric application's preferences with the activity, so coins and login saved
	 * here are what the screen reads.
	 */
	private final SharePref pref = new SharePref(RuntimeEnvironment.getApplication());
	private ActivityController<JudgeActivity> ctl;
	private JudgeActivity a;

	/** adcheck108 answer of award type 2: n texts 词1..词n, number right is the answer. */
	public static String quiz(int n, int right) {
		// The first entry seeds the builder, so the loop starts at 2; for n = 3 the list is
		// '词1','词2','词3'.
		StringBuilder q = new StringBuilder("'词1'");
		for (int i = 2; i <= n; i++)
			q.append(",'词").append(i).append("'");
		// Every ' becomes " at the end, so no field value here may contain an apostrophe.
		return ("{'awardtype':2,'title':'猜','coins':'20','img':'','right':'" + right + "','coin':'20','rightmsg':'',"
				+ "'righttitle':'','wrongmsg':'看节目','wrongtitle':'答错了','id':'1','hdflag':'h','flag':'1','adimg':'',"
				+ "'aid':'a1','did':'d1','adid':'ad1','tid':'t1','seqid':'12345','question':[" + q + "]}").replace('\'', '"');
	}

	/**
	 * The s argument is 1 in the tests that expect a prize or a question and 0 in those that
	 * expect a tip or an ended notice. more is spliced in before the closing brace, so it must
	 * begin with a comma or be empty.
	 */
	static String sign(int type, int s, String more) {
		return ("{'awardtype':" + type + ",'s':" + s + ",'result':1,'pcount':321,'tid':9,'seqid':'77','awards':'5',"
				+ "'allawards':'900'" + more + "}").replace('\'', '"');
	}

	@Before
	public void setUp() throws Exception {
		Backend.start();
		TestHelp.accelerometer();
	}

	/**
	 * setup takes the activity through create, start and resume. ctl is kept so a test can cycle
	 * the lifecycle between shakes.
	 */
	private void open(boolean first) {
		ctl = Robolectric.buildActivity(JudgeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				JudgeActivity.class).putExtra("firstLoading", first)).setup();
		a = ctl.get();
	}

	/** Shakes with this answer; returns the screen started, if any, once the outcome shows. */
	private Intent shakeFor(String answer) {
		Backend.answer("/capi/award/adcheck108.php", answer);
		// The toast count is taken before shaking, so only a toast shown after this shake ends the
		// wait.
		int toasts = ShadowToast.shownToastCount();
		shake();
		// The wait ends on whichever outcome comes first: a started activity, a new toast or a
		// showing dialog.
		TestHelp.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > toasts
				|| ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		// getNextStartedActivity consumes the intent, so a later shake sees only its own. It is
		// null when the outcome was a toast or a dialog.
		return shadowOf(a).getNextStartedActivity();
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	private static String dialog(int id) {
		return text(ShadowDialog.getLatestDialog().findViewById(id));
	}

	@Test
	public void firstLoading_shakeOpensWelcomeWithCoins_backIgnored() {
		pref.saveInitialCoins(120);
		open(true);
		// While first loading, onKeyDown reports the back key as handled (true).
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, KeyEvent.KEYCODE_BACK)));
		shake();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertTrue(a.isFinishing());
		// The first-loading shake finishes the screen and starts the next one without sending any
		// request.
		assertTrue(Backend.requests().isEmpty());
		YaoqianshuActivity y = Robolectric.buildActivity(YaoqianshuActivity.class, i).setup().get();
		// The 120 coins saved before opening must appear in the welcome info of the
		// YaoqianshuActivity built from the captured intent.
		assertTrue(text(y.findViewById(R.id.yaoqianshu_info)).contains("120枚金币"));
	}

	@Test
	public void signedType0OpensYaoqianshuWithPrize_type1OpensAnswerWhileTheSegmentRuns() {
		open(false);
		Intent i = shakeFor(sign(0, 1, ""));
		YaoqianshuActivity y = Robolectric.buildActivity(YaoqianshuActivity.class, i).setup().get();
		assertEquals("恭喜您，摇中了！", text(y.findViewById(R.id.yaoqianshu_result)));
		assertEquals("参与人次：321\n上期中奖：5\n累计赠送：900", text(y.findViewById(R.id.yaoqianshu_info)));

		// Takes the screen through a full pause-to-resume cycle, as happens on return from the
		// started activity, before shaking again.
		ctl.pause().stop().restart().start().resume();
		String q = ",'title':'几点开播？','keya':'7点','keyb':'8点','keyc':'9点','righto':'2'";
		i = shakeFor(sign(1, 1, q));
		AnswerActivity an = Robolectric.buildActivity(AnswerActivity.class, i).setup().get();
		// The question view shows only after AnswerActivity's own load, so the title is read after
		// waiting for it.
		TestHelp.waitFor(() -> an.findViewById(R.id.answer_question).isShown());
		assertEquals("几点开播？", text(an.findViewById(R.id.answer_title)));
		// righto is '2' and b is the second key, so this pick is the right answer.
		an.findViewById(R.id.answer_key_b).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("恭喜您，回答正确！", dialog(R.id.dialog_no_title_one_btn_text));
		d.findViewById(R.id.dialog_no_title_one_btn_btn).performClick();
		assertFalse(d.isShowing());
		an.findViewById(R.id.answer_key_c).performClick();
		// The same latest dialog proves that tapping key c after answering opened nothing new.
		assertSame("later taps do nothing", d, ShadowDialog.getLatestDialog());

		Backend.answer("/capi/award/adcheck108.php", sign(1, 0, q));
		// The same intent now gets an s = 0 answer, so the ended notice shows that AnswerActivity
		// queries adcheck108 itself.
		AnswerActivity ended = Robolectric.buildActivity(AnswerActivity.class, i).setup().get();
		TestHelp.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tishi_text) != null);
		assertEquals("互动环节已结束,请等待下次吧！", dialog(R.id.dialog_tishi_text));
		assertFalse(ended.findViewById(R.id.answer_question).isShown());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tishi_btn).performClick();
		assertTrue(ended.isFinishing());
	}

	@Test
	public void quizTypes_needLoginAnd30Coins_thenGridBySize() {
		open(false);
		// A quiz answer while not logged in starts nothing and shows the LoginDialog.
		assertNull(shakeFor(quiz(9, 1)));
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
		ShadowDialog.getLatestDialog().dismiss();
		pref.saveLogin(true);
		pref.saveInitialCoins(29);
		// 29 coins, one short of 30, starts nothing and shows the coin toast. The toast also
		// proves that shaking still works after the dialog was dismissed.
		assertNull("shaking works again", shakeFor(quiz(9, 1)));
		assertEquals("金币不足30枚，无法继续参与", ShadowToast.getTextOfLatestToast());

		pref.saveInitialCoins(30);
		Intent i = shakeFor(quiz(16, 1));
		// 16 words lead to GuessWordActivity and 9 words (below) to GunstringerActivity. In both
		// cases the raw answer is passed unchanged as myData.
		assertTrue(i.getComponent().getClassName().endsWith("GuessWordActivity"));
		assertEquals(quiz(16, 1), i.getStringExtra("myData"));
		ctl.pause().stop().restart().start().resume();
		i = shakeFor(quiz(9, 1));
		assertTrue(i.getComponent().getClassName().endsWith("GunstringerActivity"));
		assertEquals(quiz(9, 1), i.getStringExtra("myData"));
	}

	@Test
	public void unsignedShowsTipOfTheAnswerOrBuiltIn_failedRequestToasts() {
		open(false);
		shakeFor(sign(0, 0, ",'question':['提示一','提示二']"));
		// The tip is taken from the answer's question array; either entry is accepted.
		assertTrue(dialog(R.id.dialog_tishi1_text).matches("提示[一二]"));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tishi1_btn).performClick();
		shakeFor(sign(0, 0, ""));
		// With no question array in the answer, the built-in tip text is shown.
		assertTrue(dialog(R.id.dialog_tishi1_text).startsWith("亲爱的摇迷："));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tishi1_btn).performClick();

		// reset drops the registered answers, so the next request fails and the network-failure
		// toast is expected.
		Backend.reset();
		shake();
		TestHelp.waitFor(() -> "获取数据失败，请保证连接网络".equals(ShadowToast.getTextOfLatestToast()));
		shakeFor(sign(0, 0, ""));
		// reset also cleared the log, so 2 counts the failed request plus the one after it; a
		// failure does not block later shakes.
		assertEquals("shaking works after the failure", 2, Backend.requests().size());
	}

	@Test
	public void guests_over5000_alwaysRegisterPrompt_over300_once() {
		pref.saveInitialCoins(5001);
		open(false);
		// A guest with more than 5000 coins gets the register prompt on every shake; two rounds
		// prove it repeats.
		for (int n = 0; n < 2; n++) {
			shake();
			assertEquals(a.getString(R.string.coin_5000_tishi), dialog(R.id.register_dialog_msg));
			ShadowDialog.getLatestDialog().dismiss();
		}
		// At 301 coins the prompt changes to coin_100_tishi and is shown only once.
		pref.saveInitialCoins(301);
		shake();
		assertEquals(a.getString(R.string.coin_100_tishi), dialog(R.id.register_dialog_msg));
		ShadowDialog.getLatestDialog().dismiss();
		// None of the prompt shakes sent a request.
		assertTrue(Backend.requests().isEmpty());
		// The shake after the single 300-coin prompt goes on to play normally.
		assertNotNull("asked once: the next shake plays", shakeFor(sign(0, 1, "")));
	}
}
