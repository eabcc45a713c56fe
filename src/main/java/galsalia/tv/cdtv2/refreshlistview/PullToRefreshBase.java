/*
 * Splits the pull gesture between interception and handling. onInterceptTouchEvent records where
 * the touch went down and takes over the stream once a move goes more than 10 px down at the top.
 * onTouchEvent then relabels the header and, when the finger lifts far enough down, enters the
 * refreshing state and calls the listener. The refreshing flag is shared by both methods: while it
 * is set, interception stops and onTouchEvent consumes every event, until onRefreshComplete clears
 * it.
 */
package galsalia.tv.cdtv2.refreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A header line above a scrolling view. Dragging down while the view is at its top, further
 * than the header is high, calls OnRefreshListener.onRefresh and the header shows 刷新中 until
 * onRefreshComplete.
 */
public abstract class PullToRefreshBase extends LinearLayout {

	public static final int MODE_PULL_DOWN_TO_REFRESH = 0x1;

	public interface OnRefreshListener {
		void onRefresh(int refresh_mode);
	}

	private TextView header;
	private OnRefreshListener listener;
	private boolean refreshing = false;
	/**
	 * Y of the last ACTION_DOWN seen in onInterceptTouchEvent; onTouchEvent measures the whole
	 * pull from this value, so both methods depend on it.
	 */
	private float startY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setPadding(0, 10, 0, 10);
		header.setText("下拉刷新");
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** True when the view under the header shows its first row at the top. */
	protected abstract boolean isReadyForPull();

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/** Shows 刷新中 at once; the view does not scroll, so doScroll changes nothing. */
	public void setRefreshing(boolean doScroll) {
		refreshing = true;
		header.setText("刷新中");
	}

	public void onRefreshComplete() {
		refreshing = false;
		header.setText("下拉刷新");
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN)
			startY = e.getY();
		// The 10 px slack lets small moves and taps reach the child view; only a clear downward
		// drag at the top is taken over.
		return e.getAction() == MotionEvent.ACTION_MOVE && !refreshing
				&& e.getY() - startY > 10 && isReadyForPull();
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (refreshing)
			return true;
		// Example: header 40 px high, down at 100, now at 150: 50 > 40, so a release here
		// refreshes; at 130 it shows 下拉刷新 again.
		boolean past = e.getY() - startY > header.getHeight() && isReadyForPull();
		switch (e.getAction()) {
		case MotionEvent.ACTION_MOVE:
			header.setText(past ? "松开刷新" : "下拉刷新");
			break;
		case MotionEvent.ACTION_UP:
			if (past) {
				setRefreshing(true);
				if (listener != null)
					listener.onRefresh(MODE_PULL_DOWN_TO_REFRESH);
			} else
				header.setText("下拉刷新");
			break;
		case MotionEvent.ACTION_CANCEL:
			header.setText("下拉刷新");
			break;
		}
		return true;
	}
}
