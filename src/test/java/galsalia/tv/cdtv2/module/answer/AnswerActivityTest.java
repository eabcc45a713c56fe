package galsalia.tv.cdtv2.module.answer;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import galsalia.tv.cdtv2.TestHelp;
import galsalia.tv.cdtv2.beans.Prize;
import galsalia.tv.cdtv2_2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.Backend;

@RunWith(RobolectricTestRunner.class)
public class AnswerActivityTest {
	private AnswerActivity a;

	@Before
	public void setUp() throws Exception {
		Backend.start();
	}

	private void open(int s) {
		Backend.answer("/capi/award/adcheck108.php", "{\"awardtype\":1,\"s\":" + s
				+ ",\"result\":0,\"pcount\":3,\"tid\":9,\"seqid\":\"7\",\"title\":\"问\",\"keya\":\"a\",\"keyb\":\"b\",\"keyc\":\"c\"}");
		Prize p = new Prize(true, false, 3, 0, 0, "7", 1, 9, "几点开播？", "7点", "8点", "9点", 2);
		a = Robolectric.buildActivity(AnswerActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AnswerActivity.class).putExtra("prize", p)).setup().get();
	}

	private String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void signed_showsQuestion_firstTapIsTheAnswer() {
		open(1);
		TestHelp.waitFor(() -> a.findViewById(R.id.answer_question).isShown());
		assertEquals("几点开播？", ((TextView) a.findViewById(R.id.answer_title)).getText().toString());
		assertEquals("8点", ((TextView) a.findViewById(R.id.answer_key_b)).getText().toString());
		a.findViewById(R.id.answer_key_b).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("恭喜您，回答正确！", text(d, R.id.dialog_no_title_one_btn_text));
		d.findViewById(R.id.dialog_no_title_one_btn_btn).performClick();
		assertFalse(d.isShowing());
		a.findViewById(R.id.answer_key_a).performClick();
		assertSame("later taps do nothing", d, ShadowDialog.getLatestDialog());
	}

	@Test
	public void wrongAnswer_andNotSignedEndsTheScreen() {
		open(1);
		TestHelp.waitFor(() -> a.findViewById(R.id.answer_question).isShown());
		a.findViewById(R.id.answer_key_c).performClick();
		assertEquals("很遗憾，回答错误！", text(ShadowDialog.getLatestDialog(), R.id.dialog_no_title_one_btn_text));

		open(0);
		TestHelp.waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tishi_text) != null);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("互动环节已结束,请等待下次吧！", text(d, R.id.dialog_tishi_text));
		assertFalse(a.findViewById(R.id.answer_question).isShown());
		d.findViewById(R.id.dialog_tishi_btn).performClick();
		assertTrue(a.isFinishing());
	}
}
