/*
 * Scales a bitmap to exactly w by h with filtering, not keeping its aspect ratio.
 */
package galsalia.tv.cdtv2.tools;

import android.graphics.Bitmap;

public class PictureShowUtils {

	/** @return the bitmap scaled to w x h */
	public static Bitmap imageScale(Bitmap bitmap, int w, int h) {
		return Bitmap.createScaledBitmap(bitmap, w, h, true);
	}
}
