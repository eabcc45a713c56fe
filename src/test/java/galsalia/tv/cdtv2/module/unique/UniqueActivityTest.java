/*
 * Tests the number-guessing game screen with uid 12, a phone number, term 20 and three guesses
 * already stored. Each test opens the screen on a canned index108 answer, with open 0, 1 or 2
 * choosing guessing, closed or drawn. The tests then check which bottom panel shows, the guess
 * count, the countdown and the input state. Submitting a number posts to dojoin108. Success shows
 * a dialog, increments the count and clears the input, while failure toasts and leaves both alone.
 */
package galsalia.tv.cdtv2.module.unique;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import galsalia.tv.cdtv2.TestHelp;
import galsalia.tv.cdtv2.module.web.CDTVWebActivity;
import galsalia.tv.cdtv2.tools.ShareData;
import galsalia.tv.cdtv2.tools.SharePref;
import galsalia.tv.cdtv2.tools.Utils;
import galsalia.tv.cdtv2_2.R;
import stub.Backend;

@RunWith(RobolectricTestRunner.class)
public class UniqueActivityTest {
	/**
	 * Paths of the game's index request and of its number-submit request.
	 */
	static final String INDEX = "/capi/unique/index108.php", JOIN = "/capi/unique/dojoin108.php";
	/**
	 * Fixed start of the countdown text that the screen writes.
	 */
	static final String PREFIX = "距今晚11点比赛结束还有";

	@Before
	public void setUp() throws Exception {
		Backend.start();
		SharePref pref = new SharePref(RuntimeEnvironment.getApplication());
		pref.saveLogin(true);
		pref.saveUid("12");
		pref.saveUserNumber("13800000000");
		ShareData sd = new ShareData(RuntimeEnvironment.getApplication());
		// The stored guess count of 3 is what the screen shows unless the index answer's mines is
		// non-empty.
		sd.saveUniqueTermnum("20");
		sd.saveUniqueNum(3);
	}

	/** Opens the game on an index108 answer and waits until the loading dialog is gone. */
	private Activity open(int open, String mines, String unread, String warn) {
		// Only open, mines, unread and warninfo vary between tests. The other fields are fixed, so
		// assertions can use values such as 5000, 37 and 小王.
		Backend.answer(INDEX, "{\"awardcoin\":\"5000\",\"info\":\"每天猜一个数\",\"infourl\":\"http://w/info\","
				+ "\"mines\":\"" + mines + "\",\"nexttime\":\"明晚8点\",\"prizeurl\":\"http://w/prize\",\"wardnum\":\"37\","
				+ "\"warduser\":\"小王\",\"warninfo\":\"" + warn + "\",\"termnum\":\"20\",\"unread\":\"" + unread
				+ "\",\"maxnum\":\"999\",\"open\":" + open + "}");
		final Activity a = Robolectric.buildActivity(UniqueActivity.class).setup().get();
		// The info text is filled from the answer, so a non-empty unique_info means the answer has
		// been applied.
		TestHelp.waitFor(() -> text(a, R.id.unique_info).length() > 0);
		return a;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void guessingTermShowsWarningMarkerCountdownAndOpensTheLinkedScreens() {
		// open 0 is a guessing term. A non-empty warninfo must pop up a dialog, and unread "2"
		// must show the marker.
		Activity a = open(0, "", "2", "每人每天限猜三次");
		assertEquals("12", Backend.last(INDEX).param("uid"));
		Dialog warn = ShadowDialog.getLatestDialog();
		assertTrue(warn.isShowing());
		assertEquals("每人每天限猜三次", ((TextView) warn.findViewById(R.id.dialog_no_title_one_btn_text)).getText().toString());
		assertEquals("每天猜一个数", text(a, R.id.unique_info));
		assertEquals(View.VISIBLE, a.findViewById(R.id.iv_right_ding_button).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.unique_bottom).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.unique_bottom1).getVisibility());
		// mines is empty, so the count shown is the stored 3.
		assertEquals("3", text(a, R.id.unique_bottom_guess_num));
		assertEquals("5000", text(a, R.id.unique_bottom_gold));
		assertTrue(a.findViewById(R.id.input_num_view_num).isEnabled());
		assertTrue(a.findViewById(R.id.input_num_view_submit).isEnabled());
		// While guessing, the countdown has hours, minutes and seconds after the prefix.
		assertTrue(text(a, R.id.unique_bottom_time).matches(PREFIX + ".+小时.+分.+秒"));
		((TextView) a.findViewById(R.id.unique_bottom_time)).setText("");
		// The text was cleared first, so finding the prefix again after one second shows a timer
		// rewrites it every second.
		TestHelp.advance(1000);
		assertTrue(text(a, R.id.unique_bottom_time).startsWith(PREFIX));

		a.findViewById(R.id.unique_prize).performClick();
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(CDTVWebActivity.class.getName(), web.getComponent().getClassName());
		// The rules button opens the web screen on the answer's infourl with the title "规则说明".
		assertEquals("规则说明", web.getStringExtra("title"));
		assertEquals("http://w/info", web.getStringExtra("url"));
		a.findViewById(R.id.bt_head_view_right).performClick();
		assertEquals(UniquePrizePoolActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// The link to the guess records opens UniqueGuessActivity with type "0".
		a.findViewById(R.id.unique_bottom_num_more).performClick();
		Intent more = shadowOf(a).getNextStartedActivity();
		assertEquals(UniqueGuessActivity.class.getName(), more.getComponent().getClassName());
		assertEquals("0", more.getStringExtra("type"));
		// Opening the guess records hides the unread marker.
		assertEquals(View.GONE, a.findViewById(R.id.iv_right_ding_button).getVisibility());
	}

	@Test
	public void drawnTermShowsTheResultPanel() {
		// open 2 is a drawn term, so the result panel replaces the guessing panel and shows
		// wardnum, warduser and nexttime.
		Activity a = open(2, "", "0", "");
		assertEquals(View.VISIBLE, a.findViewById(R.id.unique_bottom1).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.unique_bottom).getVisibility());
		assertEquals("37", text(a, R.id.unique_bottom1_num));
		assertEquals("小王", text(a, R.id.unique_bottom1_user));
		assertEquals("明晚8点", text(a, R.id.unique_bottom1_next_time));
		// With open 2 and unread "0", the marker is INVISIBLE rather than GONE.
		assertEquals(View.INVISIBLE, a.findViewById(R.id.iv_right_ding_button).getVisibility());
		// warninfo is empty here, so no dialog is showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(a.findViewById(R.id.input_num_view_num).isEnabled());
	}

	@Test
	public void closedTermTakesTheServerCountAndLocksInput() {
		// open 1 is a closed term. A non-empty mines of "7" replaces the stored count.
		Activity a = open(1, "7", "0", " ");
		assertEquals("7", text(a, R.id.unique_bottom_guess_num));
		// The server count is also written back to ShareData, not just shown.
		assertEquals(7, new ShareData(a).getUniqueNum());
		// Once closed, the countdown reads all zeros.
		assertEquals(PREFIX + "00时00分00秒", text(a, R.id.unique_bottom_time));
		assertFalse(a.findViewById(R.id.input_num_view_submit).isEnabled());
	}

	@Test
	public void emptyNumberOnlyToasts() {
		Activity a = open(0, "", "0", "");
		a.findViewById(R.id.input_num_view_submit).performClick();
		assertEquals("请输入独一无二数字", ShadowToast.getTextOfLatestToast());
		TestHelp.advance(200);
		// An empty number only toasts, so after 200 ms the last JOIN request is still null.
		assertNull(Backend.last(JOIN));
	}

	@Test
	public void acceptedNumberIsSentThenCountedAndCleared() {
		Activity a = open(0, "", "0", "");
		// result 1 is the success case the next lines depend on.
		Backend.answer(JOIN, "{\"status\":1,\"result\":1,\"msg\":\"提交成功，祝你好运\"}");
		EditText num = (EditText) a.findViewById(R.id.input_num_view_num);
		num.setText("123");
		a.findViewById(R.id.input_num_view_submit).performClick();
		// The count rises from the stored 3 to 4 only after the success answer has been handled,
		// so this wait also orders the checks below.
		TestHelp.waitFor(() -> "4".equals(text(a, R.id.unique_bottom_guess_num)));
		Backend.Request r = Backend.last(JOIN);
		assertEquals("123", r.param("num"));
		// uid and phone go out transformed by Utils.numberEncryptOffen, while num goes out as
		// typed.
		assertEquals(Utils.numberEncryptOffen("12"), r.param("uid"));
		assertEquals(Utils.numberEncryptOffen("13800000000"), r.param("phone"));
		// k must equal numberEncryptOffen applied to the request's own t, whatever t the screen
		// chose.
		assertEquals(Utils.numberEncryptOffen(r.param("t")), r.param("k"));
		Dialog done = ShadowDialog.getLatestDialog();
		assertTrue(done.isShowing());
		assertEquals("提交成功，祝你好运", ((TextView) done.findViewById(R.id.dialog_no_title_two_btn_text)).getText().toString());
		// On success the input is cleared for the next guess.
		assertEquals("", num.getText().toString());
	}

	@Test
	public void refusedNumberShowsTheFailureToast() {
		Activity a = open(0, "", "0", "");
		// result 0 is the refused case, which must show the failure toast.
		Backend.answer(JOIN, "{\"status\":2,\"result\":0}");
		((EditText) a.findViewById(R.id.input_num_view_num)).setText("5");
		a.findViewById(R.id.input_num_view_submit).performClick();
		TestHelp.waitFor(() -> "提交独一无二数字失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
		// On refusal the count stays 3 and the typed number stays in the field.
		assertEquals("3", text(a, R.id.unique_bottom_guess_num));
		assertEquals("5", ((EditText) a.findViewById(R.id.input_num_view_num)).getText().toString());
	}
}
