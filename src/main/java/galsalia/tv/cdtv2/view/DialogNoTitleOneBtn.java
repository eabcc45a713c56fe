/*
 * Builds a titleless dialog from its layout and fills its message and single button on each Show
 * call before showing it. setButton is shared with the two-button dialogs: it sets the label and
 * installs a click handler that dismisses the dialog first and then runs the caller's listener.
 * Calling Show again on the same instance replaces the text and the click handler.
 */
package galsalia.tv.cdtv2.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import galsalia.tv.cdtv2_2.R;

/**
 * 无标题单按钮对话框：the button runs its listener (null: nothing) and closes the dialog.
 */
public class DialogNoTitleOneBtn extends Dialog {
	private TextView tvMsg;
	private Button btn;

	public DialogNoTitleOneBtn(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_no_title_one_btn);
		tvMsg = (TextView) findViewById(R.id.dialog_no_title_one_btn_text);
		btn = (Button) findViewById(R.id.dialog_no_title_one_btn_btn);
	}

	public void Show(String msg, String btnText, View.OnClickListener listener) {
		tvMsg.setText(msg);
		setButton(this, btn, btnText, listener);
		show();
	}

	/** The dialogs' buttons: the text, and a click that closes the dialog, then runs the listener. */
	static void setButton(final Dialog dialog, Button btn, String text, final View.OnClickListener listener) {
		btn.setText(text);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null)
					listener.onClick(v);
			}
		});
	}
}
