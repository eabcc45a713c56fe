/*
 * Collects a shop name and a reason, checks both on the UI thread, then sends them as a JSON
 * object from a new thread and passes the text to show back through the Handler as msg.obj. The
 * server's msg is shown on success; any failure, including a reply without msg, shows one fixed
 * network message.
 */
package galsalia.tv.cdtv2.module.lifehelper;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONObject;

import galsalia.tv.cdtv2.net.ServerAPI;
import galsalia.tv.cdtv2.view.HeadView;
import galsalia.tv.cdtv2_2.R;

/**
 * 好吃嘴: 推荐一家美食 (店名 name, 推荐理由 content), 提交后显示服务器返回的 msg.
 */
public class HaoChiZuiActivity extends Activity {

	private EditText etName;
	private EditText etContent;

	/** 在主线程中创建; obj 为要提示的文字 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Toast.makeText(HaoChiZuiActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hao_chi_zui_activity);
		HeadView hv = new HeadView((ViewGroup) findViewById(R.id.hao_chi_zui_hv));
		hv.setTitle("好吃嘴");
		hv.setLeftButtonListener(new HeadView.OnEvent() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		etName = (EditText) findViewById(R.id.hao_chi_zui_name);
		etContent = (EditText) findViewById(R.id.hao_chi_zui_content);
		findViewById(R.id.hao_chi_zui_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		final String name = etName.getText().toString().trim();
		final String content = etContent.getText().toString().trim();
		// Input is trimmed first, so a field of only spaces counts as empty and nothing is sent.
		if (name.length() == 0 || content.length() == 0) {
			Toast.makeText(this, "请填写店名和推荐理由", Toast.LENGTH_SHORT).show();
			return;
		}
		new Thread() {
			public void run() {
				String text;
				try {
					JSONObject arg = new JSONObject();
					arg.put("name", name);
					arg.put("content", content);
					String response = new ServerAPI(HaoChiZuiActivity.this).doMyRecommendRood(arg, null, null);
					text = new JSONObject(response).getString("msg");
				} catch (Exception e) {
					e.printStackTrace();
					text = "网络通信异常,请检查你的网络连接是否正常";
				}
				// Runs on the worker thread; the Toast itself is only made in handleMessage, on
				// the thread that created the handler.
				handler.obtainMessage(0, text).sendToTarget();
			}
		}.start();
	}
}
