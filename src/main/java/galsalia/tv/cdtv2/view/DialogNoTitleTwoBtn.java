/*
 * A titleless dialog with a message and two buttons, filled on each Show call through
 * DialogNoTitleOneBtn.setButton, so either button dismisses the dialog first and then runs its own
 * listener. Show can be called again on the same instance; it replaces the text and both click
 * handlers before showing.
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
 * 无标题双按钮对话框：each button runs its listener (null: nothing) and closes the dialog.
 */
public class DialogNoTitleTwoBtn extends Dialog {
	private TextView tvMsg;
	private Button btn1, btn2;

	public DialogNoTitleTwoBtn(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_no_title_two_btn);
		tvMsg = (TextView) findViewById(R.id.dialog_no_title_two_btn_text);
		btn1 = (Button) findViewById(R.id.dialog_no_title_two_btn_btn1);
		btn2 = (Button) findViewById(R.id.dialog_no_title_two_btn_btn2);
	}

	public void Show(String msg, String btnText1, String btnText2,
			View.OnClickListener listener1, View.OnClickListener listener2) {
		tvMsg.setText(msg);
		DialogNoTitleOneBtn.setButton(this, btn1, btnText1, listener1);
		DialogNoTitleOneBtn.setButton(this, btn2, btnText2, listener2);
		show();
	}
}
