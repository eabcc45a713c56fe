/*
 * Shows last week's ranking in a list. onActivityCreated reads "winnum", binds an adapter over an
 * empty list and starts a worker fetch. A main-thread Handler then hands the fetched rows to the
 * adapter, or shows a toast on failure.
 */
package galsalia.tv.cdtv2.module.yaosaizi;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import galsalia.tv.cdtv2.beans.YSZGodSort;
import galsalia.tv.cdtv2.net.ServerAPI;
import galsalia.tv.cdtv2_2.R;

/** Last week's ranking: the rows of getYszGodLastWeekSort("winnum" of the arguments). */
@SuppressLint("HandlerLeak")
public class YSZGodSortLastFragment extends Fragment {

	private final int UPDATE_SUCCESS = 10000;
	private final int UPDATE_FAIL = 10001;
	private int winnum;
	/**
	 * Starts empty so the adapter has rows to count at once; the worker thread replaces the
	 * reference rather than filling this list.
	 */
	private ArrayList<YSZGodSort> list = new ArrayList<YSZGodSort>();
	private YszSortAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ysz_god_sort_last_fragment, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The fragment needs arguments holding "winnum"; getInt yields 0 when the key is absent.
		winnum = getArguments().getInt("winnum");
		adapter = new YszSortAdapter(getActivity(), list);
		((ListView) getView().findViewById(R.id.ysz_god_sort_last_lv)).setAdapter(adapter);
		getData();
	}

	private void getData() {
		new Thread() {
			public void run() {
				try {
					// The new list reaches the adapter only through the Handler, on the main
					// thread.
					list = new ServerAPI(getActivity()).getYszGodLastWeekSort(winnum);
					handler.sendEmptyMessage(UPDATE_SUCCESS);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(UPDATE_FAIL);
				}
			};
		}.start();
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// A reply that arrives after the fragment is detached is dropped, so no Toast or
			// adapter call runs without an activity.
			if (getActivity() == null)
				return;
			if (msg.what == UPDATE_SUCCESS)
				adapter.dataChange(list);
			else
				Toast.makeText(getActivity(), "读取数据失败，请检查网络", Toast.LENGTH_LONG).show();
		};
	};
}
