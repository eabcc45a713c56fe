package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent), which is not served
 * here. Each call the app makes only writes one log line.
 */
public class MobclickAgent {

	private static final String TAG = "MobclickAgent";

	public static void onResume(Context context) {
		Log.i(TAG, "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause " + context.getClass().getSimpleName());
	}

	public static void onEvent(Context context, String id) {
		Log.i(TAG, "onEvent " + id);
	}

	public static void onEventBegin(Context context, String id) {
		Log.i(TAG, "onEventBegin " + id);
	}

	public static void onEventEnd(Context context, String id) {
		Log.i(TAG, "onEventEnd " + id);
	}
}
