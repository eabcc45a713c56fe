/*
 * Holds the external-storage paths for the caches, plus small helpers: MD5 hashing for cache file
 * names, a digit shift, full-width to half-width mapping and sound playback that releases its
 * player.
 */
package galsalia.tv.cdtv2.tools;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Environment;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils {

	/** 缓存目录 (SplashActivity 启动时创建) */
	public static final String DIR_ROOT = Environment.getExternalStorageDirectory() + "/cdtv2/";
	public static final String DIR_CACHE_AD = DIR_ROOT + "ad/";
	public static final String DIR_CACHE_IMAGE = DIR_ROOT + "image/";
	public static final String DIR_CACHE_MP3 = DIR_ROOT + "mp3/";
	public static final String DIR_CACHE_VIDEO = DIR_ROOT + "video/";

	/** 数字加密的偏移量 */
	private static final int OFFSET = 3;

	/** 32 位小写 MD5 */
	public static String MD5(String text) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				// Each byte is masked to 0..255 and printed as two hex digits, so -1 gives "ff"
				// and the 16 digest bytes give 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/** 协议中数字的加密: 每位数字加上固定偏移 (模 10), 其他字符不变 */
	public static String numberEncryptOffen(String text) {
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			if (c >= '0' && c <= '9') {
				// Example with OFFSET 3: "1789" becomes "4012", since (7+3)%10 = 0 and (8+3)%10 =
				// 1.
				c = (char) ('0' + (c - '0' + OFFSET) % 10);
			}
			sb.append(c);
		}
		return sb.toString();
	}

	/** 全角转半角 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = ' ';
			} else if (c[i] > 65280 && c[i] < 65375) {
				// Characters strictly between 65280 and 65375 move down by 65248, e.g. 65281
				// becomes 33; 12288 became a plain space above.
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}

	/** 播放一段 raw 音效, 播完释放 (可在工作线程调用) */
	public static void playSound(Context context, int rawId) {
		MediaPlayer mp = MediaPlayer.create(context, rawId);
		if (mp == null) {
			return;
		}
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer player) {
				// Each call gets its own player, released here when playback ends; a null from
				// create skips playback.
				player.release();
			}
		});
		mp.start();
	}
}
