/*
 * Scales a bitmap into a new one with rounded corners and a coloured frame in one canvas: a
 * rounded rectangle is drawn as a mask, the bitmap is drawn over it with SRC_IN so only the masked
 * area keeps pixels, and the frame is stroked on top.
 */
package galsalia.tv.cdtv2.module.hd;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public class GunstringerBitmapTool {
	/** Line width of the frame, in pixels. */
	private static final float FRAME = 4f;

	/**
	 * @return the bitmap drawn width pixels wide (height in proportion), its corners rounded by
	 *         radius and framed by a line of the given colour
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float radius, int color, int width) {
		// Keeps the aspect ratio with integer division: a 200x100 bitmap at width 80 gives height
		// 40, and a result of 0 is raised to 1.
		int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, null, new Rect(0, 0, width, height), paint);

		paint.setXfermode(null);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(FRAME);
		paint.setColor(color);
		float half = FRAME / 2;
		// Inset by half the line width so the whole stroke lies inside the bitmap instead of being
		// cut off at its edges.
		canvas.drawRoundRect(new RectF(half, half, width - half, height - half), radius, radius, paint);
		return output;
	}
}
