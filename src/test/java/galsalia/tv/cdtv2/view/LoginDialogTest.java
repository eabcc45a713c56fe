package galsalia.tv.cdtv2.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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

/** The 登录 dialog as the 更多 screen opens it, talking to the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {
	private static final String PATH = "/capi/user/checkuser2.php";
	private Activity screen;
	private Dialog dialog;

	@Before
	public void setUp() throws Exception {
		Backend.start();
		screen = Robolectric.buildActivity(MoreSettingActivity.class).setup().get();
		screen.findViewById(R.id.more_setting_login).performClick();
		dialog = ShadowDialog.getLatestDialog();
	}

	private void login(String phone, String password) {
		((EditText) dialog.findViewById(R.id.login_dialog_phone)).setText(phone);
		((EditText) dialog.findViewById(R.id.login_dialog_password)).setText(password);
		dialog.findViewById(R.id.login_dialog_login).performClick();
	}

	@Test
	public void successStoresTheUserClosesAndTheScreenShowsThem() {
		Backend.answer(PATH, "{\"result\":\"1\",\"key\":\"5\",\"nickname\":\"小明\",\"uid\":\"42\",\"uuid\":\"u-42\","
				+ "\"phone\":\"13800000000\",\"userimage\":\"http://api-main.example/u.png\",\"coin\":\"250\"}");
		login("13800000000", "secret");
		final TextView user = (TextView) screen.findViewById(R.id.more_setting_user);
		TestHelp.waitFor(() -> !dialog.isShowing() && user.getVisibility() == View.VISIBLE);

		Backend.Request r = Backend.last(PATH);
		assertEquals("13800000000", r.param("m"));
		assertEquals("secret", r.param("p"));
		SharePref pref = new SharePref(screen);
		assertTrue(pref.getLogin());
		assertEquals("42", pref.getUid());
		assertEquals("u-42", pref.getUuid());
		assertEquals("13800000000", pref.getUserNumber());
		assertEquals("http://api-main.example/u.png", pref.getUploadPicFromWeb());
		assertEquals("小明  我的金币:250", user.getText().toString());
	}

	@Test
	public void refusedLoginShowsServerMsgAndStaysOpen() {
		Backend.answer(PATH, "{\"result\":\"0\",\"msg\":\"密码错误\",\"key\":\"5\",\"nickname\":\"\",\"uid\":\"\",\"uuid\":\"\"}");
		login("13800000000", "bad");
		TestHelp.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(dialog.isShowing());
		assertFalse(new SharePref(screen).getLogin());
	}

	@Test
	public void emptyPasswordSendsNothing() {
		login("13800000000", "");
		assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());
		TestHelp.advance(200);
		assertTrue(Backend.requests().isEmpty());
		assertTrue(dialog.isShowing());
	}

	@Test
	public void registerButtonSwitchesToTheRegisterDialog() {
		dialog.findViewById(R.id.login_dialog_register).performClick();
		Dialog next = ShadowDialog.getLatestDialog();
		assertNotSame(dialog, next);
		assertTrue(next instanceof RegisterDialog && next.isShowing());
		assertFalse(dialog.isShowing());
	}
}
