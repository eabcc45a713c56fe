/*
 * Shows a login form and runs the request on a new thread through ServerAPI.doLogin and
 * parseLogin. The worker writes the user's values into SharePref itself and reports back through a
 * Handler made with the dialog, so dismiss and the toasts run on that Handler's thread. The
 * register button closes this dialog and opens RegisterDialog with the same message text; cancel
 * only closes.
 */
package galsalia.tv.cdtv2.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

import org.json.JSONException;

import galsalia.tv.cdtv2.beans.UserLogin;
import galsalia.tv.cdtv2.net.ServerAPI;
import galsalia.tv.cdtv2.tools.SharePref;
import galsalia.tv.cdtv2_2.R;

/**
 * 登录 dialog: phone and password. Result "1" stores the user in SharePref and closes; any
 * other result shows the server's msg and stays open.
 */
public class LoginDialog extends Dialog implements View.OnClickListener {
	private static final int LOGIN_SUCCESS = 1;
	private static final int LOGIN_FAILED = 2;

	private TextView tvMsg;
	private EditText etPhone;
	private EditText etPassword;

	/**
	 * Bound to the looper of the thread that builds the dialog; the worker's results arrive here.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOGIN_SUCCESS:
				dismiss();
				break;
			case LOGIN_FAILED:
				Toast.makeText(getContext(), (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	public LoginDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_dialog);
		tvMsg = (TextView) findViewById(R.id.login_dialog_msg);
		etPhone = (EditText) findViewById(R.id.login_dialog_phone);
		etPassword = (EditText) findViewById(R.id.login_dialog_password);
		findViewById(R.id.login_dialog_login).setOnClickListener(this);
		findViewById(R.id.login_dialog_register).setOnClickListener(this);
		findViewById(R.id.login_dialog_cancel).setOnClickListener(this);
	}

	public void showDialog(String msg) {
		tvMsg.setText(msg);
		show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_dialog_login:
			String phone = etPhone.getText().toString().trim();
			String password = etPassword.getText().toString().trim();
			// The values are trimmed first, so fields holding only spaces count as empty.
			if (phone.length() == 0 || password.length() == 0) {
				Toast.makeText(getContext(), "请输入手机号和密码", Toast.LENGTH_SHORT).show();
			} else {
				login(phone, password);
			}
			break;
		case R.id.login_dialog_register:
			dismiss();
			new RegisterDialog(getContext()).showDialog(tvMsg.getText().toString());
			break;
		case R.id.login_dialog_cancel:
			dismiss();
			break;
		default:
			break;
		}
	}

	private void login(final String phone, final String password) {
		new Thread() {
			public void run() {
				try {
					ServerAPI api = new ServerAPI(getContext());
					UserLogin ul = api.parseLogin(api.doLogin(phone, password));
					if ("1".equals(ul.getResult())) {
						SharePref pref = new SharePref(getContext());
						pref.saveUid(ul.getUid());
						pref.saveUuid(ul.getUuid());
						pref.saveUserName(ul.getNickname());
						// Falls back to the typed phone when the answer carries none.
						pref.saveUserNumber(ul.getPhone() != null ? ul.getPhone() : phone);
						if (ul.getUserimage() != null)
							pref.saveUploadPicFromWeb(ul.getUserimage());
						if (ul.getCoin() != null && ul.getCoin().length() > 0)
							pref.saveInitialCoins(Integer.parseInt(ul.getCoin()));
						// Set after all the user values, so anyone who sees the flag true finds
						// them already stored.
						pref.saveLogin(true);
						handler.sendEmptyMessage(LOGIN_SUCCESS);
					} else {
						// Shows the server's msg when there is one, otherwise 登录失败; the dialog
						// stays open for another try.
						handler.obtainMessage(LOGIN_FAILED, ul.getMsg() != null ? ul.getMsg() : "登录失败").sendToTarget();
					}
				} catch (IOException e) {
					e.printStackTrace();
					// Network errors and unparsable answers differ only in the toast text.
					handler.obtainMessage(LOGIN_FAILED, "网络连接失败").sendToTarget();
				} catch (JSONException e) {
					e.printStackTrace();
					handler.obtainMessage(LOGIN_FAILED, "登录失败").sendToTarget();
				}
			};
		}.start();
	}
}
