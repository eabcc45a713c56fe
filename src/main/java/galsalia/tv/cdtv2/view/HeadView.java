/*
 * Finds a shared title bar's views inside a given ViewGroup and offers setters for the title and
 * the right button, and click hooks for both sides. It is not a view itself: the ViewGroup must
 * already contain the bar's ids when the constructor runs. Each hook wraps the OnEvent in a
 * View.OnClickListener that passes the clicked view on.
 */
package galsalia.tv.cdtv2.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import galsalia.tv.cdtv2_2.R;

/**
 * Title bar over a ViewGroup that includes head_view: title, a left back picture and a right
 * button that stays hidden until setRightButtonVisibility.
 */
public class HeadView {
	private ImageView ivLeft;
	private TextView tvTitle;
	private Button btRight;

	public interface OnEvent {
		void onClick(View v);
	}

	public HeadView(ViewGroup group) {
		ivLeft = (ImageView) group.findViewById(R.id.iv_head_view_left_pic);
		tvTitle = (TextView) group.findViewById(R.id.tv_head_view_title);
		btRight = (Button) group.findViewById(R.id.bt_head_view_right);
	}

	public void setTitle(String title) {
		tvTitle.setText(title);
	}

	public void setLeftButtonListener(final OnEvent event) {
		ivLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// event is called without a null check on every click, so callers pass a non-null
				// one.
				event.onClick(v);
			}
		});
	}

	public void setRightButtonVisibility(int visibility) {
		btRight.setVisibility(visibility);
	}

	public void setRightButtonBackgroundResource(int resid) {
		btRight.setBackgroundResource(resid);
	}

	public void setRightButtonText(String text) {
		btRight.setText(text);
	}

	public void setRightButtonListener(final OnEvent event) {
		btRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				event.onClick(v);
			}
		});
	}
}
