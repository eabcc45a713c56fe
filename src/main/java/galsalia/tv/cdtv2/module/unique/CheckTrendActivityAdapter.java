/*
 * Builds one row per trend entry. Each row has an interval label indented by lineLeft, a bar whose
 * length scales with the percent, a bubble label placed just past the bar's end, and a background
 * bar at a fixed height. Bar colour cycles through five backgrounds by position. All sizes are
 * passed to the constructor, after the activity has measured them.
 */
package galsalia.tv.cdtv2.module.unique;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import galsalia.tv.cdtv2.beans.CheckTrend;
import galsalia.tv.cdtv2_2.R;

/**
 * 走势图.
 *
 */
public class CheckTrendActivityAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<CheckTrend> trends;
	/**
	 * Replaces null with an empty list, so getCount returns 0 instead of failing.
	 */
	public void setTrends(ArrayList<CheckTrend> trends){
		if(trends != null){
			this.trends = trends;
		}else{
			this.trends = new ArrayList<CheckTrend>();
		}
	}
	/**
	 * 刻度的宽，至于最开始的是左边距，就根据item中的布局来默认了.
	 */
	private int width;
	/**
	 * Bar height in pixels, applied to both the percent bar and the background bar.
	 */
	private int height;
	/**
	 * Left margin given to every interval label, so the labels line up with the measured container
	 * edge.
	 */
	private int lineLeft;
	private Context context;
	public CheckTrendActivityAdapter(ArrayList<CheckTrend> trends, Context context,int width,int height,int lineLeft){
		setTrends(trends);
		inflater = LayoutInflater.from(context);
		this.width = width;
		this.height = height;
		this.lineLeft = lineLeft;
		this.context = context;
	}
	
	public void update(ArrayList<CheckTrend> trends){
		setTrends(trends);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return trends.size();
	}

	@Override
	public Object getItem(int position) {
		return trends.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.check_trend_item, null);
			holder.tvInterval_a = (TextView) convertView.findViewById(R.id.tv_interval_a);
			holder.btPercent = (Button) convertView.findViewById(R.id.iv_percent_length);
			holder.btBubble = (Button) convertView.findViewById(R.id.bt_percent_right_text);
			holder.btWhole = (Button)convertView.findViewById(R.id.rl_whole_length);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		final CheckTrend trend = trends.get(position);
		
		holder.tvInterval_a.setText(trend.getInterval().trim()+"");
		
		// The percent must be a whole-number string. Input such as "12.5" or "" throws
		// NumberFormatException.
		int percent = Integer.parseInt(trend.getPercent());
		// Bar length is width * percent / 50, so 50% spans one scale unit. With width 40 and
		// percent 25 this gives 20 px. Multiplying first keeps integer precision.
		int barLength = width*percent/50;
	 
		// New LayoutParams are created on every bind, so a recycled row never keeps the width of
		// its previous bar.
		RelativeLayout.LayoutParams sp_params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		sp_params.width= barLength;
		sp_params.height = height;
		holder.btPercent.setLayoutParams(sp_params);
		
		RelativeLayout.LayoutParams sp_who = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		sp_who.height = height;
		// Only the height is fixed here. The width stays WRAP_CONTENT.
		holder.btWhole.setLayoutParams(sp_who);
		
		RelativeLayout.LayoutParams bubb_params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	    // The bubble starts 4 px past the bar's end. A 20 px bar puts it at left margin 24.
	    bubb_params.setMargins(barLength+4, 0, 0, 0); 
		holder.btBubble.setLayoutParams(bubb_params);
		holder.btBubble.setText(String.valueOf(percent)+"%");
		// A zero value shows "0" without the percent sign, replacing the text set just above.
		if(percent==0){
			holder.btBubble.setText("0");
		}
		
		LinearLayout.LayoutParams interval_params = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		interval_params.setMargins(lineLeft, 0, 0, 0);
		holder.tvInterval_a.setLayoutParams(interval_params);
	    
		setBarBackground(position,holder.btPercent);
		
	 
		return convertView;
	}

	 
	/**
	 * The five checks are exclusive, so exactly one background applies. The cycle repeats every
	 * five rows; for example, position 7 gives 7 % 5 = 2, which is green.
	 */
	private void setBarBackground(int position, Button btPercent) {
		 
		if(position%5==0){
			//黄
			btPercent.setBackgroundResource(R.drawable.check_trend_item_bt_yellow);
		}
		if( position%5==1){
			 //橙
			btPercent.setBackgroundResource(R.drawable.check_trend_item_orange);
		}
		if( position%5==2){
			//绿
			btPercent.setBackgroundResource(R.drawable.check_trend_item_bt_green);
		}
		if( position%5==3){
			 //蓝
			btPercent.setBackgroundResource(R.drawable.check_trend_item_bt_blue);
		}
		if(position%5==4){
			//红
			btPercent.setBackgroundResource(R.drawable.check_trend_item_bt_red);
		}
	}

	/**
	 * Caches the four child views found in the first inflation, so recycled rows skip
	 * findViewById.
	 */
	class ViewHolder{
		private TextView tvInterval_a;
		private Button btPercent;
		private Button btBubble;
		private Button btWhole;
	}
}
