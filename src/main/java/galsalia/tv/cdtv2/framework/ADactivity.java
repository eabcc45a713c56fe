/*
 * Shows a splash ad for one feature screen, then forwards to that screen. The caller passes an int
 * under ACTION_KEY, and init reads it. getImage picks the matching ad URL from the backend JSON
 * kept by ShareData and loads the bitmap. If a bitmap comes back, it is shown and startActivity
 * runs two seconds later through the Handler. If no bitmap comes back, or the backend data throws
 * JSONException, startActivity runs at once.
 */
package galsalia.tv.cdtv2.framework;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;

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
import galsalia.tv.cdtv2.tools.AsyncImageLoader;
import galsalia.tv.cdtv2.tools.BackendHelper;
import galsalia.tv.cdtv2.tools.ShareData;
import galsalia.tv.cdtv2_2.R;

public class ADactivity extends Activity{
	private Handler handler = new Handler();
	/**
	 * Calls startActivity. init creates it, and getImage posts it with a delay.
	 */
	private Runnable post;
	public static final String ACTION_KEY = "ACTION_KEY";
	/**
	 * Values callers put under ACTION_KEY. Each selects both an ad slot in getImage and a target
	 * screen in startActivity.
	 */
	public static final int ACTION_MAIN = 1001;
	public static final int ACTION_YYY = 1002;
	public static final int ACTION_GAME = 1003;
	public static final int ACTION_PRICE = 1004;
	public static final int ACTION_VIDEO = 1005; 
	public static final int ACTION_ACTIVITY = 1006;
	public static final int ACTION_GGK = 1007;
	public static final int ACTION_LIFE = 1008;
	public static final int ACTION_NEWS = 1009;
	public static final int ACTION_UNIQUE = 1010;
	public static final int ACTION_HAOCHIZUI = 1011;
	public static final int ACTION_YAOSHEN = 1012;
	
	private int action_key;

	private ImageView iv_img;
	private TextView tv_loadding;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ad_layout);

		// init must run first, because getImage switches on action_key and posts the Runnable that
		// init creates.
		init();
		try {
			getImage();
		} catch (JSONException e) {
			e.printStackTrace();
			// Unreadable backend data skips the ad and forwards straight away.
			startActivity();
		}
	}

	private void init() {
		iv_img = (ImageView) findViewById(R.id.ad_layout_img);
		tv_loadding = (TextView) findViewById(R.id.ad_layout_loadding);
		
		// A missing extra gives 0, which matches no case in either switch. The URL stays empty,
		// and startActivity's default branch opens MainActivity.
		action_key = getIntent().getIntExtra(ACTION_KEY, 0);
		
		post = new Runnable() {
			@Override
			public void run() {
				startActivity();
			}
		};
	}

	private void getImage() throws JSONException {
		String data = new ShareData(ADactivity.this).getBackend();
		String url = "";
		switch (action_key) {
			case ACTION_MAIN:
				//首页
				url = new BackendHelper(ADactivity.this).getAdTop(data);
				// Only the main-page ad hides the loading text.
				tv_loadding.setVisibility(View.INVISIBLE);
				break;
			case ACTION_YYY:
				//要钱数
				url = new BackendHelper(ADactivity.this).getAdMenu01(data);
				break;
			case ACTION_GAME:
				//游戏
				url = new BackendHelper(ADactivity.this).getAdMenu02(data);
				break;
			case ACTION_PRICE:
				//赚钱 -- 分享赚钱
				url = new BackendHelper(ADactivity.this).getAdMenu03(data);
				break;
			case ACTION_VIDEO:
				//视点影像
				url = new BackendHelper(ADactivity.this).getAdMenu04(data);
				break;
			case ACTION_ACTIVITY:
				//视点热点
				url = new BackendHelper(ADactivity.this).getAdMenu05(data);
				break;
			case ACTION_GGK:
				//刮刮卡
				url = new BackendHelper(ADactivity.this).getAdMenu06(data);
				break;
			case ACTION_LIFE:
				//生活助手
				url = new BackendHelper(ADactivity.this).getAdMenu07(data);
				break;
			case ACTION_NEWS:
				//成都新闻
				url = new BackendHelper(ADactivity.this).getAdMenu08(data);
				break;
			case ACTION_UNIQUE:
				//舌尖竞猜
				url = new BackendHelper(ADactivity.this).getAdMenu09(data);
				break;
			case ACTION_HAOCHIZUI:
				//好吃嘴
				url = new BackendHelper(ADactivity.this).getAdMenu10(data);
				break;
			// No ad slot exists for this key, so the URL stays empty. startActivity still has a
			// target, YaoShenActivity.
			case ACTION_YAOSHEN:
				//图腾摇一摇
				break;
			default:
				break;
		}
		
		AsyncImageLoader img = new AsyncImageLoader(ADactivity.this, 400, 1, null);
		// loadImage runs on the UI thread inside onCreate, and its result is used at once. A null
		// result means forwarding without an ad.
		Bitmap bm = img.loadImage(url);

		
		if(bm != null){
			iv_img.setImageBitmap(bm);
			handler.postDelayed(post, 2000);
		}else{
			startActivity();
		}
	}

	private void startActivity() {
		// Reuses the launching Intent with only its target class changed. Its extras, ACTION_KEY
		// included, pass on to the next screen.
		Intent i = getIntent();
		switch (action_key) {
		case ACTION_MAIN:
			// 首页
			i.setClass(ADactivity.this, MainActivity.class);
			startActivity(i);
			// Calling finish after each start removes the ad page from the back stack, so Back
			// from the target never returns here.
			finish();
			break;
		case ACTION_YYY:
			// 要钱数
			i.setClass(ADactivity.this, JudgeActivity.class);
			startActivity(i);
			finish();
			break;
		case ACTION_GAME:
			// 游戏
			i.setClass(ADactivity.this, YSZplayerActivity.class);
			startActivity(i);
			finish();
			break;
		case ACTION_PRICE:
			// 赚钱
			i.setClass(ADactivity.this, ShopActivity.class);
			startActivity(i);
			finish();
			break;
		case ACTION_VIDEO:
			// 视点影像
			i.setClass(ADactivity.this, VideoActivity.class);
			startActivity(i);
			finish();
			break;
		case ACTION_ACTIVITY:
			// 视点热点
			i.setClass(ADactivity.this, HotActivity.class);
			startActivity(i);
			finish();
			break;
		case ACTION_GGK:
			// 刮刮卡
			i.setClass(ADactivity.this, GgkImages.class);
			startActivity(i);
			finish();
			break;
		case ACTION_LIFE:
			// 生活助手: no screen of its own, so the ad page just closes
			finish();
			break;
		case ACTION_NEWS:
			// 成都即时讯
			i.setClass(ADactivity.this, FastChengDuActivity.class);
			startActivity(i);
			finish();
			break;
		case ACTION_UNIQUE:
			// 舌尖竞猜
			i.setClass(ADactivity.this, UniqueActivity.class);
			startActivity(i);
			finish();
			break;
		case ACTION_HAOCHIZUI:
			// 好吃嘴
			i.setClass(ADactivity.this, HaoChiZuiActivity.class);
			startActivity(i);
			finish();
			break;
		case ACTION_YAOSHEN:
			// 图腾摇一摇
			i.setClass(ADactivity.this, YaoShenActivity.class);
			startActivity(i);
			finish();
			break;
		// Unknown or missing keys land on the main page.
		default:
			// 首页
			i.setClass(ADactivity.this, MainActivity.class);
			startActivity(i);
			finish();
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the pending two-second forward. Without it, a destroyed ad page could still
		// start another screen.
		handler.removeCallbacks(post);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back is swallowed while the ad shows, so the user cannot skip the forward this way.
	    // Every other key gets default handling.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
		    return true;
	    } else {
	      return super.onKeyDown(keyCode, event);
	    }
	}
	
	protected void onResume() {
		super.onResume();
		// Umeng analytics session tracking, paired with the call in onPause.
		MobclickAgent.onResume(this);
	}
	
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
