/*
 * Shows a text in a title-less dialog, and its button sends that text through the system share
 * chooser before closing the dialog. The chooser is started for result on the host activity, so
 * the host must pass its onActivityResult arguments to authorizeCallBack. Only REQUEST_SHARE with
 * RESULT_OK starts a worker thread that asks ServerAPI for the award. A non-negative amount is
 * posted to the handler, which adds it to the stored coins and shows a toast on the handler's
 * thread.
 */
package galsalia.tv.cdtv2.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import galsalia.tv.cdtv2.net.ServerAPI;
import galsalia.tv.cdtv2.tools.SharePref;
import galsalia.tv.cdtv2_2.R;

/**
 * 分享对话框：shows the text; 分享 hands it to Android's share chooser for a result, which the host
 * activity passes on to authorizeCallBack. A finished share earns the share coins.
 */
public class ShareDialog extends Dialog {
	/**
	 * The request code the host's onActivityResult receives; authorizeCallBack ignores every other
	 * code.
	 */
	public static final int REQUEST_SHARE = 1201;
	private Activity activity;
	private TextView tvText;
	/**
	 * Starts empty, so a click before showDialog shares an empty string.
	 */
	private String text = "";

	public ShareDialog(Activity activity) {
		super(activity);
		this.activity = activity;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.share_dialog);
		tvText = (TextView) findViewById(R.id.share_dialog_text);
		findViewById(R.id.share_dialog_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent send = new Intent(Intent.ACTION_SEND);
				send.setType("text/plain");
				send.putExtra(Intent.EXTRA_TEXT, text);
				// The chooser is started on the activity rather than the dialog so that its result
				// reaches the host's onActivityResult.
				ShareDialog.this.activity.startActivityForResult(
						Intent.createChooser(send, "分享"), REQUEST_SHARE);
				dismiss();
			}
		});
	}

	public void showDialog(String text) {
		this.text = text;
		tvText.setText(text);
		show();
	}

	/** Called from the host's onActivityResult. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_SHARE || resultCode != Activity.RESULT_OK)
			return;
		new Thread() {
			@Override
			public void run() {
				try {
					int coin = new ServerAPI(activity).getWeiboShareGold();
					// A negative amount posts nothing, so the stored coins stay as they were.
					if (coin >= 0)
						handler.sendMessage(handler.obtainMessage(0, coin, 0));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the dialog, so the
	 * coin update and toast run there, not on the worker.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			SharePref sp = new SharePref(activity);
			// Reads, adds and writes on the handler's thread; for example, 120 stored plus an
			// award of 5 gives 125.
			sp.saveInitialCoins(sp.getInitialCoins() + msg.arg1);
			Toast.makeText(activity, "分享成功，获得" + msg.arg1 + "金币",
					Toast.LENGTH_SHORT).show();
		}
	};
}
