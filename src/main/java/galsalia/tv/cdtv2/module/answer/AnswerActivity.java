/*
 * Shows one prize's question with three answer buttons and starts PlayTools, whose callback
 * reveals the question area. Each button is bound with its number, and the shared answered flag
 * makes only the first tap count; a dialog then tells right from wrong. PlayTools is stopped when
 * the screen is destroyed.
 */
package galsalia.tv.cdtv2.module.answer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import galsalia.tv.cdtv2.beans.Prize;
import galsalia.tv.cdtv2.tools.PlayTools;
import galsalia.tv.cdtv2.view.DialogNoTitleOneBtn;
import galsalia.tv.cdtv2.view.HeadView;
import galsalia.tv.cdtv2_2.R;

/**
 * 答题：the prize's question and its three answers. PlayTools first checks that the interactive
 * segment still runs; the first tap is the answer, compared with righto (1-3).
 */
public class AnswerActivity extends Activity {
	private Prize prize;
	private PlayTools playTools;
	private boolean answered = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.answer_activity);
		HeadView hv = new HeadView((ViewGroup) findViewById(R.id.answer_hv));
		hv.setTitle("答题");
		hv.setLeftButtonListener(new HeadView.OnEvent() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The prize must arrive as the "prize" extra; its title and keys are read straight away
		// with no check for its absence.
		prize = (Prize) getIntent().getSerializableExtra("prize");
		((TextView) findViewById(R.id.answer_title)).setText(prize.getTitle());
		setKey(R.id.answer_key_a, prize.getKeya(), 1);
		setKey(R.id.answer_key_b, prize.getKeyb(), 2);
		setKey(R.id.answer_key_c, prize.getKeyc(), 3);

		playTools = new PlayTools(this);
		playTools.setDataCallback(new PlayTools.LoadDataCallback() {
			@Override
			public void callBack(Prize p) {
				findViewById(R.id.answer_question).setVisibility(View.VISIBLE);
			}
		});
		playTools.getData();
	}

	private void setKey(int id, String text, final int number) {
		Button bt = (Button) findViewById(id);
		bt.setText(text);
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (answered)
					return;
				answered = true;
				// Example: tapping the second key compares 2 with getRighto(); a righto of 2 shows
				// the correct message, any other value the wrong one.
				new DialogNoTitleOneBtn(AnswerActivity.this).Show(
						number == prize.getRighto() ? "恭喜您，回答正确！" : "很遗憾，回答错误！",
						"确定", null);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		playTools.stop();
	}
}
