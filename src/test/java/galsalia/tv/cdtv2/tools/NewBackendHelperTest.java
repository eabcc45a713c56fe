package galsalia.tv.cdtv2.tools;

import static galsalia.tv.cdtv2.TestHelp.waitFor;
import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.Backend;

@RunWith(RobolectricTestRunner.class)
public class NewBackendHelperTest {
	/** A 240 x 40 PNG. */
	public static final String PNG = "src/main/res/drawable/check_trend_item_cross_bg.png";
	public static final String HOST = "http://api-main.example";
	private Context ctx;

	@Before
	public void setUp() throws Exception {
		Backend.start();
		ctx = RuntimeEnvironment.getApplication();
	}

	/** True once the image is in the cache: a stopped loader only answers from the cache. */
	public static boolean cached(Context ctx, String url) {
		AsyncImageLoader cache = new AsyncImageLoader(ctx, 400, 1, null);
		cache.stopThread();
		return cache.loadImage(url) != null;
	}

	private static final String[] KEYS = {"adtopa", "admenu01a", "admenu02a", "admenu03a", "admenu04a", "admenu05a",
			"admenu06a", "admenu07a", "admenu08a", "admenu09a", "admenu10a", "daya", "nighta", "adpicarray", "goodsarray"};

	/** A getbackend108 answer: each key lists the image prefix + key (prefix null: no images). */
	public static String doc108(String prefix) {
		String json = "{\"rate\":7,\"ratenum\":70";
		for (String k : KEYS) {
			String url = "\"" + (prefix == null ? "" : prefix + k) + "\"";
			json += ",\"" + k + "\":" + (k.matches("daya|nighta") ? url : prefix == null ? "[]" : "[" + url + "]");
		}
		return json + "}";
	}

	@Test
	public void backend108IsStoredAndEveryImageItListsIsCached() throws Exception {
		for (String k : KEYS) {
			Backend.answerFile("/nb/" + k, PNG);
		}
		Backend.answer("/capi/getbackend108.php", doc108(HOST + "/nb/"));

		new NewBackendHelper(ctx).getBackend();

		waitFor(() -> {
			for (String k : KEYS) {
				if (!cached(ctx, HOST + "/nb/" + k)) return false;
			}
			return true;
		});
		ShareData share = new ShareData(ctx);
		assertEquals(doc108(HOST + "/nb/"), share.getBackendNew());
		assertEquals(7, share.getYszRate());
		assertEquals(70, share.getYszRateNum());
	}

	@Test
	public void loaderHandsBitmapOrNullToCallBackOnMainThreadAndFetchesNothingAfterStop() throws Exception {
		Backend.answerFile("/al/a.png", PNG);
		Backend.answerFile("/al/b.png", PNG);
		List<Object[]> got = new ArrayList<Object[]>();
		AsyncImageLoader loader = new AsyncImageLoader(ctx, 400, 1,
				(path, bm) -> got.add(new Object[] {path, bm, Looper.myLooper() == Looper.getMainLooper()}));

		assertNull(loader.loadImage(HOST + "/al/a.png"));
		assertNull(loader.loadImage(HOST + "/al/missing.png"));
		waitFor(() -> got.size() == 2);
		assertArrayEquals(new Object[] {HOST + "/al/a.png", 240, true},
				new Object[] {got.get(0)[0], ((Bitmap) got.get(0)[1]).getWidth(), got.get(0)[2]});
		assertArrayEquals(new Object[] {HOST + "/al/missing.png", null, true}, got.get(1));
		assertNotNull(loader.loadImage(HOST + "/al/a.png"));

		loader.stopThread();
		assertNull(loader.loadImage(HOST + "/al/b.png"));
		Thread.sleep(300);
		waitFor(() -> true);
		assertNull(Backend.last("/al/b.png"));
		assertEquals(2, got.size());
	}
}
