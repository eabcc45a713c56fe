/*
 * Forwards info-level messages, with their tag, to android.util.Log.i.
 */
package galsalia.tv.cdtv2.tools;

/** 应用的日志出口, 交给 android.util.Log. */
public class SDLog {

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}
}
