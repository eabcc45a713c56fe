package galsalia.tv.cdtv2.tools;

import static galsalia.tv.cdtv2.TestHelp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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

	@Test
	public void backend108IsStoredAndEveryImageItListsIsCached() throws Exception {
		String[] names = {"top", "m01", "m02", "m03", "m04", "m05", "m06", "m07", "m08", "m09", "m10", "day",
				"night", "pic", "goods"};
		String[] keys = {"adtopa", "admenu01a", "admenu02a", "admenu03a", "admenu04a", "admenu05a", "admenu06a",
				"admenu07a", "admenu08a", "admenu09a", "admenu10a", "daya", "nighta", "adpicarray", "goodsarray"};
		StringBuilder json = new StringBuilder("{\"rate\":7,\"ratenum\":70");
		for (int i = 0; i < names.length; i++) {
			Backend.answerFile("/nb/" + names[i] + ".png", PNG);
			String url = "\"" + HOST + "/nb/" + names[i] + ".png\"";
			json.append(",\"").append(keys[i]).append("\":").append(i == 11 || i == 12 ? url : "[" + url + "]");
		}
		json.append("}");
		Backend.answer("/capi/getbackend108.php", json.toString());

		new NewBackendHelper(ctx).getBackend();

		waitFor(() -> {
			for (String n : names) {
				if (!cached(ctx, HOST + "/nb/" + n + ".png")) return false;
			}
			return true;
		});
		ShareData share = new ShareData(ctx);
		assertEquals(json.toString(), share.getBackendNew());
		assertEquals(7, share.getYszRate());
		assertEquals(70, share.getYszRateNum());
	}

	@Test
	public void loaderHandsBitmapOrNullToCallBackOnMainThreadAndFetchesNothingAfterStop() throws Exception {
		Backend.answerFile("/al/a.png", PNG);
		Backend.answerFile("/al/b.png", PNG);
		List<Object[]> got = new ArrayList<Object[]>();
		AsyncImageLoader loader = new AsyncImageLoader(ctx, 400, 1, (path, bm) -> got
				.add(new Object[] {path, bm, Looper.myLooper() == Looper.getMainLooper()}));

		assertNull(loader.loadImage(HOST + "/al/a.png"));
		assertNull(loader.loadImage(HOST + "/al/missing.png"));
		waitFor(() -> got.size() == 2);
		assertEquals(HOST + "/al/a.png", got.get(0)[0]);
		assertEquals(240, ((Bitmap) got.get(0)[1]).getWidth());
		assertEquals(true, got.get(0)[2]);
		assertEquals(HOST + "/al/missing.png", got.get(1)[0]);
		assertNull(got.get(1)[1]);
		assertNotNull(loader.loadImage(HOST + "/al/a.png"));

		loader.stopThread();
		assertNull(loader.loadImage(HOST + "/al/b.png"));
		Thread.sleep(300);
		waitFor(() -> true);
		assertNull(Backend.last("/al/b.png"));
		assertTrue(got.size() == 2);
	}
}
