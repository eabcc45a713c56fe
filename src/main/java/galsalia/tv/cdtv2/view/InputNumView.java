/*
 * Inflates the input layout into the given ViewGroup, attaches it there, and then finds the field
 * and the button by searching that group, so their ids must be unique within it. setCanInput
 * switches both views together, so one call blocks typing and submitting at once.
 */
package galsalia.tv.cdtv2.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import galsalia.tv.cdtv2_2.R;

/**
 * Number input of the 独一无二 game: puts a digits field and a 提交 button into the given ViewGroup.
 */
public class InputNumView {
	private EditText et_num;
	private Button btn_submit;

	public InputNumView(ViewGroup group, Context context) {
		LayoutInflater.from(context).inflate(R.layout.input_num_view, group, true);
		et_num = (EditText) group.findViewById(R.id.input_num_view_num);
		btn_submit = (Button) group.findViewById(R.id.input_num_view_submit);
	}

	public void setCanInput(boolean can) {
		et_num.setEnabled(can);
		btn_submit.setEnabled(can);
	}

	public void setOnSubmitListener(View.OnClickListener l) {
		btn_submit.setOnClickListener(l);
	}

	public void setInputNum(String num) {
		et_num.setText(num);
	}

	/** The typed digits, "" when none. */
	public String getNum() {
		return et_num.getText().toString().trim();
	}
}
