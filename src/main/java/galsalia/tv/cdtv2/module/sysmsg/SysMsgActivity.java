/*
 * Lists the system messages for the logged-in user. onCreate inflates the layout, then setupView
 * binds an adapter to an empty list. Only when the login flag is set does it start getNotis, which
 * fetches and parses on a worker thread, replaces the list field, and signals the handler. On
 * success the handler stores the first item's lastid and pushes the list into the adapter; on
 * failure it shows a toast. onResume and onPause forward session events to the analytics agent.
 */
package galsalia.tv.cdtv2.module.sysmsg;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

import galsalia.tv.cdtv2.beans.Noti;
import galsalia.tv.cdtv2.net.ServerAPI;
import galsalia.tv.cdtv2.tools.ShareData;
import galsalia.tv.cdtv2.tools.SharePref;
import galsalia.tv.cdtv2.view.HeadView;
import galsalia.tv.cdtv2_2.R;

public class SysMsgActivity extends Activity {
    
    private ListView listView;
    
    private ArrayList<Noti> notis;
    private SysMsgAdapter adapter;
    private static final int NOTI_GET_DATA_FAILED = 0;
    private static final int NOTI_GET_DATA_SUCCESS = 1;
    
    private ServerAPI api;
    private ShareData shareData;
    private SharePref pref;
    private String uid;
    
    /**
     * Created on the main thread, so handleMessage runs on the UI thread.
     */
    private Handler handler = new Handler() {
        // Runs after the worker thread has assigned notis, because the message is sent only after
        // that assignment. The success branch therefore sees the freshly parsed list.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NOTI_GET_DATA_SUCCESS:
                    //最新的id
                    if(notis.size() > 0){
                        // Element 0 is the one saved, so the server's ordering decides which id is
                        // stored. The size check above skips the save when the list is empty.
                        shareData.saveLastSysMsgID(notis.get(0).getLastid());
                    }                                        
                    // The adapter keeps the old list until this call hands it the new reference
                    // and refreshes the rows.
                    adapter.updateData(notis);
                    break;
                case NOTI_GET_DATA_FAILED:
                    Toast.makeText(SysMsgActivity.this, "获取数据失败，请保证连接网络", Toast.LENGTH_SHORT).show();
                    break;
                    
                default:
                    break;
            }
        }
    };
    
    /**
     * The adapter must exist before getNotis runs, because the handler's success branch calls
     * adapter.updateData. hv is also created here, so headview() must be called after this method.
     */
    private void setupView() {
        hv = new HeadView((ViewGroup) findViewById(R.id.sys_msg_hv));
        listView = (ListView) findViewById(R.id.lv_notification);
        notis = new ArrayList<Noti>();
        api = new ServerAPI(this);
        pref = new SharePref(this);
        shareData = new ShareData(this);
        adapter = new SysMsgAdapter(notis, this);
        listView.setAdapter(adapter);
        //如果登录，则拿消息列表.
        if(pref.getLogin()){
            getNotis();
        }else{
            Toast.makeText(this, "请登录注册账号", Toast.LENGTH_SHORT).show();
        }        
    }
    
    private void addListener() {
        
    }
    //获得消息列表，从服务器上加载.
    private void getNotis(){
        // The uid is read on the main thread before the worker starts, and the thread reads it
        // from the field.
        uid = pref.getUid();
        new Thread(){
            public void run() {
                try {
                    String jsonStr = api.parseNoti(uid, null);
                    // Replaces the field with a new list rather than filling the existing one. The
                    // adapter is still showing the old list at this point.
                    notis = api.getNoti(jsonStr);
                    // On failure the list keeps its current contents and a toast says so.
                    handler.sendEmptyMessage(NOTI_GET_DATA_SUCCESS);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(NOTI_GET_DATA_FAILED);
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(NOTI_GET_DATA_FAILED);
                } catch (IOException e) {
                    
                    e.printStackTrace();
                    handler.sendEmptyMessage(NOTI_GET_DATA_FAILED);
                }
            };
        }.start();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sys_msg);
        // This call must come before headview(), which uses the hv created here.
        setupView();
        headview();
        addListener();
    }
    private HeadView hv;
    private void headview(){
        hv.setTitle("系统消息");
        hv.setLeftButtonListener(new HeadView.OnEvent() {

            @Override
            public void onClick(View v) {
                SysMsgActivity.this.finish();
            }
        });
    }
    
    protected void onResume() {
        super.onResume();
        // Each onResume is paired with the onPause below, so the analytics agent can time the
        // visit to this screen.
        MobclickAgent.onResume(this);
    };
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    };
}
