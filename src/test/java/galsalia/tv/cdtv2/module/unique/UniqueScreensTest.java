/*
 * Covers the three game screens opened from the main game screen, with uid 12 stored. The guess
 * records list sends type and uid and colours each row by its f flag. The colours must also be
 * reset when a row view is reused. The prize pool shows the coins and info and passes trenddata
 * unchanged to the trend chart. The chart test checks bar order, width, label, colour and when the
 * down arrow hides.
 */
package galsalia.tv.cdtv2.module.unique;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import galsalia.tv.cdtv2.TestHelp;
import galsalia.tv.cdtv2.tools.SharePref;
import galsalia.tv.cdtv2_2.R;
import stub.Backend;

@RunWith(RobolectricTestRunner.class)
public class UniqueScreensTest {

	@Before
	public void setUp() throws Exception {
		Backend.start();
		new SharePref(RuntimeEnvironment.getApplication()).saveUid("12");
	}

	@Test
	public void guessRecordsAreColouredByUniqueness() {
		// The answer is a bare JSON array: t is the time, n the number, s the state text and f the
		// flag that picks the colours.
		Backend.answer("/capi/unique/orderlist108.php", "[{\"t\":\"05-01 10:00\",\"n\":\"17\",\"s\":\"唯一\",\"f\":\"1\"},"
				+ "{\"t\":\"05-01 11:00\",\"n\":\"3\",\"s\":\"不唯一\",\"f\":\"0\"}]");
		Activity a = Robolectric.buildActivity(UniqueGuessActivity.class,
				new Intent().putExtra("type", "0")).setup().get();
		final ListView lv = (ListView) a.findViewById(R.id.unique_guess_list);
		TestHelp.waitFor(() -> lv.getAdapter().getCount() == 2);
		// The type extra in the intent is passed through as the type parameter.
		assertEquals("0", Backend.last("/capi/unique/orderlist108.php").param("type"));
		assertEquals("12", Backend.last("/capi/unique/orderlist108.php").param("uid"));
		View unique = lv.getAdapter().getView(0, null, lv);
		TextView num = (TextView) unique.findViewById(R.id.unique_guess_item_num);
		assertEquals("17", num.getText().toString());
		// Row 0 has f "1", and its number is drawn in colour 0xffbe1818.
		assertEquals(0xffbe1818, num.getCurrentTextColor());
		// The first row's view is passed back as convertView, so row 1 must overwrite the colours
		// and shadow left by row 0.
		View shared = lv.getAdapter().getView(1, unique, lv);
		assertEquals(0xff422709, ((TextView) shared.findViewById(R.id.unique_guess_item_state)).getCurrentTextColor());
		// A shadow radius of 0 on the reused row shows the row 0 styling was removed.
		assertEquals(0f, ((TextView) shared.findViewById(R.id.unique_guess_item_time)).getShadowRadius(), 0f);
	}

	@Test
	public void prizePoolShowsThePoolAndOpensTheTrendChart() {
		Backend.answer("/capi/unique/search108.php",
				"{\"awardcoin\":\"8000\",\"info\":\"每晚11点开奖\",\"trenddata\":\"1-100;30;101-200;70\"}");
		final Activity a = Robolectric.buildActivity(UniquePrizePoolActivity.class).setup().get();
		// The trend button is enabled only once the answer has arrived, so the test polls on that.
		TestHelp.waitFor(() -> a.findViewById(R.id.unique_prize_pool_trend).isEnabled());
		// The coin line is "奖池金币：" followed by awardcoin, giving "奖池金币：8000".
		assertEquals("奖池金币：8000", ((TextView) a.findViewById(R.id.unique_prize_pool_coin)).getText().toString());
		assertEquals("每晚11点开奖", ((TextView) a.findViewById(R.id.unique_prize_pool_info)).getText().toString());
		a.findViewById(R.id.unique_prize_pool_trend).performClick();
		Intent trend = shadowOf(a).getNextStartedActivity();
		assertEquals(CheckTrendActivity.class.getName(), trend.getComponent().getClassName());
		// trenddata is passed to the chart unchanged.
		assertEquals("1-100;30;101-200;70", trend.getStringExtra("trenddata"));
	}

	@Test
	public void trendBarsRunLastPairFirstScaledAndColouredAndTheArrowHidesAtTheEnd() throws Exception {
		StringBuilder data = new StringBuilder();
		for (int i = 0; i < 12; i++) {
			// Builds twelve label and value pairs, "第0期;0;第1期;5;…;第11期;55", with values i*5.
			data.append(i == 0 ? "" : ";").append("第" + i + "期;").append(i * 5);
		}
		Activity a = Robolectric.buildActivity(CheckTrendActivity.class,
				new Intent().putExtra("trenddata", data.toString())).setup().windowFocusChanged(true).get();
		ListView lv = (ListView) a.findViewById(R.id.lv_check_trend);
		ListAdapter ad = lv.getAdapter();
		assertEquals(12, ad.getCount());
		View first = ad.getView(0, null, lv);
		// The chart lists pairs from the last one, so row 0 holds "第11期" with value 55.
		assertEquals("第11期", ((TextView) first.findViewById(R.id.tv_interval_a)).getText().toString());
		int unit = a.getResources().getDrawable(R.drawable.check_trend_item_cross_bg).getIntrinsicWidth();
		Button bar = (Button) first.findViewById(R.id.iv_percent_length);
		// The bar width is unit * value / 50, multiplied before dividing. For example, a unit of
		// 20 gives 20*55/50 = 22, and a value of 100 gives two units.
		assertEquals(unit * 55 / 50, bar.getLayoutParams().width);
		assertEquals("55%", ((TextView) first.findViewById(R.id.bt_percent_right_text)).getText().toString());
		// Rows 0 to 4 use five different drawables and row 5 starts again with the first, so the
		// colour repeats every five rows.
		int[] colours = {R.drawable.check_trend_item_bt_yellow, R.drawable.check_trend_item_orange,
				R.drawable.check_trend_item_bt_green, R.drawable.check_trend_item_bt_blue,
				R.drawable.check_trend_item_bt_red, R.drawable.check_trend_item_bt_yellow};
		for (int i = 0; i < colours.length; i++) {
			View row = ad.getView(i, null, lv);
			assertEquals(colours[i], shadowOf(row.findViewById(R.id.iv_percent_length).getBackground()).getCreatedFromResId());
		}
		View arrow = a.findViewById(R.id.lv_down_button_iv_left);
		assertEquals(View.VISIBLE, arrow.getVisibility());
		// Selecting row 11 brings the last row into view.
		lv.setSelection(11);
		TestHelp.advance(100);
		// mOnScrollListener is read by reflection so the idle scroll event can be delivered
		// directly.
		Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
		f.setAccessible(true);
		((AbsListView.OnScrollListener) f.get(lv)).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Once the end of the list is reached and scrolling stops, the down arrow must be hidden.
		assertEquals(View.INVISIBLE, arrow.getVisibility());
	}
}
