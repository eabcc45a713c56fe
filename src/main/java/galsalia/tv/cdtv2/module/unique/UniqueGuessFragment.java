/*
 * Lists the user's past guesses in the unique-number game. A background thread fetches records for
 * the type given through setTypeValue and parses the t, n, s and f fields of each JSON object into
 * a map in list_tmp. The handler then swaps that list in and refreshes the adapter, which colours
 * each row by its s value. setTypeValue has to be called before onActivityCreated, because getData
 * reads type from there.
 */
package galsalia.tv.cdtv2.module.unique;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import galsalia.tv.cdtv2.net.ServerAPI;
import galsalia.tv.cdtv2.view.HeadView;
import galsalia.tv.cdtv2_2.R;

public class UniqueGuessFragment extends Fragment {
	private HeadView hv;
	private ListView lv;

	private GuessAdapter adapter;

	/**
	 * list is what the adapter reads, and it is replaced whole on success. list_tmp is filled only
	 * by the worker thread, so after the swap both fields point to the same list.
	 */
	private ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	private ArrayList<HashMap<String, String>> list_tmp = new ArrayList<HashMap<String, String>>();

	private Dialog dialog_loading;
	private TextView tv_d_loading;
	/**
	 * Sent to getUniqueGuess; it stays null if setTypeValue was not called before the fetch.
	 */
	private String type;
	private Toast toast;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		MobclickAgent.onEventBegin(getActivity(), "tvyyl_dywe_jccs");
		init();
		headview();
		listview();
		diolog_loading();
		getData();
	}
	
	public void setTypeValue(String type){
		this.type=type;
	}
	

	@Override
	public void onStop() {
		super.onStop();
		MobclickAgent.onEventEnd(getActivity(), "tvyyl_dywe_jccs");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.unique_guess, null);
		return v;
	}

	private void init() {
		hv = new HeadView((ViewGroup) getView()
				.findViewById(R.id.unique_guess_head));
		lv = (ListView) getView().findViewById(R.id.unique_guess_list);
		toast=Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);
	}

	private void headview() {
		hv.setLeftButtonListener(new HeadView.OnEvent() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		hv.setTitle("竞猜记录");
	}

	private void diolog_loading() {
		dialog_loading = new Dialog(getActivity(), 1);
		dialog_loading.getWindow().setBackgroundDrawableResource(
				R.color.dialog_bg_color);
		dialog_loading.setContentView(R.layout.dialog_submit);
		tv_d_loading = (TextView) dialog_loading
				.findViewById(R.id.dialog_submit_text);
		dialog_loading.setCanceledOnTouchOutside(false);
		dialog_loading.setCancelable(true);
		// Cancelling the loading dialog closes the screen, so the user can leave a stalled load.
		dialog_loading.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				getActivity().finish();
			}
		});
		tv_d_loading.setText("数据加载中...");
		dialog_loading.show();
	}

	private void listview() {
		adapter = new GuessAdapter();
		lv.setAdapter(adapter);
	}

	private final int GET_DATA_SUCCESS = 10001;
	private final int GET_DATA_FAIL = 10002;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_DATA_SUCCESS:
				// The swap happens on the main thread after parsing ends, so the adapter never
				// sees a half-filled list.
				list = list_tmp;
				dialog_loading.dismiss();
				adapter.notifyDataSetChanged();
				break;
			// On failure the loading dialog stays up until the user cancels it.
			case GET_DATA_FAIL:
				
				break;
			}
		}

	};

	private void getData() {
		new Thread() {
			public void run() {
				ServerAPI api = new ServerAPI(getActivity());
				try {
					String ret = api.getUniqueGuess(type);
					JSONArray array = new JSONArray(ret);
					// Every element needs all four keys, or getString throws JSONException and
					// GET_DATA_FAIL is sent; records parsed before that stay in list_tmp without
					// being shown.
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						String time = obj.getString("t");
						String num = obj.getString("n");
						String single = obj.getString("s");
						String color = obj.getString("f");
						HashMap<String, String> hm = new HashMap<String, String>();
						hm.put("t", time);
						hm.put("n", num);
						hm.put("s", single);
						hm.put("f", color);
						list_tmp.add(hm);
					}
					handler.sendEmptyMessage(GET_DATA_SUCCESS);
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(GET_DATA_FAIL);
				} catch (IOException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(GET_DATA_FAIL);
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(GET_DATA_FAIL);
				}
			}
		}.start();
	}

	class GuessAdapter extends BaseAdapter {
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
			View v = convertView;
			// A recycled row is reused, and a new one is inflated only when none is given.
			if (convertView == null) {
				v = LayoutInflater.from(getActivity()).inflate(
						R.layout.unique_guess_item, null);
			}
			TextView tv_time = (TextView) v
					.findViewById(R.id.unique_guess_item_time);
			TextView tv_num = (TextView) v
					.findViewById(R.id.unique_guess_item_num);
			TextView tv_state = (TextView) v
					.findViewById(R.id.unique_guess_item_state);
			HashMap<String, String> record = list.get(position);
			tv_time.setText(record.get("t"));
			tv_num.setText(record.get("n"));
			 tv_state.setText(record.get("s"));
			// "唯一" rows get red text with a yellow shadow, and "不唯一" rows get brown text with the
			// shadow cleared. Since rows are recycled, the second branch resets styling left by
			// the first; any other s value keeps the recycled row's style.
			if(record.get("s").trim().equals("唯一")){
				tv_time.setTextColor(0xffbe1818);
				tv_time.setShadowLayer(2, 2, 2, 0xffffd821);
				tv_num.setTextColor(0xffbe1818);
				tv_num.setShadowLayer(2, 2, 2, 0xffffd821);
				tv_state.setTextColor(0xffbe1818);
				tv_state.setShadowLayer(2, 2, 2, 0xffffd821);
			}
			if(record.get("s").trim().equals("不唯一")){
				tv_time.setTextColor(0xff422709);
				tv_time.setShadowLayer(0, 0, 0, 0x00000000);
				tv_num.setTextColor(0xff422709);
				tv_num.setShadowLayer(0, 0, 0, 0x00000000);
				tv_state.setTextColor(0xff422709);
				tv_state.setShadowLayer(0, 0, 0, 0x00000000);
			}

			return v;
		}
	}
}
