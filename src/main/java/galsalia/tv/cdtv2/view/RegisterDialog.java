/*
 * Collects phone, password, SMS code and invite code, and runs two requests on new threads:
 * getCode calls ServerAPI.sentCode with a fixed "1", and register calls doRegister with the stored
 * guest coins. Both report through one Handler that toasts the text it gets; only REGISTER_SUCCESS
 * also dismisses, so every failure keeps the form open with its input. A success makes the new
 * account the logged-in user in SharePref.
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

import galsalia.tv.cdtv2.beans.UserRegister;
import galsalia.tv.cdtv2.net.ServerAPI;
import galsalia.tv.cdtv2.tools.SharePref;
import galsalia.tv.cdtv2_2.R;

/**
 * 注册 dialog: phone, password, SMS code and optional invite code. The guest's coins go along
 * with the registration; result "1" logs the new user in.
 */
public class RegisterDialog extends Dialog implements View.OnClickListener {
	private static final int SHOW_MSG = 1;
	private static final int REGISTER_SUCCESS = 2;

	private TextView tvMsg;
	private EditText etPhone;
	private EditText etPassword;
	private EditText etCode;
	private EditText etInvite;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Toast.makeText(getContext(), (String) msg.obj, Toast.LENGTH_LONG).show();
			if (msg.what == REGISTER_SUCCESS)
				dismiss();
		}
	};

	public RegisterDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register_dialog);
		tvMsg = (TextView) findViewById(R.id.register_dialog_msg);
		etPhone = (EditText) findViewById(R.id.register_dialog_phone);
		etPassword = (EditText) findViewById(R.id.register_dialog_password);
		etCode = (EditText) findViewById(R.id.register_dialog_code);
		etInvite = (EditText) findViewById(R.id.register_dialog_invite);
		findViewById(R.id.register_dialog_get_code).setOnClickListener(this);
		findViewById(R.id.register_dialog_register).setOnClickListener(this);
		findViewById(R.id.register_dialog_cancel).setOnClickListener(this);
	}

	public void showDialog(String msg) {
		tvMsg.setText(msg);
		show();
	}

	@Override
	public void onClick(View v) {
		// Read once for all buttons; cancel ignores it.
		String phone = etPhone.getText().toString().trim();
		switch (v.getId()) {
		case R.id.register_dialog_get_code:
			if (phone.length() == 0) {
				Toast.makeText(getContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
			} else {
				getCode(phone);
			}
			break;
		case R.id.register_dialog_register:
			String password = etPassword.getText().toString().trim();
			// Code and invite may be empty; only phone and password are required before sending.
			if (phone.length() == 0 || password.length() == 0) {
				Toast.makeText(getContext(), "请输入手机号和密码", Toast.LENGTH_SHORT).show();
			} else {
				register(phone, password, etCode.getText().toString().trim(), etInvite.getText().toString().trim());
			}
			break;
		case R.id.register_dialog_cancel:
			dismiss();
			break;
		default:
			break;
		}
	}

	private void getCode(final String phone) {
		new Thread() {
			public void run() {
				String text;
				try {
					ServerAPI api = new ServerAPI(getContext());
					// Only a parsed "1" counts as sent; every other answer and both failures end
					// in the one SHOW_MSG below, so a toast always appears.
					text = "1".equals(api.parseCode(api.sentCode(phone, "1"))) ? "验证码已发送" : "验证码发送失败";
				} catch (IOException e) {
					e.printStackTrace();
					text = "网络连接失败";
				} catch (JSONException e) {
					e.printStackTrace();
					text = "验证码发送失败";
				}
				handler.obtainMessage(SHOW_MSG, text).sendToTarget();
			};
		}.start();
	}

	private void register(final String phone, final String password, final String code, final String invite) {
		new Thread() {
			public void run() {
				try {
					ServerAPI api = new ServerAPI(getContext());
					SharePref pref = new SharePref(getContext());
					// Coins go as decimal text, e.g. "0" for a guest who never earned any; the
					// four trailing arguments are passed as null.
					String response = api.doRegister(phone, password, pref.getInitialCoins() + "", code, invite,
							null, null, null, null);
					UserRegister ur = api.parseRegister(response);
					if ("1".equals(ur.getResult())) {
						pref.saveUid(ur.getUid());
						pref.saveUuid(ur.getUuid());
						pref.saveUserNumber(phone);
						// Only uid, uuid, phone and the flag are saved here; name, picture and
						// coins are not, so earlier values in SharePref remain.
						pref.saveLogin(true);
						// Example: msg A with award B gives a toast of two lines, A then B;
						// without an award, only A.
						String text = ur.getAward() != null ? ur.getMsg() + "\n" + ur.getAward() : ur.getMsg();
						handler.obtainMessage(REGISTER_SUCCESS, text).sendToTarget();
					} else {
						handler.obtainMessage(SHOW_MSG, ur.getMsg()).sendToTarget();
					}
				} catch (IOException e) {
					e.printStackTrace();
					handler.obtainMessage(SHOW_MSG, "网络连接失败").sendToTarget();
				} catch (JSONException e) {
					e.printStackTrace();
					handler.obtainMessage(SHOW_MSG, "注册失败").sendToTarget();
				}
			};
		}.start();
	}
}
