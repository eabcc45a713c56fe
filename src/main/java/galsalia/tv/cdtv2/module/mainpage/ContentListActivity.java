/*
 * Base for the list screens: a subclass supplies the title, load and bind, and may react to row
 * taps and extra results. onCreate builds the header, ServerAPI, image loader and adapter and then
 * requests LOAD; request runs any Callable on a new thread and posts its result to the handler,
 * which replaces items for LOAD, shows a toast for FAILED and passes every other code to onResult.
 * Items is only replaced on the UI thread, and image arrivals just redraw the list.
 */
package galsalia.tv.cdtv2.module.mainpage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import galsalia.tv.cdtv2.net.ServerAPI;
import galsalia.tv.cdtv2.tools.AsyncImageLoader;
import galsalia.tv.cdtv2.view.HeadView;
import galsalia.tv.cdtv2_2.R;

/**
 * 内容栏目共用的列表页: 标题栏 (标题 + 返回) 下一个列表, 列表内容由 load() 在工作线程中向服务器取得.
 * 请求失败时只提示, 页面保持不变.
 */
public abstract class ContentListActivity<T> extends Activity {

	protected static final int LOAD = 0;
	/**
	 * Subclass request codes must differ from LOAD (0) and this value, or their results are taken
	 * as a list or as an error; the shown subclasses use 1.
	 */
	private static final int FAILED = -1;

	protected ArrayList<T> items = new ArrayList<T>();
	protected ServerAPI api;
	protected RowAdapter adapter;
	private AsyncImageLoader loader;

	/** 在主线程中创建, handleMessage 在 UI 线程执行 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if (msg.what == FAILED) {
				Toast.makeText(ContentListActivity.this, "网络通信异常,请检查你的网络连接是否正常", Toast.LENGTH_SHORT).show();
				// Redrawing after a failure lets bind reset rows whose state changed before the
				// request, such as disabled vote buttons.
				adapter.notifyDataSetChanged();
			} else if (msg.what == LOAD) {
				// The whole list is swapped rather than appended, so a later LOAD replaces what
				// was shown.
				items = (ArrayList<T>) msg.obj;
				adapter.notifyDataSetChanged();
			} else {
				onResult(msg.what, msg.obj);
			}
		}
	};

	/** 标题栏的标题 */
	protected abstract String title();

	/** 在工作线程中取得列表数据 */
	protected abstract ArrayList<T> load() throws Exception;

	/** 把一条数据填入一行 */
	protected abstract void bind(ViewHolder holder, T item, int position);

	/** 点击一行 */
	protected void onRowClick(T item) {
	}

	/** request(what, ...) 成功后在 UI 线程调用; 默认刷新列表 */
	protected void onResult(int what, Object result) {
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_list_activity);
		HeadView hv = new HeadView((ViewGroup) findViewById(R.id.content_list_hv));
		hv.setTitle(title());
		hv.setLeftButtonListener(new HeadView.OnEvent() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		api = new ServerAPI(this);
		loader = new AsyncImageLoader(this, 400, 1, new AsyncImageLoader.CallBack() {
			@Override
			public void loaded(String path, Bitmap bitmap) {
				if (bitmap != null) {
					// Any successful image load redraws the visible rows, which calls bind and so
					// showImage again for them.
					adapter.notifyDataSetChanged();
				}
			}
		});
		adapter = new RowAdapter();
		ListView lv = (ListView) findViewById(R.id.content_list_lv);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onRowClick(items.get(position));
			}
		});
		request(LOAD, new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				return load();
			}
		});
	}

	/** 在工作线程中执行 call, 结果以 what 交回 UI 线程; 出错时提示网络异常 */
	protected void request(final int what, final Callable<Object> call) {
		new Thread() {
			public void run() {
				// The message takes the caller's code first; on an exception its what is
				// overwritten with FAILED and obj stays unset, so a failure never reaches
				// onResult.
				Message msg = handler.obtainMessage(what);
				try {
					msg.obj = call.call();
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = FAILED;
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	/** 显示 url 的图片 (已缓存时立即显示, 否则载入后刷新列表) */
	protected void showImage(ImageView iv, String url) {
		iv.setVisibility(View.VISIBLE);
		iv.setImageBitmap(loader.loadImage(url));
	}

	public static class ViewHolder {
		public ImageView image;
		public TextView name;
		public TextView info;
		public Button up;
		public Button down;
	}

	protected class RowAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				// Rows are inflated once and then recycled with the holder kept in the tag, so
				// bind must set every view it uses because a recycled row keeps the previous
				// item's state.
				convertView = LayoutInflater.from(ContentListActivity.this).inflate(R.layout.content_list_item, null);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.content_list_item_image);
				holder.name = (TextView) convertView.findViewById(R.id.content_list_item_name);
				holder.info = (TextView) convertView.findViewById(R.id.content_list_item_info);
				holder.up = (Button) convertView.findViewById(R.id.content_list_item_up);
				holder.down = (Button) convertView.findViewById(R.id.content_list_item_down);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			bind(holder, items.get(position), position);
			return convertView;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the image loader's thread along with the screen.
		loader.stopThread();
	}
}
