/*
 * Checks GunstringerActivity with a nine-word quiz from JudgeActivityTest.quiz. Native graphics
 * mode lets the test read real pixels back. setUp stores uid 8 and 100 coins and opens a screen;
 * open() keeps idling the main looper until word 9 appears. The right-answer test covers a tile
 * cut from the cached picture, a confirm sent without answerk, 20 coins, the ad panel, the result
 * dialog, and then sharing through ShareDialog for 5 more coins. The other tests cover a reply
 * that arrives after the screen has closed, and a wrong answer that sends nothing and closes on
 * the first dialog button.
 */
package galsalia.tv.cdtv2.module.hd;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import galsalia.tv.cdtv2.TestHelp;
import galsalia.tv.cdtv2.module.yaoqianshu.JudgeActivityTest;
import galsalia.tv.cdtv2.tools.SharePref;
import galsalia.tv.cdtv2.tools.Utils;
import galsalia.tv.cdtv2_2.R;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.Backend;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GunstringerActivityTest {
	/**
	 * The base for image urls written into the quiz; ad2 is answered by Backend by its path, while
	 * ad1 is placed in the image cache.
	 */
	static final String CONFIRM = "/capi/award/adconfirm108.php", PIC = "http://api-main.example/img/";
	private final SharePref pref = new SharePref(RuntimeEnvironment.getApplication());
	private GunstringerActivity a;

	@Before
	public void setUp() throws Exception {
		// the graphics runtime looks up its JDK classes here first, not on an image worker thread
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
		Backend.start();
		pref.saveUid("8");
		pref.saveInitialCoins(100);
		a = open(JudgeActivityTest.quiz(9, 5));
	}

	private static GunstringerActivity open(String data) {
		GunstringerActivity g = Robolectric.buildActivity(GunstringerActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				GunstringerActivity.class).putExtra("myData", data)).setup().get();
		TextView t9 = (TextView) g.findViewById(R.id.gun_stringer_text_9);
		// Idles in a tight loop with no sleep, unlike TestHelp.waitFor, until word 9 is shown or
		// 10 s pass.
		for (long end = System.currentTimeMillis() + 10000; !"词9".equals(t9.getText().toString()) && System.currentTimeMillis() < end;)
			shadowOf(Looper.getMainLooper()).idle(); // no pause: the quiz shows as soon as the worker hands it on
		return g;
	}

	private int centre(int id) {
		Bitmap b = ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
		// Reads the centre pixel of the bitmap actually drawn, which native graphics mode makes
		// real.
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	private static String dialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_no_title_two_btn_text)).getText().toString();
	}

	@Test
	public void rightAnswerConfirmedAndSaved_thenShareEarnsCoins() throws Exception {
		assertEquals("blurred page", 320, ((BitmapDrawable) a.findViewById(R.id.guns_stringer_whole_bg).getBackground()).getBitmap().getWidth());
		Backend.answerFile("/img/ad2.png", "stubs/data/img/ad2.png");
		String data = JudgeActivityTest.quiz(9, 5).replace("\"img\":\"", "\"img\":\"" + PIC + "ad1.png").replace("adimg\":\"", "adimg\":\"" + PIC + "ad2.png");
		// The cache file is named by Utils.MD5 of the full url.
		File tile = new File(Utils.DIR_CACHE_IMAGE, Utils.MD5(PIC + "ad1.png")); // img is read from the cache only
		// The cache folder may not exist yet in a fresh test run.
		tile.getParentFile().mkdirs();
		Files.copy(Paths.get("stubs/data/img/ad1.png"), tile.toPath(), StandardCopyOption.REPLACE_EXISTING);
		a = open(data);
		// Tile 5's centre colour has to come from the cached ad1.png.
		assertEquals("tile cut from img", Color.rgb(230, 120, 30), centre(R.id.gun_stringer_bg_5));

		Backend.answer(CONFIRM, "{'title':'答对了','msg':'奖励20金币','coin':'20'}".replace('\'', '"'));
		a.findViewById(R.id.gun_stringer_text_5).performClick();
		TestHelp.waitFor(() -> pref.getInitialCoins() == 120);
		// Unlike GuessWordActivity, this screen sends no answerk.
		assertNull(Backend.last(CONFIRM).param("answerk"));
		// After 2 s of looper time the ad panel shows ad2 fetched from Backend, and after 2 s more
		// the result dialog appears.
		TestHelp.advance(2000);
		assertEquals("ad panel", View.VISIBLE, a.findViewById(R.id.gun_stringer_output_get_prize_iv).getVisibility());
		assertEquals("ad panel", Color.rgb(40, 110, 200), centre(R.id.gun_stringer_output_get_prize_iv));
		TestHelp.advance(2000);
		assertEquals("答对了\n奖励20金币", dialogText());

		// The dialog's second button opens the share dialog, which holds the app's share text.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_no_title_two_btn_btn2).performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		assertEquals("TV摇摇乐", ((TextView) share.findViewById(R.id.share_dialog_text)).getText().toString());
		share.findViewById(R.id.share_dialog_btn).performClick();
		// The chooser wraps the ACTION_SEND intent in EXTRA_INTENT.
		ShadowActivity.IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
		assertEquals("TV摇摇乐", ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

		Backend.answer("/capi/setweibo.php", "{\"result\":1,\"coin\":5}");
		// Delivers RESULT_OK to the activity, which must hand it on to the share dialog for the
		// award to be requested.
		shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_OK, null);
		TestHelp.waitFor(() -> "分享成功，获得5金币".equals(ShadowToast.getTextOfLatestToast()));
		// 120 from the right answer plus 5 from sharing gives 125.
		assertEquals(125, pref.getInitialCoins());
	}

	@Test
	public void replyAfterClosing_showsNothing() throws Exception {
		Backend.answer(CONFIRM, "{\"title\":\"答对了\",\"msg\":\"\",\"coin\":\"20\"}");
		a.findViewById(R.id.gun_stringer_text_5).performClick();
		// The screen is closed before the confirm reply is handled.
		a.finish();
		shadowOf(Looper.getMainLooper()).idle();
		for (long end = System.currentTimeMillis() + 10000; shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end;)
			Thread.sleep(10); // until the worker hands the reply on
		// 4 s covers both 2 s delays, yet nothing may appear on the finished screen.
		TestHelp.advance(4000);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void wrongAnswer_showsWrongDialog_noConfirm() {
		// A wrong word is tapped first, so the later tap on word 5 must change nothing.
		a.findViewById(R.id.gun_stringer_text_1).performClick();
		a.findViewById(R.id.gun_stringer_text_5).performClick();
		TestHelp.advance(2000);
		assertEquals("答错了\n看节目", dialogText());
		// The wrong answer is judged on the device: no request is made at all.
		assertTrue(Backend.requests().isEmpty());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_no_title_two_btn_btn1).performClick();
		assertTrue(a.isFinishing());
	}
}
