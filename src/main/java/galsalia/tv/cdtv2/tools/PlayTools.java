/*
 * Asks the server whether an interactive session is open and routes the answer back to the UI
 * through a Handler. getData starts one worker thread at a time that calls checkSign and
 * parsePrize, and the worker posts SIGN, NOT_SIGN or CONNECT_ERR. handleMessage either passes the
 * Prize to the registered callback or shows a notice dialog whose button closes the Activity. stop
 * only suppresses the SIGN or NOT_SIGN result of a request still in flight.
 */
package galsalia.tv.cdtv2.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

import galsalia.tv.cdtv2.beans.Prize;
import galsalia.tv.cdtv2.net.ServerAPI;
import galsalia.tv.cdtv2_2.R;

@SuppressLint({ "ShowToast", "HandlerLeak" })
public class PlayTools {
	// Message codes sent from the worker in getData to handler.
	private final int SIGN = 0;
	private final int NOT_SIGN = 1;
	private final int CONNECT_ERR = 2;
	private final int START = 3;
	// Checked only after a successful parse, so connection and JSON errors still post CONNECT_ERR
	// after stop.
	private boolean isStop;
	private Activity context;
	private Thread thread;
	private Toast toast;
	// Kept across calls, so after a failed request the callback receives the previous Prize, or
	// null if none was ever parsed.
	private Prize prize;
	private TextView tv_tishi;
	private Button btn_ent;
	private Dialog dialog_tishi;
 
	public PlayTools(final Activity context) {
		this.context = context;
		toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
		dialog_tishi = new Dialog(context);
		dialog_tishi.setCanceledOnTouchOutside(false);
		dialog_tishi.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_tishi.setContentView(R.layout.dialog_tishi);
		tv_tishi = (TextView) dialog_tishi
				.findViewById(R.id.dialog_tishi_text);
		dialog_tishi.findViewById(R.id.dialog_tishi_btn1).setVisibility(
				View.GONE);
		btn_ent = (Button) dialog_tishi.findViewById(R.id.dialog_tishi_btn);
		btn_ent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The Activity is finished before the dialog is dismissed.
				context.finish();
				dialog_tishi.dismiss();
			}
		});
	}

	public void getData() {
		// A second call while a request runs is ignored; the finally block clears thread so that a
		// later call can start again.
		if (thread == null) {
			thread = new Thread() {
				@Override
				public void run() {
					ServerAPI api = new ServerAPI(context);
					try {
						String str = api.checkSign();
						prize = api.parsePrize(str);

						if (isStop)
							return;
						
						if (prize.isSign()) {
							handler.sendEmptyMessage(SIGN);
						} else {
							handler.sendEmptyMessage(NOT_SIGN);
						}
					} catch (ClientProtocolException e) {
						e.printStackTrace();

						handler.sendEmptyMessage(CONNECT_ERR);
					} catch (IOException e) {
						e.printStackTrace();

						handler.sendEmptyMessage(CONNECT_ERR);
					} catch (JSONException e) {
						e.printStackTrace();

						handler.sendEmptyMessage(CONNECT_ERR);
					} finally {
						thread = null;
					}
				}
			};
			thread.start();
		}
	}

	// Created with the no-argument constructor during field initialization, so it is bound to the
	// looper of the thread that constructs PlayTools and runs the callback and dialog there.
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case START:
				break;
			case SIGN:
				if (dataCallback != null) {
					dataCallback.callBack(prize);
				}
				break;
			case NOT_SIGN:
				tv_tishi.setText("互动环节已结束,请等待下次吧！");
				dialog_tishi.show();
				break;
			// Errors reuse the callback path, so callers must handle whatever prize holds, which
			// may be null or from an earlier request.
			case CONNECT_ERR:
				if (dataCallback != null) {
					dataCallback.callBack(prize);
				}
				break;
			}
		}
	};

	private LoadDataCallback dataCallback;

	public void setDataCallback(LoadDataCallback callback) {
		this.dataCallback = callback;
	}

	public void stop() {
		isStop = true;
	}

	public interface LoadDataCallback {
		void callBack(Prize prize);
	}

}
