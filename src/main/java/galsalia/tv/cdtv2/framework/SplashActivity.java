/*
 * Shows the splash layout and posts a two-second delayed move to NewADactivity with ACTION_MAIN.
 * Meanwhile it asks BackendHelper for the backend data and makes sure the cache folders exist.
 */
package galsalia.tv.cdtv2.framework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.umeng.analytics.MobclickAgent;

import java.io.File;

import galsalia.tv.cdtv2.tools.BackendHelper;
import galsalia.tv.cdtv2.tools.Utils;
import galsalia.tv.cdtv2_2.R;

/**
 * SplashActivity，调用BackendHelper.getBackend() 获取后台数据，创建缓存目录
 * 2秒后启动主菜单广告页 NewADactivity
 * 
 */
public class SplashActivity extends Activity{
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_page);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent i = getIntent();
				// An incoming intent without a "type" extra is replaced by an empty one; an intent
				// that has it is passed on with all its extras.
				if (i != null && !i.hasExtra("type")) {
					i = new Intent();
				}
				i.setClass(SplashActivity.this, NewADactivity.class);
				i.putExtra(NewADactivity.ACTION_KEY, NewADactivity.ACTION_MAIN);
				startActivity(i);
				finish();
			}
		}, 2000);
		
		// Runs in onCreate right after the post, so it always comes before the delayed runnable,
		// which cannot run until onCreate returns.
		BackendHelper bh = new BackendHelper(this);
		bh.getBackend();
		
		// mkdirs also creates any missing parent folders, and each folder is only made when it is
		// absent.
		File f = new File(Utils.DIR_ROOT);
		if (!f.exists()) f.mkdirs();
		
		f = new File(Utils.DIR_CACHE_AD);
		if (!f.exists()) f.mkdirs();
		f = new File(Utils.DIR_CACHE_IMAGE);
		if (!f.exists()) f.mkdirs();
		f = new File(Utils.DIR_CACHE_MP3);
		if (!f.exists()) f.mkdirs();
		f = new File(Utils.DIR_CACHE_VIDEO);
		if (!f.exists()) f.mkdirs();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A splash closed (Back) or recreated within the 2 s starts no ad page.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
}
