/*
 * Covers the goods list behind action key 1004. With an answer, the first page is requested with
 * p=1 and its row shows name, coins and stock. The row's picture loads from a path relative to
 * mainurl, which the backend serves from a drawable file. With no answer, the request fails, so
 * the failure toast shows and the screen stays open with an empty list.
 */
package galsalia.tv.cdtv2.module.mainpage.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import galsalia.tv.cdtv2.TestHelp;
import galsalia.tv.cdtv2.module.mainpage.Screens;
import galsalia.tv.cdtv2_2.R;
import stub.Backend;

@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {

	@Before
	public void setUp() throws Exception {
		Backend.start();
	}

	@Test
	public void tileListsFirstPageOfGoodsWithPictureCoinsAndStock() throws Exception {
		Backend.answer("/capi/goods/list.php", "{\"mainurl\":\"http://api-main.example\",\"p\":1,\"product\":[{\"image\":"
				+ "\"/img/g1.png\",\"url\":\"/g/1\",\"name\":\"电饭煲\",\"price\":199,\"coin\":3000,\"stock\":5,\"pid\":1}]}");
		// The image field is "/img/g1.png", so the backend serves a real PNG at that path for the
		// row's picture to decode.
		Backend.answerFile("/img/g1.png", "src/main/res/drawable/check_trend_item_bt_down.png");
		Activity screen = Screens.open(1004);
		assertEquals("找实惠", Screens.title(screen));
		final ListView lv = Screens.rows(screen, 1);
		assertEquals("1", Backend.last("/capi/goods/list.php").param("p"));
		// Coins and stock are combined into the info part, giving "3000金币  库存5" after the bar.
		assertEquals("电饭煲|3000金币  库存5", Screens.text(lv, 0));
		// The picture loads after the text, so the test polls until the row's drawable holds a
		// bitmap.
		TestHelp.waitFor(() -> ((BitmapDrawable) ((ImageView) Screens.row(lv, 0)
				.findViewById(R.id.content_list_item_image)).getDrawable()).getBitmap() != null);
	}

	@Test
	public void failedRequestToastsAndTheScreenStays() throws Exception {
		// No answer is registered for the list path here, so the request fails.
		Activity screen = Screens.open(1004);
		TestHelp.waitFor(() -> "网络通信异常,请检查你的网络连接是否正常".equals(ShadowToast.getTextOfLatestToast()));
		// A failed load must not close the screen.
		assertFalse(screen.isFinishing());
		assertEquals(0, ((ListView) screen.findViewById(R.id.content_list_lv)).getAdapter().getCount());
	}
}
