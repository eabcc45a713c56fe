/*
 * Checks GuessWordActivity against the adconfirm108 reply, using quiz data from
 * JudgeActivityTest.quiz(16, 3), in which button 3 is the right answer. tap() opens a fresh
 * screen, waits until all sixteen words are filled, taps one button and waits for the coin count
 * to move from 100. A right answer sends answerk=1, adds the reply's coin and shows its title and
 * message. A wrong answer sends answerk=0, takes 30 coins, shows a fixed title, ignores further
 * taps and closes on the dialog's first button.
 */
package galsalia.tv.cdtv2.module.guessword;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import galsalia.tv.cdtv2.TestHelp;
import galsalia.tv.cdtv2.module.yaoqianshu.JudgeActivityTest;
import galsalia.tv.cdtv2.tools.SharePref;
import galsalia.tv.cdtv2_2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.Backend;

@RunWith(RobolectricTestRunner.class)
public class GuessWordActivityTest {
	static final String CONFIRM = "/capi/award/adconfirm108.php";
	private final SharePref pref = new SharePref(RuntimeEnvironment.getApplication());

	private GuessWordActivity tap(int button, String answer) {
		// Replies are written with single quotes for readability and turned into JSON here.
		Backend.answer(CONFIRM, answer.replace('\'', '"'));
		GuessWordActivity a = Robolectric.buildActivity(GuessWordActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				GuessWordActivity.class).putExtra("myData", JudgeActivityTest.quiz(16, 3))).setup().get();
		// Waits for word 16 so that every button is filled before one is tapped.
		TestHelp.waitFor(() -> "词16".equals(((TextView) a.findViewById(R.id.guess_word_sixteen_bt_16)).getText().toString()));
		a.findViewById(button).performClick();
		// Coins start at 100 in each case, so any change shows that the answer was handled.
		TestHelp.waitFor(() -> pref.getInitialCoins() != 100);
		// Runs the looper clock past the 2 s delay before the result dialog appears.
		TestHelp.advance(2000);
		return a;
	}

	private static String dialog(int id) {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	@Test
	public void tapSendsAnswerk_rightAddsCoins_wrongTakes30() throws Exception {
		Backend.start();
		pref.saveInitialCoins(100);
		GuessWordActivity a = tap(R.id.guess_word_sixteen_bt_3, "{'title':'答对了','msg':'奖励10金币','coin':'10','sr':'','adimg':'','adid':'a'}");
		assertEquals("1", Backend.last(CONFIRM).param("answerk"));
		assertEquals(110, pref.getInitialCoins());
		assertEquals("答对了", dialog(R.id.dialog_two_btn_title));
		assertEquals("奖励10金币", dialog(R.id.dialog_two_btn_text));

		pref.saveInitialCoins(100);
		// Even with an empty title and message in the reply, a wrong answer still lowers the
		// coins.
		a = tap(R.id.guess_word_sixteen_bt_1, "{'title':'','msg':''}");
		// A second tap after answering sends nothing, so there are still only two requests.
		a.findViewById(R.id.guess_word_sixteen_bt_3).performClick();
		assertEquals("0", Backend.last(CONFIRM).param("answerk"));
		assertEquals(2, Backend.requests().size());
		// The bottom counter shows 100 - 30 = 70.
		assertEquals("70", ((TextView) a.findViewById(R.id.guess_word_bottom_text_tv_2)).getText().toString());
		assertEquals("抱歉，回答错误！", dialog(R.id.dialog_two_btn_title));
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.dialog_two_btn_btn1).performClick();
		assertFalse(d.isShowing());
		assertTrue(a.isFinishing());
	}
}
