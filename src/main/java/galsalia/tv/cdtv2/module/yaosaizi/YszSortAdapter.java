/*
 * Adapts ranking rows for a ListView, recycling row views through a tag holder. dataChange swaps
 * in a new list and refreshes. getView fills the text fields and turns rank 0, 1 or 2 into its
 * medal image.
 */
package galsalia.tv.cdtv2.module.yaosaizi;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import galsalia.tv.cdtv2.beans.YSZGodSort;
import galsalia.tv.cdtv2_2.R;

/** Ranking rows: rank (medal image for ranks 0-2), name, win rate, total points, time. */
public class YszSortAdapter extends BaseAdapter {

	/**
	 * Indexed by the parsed rank, so entry 0 is the medal for rank 0; the three entries match the
	 * 0 to 2 range checked below.
	 */
	private static final int[] MEDALS = { R.drawable.ysz_god_sort_item_number1,
			R.drawable.ysz_god_sort_item_number2, R.drawable.ysz_god_sort_item_number3 };
	private Context context;
	private ArrayList<YSZGodSort> list;

	public YszSortAdapter(Context context, ArrayList<YSZGodSort> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Replaces the reference rather than copying, so later edits to the passed list show up on the
	 * next refresh.
	 */
	public void dataChange(ArrayList<YSZGodSort> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.ysz_sort_item, null);
			holder = new ViewHolder();
			holder.place = (TextView) convertView.findViewById(R.id.ysz_sort_item_place);
			holder.name = (TextView) convertView.findViewById(R.id.ysz_sort_item_name);
			holder.rate = (TextView) convertView.findViewById(R.id.ysz_sort_item_rate);
			holder.vnum = (TextView) convertView.findViewById(R.id.ysz_sort_item_vnum);
			holder.time = (TextView) convertView.findViewById(R.id.ysz_sort_item_time);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		YSZGodSort sort = list.get(position);
		holder.name.setText(sort.getName());
		holder.rate.setText(sort.getRate());
		holder.vnum.setText(sort.getVnum());
		holder.time.setText(sort.getVtime());
		// As YSZGodSortFragment.setSelf: ranks 0, 1 and 2 show a medal over the whole rank text.
		int num = 10000;
		// A rank that does not parse keeps 10000, falls outside 0 to 2 and is shown as plain text.
		try {
			num = Integer.valueOf(sort.getNum());
		} catch (NumberFormatException e) {
		}
		if (num >= 0 && num < 3) {
			SpannableString spannable = new SpannableString(sort.getNum());
			// For rank "1", the span covers all characters and shows the second medal in place of
			// the digit.
			spannable.setSpan(new ImageSpan(context, MEDALS[num]), 0, spannable.length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			holder.place.setText(spannable);
		} else
			holder.place.setText(sort.getNum());
		return convertView;
	}

	static class ViewHolder {
		TextView place, name, rate, vnum, time;
	}
}
