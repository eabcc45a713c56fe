/*
 * Draws a chart of intervals with percentage bars, built from the "trenddata" string passed in the
 * intent. setupView splits that string into interval/percent pairs. Bar sizes depend on laid-out
 * positions and drawable sizes, so onWindowFocusChanged measures a template row and only then
 * calls updatePercent. updatePercent creates the adapter and a scroll listener that hides the down
 * arrow at the end of the list and shows it again elsewhere.
 */
package galsalia.tv.cdtv2.module.unique;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.tencent.mm.sdk.platformtools.Log;

import java.util.ArrayList;

import galsalia.tv.cdtv2.beans.CheckTrend;
import galsalia.tv.cdtv2.view.HeadView;
import galsalia.tv.cdtv2_2.R;

public class CheckTrendActivity extends Activity {
	private HeadView hv;
	private ListView listView;
	private CheckTrendActivityAdapter adapter;
	private ArrayList<CheckTrend> trends;
	/**
	 * 左边部分的线的左边部分，设置刻度时使用.
	 */
	private int lineLeft;
	/**
	 * 刻度的宽，至于最开始的是左边距，就根据item中的布局来默认了.
	 */
	private int width;

	private Button rlWholeWidth;
	private void setupView() {
		// The extra must be present, because trim is called on it directly below.
		String trenddata = getIntent().getStringExtra("trenddata");
		 Log.i("info","trenddata:"+trenddata);
		trends = new ArrayList<CheckTrend>();
		String[] tokens = trenddata.trim().split(";");
	    
		// Pairs are read from the end of the string, so they come out in reverse order. For
		// "x;a;10;b;20" (5 tokens), i=4 gives (b,20) and i=2 gives (a,10). The loop stops at i=0,
		// so the unpaired first token "x" is dropped.
		for(int i=tokens.length-1;i>0;i=i-2){
			CheckTrend trend = new CheckTrend();
			trend.setInterval(tokens[i-1]);
			trend.setPercent(tokens[i]);
			trends.add(trend);
		}
		hv = new HeadView((ViewGroup) findViewById(R.id.lv_check_trend_head_view));
		findViewById(R.id.iv_head_view_left_pic).setVisibility(View.GONE);
		hv.setLeftButtonListener(new HeadView.OnEvent() {
			
			@Override
			public void onClick(View v) {
				CheckTrendActivity.this.finish();
			}
		});
		hv.setTitle("往期数字投注趋势图");
		ivDown = (ImageView) findViewById(R.id.lv_down_button_iv);
		ivDownLeft = (ImageView) findViewById(R.id.lv_down_button_iv_left);
		
		// The arrow is hidden when there are five tokens or fewer, that is, at most two complete
		// pairs.
		if(tokens.length<=5){
			ivDownLeft.setVisibility(View.GONE);
		}else{
			ivDownLeft.setVisibility(View.VISIBLE);
		}
		
	}
		
	/**
	 * @param lineLeft 参照的底线的坐标
	 */
	private void updatePercent(int width,int height,int lineLeft) {
	 
		//下面是设置百份量的
		listView = (ListView) findViewById(R.id.lv_check_trend);
		// Only the first focus change reaches this point, because onWindowFocusChanged returns
		// early once the adapter exists.
		adapter = new CheckTrendActivityAdapter(trends,this,width,height,lineLeft);
		listView.setAdapter(adapter);
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The arrow hides only once scrolling stops on the last row.
				if( isLastRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
					ivDownLeft.setVisibility(View.INVISIBLE);
	            	isLastRow = false;
	            }
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// The end is reached when the last visible index plus one equals the item count.
				// An empty list never counts as at the end. Any other scroll position shows the
				// arrow again.
				if( ( firstVisibleItem + visibleItemCount ) ==  totalItemCount && totalItemCount > 0){
					isLastRow  = true;
				}else{
					isLastRow = false;
					ivDownLeft.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	/**
	 * 判断是否滚动到最低端.
	 */
	private boolean isLastRow = false;
	private void addListener() {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_trend);
		setupView();
		addListener();
	}
	/**
	 * 左边刻度的高，至于最开始的是上边距，就根据item中的布局来默认了.
	 */
	private int height;
	private ImageView ivDown;
	/**
	 * The scroll listener toggles this arrow, and onWindowFocusChanged aligns it with the vertical
	 * line.
	 */
	private ImageView ivDownLeft;

	/**
	 * Runs after layout, so getLeft() returns real positions. It runs on every focus gain and
	 * loss; only the first call builds the adapter, so later ones keep the list where it is.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (adapter != null)
			return;
		// This measures a fixed row in the activity layout, not a list row, because list rows do
		// not exist yet when the sizes are needed.
		View v = findViewById(R.id.lv_check_trend_item);
		
		int left = ((ImageView) v.findViewById(R.id.check_trend_item_point)).getLeft();
		Drawable drawable = getResources().getDrawable(R.drawable.check_trend_item_bt_point);
		// Centers the line drawable under the point drawable. For example, with point left 100,
		// point width 20 and line width 4, this gives 100 + 8 = 108.
		int lineStart = left+(drawable.getIntrinsicWidth()-getResources().getDrawable(R.drawable.check_trend_item_bt_line).getIntrinsicWidth())/2;
		ImageView  iv_line = (ImageView) findViewById(R.id.lv_check_trend_line);
	    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_line.getLayoutParams();
	    params.leftMargin = lineStart-4;
	    
		// Centers the down arrow on the line in the same way: lineStart plus half the difference
		// between the line width and the arrow width.
		int left1 = lineStart+(getResources().getDrawable(R.drawable.check_trend_item_bt_line).getIntrinsicWidth()-getResources().getDrawable(R.drawable.check_trend_item_bt_down).getIntrinsicWidth())/2;
		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) ivDownLeft.getLayoutParams();
		params1.leftMargin = left1-4;
	    
		
		RelativeLayout rlWholeLengthLeft = (RelativeLayout) v.findViewById(R.id.rl_whole_length_left);
		// The container's left edge becomes the indent for each row's interval label.
		lineLeft = rlWholeLengthLeft.getLeft();
		
		 // The intrinsic size of the cross background is the scale unit. Its width sets the bar
		 // length per 50 percent, and its height sets the bar thickness.
		 width = getResources().getDrawable(R.drawable.check_trend_item_cross_bg).getIntrinsicWidth();
		 height = getResources().getDrawable(R.drawable.check_trend_item_cross_bg).getIntrinsicHeight();
		updatePercent(width,height,lineLeft);
	}
}
