/*
 * Shows the login state and the system-message entry. showUser reads SharePref and runs on every
 * resume and whenever the login or register dialog closes, so the top area switches between the
 * user line and the login bar without restarting the screen. One click handler routes by view id
 * to the message screen or to one of the two dialogs, which are created once in onCreate and
 * reused.
 */
package galsalia.tv.cdtv2.module.moresetting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import galsalia.tv.cdtv2.module.sysmsg.SysMsgActivity;
import galsalia.tv.cdtv2.tools.SharePref;
import galsalia.tv.cdtv2.view.HeadView;
import galsalia.tv.cdtv2.view.LoginDialog;
import galsalia.tv.cdtv2.view.RegisterDialog;
import galsalia.tv.cdtv2_2.R;

/**
 * 更多: the user's name and coins (or 登录 / 注册 when logged out), 系统消息 with the new-message
 * count sent as "msgNewCout".
 */
public class MoreSettingActivity extends Activity implements View.OnClickListener {
	private SharePref pref;
	private TextView tvUser;
	private View loginBar;
	private LoginDialog login_dialog;
	private RegisterDialog register_dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_setting);
		HeadView hv = new HeadView((ViewGroup) findViewById(R.id.more_setting_hv));
		hv.setTitle("更多");
		hv.setLeftButtonListener(new HeadView.OnEvent() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		pref = new SharePref(this);
		tvUser = (TextView) findViewById(R.id.more_setting_user);
		loginBar = findViewById(R.id.more_setting_login_bar);
		int count = getIntent().getIntExtra("msgNewCout", 0);
		TextView tvSysMsg = (TextView) findViewById(R.id.more_setting_sysmsg);
		// Example: an extra of 3 gives "系统消息(3)"; a missing extra defaults to 0 and shows the
		// plain label.
		tvSysMsg.setText(count > 0 ? "系统消息(" + count + ")" : "系统消息");
		tvSysMsg.setOnClickListener(this);
		findViewById(R.id.more_setting_login).setOnClickListener(this);
		findViewById(R.id.more_setting_register).setOnClickListener(this);
		DialogInterface.OnDismissListener refresh = new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				showUser();
			}
		};
		login_dialog = new LoginDialog(this);
		login_dialog.setOnDismissListener(refresh);
		register_dialog = new RegisterDialog(this);
		register_dialog.setOnDismissListener(refresh);
	}

	@Override
	protected void onResume() {
		super.onResume();
		showUser();
	}

	private void showUser() {
		boolean login = pref.getLogin();
		tvUser.setVisibility(login ? View.VISIBLE : View.GONE);
		loginBar.setVisibility(login ? View.GONE : View.VISIBLE);
		// Falls back to the user number when the stored name is empty; the text is set even while
		// the line is hidden, so it is current when a login makes it visible.
		String name = pref.getUserName().length() > 0 ? pref.getUserName() : pref.getUserNumber();
		tvUser.setText(name + "  我的金币:" + pref.getInitialCoins());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_setting_sysmsg:
			startActivity(new Intent(this, SysMsgActivity.class));
			break;
		case R.id.more_setting_login:
			login_dialog.showDialog("登录");
			break;
		case R.id.more_setting_register:
			register_dialog.showDialog("注册");
			break;
		default:
			break;
		}
	}
}
