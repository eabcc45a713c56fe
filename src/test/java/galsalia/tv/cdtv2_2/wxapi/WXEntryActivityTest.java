package galsalia.tv.cdtv2_2.wxapi;

import static org.junit.Assert.*;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.sydatro.wx.WXBaseActivity;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

	private String result(int errCode) {
		WXEntryActivity a = Robolectric.buildActivity(WXEntryActivity.class, new Intent(
				RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtra(WXBaseActivity.EXTRA_ERR_CODE, errCode)).setup().get();
		assertTrue(a.isFinishing());
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void weChatResponse_toastsOutcomeAndFinishes() {
		assertEquals("分享成功", result(0));
		assertEquals("分享失败", result(-2));
	}
}
