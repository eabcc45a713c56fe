/*
 * First-run screen that waits for a shake. ShakeTools listens to the sensor while the screen is
 * visible. On a shake, the activity opens YaoqianshuActivity with isFirst set to true, stops
 * listening and finishes. Back does not close it.
 */
package galsalia.tv.cdtv2.framework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.umeng.analytics.MobclickAgent;

import galsalia.tv.cdtv2.module.yaoqianshu.YaoqianshuActivity;
import galsalia.tv.cdtv2_2.R;

public class FirestLoaddingActivity extends Activity{
	ShakeTools shake;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_layout);
		
		shake = new ShakeTools(FirestLoaddingActivity.this);
		shake.registerSensorListener();
		
		shake.setOnShakeListener(new ShakeTools.OnShakeListener() {
			@Override
			public void OnShake() {
				Intent i = new Intent(FirestLoaddingActivity.this, YaoqianshuActivity.class);
				i.putExtra("isFirst", true);
				startActivity(i);
				// Unregistering before finish stops later shake events in the same burst from
				// launching the next screen again.
				shake.unregisterSensorListener();
				finish();
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
		    return true;
	    } else {
	      return super.onKeyDown(keyCode, event);
	    }
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Covers destruction. onPause has usually unregistered already.
		shake.unregisterSensorListener();
	}
	
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		shake.registerSensorListener();
	}
	
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Listens only while on screen; onResume registers again.
		shake.unregisterSensorListener();
	}
}
