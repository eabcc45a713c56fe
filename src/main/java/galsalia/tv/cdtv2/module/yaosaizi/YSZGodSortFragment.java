/*
 * Shows one week's ranking list, the current user's own row and a countdown to the next Monday at
 * midnight. Once the activity is created it binds the views, sets up the pull-to-refresh list,
 * starts a fetch and starts a one-second timer. Each fetch, first or pulled, runs on a worker
 * thread and parses the list and the user's entry into fields; the handler then updates the
 * adapter and the user's row. The timer posts through the same handler, so the countdown text is
 * set on the main thread.
 */
package galsalia.tv.cdtv2.module.yaosaizi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

import galsalia.tv.cdtv2.beans.YSZGodSort;
import galsalia.tv.cdtv2.net.ServerAPI;
import galsalia.tv.cdtv2.refreshlistview.PullToRefreshBase;
import galsalia.tv.cdtv2.refreshlistview.PullToRefreshListView;
import galsalia.tv.cdtv2.tools.SharePref;
import galsalia.tv.cdtv2.view.LoginDialog;
import galsalia.tv.cdtv2_2.R;

@SuppressLint({ "ShowToast", "HandlerLeak" })
public class YSZGodSortFragment extends Fragment {
	
	/** 排行榜请求参数，取自 arguments 的 "winnum" */
	private int winnum = 11;
	private View v_l;
	private TextView tv_place;
	private TextView tv_name;
	private TextView tv_win;
	private TextView tv_all_dian;
	private TextView tv_time;
	private ListView lv;
	private PullToRefreshListView refresh_list;
	private Toast toast;
	private Timer timer;
	private ArrayList<YSZGodSort> list = new ArrayList<YSZGodSort>();
	private YszSortAdapter adapter;
	private LoginDialog login_dialog;
	private TextView tv_over_time;
	private YSZGodSort sort;
	private Button btn_jiangchi;

	private final int UPDATE_SUCCESS = 10000;
	private final int UPDATE_FAIL = 10001;
	private final int UPLOAD_SUCCESS = 10002;
	private final int UPLOAD_FAIL = 10003;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
		listView();
		getData();
		timer();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.ysz_god_sort_this_week, null);
		return v;
	}

	private void init() {
		// Replaces the default with the argument; Bundle.getInt yields 0 when the key is absent.
		winnum = getArguments().getInt("winnum");
		v_l = getView().findViewById(R.id.ysz_god_sort_this_week_l);
		tv_place = (TextView) getView().findViewById(
				R.id.ysz_god_sort_this_week_place);
		tv_name = (TextView) getView().findViewById(
				R.id.ysz_god_sort_this_week_name);
		tv_win = (TextView) getView()
				.findViewById(R.id.ysz_god_sort_this_week_win);
		tv_all_dian = (TextView) getView().findViewById(
				R.id.ysz_god_sort_this_week_all_dian);
		tv_time = (TextView) getView()
				.findViewById(R.id.ysz_god_sort_this_week_time);
		refresh_list = (PullToRefreshListView) getView().findViewById(
				R.id.ysz_god_sort_this_week_lv);
		toast = Toast.makeText(getActivity(), "", Toast.LENGTH_LONG);
		tv_over_time = (TextView) getView().findViewById(
				R.id.ysz_god_sort_this_week_over_time);
		btn_jiangchi = (Button) getView().findViewById(
				R.id.ysz_god_sort_this_week_jiangchi);
		// Guests get the login dialog; logged-in users go to YaoSaiZiGodActivity and the host
		// activity closes.
		btn_jiangchi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharePref share = new SharePref(getActivity());
				if (!share.getLogin()) {
					login_dialog.showDialog(getResources().getString(
							R.string.ysz_god_register));
				} else {
					Intent i = new Intent(getActivity(),
							YaoSaiZiGodActivity.class);
					startActivity(i);
					getActivity().finish();
				}
			}
		});

		login_dialog = new LoginDialog(getActivity());
	}

	private void timer() {
		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				// A TimerTask runs on the timer's own thread, so the text change is posted to the
				// handler's main-thread queue.
				handler.post(new Runnable() {

					@Override
					public void run() {
						tv_over_time.setText("离终场还有: "
								+ getTimeLeftUntilMonday());
					}
				});
			}
		}, 0, 1000);
	}

	/** 设置自己的数据 */
	private void setSelf() {
		// A blank rate hides the whole own-rank row and leaves the other fields unset.
		if (sort.getRate().trim().equals("")) {
			v_l.setVisibility(View.GONE);
		} else {
			tv_name.setText(sort.getName());
			tv_win.setText(sort.getRate());
			tv_all_dian.setText(sort.getVnum());
			tv_time.setText(sort.getVtime());

			// A place that does not parse stays 10000 and takes the plain-text branch. Places 0, 1
			// and 2 get the first, second and third rank images, laid over the whole place string
			// so the image replaces the digits.
			int num = 10000;
			try {
				num = Integer.valueOf(sort.getNum());
			} catch (NumberFormatException e) {

			}
			if (num < 3) {
				ImageSpan imageSpan = null;
				String place = sort.getNum();
				SpannableString spannable = new SpannableString(place);
				switch (num) {
				case 0:
					imageSpan = new ImageSpan(getActivity(),
							R.drawable.ysz_god_sort_item_number1);
					break;

				case 1:
					imageSpan = new ImageSpan(getActivity(),
							R.drawable.ysz_god_sort_item_number2);
					break;

				case 2:
					imageSpan = new ImageSpan(getActivity(),
							R.drawable.ysz_god_sort_item_number3);
					break;
				}
				spannable.setSpan(imageSpan, 0, place.length(),
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				tv_place.setText(spannable);
			} else {
				tv_place.setText(sort.getNum());
			}
		}
	}

	private void listView() {
		// Shows the refreshing state for the fetch that onActivityCreated starts right after;
		// UPDATE_SUCCESS and UPDATE_FAIL both end it.
		refresh_list.setRefreshing(true);
		lv = refresh_list.getAdapterView();
		adapter = new YszSortAdapter(getActivity(), list);
		lv.setAdapter(adapter);
		refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh(int refresh_mode) {
				getData();
			}
		});
	}

	private void getData() {
		new Thread() {
			public void run() {
				try {
					ServerAPI api = new ServerAPI(getActivity());
					// The list and the user's own entry both come from one response, and both are
					// assigned before the message so the handler sees them.
					String response = api.getYszGodSort(winnum);
					list = api.parseYszGodSort(response);
					sort = api.paserUserYszGodSort(response);
					handler.sendEmptyMessage(UPDATE_SUCCESS);
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(UPDATE_FAIL);
				} catch (IOException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(UPDATE_FAIL);
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(UPDATE_FAIL);
				}
			};
		}.start();
	}

	private String getTimeLeftUntilMonday() {
		Calendar calendar = Calendar.getInstance();
		long now_time = calendar.getTimeInMillis();
		// DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7, so subtracting 2 gives days since
		// Monday, with Sunday's -1 wrapped to 6. Adding 7 to that Monday's date then lands on the
		// next Monday, and because Calendar is lenient by default a day past month end rolls into
		// the next month. Example: Sunday 23:59:30 gives 6, the target is the next day at
		// 00:00:00, and the result is 0小时0分30秒.
		int day_of_week = calendar.get(Calendar.DAY_OF_WEEK) - 2;
		if (day_of_week < 0)
			day_of_week += 7;
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int date = calendar.get(Calendar.DAY_OF_MONTH) - day_of_week + 7;
		calendar.set(year, month, date, 0, 0, 0);
		long week_end_time = calendar.getTimeInMillis();
		long time = week_end_time - now_time;
		// The remainder is under one day, so it fits in an int. Example: Wednesday 10:00:00 gives 4
		// days and 14 hours, which prints 110小时0分0秒.
		int day = (int) (time / 1000 / 60 / 60 / 24);
		int rest = (int) (time - day * 24 * 60 * 60 * 1000);
		int hour = rest / 1000 / 60 / 60;
		rest -= hour * 60 * 60 * 1000;
		int minute = rest / 1000 / 60;
		rest -= minute * 60 * 1000;
		int second = rest / 1000;

		// Whole days are folded into the hour count, so the text never shows days.
		hour += day * 24;
		return hour + "小时" + minute + "分" + second + "秒";
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_SUCCESS:
				refresh_list.onRefreshComplete();
				adapter.dataChange(list);
				setSelf();
				break;

			case UPDATE_FAIL:
				refresh_list.onRefreshComplete();
				toast.setText("读取数据失败，请检查网络");
				toast.show();
				break;
			}
		};
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the one-second countdown task so it no longer posts updates once the fragment is
		// destroyed.
		timer.cancel();
	}
}
