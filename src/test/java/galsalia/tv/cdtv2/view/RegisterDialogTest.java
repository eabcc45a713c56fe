package galsalia.tv.cdtv2.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import galsalia.tv.cdtv2.TestHelp;
import galsalia.tv.cdtv2.module.moresetting.MoreSettingActivity;
import galsalia.tv.cdtv2.tools.SharePref;
import galsalia.tv.cdtv2_2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.Backend;

/** The 注册 dialog as the 更多 screen opens it for a guest holding 120 coins. */
@RunWith(RobolectricTestRunner.class)
public class RegisterDialogTest {
	private static final String REG = "/capi/user/createuser105.php";
	private Activity screen;
	private Dialog dialog;

	@Before
	public void setUp() throws Exception {
		Backend.start();
		screen = Robolectric.buildActivity(MoreSettingActivity.class).setup().get();
		new SharePref(screen).saveInitialCoins(120);
		screen.findViewById(R.id.more_setting_register).performClick();
		dialog = ShadowDialog.getLatestDialog();
	}

	private void type(int id, String text) {
		((EditText) dialog.findViewById(id)).setText(text);
	}

	@Test
	public void codeThenRegisterSendsTheGuestCoinsAndLogsIn() {
		Backend.answer("/capi/user/getcode.php", "{\"result\":\"1\"}");
		type(R.id.register_dialog_phone, "13900000000");
		dialog.findViewById(R.id.register_dialog_get_code).performClick();
		TestHelp.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("13900000000", Backend.last("/capi/user/getcode.php").param("m"));

		Backend.answer(REG, "{\"result\":\"1\",\"msg\":\"注册成功\",\"uid\":\"7\",\"uuid\":\"u-7\",\"key\":\"3\",\"award\":\"送您100金币\"}");
		type(R.id.register_dialog_password, "pw");
		type(R.id.register_dialog_code, "1234");
		type(R.id.register_dialog_invite, "88");
		dialog.findViewById(R.id.register_dialog_register).performClick();
		TestHelp.waitFor(() -> !dialog.isShowing());

		Backend.Request r = Backend.last(REG);
		assertEquals("pw", r.param("p"));
		assertEquals("120", r.param("c"));
		assertEquals("1234", r.param("vcode"));
		assertEquals("88", r.param("icode"));
		assertEquals("注册成功\n送您100金币", ShadowToast.getTextOfLatestToast());
		SharePref pref = new SharePref(screen);
		assertTrue(pref.getLogin());
		assertEquals("7", pref.getUid());
		assertEquals("u-7", pref.getUuid());
		assertEquals("13900000000", pref.getUserNumber());
	}

	@Test
	public void emptyPasswordSendsNothingAndRefusalKeepsTheGuest() {
		type(R.id.register_dialog_phone, "13900000000");
		dialog.findViewById(R.id.register_dialog_register).performClick();
		assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());
		assertTrue(Backend.requests().isEmpty());

		Backend.answer(REG, "{\"result\":\"0\",\"msg\":\"验证码错误\",\"uid\":\"\",\"uuid\":\"\",\"key\":\"3\"}");
		type(R.id.register_dialog_password, "pw");
		dialog.findViewById(R.id.register_dialog_register).performClick();
		TestHelp.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(dialog.isShowing());
		assertFalse(new SharePref(screen).getLogin());
	}
}
