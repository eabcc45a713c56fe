package com.tencent.mm.sdk.platformtools;

/**
 * Stand-in for the log class of the old WeChat SDK (com.tencent.mm.sdk.platformtools.Log),
 * which is not served here: i(tag, msg) hands on to android.util.Log.
 */
public class Log {

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}
}
