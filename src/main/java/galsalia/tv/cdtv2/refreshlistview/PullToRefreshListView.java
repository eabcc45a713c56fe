/*
 * Supplies the ListView placed below the header and counts it as ready to pull when it has no rows
 * shown, or when row 0 is visible with its top not above the list's top padding.
 */
package galsalia.tv.cdtv2.refreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** PullToRefreshBase over a ListView (getAdapterView). */
public class PullToRefreshListView extends PullToRefreshBase {

	private ListView lv;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		lv = new ListView(context);
		addView(lv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public ListView getAdapterView() {
		return lv;
	}

	@Override
	protected boolean isReadyForPull() {
		return lv.getChildCount() == 0 || (lv.getFirstVisiblePosition() == 0
				&& lv.getChildAt(0).getTop() >= lv.getPaddingTop());
	}
}
