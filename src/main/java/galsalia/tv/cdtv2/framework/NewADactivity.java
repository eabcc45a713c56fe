/*
 * Shows a full-screen carousel of ad images chosen by the integer passed under ACTION_KEY, then
 * forwards to the screen that key belongs to. onCreate reads the key and the Gallery, and getImage
 * picks the matching ad URL list from the stored backend data; when that list is non-empty it goes
 * to NewAdDactivityAdapter and a Timer starts. Each timer tick is relayed through handler onto the
 * main thread, which advances aid up to the last image, cancels the timer and, two seconds later,
 * calls the no-argument startActivity to open the target and finish. An empty list, a JSON error
 * or a key with no ad list skips the carousel and forwards at once. Back is consumed, so the page
 * is only left by that forward.
 */
package galsalia.tv.cdtv2.framework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.json.JSONException;

import galsalia.tv.cdtv2.module.bao.BaoActivity;
import galsalia.tv.cdtv2.module.ggk.GgkImages;
import galsalia.tv.cdtv2.module.lifehelper.HaoChiZuiActivity;
import galsalia.tv.cdtv2.module.mainpage.hot.HotActivity;
import galsalia.tv.cdtv2.module.mainpage.shop.ShopActivity;
import galsalia.tv.cdtv2.module.mainpage.video.VideoActivity;
import galsalia.tv.cdtv2.module.newsdisclose.FastChengDuActivity;
import galsalia.tv.cdtv2.module.unique.UniqueActivity;
import galsalia.tv.cdtv2.module.yaoqianshu.JudgeActivity;
import galsalia.tv.cdtv2.module.yaosaizi.YSZplayerActivity;
import galsalia.tv.cdtv2.module.yaosaizi.YaoShenActivity;
import galsalia.tv.cdtv2.tools.NewBackendHelper;
import galsalia.tv.cdtv2.tools.ShareData;
import galsalia.tv.cdtv2_2.R;

/**
 * 基本接口的广告图显示
 */
public class NewADactivity extends Activity {

    /** 广告图列表的Vector容器 */
    private Vector<String> vector;
    /** Gallery */
    private Gallery mGallery;
    
    /**
     * Intent extra name under which callers pass one of the ACTION_* codes; the code selects both
     * the ad list in getImage and the destination in startActivity.
     */
    public static final String ACTION_KEY = "ACTION_KEY";
    public static final int ACTION_MAIN = 1001;//主菜单广告
    public static final int ACTION_YYY = 1002;//摇一摇广告
    public static final int ACTION_GAME = 1003;//我的猜广告
    public static final int ACTION_PRICE = 1004;//找实惠广告
    public static final int ACTION_VIDEO = 1005;//视频广告
    
    public static final int ACTION_ACTIVITY = 1006;//活动广告
    public static final int ACTION_GGK = 1007;//刮刮卡广告
    public static final int ACTION_LIFE = 1008;//便民广告

    public static final int ACTION_NEWS = 1009;//新闻直播广告
    public static final int ACTION_UNIQUE = 1010;//谁是唯一广告
    public static final int ACTION_HAOCHIZUI = 1011;//好吃嘴广告  
    
    public static final int ACTION_YAOSHEN = 1012;//摇一摇广告
    public static final int ACTION_BAO = 1013;//摇宝
    
    /**
     * Code read from the intent in init; it is 0 when the extra is absent, which leaves getImage
     * with no list and sends startActivity to its default MainActivity branch.
     */
    private int action_key = 0;
    
    /**
     * Message what value sent by the timer task and matched in handleMessage.
     */
    private final static int TIME_CHANGE_AD_PIC = 0;
    
    /** 当前显示的广告图位置，默认为第一个 */
    private int aid = 0;
    
    /**
     * Created in SetAutoPlay only when there are ads, so it stays null otherwise; onDestroy checks
     * for that.
     */
    private Timer timer;//Timer 定时器
    
    private NewAdDactivityAdapter adapter;
    
    /** 原点ImageView列表 */
    private ArrayList<ImageView> imageViews;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_ad_dactivity);
        
        init();
        
        // A JSONException while reading the backend data skips the ads and forwards straight to
        // the target screen.
        try {
            getImage();
        } catch (JSONException e) {
            e.printStackTrace();
            startActivity();
        }
        
    }
    
    private void init() {
        
        action_key = this.getIntent().getIntExtra(ACTION_KEY, 0);
        mGallery = (Gallery)findViewById(R.id.new_ad_dactivity_gl);
        
    }
    
    
    /**
     * 获取广告图URL
     * @throws JSONException 
     * 
     */
    private void getImage() throws JSONException {
        
        // Backend data stored earlier through ShareData; the NewBackendHelper getter chosen below
        // turns it into the Vector of ad URLs.
        String backendNew = new ShareData(this).getBackendNew();
        
        // ACTION_YAOSHEN, ACTION_BAO and any unknown key have no case here, so vector stays null
        // and the else branch forwards without showing ads.
        switch(action_key){
        case ACTION_MAIN:
            vector = new NewBackendHelper(this).getAdTop(backendNew);
            break;
        case ACTION_YYY:
            vector = new NewBackendHelper(this).getAdMenu01(backendNew);
            break;
        case ACTION_GAME:
            vector = new NewBackendHelper(this).getAdMenu02(backendNew);
            break;
        case ACTION_PRICE:
            vector = new NewBackendHelper(this).getAdMenu03(backendNew);
            break;
        case ACTION_VIDEO:
            vector = new NewBackendHelper(this).getAdMenu04(backendNew);
            break;
        
        case ACTION_ACTIVITY:
            vector = new NewBackendHelper(this).getAdMenu05(backendNew);
            break;
        case ACTION_GGK:
            vector = new NewBackendHelper(this).getAdMenu06(backendNew);
            break;
        case ACTION_LIFE:
            vector = new NewBackendHelper(this).getAdMenu07(backendNew);
            break;
            
        case ACTION_NEWS:
            vector = new NewBackendHelper(this).getAdMenu08(backendNew);
            break;
        case ACTION_UNIQUE:
            vector = new NewBackendHelper(this).getAdMenu09(backendNew);
            break;
        case ACTION_HAOCHIZUI:
            vector = new NewBackendHelper(this).getAdMenu10(backendNew);
            break;
        }
        
        // The adapter and timer are only set up for a non-empty list; handleMessage reads
        // vector.size(), so the timer must not start without one.
        if (vector != null && vector.size() > 0) {
            
            adapter = new NewAdDactivityAdapter(this, vector ,mGallery);
            mGallery.setAdapter(adapter);
            
            SetAutoPlay();
            // Keeps aid in step when the user swipes, so the next tick continues from the image
            // actually shown rather than from the last automatic one.
            mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
                
                //记录当前选中的位置
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1,
                        int position, long arg3) {
                    aid = position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            
            });
        } else {
            startActivity();
        }
        
    }
    
    /**
     * 添加原点，动态添加，取Vector容器中元素个数
     * @param length
     */
    private void addPoint(int length) {
        
        // Builds one dot ImageView per ad, each with the point drawable and pixel margins of 2 at
        // the sides and 24 below, and keeps them in imageViews for changedPoint.
        imageViews = new ArrayList<ImageView>();
        for (int i = 0; i < length; i++) {
            ImageView ivPoint = new ImageView(NewADactivity.this);
            
            LinearLayout.LayoutParams lineOneLP = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lineOneLP.setMargins(2, 0, 2, 24);
            ivPoint.setLayoutParams(lineOneLP);
            ivPoint.setImageResource(R.drawable.video_play_gallery_point);
            imageViews.add(ivPoint);
        }
    }
    
    /**
     * Gallery 切换时，修改原点颜色
     */
    private void changedPoint() {
        
        // Gives the dot at index aid the point drawable and every other dot the point_a drawable;
        // with imageViews null or empty nothing changes.
        if (imageViews != null && imageViews.size() > 0) {
            for (int i = 0; i < imageViews.size(); i++) {
                if (aid == i) {
                    imageViews.get(i).setImageResource(
                            R.drawable.video_play_gallery_point);
                } else {
                    imageViews.get(i).setImageResource(
                            R.drawable.video_play_gallery_point_a);
                }
            }
        }
        
    }
    
    /**
     * Gallery 滚动播放，定时器
     */
    private void SetAutoPlay() {
        
    // java.util.Timer.schedule(TimerTask task, long delay, long period);
    // task:  所要安排的任务。 ,delay:  执行任务前的延迟时间，单位是毫秒。 ,period:  执行各后续任务之间的时间间隔，单位是毫秒。
        timer = new Timer();
        // The task runs on the Timer's own thread, so it only sends a message and leaves the
        // Gallery changes to handler on the main thread.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                
                NewADactivity.this.handler.sendEmptyMessage(TIME_CHANGE_AD_PIC);
                
            }
        };
        
        // First tick after 2000 ms, then every 2000 ms; with three ads, the ticks at 2 s and 4 s
        // move aid to 1 and 2, the 4 s tick also cancels the timer, and the target opens at about
        // 6 s.
        timer.schedule(task, 2000, 2*1000);
        
    }
    
    /**
     * Created as a field while the activity is constructed on the main thread, so its messages and
     * posted runnables run there and may touch mGallery.
     */
    private Handler handler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case TIME_CHANGE_AD_PIC:
                
                // Advances only while not on the last image; with a single ad, aid is already 0 ==
                // size - 1, so the first tick goes straight to the check below.
                if (aid < vector.size() - 1) {
                    aid = aid + 1;
                    mGallery.setSelection(aid);
                }
                //显示到最后一张时，停止轮播，2秒后跳转
                if (aid == vector.size() - 1) {
                    // Cancelling stops the ticks once the last image is showing; the forward is
                    // then posted on handler two seconds later.
                    timer.cancel();
                    handler.postDelayed( new Runnable() {
                        
                        @Override
                        public void run() {
                            startActivity();
                        }
                    }, 2000);
                    
                }
                break;
            }
        }
        
    };
    
    private void startActivity() {
        // Reuses the incoming intent, so its extras, ACTION_KEY included, travel on to the target
        // screen.
        Intent i = getIntent();
        
        switch (action_key) {
        case ACTION_MAIN:
            i.setClass(this, MainActivity.class);
            startActivity(i);
            finish();
            break;
        case ACTION_YYY:
            i.setClass(this, JudgeActivity.class);
            startActivity(i);
            finish();
            break;
        case ACTION_GAME:
            i.setClass(this, YSZplayerActivity.class);
            startActivity(i);
            finish();
            break;
        case ACTION_PRICE:
            i.setClass(this, ShopActivity.class);
            startActivity(i);
            finish();
            break;
        case ACTION_VIDEO:
            i.setClass(this, VideoActivity.class);
            startActivity(i);
            finish();
            break;
        
        case ACTION_ACTIVITY:
            
            i.setClass(this, HotActivity.class);
            startActivity(i);
            finish();
            
            break;
        case ACTION_GGK:
            
            i.setClass(this, GgkImages.class);
            startActivity(i);
            finish();
            
            break;
        case ACTION_LIFE:
            // no screen of its own, so the ad page just closes
            finish();
            break;
            
        case ACTION_NEWS:
            
            i.setClass(this, FastChengDuActivity.class);
            startActivity(i);
            finish();
            
            break;
        case ACTION_UNIQUE:
            
            i.setClass(this, UniqueActivity.class);
            startActivity(i);
            finish();
            
            break;
        case ACTION_HAOCHIZUI:
            
            i.setClass(this, HaoChiZuiActivity.class);
            startActivity(i);
            finish();
            
            break;
        case ACTION_YAOSHEN:
            
            i.setClass(this, YaoShenActivity.class);
            startActivity(i);
            finish();
            
            break;
        case ACTION_BAO:
            
            // Unlike the other branches this builds a fresh Intent, so none of the incoming extras
            // reach BaoActivity.
            Intent intent = new Intent(this, BaoActivity.class);
            startActivity(intent);
            
            finish();
            
            break;
        // Covers 0 and any unlisted code by opening MainActivity.
        default:
            i.setClass(this, MainActivity.class);
            startActivity(i);
            finish();
            break;
        }
    }
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes Back so the user cannot leave mid-carousel; all other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session start, paired with the MobclickAgent.onPause call in onPause.
        MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer thread from sending further ticks to a destroyed page.
        if(timer!=null){
            timer.cancel();
        }
        // Drops the delayed start after the last ad, so a destroyed page starts nothing.
        handler.removeCallbacksAndMessages(null);
    }

}
