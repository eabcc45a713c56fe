package galsalia.tv.cdtv2.module.yaoqianshu;

import static galsalia.tv.cdtv2.framework.ShakeToolsTest.shake;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import galsalia.tv.cdtv2.TestHelp;
import galsalia.tv.cdtv2.beans.Prize;
import galsalia.tv.cdtv2.framework.ShakeToolsTest;
import galsalia.tv.cdtv2.module.answer.AnswerActivity;
import galsalia.tv.cdtv2.module.guessword.GuessWordActivity;
import galsalia.tv.cdtv2.module.hd.GunstringerActivity;
import galsalia.tv.cdtv2.tools.SharePref;
import galsalia.tv.cdtv2.view.LoginDialog;
import galsalia.tv.cdtv2_2.R;

import java.util.Arrays;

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
	static final String CHECK = "/capi/award/adcheck108.php";
	private SharePref pref;
	private ActivityController<JudgeActivity> ctl;
	private JudgeActivity a;

	/** An adcheck108 answer of award type 2 with n quiz texts (answer n° right). */
	public static String quiz(int n, int right) {
		StringBuilder q = new StringBuilder();
		for (int i = 1; i <= n; i++)
			q.append(i > 1 ? "," : "").append("\"词").append(i).append('"');
		return "{\"awardtype\":2,\"title\":\"猜一猜\",\"coins\":\"20\",\"img\":\"\",\"right\":\"" + right
				+ "\",\"coin\":\"20\",\"rightmsg\":\"\",\"righttitle\":\"\",\"wrongmsg\":\"看节目\",\"wrongtitle\":\"答错了\""
				+ ",\"id\":\"1\",\"hdflag\":\"h\",\"flag\":\"1\",\"adimg\":\"\",\"aid\":\"a1\",\"did\":\"d1\",\"adid\":\"ad1\""
				+ ",\"tid\":\"t1\",\"seqid\":\"12345\",\"question\":[" + q + "]}";
	}

	static String sign(int type, int s, String more) {
		return "{\"awardtype\":" + type + ",\"s\":" + s + ",\"result\":1,\"pcount\":321,\"tid\":9,\"seqid\":\"77\","
				+ "\"awards\":\"5\",\"allawards\":\"900\"" + more + "}";
	}

	@Before
	public void setUp() throws Exception {
		Backend.start();
		ShakeToolsTest.accelerometer();
		pref = new SharePref(RuntimeEnvironment.getApplication());
	}

	private void open(boolean first) {
		ctl = Robolectric.buildActivity(JudgeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), JudgeActivity.class).putExtra("firstLoading", first)).setup();
		a = ctl.get();
	}

	/** Shakes with this answer and returns the screen started, if any. */
	private Intent shakeFor(String answer) {
		Backend.answer(CHECK, answer);
		int before = Backend.requests().size();
		shake();
		TestHelp.waitFor(() -> Backend.requests().size() > before);
		TestHelp.advance(100);
		TestHelp.waitFor(() -> true);
		return shadowOf(a).getNextStartedActivity();
	}

	private void comeBack() {
		ctl.pause().stop().restart().start().resume();
	}

	@Test
	public void firstLoading_shakeOpensWelcome_backIgnored() {
		pref.saveInitialCoins(120);
		open(true);
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		shake();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertTrue(i.getBooleanExtra("isFirst", false));
		assertTrue(a.isFinishing());
		assertTrue(Backend.requests().isEmpty());
		YaoqianshuActivity y = Robolectric.buildActivity(YaoqianshuActivity.class, i).setup().get();
		assertTrue(((TextView) y.findViewById(R.id.yaoqianshu_info)).getText().toString().contains("120枚金币"));
	}

	@Test
	public void signedShake_type0OpensYaoqianshuWithPrize_type1OpensAnswer() {
		pref.saveLogin(true);
		pref.saveUid("8");
		open(false);
		Intent i = shakeFor(sign(0, 1, ""));
		assertEquals("8", Backend.last(CHECK).param("uid"));
		assertEquals(YaoqianshuActivity.class.getName(), i.getComponent().getClassName());
		YaoqianshuActivity y = Robolectric.buildActivity(YaoqianshuActivity.class, i).setup().get();
		assertEquals("恭喜您，摇中了！", ((TextView) y.findViewById(R.id.yaoqianshu_result)).getText().toString());
		assertEquals("参与人次：321\n上期中奖：5\n累计赠送：900",
				((TextView) y.findViewById(R.id.yaoqianshu_info)).getText().toString());
		y.findViewById(R.id.iv_head_view_left_pic).performClick();
		assertTrue(y.isFinishing());

		comeBack();
		i = shakeFor(sign(1, 1, ",\"title\":\"几点开播？\",\"keya\":\"7点\",\"keyb\":\"8点\",\"keyc\":\"9点\",\"righto\":\"2\""));
		assertEquals(AnswerActivity.class.getName(), i.getComponent().getClassName());
		Prize p = (Prize) i.getSerializableExtra("prize");
		assertEquals("几点开播？", p.getTitle());
		assertEquals(2, p.getRighto());
	}

	@Test
	public void quizTypes_needLoginAnd30Coins_thenGridBySize() {
		open(false);
		assertNull(shakeFor(quiz(9, 1)));
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
		ShadowDialog.getLatestDialog().dismiss();

		pref.saveLogin(true);
		pref.saveUid("8");
		pref.saveInitialCoins(29);
		assertNull("shaking works again", shakeFor(quiz(9, 1)));
		assertEquals("金币不足30枚，无法继续参与", ShadowToast.getTextOfLatestToast());

		pref.saveInitialCoins(30);
		Intent i = shakeFor(quiz(16, 1));
		assertEquals(GuessWordActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(quiz(16, 1), i.getStringExtra("myData"));
		comeBack();
		i = shakeFor(quiz(9, 1));
		assertEquals(GunstringerActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(quiz(9, 1), i.getStringExtra("myData"));
	}

	private String tip() {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		String text = ((TextView) d.findViewById(R.id.dialog_tishi1_text)).getText().toString();
		d.findViewById(R.id.dialog_tishi1_btn).performClick();
		return text;
	}

	@Test
	public void unsignedShowsTipOfTheAnswerOrBuiltIn_failedRequestToasts() {
		open(false);
		assertNull(shakeFor(sign(0, 0, ",\"question\":[\"提示一\",\"提示二\"]")));
		assertTrue(Arrays.asList("提示一", "提示二").contains(tip()));
		shakeFor(sign(0, 0, ""));
		assertTrue(tip().startsWith("亲爱的摇迷："));

		Backend.reset();
		shake();
		TestHelp.waitFor(() -> "获取数据失败，请保证连接网络".equals(ShadowToast.getTextOfLatestToast()));
		shakeFor(sign(0, 0, ""));
		assertEquals("shaking works after the failure", 2, Backend.requests().size());
	}

	@Test
	public void guests_over5000_alwaysRegisterPrompt_over300_once() {
		pref.saveInitialCoins(5001);
		open(false);
		for (int n = 0; n < 2; n++) {
			shake();
			Dialog d = ShadowDialog.getLatestDialog();
			assertEquals(a.getString(R.string.coin_5000_tishi),
					((TextView) d.findViewById(R.id.register_dialog_msg)).getText().toString());
			d.dismiss();
		}
		assertTrue(Backend.requests().isEmpty());

		pref.saveInitialCoins(301);
		shake();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(a.getString(R.string.coin_100_tishi),
				((TextView) d.findViewById(R.id.register_dialog_msg)).getText().toString());
		assertTrue(Backend.requests().isEmpty());
		shakeFor(sign(0, 1, ""));
		assertEquals(1, Backend.requests().size());
	}
}
