package galsalia.tv.cdtv2.framework;

import static galsalia.tv.cdtv2.TestHelp.advance;
import static galsalia.tv.cdtv2.TestHelp.waitFor;
import static galsalia.tv.cdtv2.tools.NewBackendHelperTest.HOST;
import static galsalia.tv.cdtv2.tools.NewBackendHelperTest.PNG;
import static galsalia.tv.cdtv2.tools.NewBackendHelperTest.cached;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Gallery;
import android.widget.ImageView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import galsalia.tv.cdtv2.module.bao.BaoActivity;
import galsalia.tv.cdtv2.module.mainpage.shop.ShopActivity;
import galsalia.tv.cdtv2.module.mainpage.video.VideoActivity;
import galsalia.tv.cdtv2.module.yaoqianshu.JudgeActivity;
import galsalia.tv.cdtv2.module.yaosaizi.YSZplayerActivity;
import galsalia.tv.cdtv2.tools.ShareData;
import galsalia.tv.cdtv2.tools.Utils;
import galsalia.tv.cdtv2_2.R;
import stub.Backend;

@RunWith(RobolectricTestRunner.class)
public class SplashAndAdTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		Backend.start();
		app = RuntimeEnvironment.getApplication();
	}

	private static String target(Intent i) {
		return i.getComponent().getClassName();
	}

	private <T extends Activity> T open(Class<T> c, int key) {
		return Robolectric.buildActivity(c, new Intent(app, c).putExtra("ACTION_KEY", key).putExtra("from", "menu"))
				.setup().get();
	}

	@Test
	public void splashStoresBackendMakesCacheFoldersAndPassesTypeThroughAdPageToMenu() {
		Backend.answer("/capi/getbackend107.php", "{\"adtop\":\"x\"}");
		Intent launch = new Intent(app, SplashActivity.class).putExtra("type", MainActivity.TYPE_7D);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

		waitFor(() -> "{\"adtop\":\"x\"}".equals(new ShareData(app).getBackend()));
		for (String d : new String[] {Utils.DIR_ROOT, Utils.DIR_CACHE_AD, Utils.DIR_CACHE_IMAGE, Utils.DIR_CACHE_MP3,
				Utils.DIR_CACHE_VIDEO}) {
			assertTrue(d, new File(d).isDirectory());
		}
		assertNull(shadowOf(splash).getNextStartedActivity());
		advance(2000);
		Intent ad = shadowOf(splash).getNextStartedActivity();
		assertEquals(NewADactivity.class.getName(), target(ad));
		assertEquals(NewADactivity.ACTION_MAIN, ad.getIntExtra("ACTION_KEY", 0));
		assertTrue(splash.isFinishing());

		// no getbackend108 data stored: the ad page goes on to the menu at once, "type" kept
		NewADactivity page = Robolectric.buildActivity(NewADactivity.class, ad).setup().get();
		Intent main = shadowOf(page).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), target(main));
		assertEquals(MainActivity.TYPE_7D, main.getIntExtra("type", 0));
	}

	@Test
	public void adGalleryShowsItsListAdvancesEvery2sThenOpensTargetWithSameIntent() throws Exception {
		Backend.answerFile("/ad/p1.png", PNG);
		Backend.answerFile("/ad/p2.png", PNG);
		new ShareData(app).saveBackendNew("{\"admenu03a\":[\"" + HOST + "/ad/p1.png\",\"" + HOST + "/ad/p2.png\"]}");
		NewADactivity page = open(NewADactivity.class, NewADactivity.ACTION_PRICE);
		Gallery g = (Gallery) page.findViewById(R.id.new_ad_dactivity_gl);
		assertEquals(2, g.getAdapter().getCount());
		waitFor(() -> {
			ImageView iv = (ImageView) g.findViewWithTag(HOST + "/ad/p1.png");
			return iv != null && iv.getDrawable() instanceof BitmapDrawable
					&& ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth() == 80;
		});
		assertEquals(0, g.getSelectedItemPosition());

		waitFor(() -> g.getSelectedItemPosition() == 1);
		assertNull(shadowOf(page).getNextStartedActivity());
		advance(2000);
		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals(ShopActivity.class.getName(), target(next));
		assertEquals(NewADactivity.ACTION_PRICE, next.getIntExtra("ACTION_KEY", 0));
		assertEquals("menu", next.getStringExtra("from"));
	}

	@Test
	public void emptyListOrUnreadableDataOpenTargetAtOnceAndBaoOpensBaoActivity() {
		ShareData share = new ShareData(app);
		share.saveBackendNew("{\"admenu01a\":[]}");
		assertEquals(JudgeActivity.class.getName(),
				target(shadowOf(open(NewADactivity.class, NewADactivity.ACTION_YYY)).getNextStartedActivity()));
		share.saveBackendNew("<html>");
		assertEquals(VideoActivity.class.getName(),
				target(shadowOf(open(NewADactivity.class, NewADactivity.ACTION_VIDEO)).getNextStartedActivity()));
		Intent bao = shadowOf(open(NewADactivity.class, NewADactivity.ACTION_BAO)).getNextStartedActivity();
		assertEquals(BaoActivity.class.getName(), target(bao));
		assertFalse(bao.hasExtra("from"));
	}

	@Test
	public void oldAdPageShowsBackendHelperImageOnceCachedElseOpensTargetAtOnce() throws Exception {
		String url = HOST + "/old/m2.png";
		Backend.answerFile("/old/m2.png", PNG);
		new ShareData(app).saveBackend("{\"admenu02\":\"" + url + "\"}");

		ADactivity first = open(ADactivity.class, ADactivity.ACTION_GAME);
		assertEquals(YSZplayerActivity.class.getName(), target(shadowOf(first).getNextStartedActivity()));
		waitFor(() -> cached(app, url));

		ADactivity second = open(ADactivity.class, ADactivity.ACTION_GAME);
		ImageView iv = (ImageView) second.findViewById(R.id.ad_layout_img);
		assertEquals(240, ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth());
		assertNull(shadowOf(second).getNextStartedActivity());
		advance(2000);
		Intent next = shadowOf(second).getNextStartedActivity();
		assertEquals(YSZplayerActivity.class.getName(), target(next));
		assertEquals("menu", next.getStringExtra("from"));
	}
}
